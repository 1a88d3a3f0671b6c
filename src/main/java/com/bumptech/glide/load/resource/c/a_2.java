/*
 * A decoder that treats any source as a File and wraps it in a FileResource, ignoring width,
 * height and options.
 */
package com.bumptech.glide.load.resource.c;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;
import java.io.IOException;

public final class a_2
  implements ResourceDecoder<Object, File>
{
  public final Resource<File> decode(Object source, int width, int height, Options options)
    throws IOException
  {
    return new FileResource((File)source);
  }
  
  public final boolean handles(Object source, Options options)
    throws IOException
  {
    // Accepts every source, so a non-File source fails only in decode, with a ClassCastException
    // from the cast.
    return true;
  }
}

/*
 * Wraps a Drawable as an engine resource. The constructor rejects null. initialize warms the
 * bitmap behind a BitmapDrawable, or a GifDrawable's first frame, before drawing. get returns a
 * new drawable from the wrapped one's constant state, not the wrapped instance.
 */
package com.bumptech.glide.load.resource.b;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class a_2<T extends Drawable>
  implements Initializable, Resource
{
  protected final T a;
  
  public a_2(T drawable)
  {
    this.a = Preconditions.checkNotNull(drawable, "Argument must not be null");
  }
  
  public void initialize()
  {
    // Only the two types checked here get warmed; any other drawable is left untouched.
    if ((this.a instanceof BitmapDrawable))
    {
      ((BitmapDrawable)this.a).getBitmap().prepareToDraw();
      return;
    }
    if ((this.a instanceof GifDrawable)) {
      ((GifDrawable)this.a).getFirstFrame().prepareToDraw();
    }
  }
  
  public Object get()
  {
    return this.a.getConstantState().newDrawable();
  }
}

/*
 * Turns a value into a JSON request body. The value is written through its Gson TypeAdapter into
 * an in-memory Okio buffer as UTF-8, then sent with the application/json media type. Each
 * conversion logs the value and the produced bytes at error level.
 */
package com.obvirio.liquidcinemasdk.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.ByteString;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
      Log.e("test", "GsonRequestBodyConverter: ");
  }

  @Override public RequestBody convert(T value) throws IOException {
      // value must be non-null, because toString on null throws NullPointerException before
      // anything is written.
      Log.e("test", "convert: "+ value.toString());
    Buffer buffer = new Buffer();
    Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    // newJsonWriter applies this Gson's settings, such as HTML escaping and whether nulls are
    // serialized.
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    adapter.write(jsonWriter, value);
    // Closing flushes the OutputStreamWriter's pending characters into the buffer; reading the
    // buffer before this could yield truncated JSON.
    jsonWriter.close();
    // reading the buffer consumes it, so read once for both the log and the body
    ByteString body = buffer.readByteString();
      Log.e("test", "convert: "+body.toString() );
    return RequestBody.create(MEDIA_TYPE, body);
  }
}

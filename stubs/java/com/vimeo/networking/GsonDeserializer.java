/*
 * Stand-in for vimeo-networking's GsonDeserializer (com.vimeo.networking, which no registry
 * serves): turns the untyped data of a response into the model class a callback asks for.
 */
package com.vimeo.networking;

import com.google.gson.Gson;
import com.vimeo.networking.callbacks.ModelCallback;

public class GsonDeserializer {

    /** Deserializes on the calling thread and hands the result to the callback. */
    public void deserialize(Gson gson, Object data, ModelCallback callback) {
        callback.success(deserializeObject(gson, data, callback));
    }

    public Object deserializeObject(Gson gson, Object data, ModelCallback callback) {
        return gson.fromJson(gson.toJson(data), callback.getObjectType());
    }
}

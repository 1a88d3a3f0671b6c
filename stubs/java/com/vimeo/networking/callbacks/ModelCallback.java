/*
 * Stand-in for vimeo-networking's ModelCallback (com.vimeo.networking.callbacks, which no
 * registry serves): receives a deserialized model of the class it names.
 */
package com.vimeo.networking.callbacks;

public abstract class ModelCallback {
    private final Class<?> objectType;

    protected ModelCallback(Class<?> objectType) {
        this.objectType = objectType;
    }

    public Class<?> getObjectType() {
        return objectType;
    }

    public abstract void success(Object model);
}

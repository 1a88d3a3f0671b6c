/*
 * Stand-in for vimeo-networking's AuthCallback (com.vimeo.networking.callbacks, which no registry
 * serves): the outcome of an account operation of VimeoClient.
 */
package com.vimeo.networking.callbacks;

public interface AuthCallback {

    void success();

    void failure(String error);
}

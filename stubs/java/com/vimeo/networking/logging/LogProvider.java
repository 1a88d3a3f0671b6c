/*
 * Stand-in for vimeo-networking's LogProvider (com.vimeo.networking.logging, which no registry
 * serves): where ClientLogger writes.
 */
package com.vimeo.networking.logging;

public interface LogProvider {

    void e(String message);

    void e(String message, Exception e);

    void d(String message);

    void v(String message);
}

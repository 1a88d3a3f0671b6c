/*
 * Stand-in for Fetch2's Func (com.tonyodev.fetch2, a download library that no registry serves):
 * the callback that receives a result; Fetch calls it on the main thread.
 */
package com.tonyodev.fetch2;

public interface Func<T> {
    void call(T result);
}

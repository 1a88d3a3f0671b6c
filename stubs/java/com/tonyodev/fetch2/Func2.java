/*
 * Stand-in for Fetch2's Func2 (com.tonyodev.fetch2, a download library that no registry serves):
 * like Func, but the result may be null (a lookup that found nothing).
 */
package com.tonyodev.fetch2;

public interface Func2<T> {
    void call(T result);
}

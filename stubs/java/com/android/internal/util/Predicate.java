package com.android.internal.util;

/**
 * Stand-in written for this project: a platform-internal interface that Android dropped after
 * API 25 and that Fresco 0.9.0 (the served image library) still uses in its memory caches, so
 * Fresco.initialize fails without it on a newer platform (and under Robolectric). On a platform
 * that still has it, the platform's own interface is the one loaded.
 */
public interface Predicate<T> {
    boolean apply(T t);
}

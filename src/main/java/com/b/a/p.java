/*
 * Generic contract with one no-argument method that returns a T.
 */
package com.b.a;

public interface p<T> {
    T a();
}

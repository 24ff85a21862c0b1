/*
 * Implements r while holding a reference to the j passed in, adding no methods of its own.
 */
package com.b.a;

final class k implements r {
    final j a;

    k(j owner) {
        this.a = owner;
    }
}

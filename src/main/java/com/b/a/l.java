/*
 * Implements y while holding a reference to the j passed in, adding no methods of its own.
 */
package com.b.a;

final class l implements y {
    final j a;

    l(j owner) {
        this.a = owner;
    }
}

/*
 * Converts Number values as longs: reading returns in.l() boxed as a Long, and writing passes
 * value.toString() to out.b, so 42 goes out as the string "42"; a null on either side goes through
 * the NULL handling.
 */
package com.b.a;

import java.io.IOException;

final class o extends ad<Number> {
    final j a;

    o(j owner) {
        this.a = owner;
    }

    @Override
    public final Number a(com.b.a.d.a_2 in) throws IOException {
        if (in.f() != com.b.a.d.c_2.NULL) {
            return Long.valueOf(in.l());
        }
        in.j();
        return null;
    }

    @Override
    public final void a(com.b.a.d.d_2 out, Number value) throws IOException {
        if (value == null) {
            out.f();
        } else {
            out.b(value.toString());
        }
    }
}

/*
 * Converts Number values as doubles: reading returns a Double from in.k(), or calls in.j() on a
 * NULL token and returns null; writing calls out.f() for null, otherwise passes the double to
 * j.access$2800 before writing the value.
 */
package com.b.a;

import java.io.IOException;

final class m extends ad<Number> {
    final j a;

    m(j owner) {
        this.a = owner;
    }

    @Override
    public final Number a(com.b.a.d.a_2 in) throws IOException {
        if (in.f() != com.b.a.d.c_2.NULL) {
            return Double.valueOf(in.k());
        }
        in.j();
        return null;
    }

    @Override
    public final void a(com.b.a.d.d_2 out, Number value) throws IOException {
        if (value == null) {
            out.f();
            return;
        }
        double doubleValue = value.doubleValue();
        j.access$2800(doubleValue);
        out.a(value);
    }
}

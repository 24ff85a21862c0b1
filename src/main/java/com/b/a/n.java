/*
 * Converts Number values as floats: reading narrows in.k() to a Float, so 0.1 comes back as
 * 0.10000000149011612 when widened again, and a NULL token is handled with in.j() and a null
 * result; writing passes the float to j.access$2800 before writing the value.
 */
package com.b.a;

import java.io.IOException;

final class n extends ad<Number> {
    final j a;

    n(j owner) {
        this.a = owner;
    }

    @Override
    public final Number a(com.b.a.d.a_2 in) throws IOException {
        if (in.f() != com.b.a.d.c_2.NULL) {
            return Float.valueOf((float) in.k());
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
        float floatValue = value.floatValue();
        j.access$2800(floatValue);
        out.a(value);
    }
}

/*
 * Abstract converter for values of T: subclasses supply the read and write methods, and a(T)
 * reuses the write method with a com.b.a.b.a.h writer to build an s, rethrowing any IOException
 * wrapped in t.
 */
package com.b.a;

import java.io.IOException;

public abstract class ad<T> {
    public abstract T a(com.b.a.d.a_2 in) throws IOException;

    public abstract void a(com.b.a.d.d_2 out, T value) throws IOException;

    public final s a(T value) {
        try {
            com.b.a.b.a.h writer = new com.b.a.b.a.h();
            a(writer, value);
            return writer.a();
        } catch (IOException e) {
            throw new t(e);
        }
    }
}

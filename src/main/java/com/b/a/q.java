/*
 * An s that holds an ordered, indexable and iterable list of s elements, storing u.a whenever null
 * is added. The scalar accessors b through g work only on a single-element list, where they
 * delegate to that element; any other size, empty included, throws IllegalStateException. Equality
 * and hash come from the list contents.
 */
package com.b.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class q extends s implements Iterable<s> {
    private final List<s> a = new ArrayList<>();

    public final int a() {
        return this.a.size();
    }

    public final s a(int index) {
        return this.a.get(index);
    }

    public final void a(s element) {
        s value = element == null ? u.a : element;
        this.a.add(value);
    }

    @Override
    public final Iterator<s> iterator() {
        return this.a.iterator();
    }

    @Override
    public final Number b() {
        // For example, a list holding one element answers b() with that element's b(), while a
        // list of two throws.
        if (this.a.size() == 1) {
            return this.a.get(0).b();
        }
        throw new IllegalStateException();
    }

    @Override
    public final String c() {
        if (this.a.size() == 1) {
            return this.a.get(0).c();
        }
        throw new IllegalStateException();
    }

    @Override
    public final double d() {
        if (this.a.size() == 1) {
            return this.a.get(0).d();
        }
        throw new IllegalStateException();
    }

    @Override
    public final long e() {
        if (this.a.size() == 1) {
            return this.a.get(0).e();
        }
        throw new IllegalStateException();
    }

    @Override
    public final int f() {
        if (this.a.size() == 1) {
            return this.a.get(0).f();
        }
        throw new IllegalStateException();
    }

    @Override
    public final boolean g() {
        if (this.a.size() == 1) {
            return this.a.get(0).g();
        }
        throw new IllegalStateException();
    }

    @Override
    public final boolean equals(Object obj) {
        // Two q instances are equal when their lists hold equal elements in the same order, which
        // keeps equals consistent with hashCode.
        return obj == this || ((obj instanceof q) && ((q) obj).a.equals(this.a));
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }
}

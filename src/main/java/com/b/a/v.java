/*
 * An s that maps property names to s values in a com.b.a.b.t. Null values are stored as u.a, and
 * the Number and String setters wrap non-null values in x. b looks up a member, a(String) removes
 * one and returns it, and equality and hash come from the map.
 */
package com.b.a;

import java.util.Map;
import java.util.Set;

public final class v extends s {
    private final com.b.a.b.t<String, s> a = new com.b.a.b.t<>();

    private static s a(Object value) {
        return value == null ? u.a : new x(value);
    }

    public final s a(String property) {
        return this.a.remove(property);
    }

    public final Set<Map.Entry<String, s>> a() {
        return this.a.entrySet();
    }

    public final void a(String property, s value) {
        s element = value == null ? u.a : value;
        this.a.put(property, element);
    }

    public final void a(String property, Number value) {
        a(property, a(value));
    }

    public final void a(String property, String value) {
        // The cast to Object selects the private a(Object) wrapper instead of calling this String
        // overload again.
        a(property, a((Object) value));
    }

    public final s b(String memberName) {
        return this.a.get(memberName);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof v) && ((v) obj).a.equals(this.a));
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }
}

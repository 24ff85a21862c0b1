/*
 * Factory contract that, given a j and a com.b.a.c.a_2<T>, returns an ad<T>.
 */
package com.b.a;

public interface ae {
    <T> ad<T> a(j owner, com.b.a.c.a_2<T> type);
}

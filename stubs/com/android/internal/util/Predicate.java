// Stand-in for the platform's internal Predicate, which Android versions before 8 held and which
// Fresco 1.3.0 still uses; Android 15 (the host here) no longer has it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}

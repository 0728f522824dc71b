/*
 * Stand-in for net.tsz.afinal.core.Arrays of the afinal library (not served); written from the
 * app's use: asList, as java.util.Arrays.asList.
 */
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {

    /** A fixed-size list backed by the array. */
    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        return java.util.Arrays.asList(array);
    }
}

/*
 * Keeps the varargs array as passed; get throws ArrayIndexOutOfBoundsException for an index
 * outside it.
 */
package com.welnefen.ads.internals.utils;

public class VarArgs {
    private final Object[] args;

    VarArgs(Object... args) {
        this.args = args;
    }

    public Object get(int index) {
        return args[index];
    }
}

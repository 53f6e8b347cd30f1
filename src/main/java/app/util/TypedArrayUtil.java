/*
 * Reads the TypedValue type code of a TypedArray's first attribute; the array must hold at least
 * one entry.
 */
package app.util;

import android.content.res.TypedArray;

public abstract class TypedArrayUtil {

    /**
     * Returns the type of the value at index 0 of the given {@link TypedArray}.
     */
    public static int readType(TypedArray arg) {
        return arg.getType(0);
    }
}

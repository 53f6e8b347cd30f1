/*
 * Static slots for an initialized flag, a cached Method and a shared lock object.
 */
package app.util;

import java.lang.reflect.Method;

public abstract class ReflectionCache {

    public static boolean initialized;

    public static Method cachedMethod;

    public static final Object lock = new Object();
}

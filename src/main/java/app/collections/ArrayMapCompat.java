package app.collections;

/**
 * A map of objects to objects.
 */
public final class ArrayMapCompat extends MapCompat {
}

package app.collections;

import java.util.ArrayList;

/**
 * A list of objects.
 */
public final class ArrayListCompat extends ArrayList<Object> {
}

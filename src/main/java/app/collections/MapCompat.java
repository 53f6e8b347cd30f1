package app.collections;

import java.util.HashMap;

/**
 * A map of objects to objects.
 */
public class MapCompat extends HashMap<Object, Object> {
}

/*
 * Holds one final value, possibly null, to pass it as one object.
 */
package wrapper;

/**
 * Wraps a value to hand it on as one object.
 */
public final class ValueWrapper {
    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }
}

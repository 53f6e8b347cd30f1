/*
 * Static guards that throw on bad input and otherwise return their argument where there is one, so
 * a check can sit inline in an assignment.
 */
package util;

/**
 * Argument and state checks.
 */
public abstract class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of failing.
     */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /**
     * Same as the one-argument checkNotNull, with its fixed message.
     */
    public static <T> T requireNonNull(T reference) {
        return checkNotNull(reference);
    }

    /**
     * The message comes before the condition here, unlike the reference-first checkNotNull
     * overloads.
     */
    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static String checkNotEmpty(String message, String value) {
        // Null and the empty string both fail; a string of only spaces passes.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}

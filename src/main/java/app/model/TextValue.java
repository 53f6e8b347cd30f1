/*
 * Wraps a string value; label is always null, as the constructor never sets it.
 */
package app.model;

public final class TextValue {

    public final String value;
    public final String label;

    public TextValue(String value) {
        this.value = value;
        this.label = null;
    }
}

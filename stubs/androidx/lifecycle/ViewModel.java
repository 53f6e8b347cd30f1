// Stand-in for androidx.lifecycle.ViewModel (served only as an AAR without these members).
package androidx.lifecycle;

public abstract class ViewModel {
    public boolean cleared;

    /** Clears the model when its store replaces or drops it. */
    public void clear() {
        // Only sets the flag here; the library's clear also closes attached objects and calls
        // onCleared.
        cleared = true;
    }
}

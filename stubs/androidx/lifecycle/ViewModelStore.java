// Stand-in for androidx.lifecycle.ViewModelStore (served only as an AAR without these members).
package androidx.lifecycle;

import java.util.HashMap;

/**
 * Only a public map here, with none of the library's put, get or clear methods.
 */
public final class ViewModelStore {
    /** The models by key. */
    public final HashMap<String, ViewModel> map = new HashMap<>();
}

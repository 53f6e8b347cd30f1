// Stand-in for androidx.fragment.app.FragmentManagerViewModel (served only as an AAR without
// these members): the model that keeps a fragment manager's retained state.
package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

public final class FragmentManagerViewModel extends ViewModel {
    /**
     * The argument is ignored here, unlike the library class, which stores it.
     */
    public FragmentManagerViewModel(boolean stateAutomaticallySaved) {
    }
}

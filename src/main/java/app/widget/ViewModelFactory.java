/*
 * Stores the type it was built with, which is fixed for its lifetime.
 */
package app.widget;

/**
 * Makes view models: type 2 makes a FragmentManagerViewModel, others a DefaultViewModel.
 */
public final class ViewModelFactory {
    public final int type;

    public ViewModelFactory(int type) {
        this.type = type;
    }
}

package model;

import androidx.lifecycle.ViewModel;

/**
 * The view model a factory makes when it has no particular type to make.
 */
public final class DefaultViewModel extends ViewModel {
}

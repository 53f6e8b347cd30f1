/*
 * ApiClientImpl's onConnected and onConnectionFailed both post transitions that expect CONNECTING.
 */
package app.api;

/**
 * A change of a StateManager's state, applied only in the state it expects.
 */
public abstract class StateTransition {
    public final int expectedState;

    public StateTransition(int expectedState) {
        this.expectedState = expectedState;
    }

    public abstract void apply();
}

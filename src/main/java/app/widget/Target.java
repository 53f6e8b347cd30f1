package app.widget;

/**
 * What a RunnableTask of mode 0 checks is there.
 */
public final class Target {
}

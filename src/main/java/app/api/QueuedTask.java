/*
 * Built with the sign-out count current when the task was made; ApiManager fails the task if the
 * count has changed since.
 */
package app.api;

import app.connection.ApiClient;

/**
 * A task handed to the API manager: the task, the sign-out count it was made in and its API object.
 */
public final class QueuedTask {
    public final ApiTask task;
    public final int signOutCount;
    public final ApiClient api;

    public QueuedTask(ApiTask task, int signOutCount, ApiClient api) {
        this.task = task;
        this.signOutCount = signOutCount;
        this.api = api;
    }
}

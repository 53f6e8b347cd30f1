/*
 * Runs ApiTasks that arrive as QueuedTask messages on the main looper. It keeps one Callable per
 * API key, created on first use and then reused. Before a task runs, its sign-out count is
 * compared with the current one, so work made before a sign-out is failed instead of run. One
 * instance serves each application context.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.client.ClientSettings;
import app.connection.ApiClient;
import app.tasks.ReleaseKey;
import common.ApiKey;

/**
 * The app's API manager: runs the tasks of task-style API objects on one connection per API.
 */
public final class ApiManager implements Handler.Callback {
    /**
     * The only message code handleMessage accepts; such messages carry a QueuedTask as obj.
     */
    public static final int EXECUTE = 13;
    private static ApiManager instance;

    public final Context context;
    public final Handler handler;
    /** Counts sign-outs: a task made before the last one is failed. */
    public final AtomicInteger signOutCount = new AtomicInteger();
    public final Map<ApiKey, Callable> connections = new HashMap<>();

    private ApiManager(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /** The manager of the application the context belongs to. */
    public static synchronized ApiManager get(Context context) {
        Context application = context.getApplicationContext();
        // Compared by reference: a different application context replaces the instance, and with
        // it the connection map.
        if (instance == null || instance.context != application) {
            instance = new ApiManager(application);
        }
        return instance;
    }

    /** Prepares a call's task source; method keys are not tracked, so key 0 needs nothing. */
    public void prepareCall(ReleaseKey source, int methodKey, ApiClient api) {
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != EXECUTE) {
            // Returning false leaves other messages to the Handler's own handling.
            return false;
        }
        QueuedTask queued = (QueuedTask) message.obj;
        Callable connection = connections.get(queued.api.api.key);
        if (connection == null) {
            ClientSettings settings = new ClientSettings(null, Collections.singletonMap(queued.api.api, null), Collections.emptySet());
            // No owner: these connections serve tasks only, and no ApiClientImpl hears of their
            // events.
            connection = new Callable(queued.api.api, context, Looper.getMainLooper(), settings, null);
            connections.put(queued.api.api.key, connection);
        }
        // E.g. a task made at count 2 is failed, not run, once a sign-out has raised the count to
        // 3.
        if (queued.signOutCount != signOutCount.get()) {
            queued.task.onFailureReported(new Status(4, "The user must be signed in to make this API call."));
            return true;
        }
        connection.run(queued.task);
        return true;
    }
}

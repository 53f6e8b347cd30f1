/*
 * Runs one ApiCallImpl against a connected client and turns every kind of failure into a failed
 * result on that call. Remote errors become status 8 and runtime exceptions become status 10. A
 * dead connection is recorded and then rethrown, so the caller still learns the binder died.
 * registerResult records the call with its signed-in flag and attaches a listener for its status.
 */
package app.api;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.Map;

import app.widget.ValueHolder;

public final class ApiCallRunner extends ApiTask {

    public final ApiCallImpl apiCall;

    public ApiCallRunner(int runnerTask, ApiCallImpl apiCall) {
        super(runnerTask);
        this.apiCall = apiCall;
    }

    @Override
    public final void onFailureReported(Status status) {
        try {
            this.apiCall.setFailedResult(status);
        } catch (IllegalStateException e) {
            Log.w("ApiCallRunner", "Exception reporting failure", e);
        }
    }

    @Override
    public final void onExceptionThrown(RuntimeException e) {
        // The message is the exception's simple class name followed by its localized message. For
        // example, IllegalArgumentException("bad") gives "IllegalArgumentException: bad".
        Status status = new Status(10, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
        try {
            this.apiCall.setFailedResult(status);
        } catch (IllegalStateException reportError) {
            Log.w("ApiCallRunner", "Exception reporting failure", reportError);
        }
    }

    @Override
    public final void execute(Callable callable) throws DeadObjectException {
        try {
            try {
                apiCall.doExecute(callable.client);
            } catch (DeadObjectException e) {
                apiCall.setFailedResult(new Status(8, null, e.getLocalizedMessage()));
                throw e;
            } catch (RemoteException e) {
                apiCall.setFailedResult(new Status(8, null, e.getLocalizedMessage()));
            }
        } catch (RuntimeException e) {
            onExceptionThrown(e);
        }
    }

    @Override
    public final void registerResult(ValueHolder valueHolder, boolean signedIn) {
        ((Map) valueHolder.first).put(this.apiCall, signedIn);
        apiCall.addStatusListener(new ResultStatusListener(valueHolder, apiCall));
    }
}

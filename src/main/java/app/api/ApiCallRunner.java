package app.api;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.Map;

import app.widget.ValueHolder;
import common.ClientKey;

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
        String simpleName = e.getClass().getSimpleName();
        String localizedMessage = e.getLocalizedMessage();
        // The capacity fits the text exactly. For example, "IllegalStateException" (21) + ": " (2)
        // + a 10-character message gives 33. String.valueOf counts a null message as "null".
        StringBuilder sb = new StringBuilder(simpleName.length() + 2 + String.valueOf(localizedMessage).length());
        sb.append(simpleName);
        sb.append(": ");
        sb.append(localizedMessage);
        // Code 10 carries the exception's class name and message.
        Status status = new Status(10, sb.toString());
        try {
            this.apiCall.setFailedResult(status);
        } catch (IllegalStateException e2) {
            Log.w("ApiCallRunner", "Exception reporting failure", e2);
        }
    }

    @Override
    public final void execute(Callable callable) throws DeadObjectException {
        try {
            ApiCallImpl apiCallImpl = this.apiCall;
            ClientKey client = callable.client;
            apiCallImpl.getClass();
            try {
                apiCallImpl.doExecute(client);
            } catch (DeadObjectException e) {
                apiCallImpl.setFailedResult(new Status(8, null, e.getLocalizedMessage()));
                throw e;
            } catch (RemoteException e2) {
                apiCallImpl.setFailedResult(new Status(8, null, e2.getLocalizedMessage()));
            }
        } catch (RuntimeException e3) {
            onExceptionThrown(e3);
        }
    }

    @Override
    public final void registerResult(ValueHolder valueHolder, boolean z) {
        ((Map) valueHolder.first).put(this.apiCall, Boolean.valueOf(z));
        ApiCallImpl apiCallImpl = this.apiCall;
        apiCallImpl.addStatusListener(new ResultStatusListener(valueHolder, apiCallImpl));
    }
}

/*
 * Turns a remote operation's outcome into its ReleaseKey. Remote errors fail it with status code 8
 * and the exception's message, and runtime errors fail it with the exception itself.
 */
package app.api;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.certificate.ResourceCallback;
import app.result.FailedResult;
import app.tasks.ReleaseKey;

/**
 * A task whose outcome completes a task source: failures fail the source.
 */
public abstract class OperationTask extends ApiTask {
    public final ReleaseKey releaseKey;

    public OperationTask(int kind, ReleaseKey releaseKey) {
        super(kind);
        this.releaseKey = releaseKey;
    }

    public abstract boolean canRun(Callable callable);

    public abstract ResourceCallback[] getDependencies(Callable callable);

    public abstract void runOperation(Callable callable) throws RemoteException;

    @Override
    public final void onFailureReported(Status status) {
        releaseKey.fail(new FailedResult(status));
    }

    @Override
    public final void onExceptionThrown(RuntimeException e) {
        releaseKey.fail(e);
    }

    @Override
    public final void execute(Callable callable) throws DeadObjectException {
        try {
            runOperation(callable);
        } catch (DeadObjectException e) {
            onFailureReported(new Status(8, null, e.getLocalizedMessage()));
            throw e;
        } catch (RemoteException e) {
            onFailureReported(new Status(8, null, e.getLocalizedMessage()));
        } catch (RuntimeException e) {
            onExceptionThrown(e);
        }
    }
}

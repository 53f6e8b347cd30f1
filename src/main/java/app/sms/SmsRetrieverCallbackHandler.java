/*
 * Holds the task source that the stub's dispatch completes when the retriever result arrives.
 */
package app.sms;

import app.tasks.ReleaseKey;

public final class SmsRetrieverCallbackHandler extends SmsRetrieverCallbackStub {
    public final ReleaseKey taskSource;

    public SmsRetrieverCallbackHandler(ReleaseKey releaseKey) {
        taskSource = releaseKey;
    }
}

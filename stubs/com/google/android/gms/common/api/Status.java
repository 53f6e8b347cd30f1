// Stand-in for the Play services client library's Status (outside code no registry serves with
// these members): a result code, a message and an optional resolution, as the app's code reads them.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import common.ApiResult;

public final class Status implements ApiResult, Parcelable {
    /** The status of a call that timed out. */
    public static final Status TIMED_OUT = new Status(15, "Timed out");

    /** The code: success is 0 or less. */
    public final int code;
    /** The message, or null. */
    public final String message;
    /** The resolution to start, or null. */
    public final PendingIntent resolution;

    public Status(int code, String message) {
        this(code, null, message);
    }

    public Status(int code, PendingIntent resolution, String message) {
        this.code = code;
        this.resolution = resolution;
        this.message = message;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes a plain sequence of code, message and resolution, unlike the library's
        // safe-parcel layout, so createFromParcel must read the fields in this same order.
        out.writeInt(code);
        out.writeString(message);
        out.writeTypedObject(resolution, flags);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            int code = in.readInt();
            String message = in.readString();
            return new Status(code, in.readTypedObject(PendingIntent.CREATOR), message);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the resolution, which the library's toString includes.
        return "Status{code=" + code + ", message=" + message + "}";
    }
}

/*
 * Holds a single success flag from a Gson response and carries it as a Parcelable. UserCredit
 * builds on it and writes its own field after this flag.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SimpleStatus implements Parcelable {

    public static final Creator<SimpleStatus> CREATOR = new Creator<SimpleStatus>() {
        @Override
        public SimpleStatus createFromParcel(Parcel in) {
            return new SimpleStatus(in);
        }

        @Override
        public SimpleStatus[] newArray(int size) {
            return new SimpleStatus[size];
        }
    };
    @SerializedName("success")
    private boolean success;

    protected SimpleStatus(Parcel in) {
        // success travels as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        success = in.readByte() != 0;
    }

    public SimpleStatus() {
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
    }
}

/*
 * Wraps one message string that Gson fills from the new_messenger_share_msg key, and passes it
 * between Android components as a Parcelable holding just that string.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShareMessage implements Parcelable {

    public static final Creator<ShareMessage> CREATOR = new Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel in) {
            return new ShareMessage(in);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };
    @SerializedName("new_messenger_share_msg")
    private String shareMessage;

    public ShareMessage() {
    }

    protected ShareMessage(Parcel in) {
        // The single string is read back exactly as writeToParcel wrote it, so a null message
        // stays null.
        shareMessage = in.readString();
    }

    public String getShareMessage() {
        return shareMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

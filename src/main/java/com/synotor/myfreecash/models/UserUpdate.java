/*
 * Adds the user GUID from the "update_user_guid" key to the SimpleStatus fields. The SimpleStatus
 * part is parceled first and the GUID after it, and the Parcel constructor reads them back in that
 * same order.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserUpdate extends SimpleStatus implements Parcelable {

    @SerializedName("update_user_guid")
    String userGuid;

    public UserUpdate() {
    }

    public String getUserGuid() {
        return userGuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write its fields first, because super(in) reads them first.
        super.writeToParcel(dest, flags);
        dest.writeString(this.userGuid);
    }

    protected UserUpdate(Parcel in) {
        super(in);
        this.userGuid = in.readString();
    }

    public static final Parcelable.Creator<UserUpdate> CREATOR = new Parcelable.Creator<UserUpdate>() {
        @Override
        public UserUpdate createFromParcel(Parcel source) {
            return new UserUpdate(source);
        }

        @Override
        public UserUpdate[] newArray(int size) {
            return new UserUpdate[size];
        }
    };
}

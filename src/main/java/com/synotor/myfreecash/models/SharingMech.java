/*
 * Holds a URL and a text string filled by Gson from the url and text keys, and carries both
 * between Android components as a Parcelable.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SharingMech implements Parcelable {

    public static final Creator<SharingMech> CREATOR = new Creator<SharingMech>() {
        @Override
        public SharingMech createFromParcel(Parcel in) {
            return new SharingMech(in);
        }

        @Override
        public SharingMech[] newArray(int size) {
            return new SharingMech[size];
        }
    };
    @SerializedName("url")
    private String url;
    @SerializedName("text")
    private String text;

    public SharingMech() {
    }

    /**
     * url is read before text, matching writeToParcel; swapping the order on only one side would
     * put each value in the other field.
     */
    protected SharingMech(Parcel in) {
        url = in.readString();
        text = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(text);
    }
}

/*
 * Represents an offer entry that adds a required coin count, kept as text, to the fields of its
 * Offer parent, and always shows the next-level drawable as its icon.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

public class NextLevelOffer extends Offer implements Parcelable {

    public static final Creator<NextLevelOffer> CREATOR = new Creator<NextLevelOffer>() {
        @Override
        public NextLevelOffer createFromParcel(Parcel in) {
            return new NextLevelOffer(in);
        }

        @Override
        public NextLevelOffer[] newArray(int size) {
            return new NextLevelOffer[size];
        }
    };
    @SerializedName("coins_required")
    private String coinsRequired;

    public NextLevelOffer() {

    }

    protected NextLevelOffer(Parcel in) {
        // The parent reads its own fields first, mirroring writeToParcel, so coinsRequired must
        // stay after the super call in both methods.
        super(in);
        coinsRequired = in.readString();
    }

    /**
     * Returns the raw string from the payload; no parsing happens here.
     */
    public String getCoinsRequired() {
        return coinsRequired;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(coinsRequired);
    }

    @Override
    public int getLocalIcon() {
        return R.drawable.ic_next_level;
    }
}

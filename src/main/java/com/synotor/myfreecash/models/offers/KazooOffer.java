/*
 * Adds a single link string to the base offer, parceled after the base fields. The offer type is
 * fixed to KAZOO_OFFER and the icon to the surveys drawable.
 */
package com.synotor.myfreecash.models.offers;

import android.os.Parcel;

import androidx.annotation.DrawableRes;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

public class KazooOffer extends Offer {

    @SerializedName("link")
    private String link;

    public KazooOffer() {
    }

    protected KazooOffer(Parcel in) {
        super(in);
        link = in.readString();
    }

    /**
     * link must stay last, matching the read in KazooOffer(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(link);
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KazooOffer> CREATOR = new Creator<KazooOffer>() {
        @Override
        public KazooOffer createFromParcel(Parcel source) {
            return new KazooOffer(source);
        }

        @Override
        public KazooOffer[] newArray(int size) {
            return new KazooOffer[size];
        }
    };

    @Override
    public @OfferType
    int offerType() {
        return KAZOO_OFFER;
    }

    /**
     * Fixed icon; setLocalIcon has no effect on what this returns.
     */
    @Override
    public @DrawableRes
    int getLocalIcon() {
        return R.drawable.surveys;
    }
}

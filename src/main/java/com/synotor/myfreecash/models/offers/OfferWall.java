/*
 * Adds the network name to the base offer, parceled after the base fields, and uses that name to
 * choose one of two coin icons.
 */
package com.synotor.myfreecash.models.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class OfferWall extends Offer implements Parcelable {

    @SerializedName("network")
    private String network;

    public String getNetwork() {
        return network;
    }

    protected OfferWall(Parcel in) {
        super(in);
        network = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(network);
    }


    /**
     * Lowercases with the English locale so the match does not depend on the device language. A
     * network name containing the checked substring gets the second coin drawable, and any other
     * name gets the first. network must be set, since toLowerCase is called on it directly.
     */
    @Override
    public int getLocalIcon() {
        if (getNetwork().toLowerCase(Locale.ENGLISH).contains("annecy")) {
            return R.drawable.ic_coins_for_offer_2;
        } else {
            return R.drawable.ic_coins_for_offer;
        }
    }

    public OfferWall() {

    }

    public static final Parcelable.Creator<OfferWall> CREATOR = new Parcelable.Creator<OfferWall>() {
        public OfferWall createFromParcel(Parcel source) {
            return new OfferWall(source);
        }


        public OfferWall[] newArray(int size) {
            return new OfferWall[size];
        }
    };

    @Override
    public @OfferType
    int offerType() {
        return OFFERWALL;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Adds two bar image strings, read from the keys bar_image_empty and bar_image, to the base offer.
 * They are parceled after the base fields, and the type is fixed to SPECIAL_100_OFFER.
 */
package com.synotor.myfreecash.models.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

public class SpecialOffer extends Offer implements Parcelable {

    @SerializedName("bar_image_empty")
    private String barImageEmpty;

    @SerializedName("bar_image")
    private String barImage;

    public SpecialOffer() {
    }

    /**
     * barImageEmpty is read before barImage, matching writeToParcel; swapping the order on one
     * side only would exchange the two values.
     */
    protected SpecialOffer(Parcel in) {
        super(in);
        barImageEmpty = in.readString();
        barImage = in.readString();
    }

    /**
     * Unlike the other subclasses here, this class does not override getLocalIcon, so the icon
     * comes from the inherited localIcon field.
     */
    @Override
    public @OfferType
    int offerType() {
        return SPECIAL_100_OFFER;
    }

    public String getBarImageEmpty() {
        return barImageEmpty;
    }

    public String getBarImage() {
        return barImage;
    }

    public static final Parcelable.Creator<SpecialOffer> CREATOR = new Parcelable.Creator<SpecialOffer>() {
        @Override
        public SpecialOffer createFromParcel(Parcel source) {
            return new SpecialOffer(source);
        }

        @Override
        public SpecialOffer[] newArray(int size) {
            return new SpecialOffer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(barImageEmpty);
        dest.writeString(barImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

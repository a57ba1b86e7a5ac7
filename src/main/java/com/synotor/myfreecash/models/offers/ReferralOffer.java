/*
 * Carries the texts and URL for a referral offer: two messages, an invite message, messages for
 * using and for setting a referral code, and the code itself, which setReferralCode can change
 * locally. The seven strings are parceled after the base fields, and the type and icon are fixed.
 */
package com.synotor.myfreecash.models.offers;

import android.os.Parcel;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

public class ReferralOffer extends Offer {

    @SerializedName("post_url")
    private String postUrl;

    @SerializedName("message1")
    private String firstMessage;

    @SerializedName("message2")
    private String secondMessage;

    @SerializedName("invite_message")
    private String inviteMessage;

    @SerializedName("use_referral_code_message")
    private String userReferralCodeMessage;

    @SerializedName("set_referral_code_message")
    private String setReferralCodeMessage;

    @SerializedName("referral_code")
    private String referralCode;

    public ReferralOffer() {
    }

    /**
     * Reads the seven strings after the base fields, in the same order writeToParcel appends them;
     * any change to one list must also be made in the other.
     */
    protected ReferralOffer(Parcel in) {
        super(in);
        this.postUrl = in.readString();
        this.firstMessage = in.readString();
        this.secondMessage = in.readString();
        this.inviteMessage = in.readString();
        this.userReferralCodeMessage = in.readString();
        this.setReferralCodeMessage = in.readString();
        this.referralCode = in.readString();
    }

    /**
     * Always REFERRAL_OFFER, regardless of the inherited field.
     */
    @Override
    public @OfferType
    int offerType() {
        return REFERRAL_OFFER;
    }

    /**
     * Fixed drawable; the parceled localIcon is not consulted.
     */
    @Override
    public int getLocalIcon() {
        return R.drawable.ic_referral_offer;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getFirstMessage() {
        return firstMessage;
    }

    public String getSecondMessage() {
        return secondMessage;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public String getUserReferralCodeMessage() {
        return userReferralCodeMessage;
    }

    public String getSetReferralCodeMessage() {
        return setReferralCodeMessage;
    }

    public String getReferralCode() {
        return referralCode;
    }

    /**
     * Changes only this instance; the new code travels with the offer when it is parceled.
     */
    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public static final Creator<ReferralOffer> CREATOR = new Creator<ReferralOffer>() {
        public ReferralOffer createFromParcel(Parcel source) {
            return new ReferralOffer(source);
        }

        public ReferralOffer[] newArray(int size) {
            return new ReferralOffer[size];
        }
    };

    /**
     * Appends after the base fields, in the order ReferralOffer(Parcel) reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(postUrl);
        dest.writeString(firstMessage);
        dest.writeString(secondMessage);
        dest.writeString(inviteMessage);
        dest.writeString(userReferralCodeMessage);
        dest.writeString(setReferralCodeMessage);
        dest.writeString(referralCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Adds referral-code and email text fields to the base offer and appends them to the parcel after
 * the base fields. The offer type and icon are fixed here, whatever the inherited fields hold.
 */
package com.synotor.myfreecash.models.offers;

import android.os.Parcel;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

public class FirebaseOffer extends Offer {

    @SerializedName("set_referral_code_message")
    private String setReferralCodeMessage;

    @SerializedName("referral_code")
    private String referralCode;

    @SerializedName("email_content")
    private String emailContent;

    @SerializedName("email_subject")
    private String emailSubject;

    public FirebaseOffer() {

    }

    /**
     * The base fields must be read first through super(in); the four extra strings follow in the
     * order writeToParcel writes them.
     */
    protected FirebaseOffer(Parcel in) {
        super(in);
        setReferralCodeMessage = in.readString();
        referralCode = in.readString();
        emailContent = in.readString();
        emailSubject = in.readString();
    }

    /**
     * Always FIREBASE_OFFER, whatever the inherited offerType field holds.
     */
    @Override
    public @OfferType
    int offerType() {
        return FIREBASE_OFFER;
    }

    public static final Creator<FirebaseOffer> CREATOR = new Creator<FirebaseOffer>() {
        public FirebaseOffer createFromParcel(Parcel source) {
            return new FirebaseOffer(source);
        }

        public FirebaseOffer[] newArray(int size) {
            return new FirebaseOffer[size];
        }
    };

    public String getReferralCode() {
        return referralCode;
    }

    public String getEmailContent() {
        return emailContent;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public String getSetReferralCodeMessage() {
        return setReferralCodeMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(setReferralCodeMessage);
        dest.writeString(referralCode);
        dest.writeString(emailContent);
        dest.writeString(emailSubject);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always the email drawable; this getter ignores the localIcon field, but that field is still
     * parceled.
     */
    @Override
    public int getLocalIcon() {
        return R.drawable.email_icon;
    }
}

/*
 * Models an ad offer parsed by Gson, with sharing texts, social titles and links, Firebase link
 * settings, reward and app details, and a nested SharingMech, and carries it between Android
 * components as a Parcelable. The parent Offer writes and reads its own fields first. This class
 * then handles its fields in one fixed sequence ending with the nested SharingMech. Three of these
 * fields feed the Offer display lines, and offerType tags the object as USER_AD.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserAd extends Offer implements Parcelable {
    public static final Parcelable.Creator<UserAd> CREATOR = new Parcelable.Creator<UserAd>() {
        @Override
        public UserAd createFromParcel(Parcel source) {
            return new UserAd(source);
        }

        @Override
        public UserAd[] newArray(int size) {
            return new UserAd[size];
        }
    };
    /**
     * Nested object from the new_sharing_mech key; it is the last item in the parcel on both the
     * write and read side.
     */
    @SerializedName("new_sharing_mech")
    private SharingMech mech;
    @SerializedName("twitter_text")
    private String twitterText;
    /**
     * Starts as an empty list, so an object built by the no-arg constructor, as Gson does when one
     * exists, keeps an empty list if the payload omits the key.
     */
    @SerializedName("twitter_hashtags")
    private List<String> twitterHashtags = new ArrayList<>();

    @SerializedName("skype_invite")
    private String skypeInvite;

    @SerializedName("firebase_default_url")
    private String firebaseDefaultUrl;

    @SerializedName("firebase_ios_fallback")
    private String firebaseIosFallback;

    @SerializedName("reward_details")
    private String rewardDetails;

    @SerializedName("fb_title")
    private String fbTitle;

    @SerializedName("fb_image_url")
    private String fbImageUrl;

    @SerializedName("type")
    private String type;

    @SerializedName("twitter_click_url")
    private String twitterClickUrl;

    @SerializedName("messenger_invite")
    private String messengerInvite;

    @SerializedName("fb_click_url")
    private String fbClickUrl;

    @SerializedName("campaign_description")
    private String campaignDescription;

    @SerializedName("firebase_dynamic_domain")
    private String firebaseDynamicDomain;

    /**
     * Travels in the parcel as a single byte, 1 for true and 0 for false.
     */
    @SerializedName("is_firebase_share")
    private boolean isFirebaseShare;

    @SerializedName("app_details")
    private String appDetails;

    @SerializedName("firebase_android_fallback")
    private String firebaseAndroidFallback;

    @SerializedName("title")
    private String title;

    @SerializedName("fb_description")
    private String fbDescription;

    @SerializedName("other_options_invite")
    private String otherOptionsInvite;

    public UserAd() {
    }

    /**
     * Reads in the order writeToParcel writes: parent fields, twitterText, the hashtag list, then
     * the remaining strings with the isFirebaseShare byte between firebaseDynamicDomain and
     * appDetails, and mech last. A new field must be inserted at the same position in both
     * methods, or every later value lands in the wrong field.
     */
    protected UserAd(Parcel in) {
        super(in);
        this.twitterText = in.readString();
        // A list written as null reads back as null rather than as an empty list, so
        // getTwitterHashtags can return null after unparcelling.
        this.twitterHashtags = in.createStringArrayList();
        this.skypeInvite = in.readString();
        this.firebaseDefaultUrl = in.readString();
        this.firebaseIosFallback = in.readString();
        this.rewardDetails = in.readString();
        this.fbTitle = in.readString();
        this.fbImageUrl = in.readString();
        this.type = in.readString();
        this.twitterClickUrl = in.readString();
        this.messengerInvite = in.readString();
        this.fbClickUrl = in.readString();
        this.campaignDescription = in.readString();
        this.firebaseDynamicDomain = in.readString();
        this.isFirebaseShare = in.readByte() != 0;
        this.appDetails = in.readString();
        this.firebaseAndroidFallback = in.readString();
        this.title = in.readString();
        this.fbDescription = in.readString();
        this.otherOptionsInvite = in.readString();
        // The SharingMech class loader lets the nested object be rebuilt; a null mech reads back
        // as null.
        this.mech = in.readParcelable(SharingMech.class.getClassLoader());
    }

    public SharingMech getMech() {
        return mech;
    }

    public String getTwitterText() {
        return twitterText;
    }


    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<String> getTwitterHashtags() {
        return twitterHashtags;
    }

    public String getSkypeInvite() {
        return skypeInvite;
    }

    public String getFirebaseDefaultUrl() {
        return firebaseDefaultUrl;
    }

    public String getFirebaseIosFallback() {
        return firebaseIosFallback;
    }

    public String getRewardDetails() {
        return rewardDetails;
    }

    public String getFbTitle() {
        return fbTitle;
    }

    public String getFbImageUrl() {
        return fbImageUrl;
    }

    public String getType() {
        return type;
    }

    public String getTwitterClickUrl() {
        return twitterClickUrl;
    }

    public String getMessengerInvite() {
        return messengerInvite;
    }

    public String getFbClickUrl() {
        return fbClickUrl;
    }

    public String getCampaignDescription() {
        return campaignDescription;
    }

    public String getFirebaseDynamicDomain() {
        return firebaseDynamicDomain;
    }

    public boolean isFirebaseShare() {
        return isFirebaseShare;
    }

    public String getAppDetails() {
        return appDetails;
    }

    public String getFirebaseAndroidFallback() {
        return firebaseAndroidFallback;
    }

    public String getTitle() {
        return title;
    }

    public String getFbDescription() {
        return fbDescription;
    }

    public String getOtherOptionsInvite() {
        return otherOptionsInvite;
    }

    /**
     * Identifies this offer by the USER_AD constant inherited from Offer.
     */
    @Override
    public int offerType() {
        return USER_AD;
    }

    /**
     * The three display lines come from title, appDetails and rewardDetails, in that order.
     */
    @Override
    public String getFirstLine() {
        return title;
    }

    @Override
    public String getSecondLine() {
        return appDetails;
    }

    @Override
    public String getThirdLine() {
        return rewardDetails;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so that super(in) in the Parcel constructor consumes them before
        // this class reads its own.
        super.writeToParcel(dest, flags);
        dest.writeString(this.twitterText);
        dest.writeStringList(this.twitterHashtags);
        dest.writeString(this.skypeInvite);
        dest.writeString(this.firebaseDefaultUrl);
        dest.writeString(this.firebaseIosFallback);
        dest.writeString(this.rewardDetails);
        dest.writeString(this.fbTitle);
        dest.writeString(this.fbImageUrl);
        dest.writeString(this.type);
        dest.writeString(this.twitterClickUrl);
        dest.writeString(this.messengerInvite);
        dest.writeString(this.fbClickUrl);
        dest.writeString(this.campaignDescription);
        dest.writeString(this.firebaseDynamicDomain);
        dest.writeByte(this.isFirebaseShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.appDetails);
        dest.writeString(this.firebaseAndroidFallback);
        dest.writeString(this.title);
        dest.writeString(this.fbDescription);
        dest.writeString(this.otherOptionsInvite);
        // The nested object is written with the same flags passed to this method.
        dest.writeParcelable(this.mech, flags);
    }


}

/*
 * Holds one user's state, read from JSON through the Gson SerializedName keys and passed between
 * Android components as a Parcelable. Most getters return fields as they are, but a few change
 * state when read: two offer walls and the login offer get local icons, a null offerwall network
 * falls back to a default, and the literal text "null" in message becomes empty. offerList builds
 * the ordered list of offers to show from the offers that are present, and can add locally built
 * referral-cash offers. writeToParcel and the Parcel constructor must stay in the same field
 * order.
 */
package com.synotor.myfreecash.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.models.offers.FirebaseOffer;
import com.synotor.myfreecash.models.offers.KazooOffer;
import com.synotor.myfreecash.models.offers.OfferWall;
import com.synotor.myfreecash.models.offers.ReferralOffer;
import com.synotor.myfreecash.models.offers.SpecialOffer;
import com.synotor.myfreecash.models.offers.VideoOffer;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserDetails implements Parcelable {

    @SerializedName("user_level")
    private String userLevel;
    @SerializedName("experiment")
    private String experiment;
    @SerializedName("download_offers")
    private List<Offer> downloadOffers = new ArrayList<>();
    @SerializedName("offerwall_eur_rev")
    private float offerWallEurRevenue;
    @SerializedName("twitter_message")
    private String twitterMessage;
    @SerializedName("user_balance")
    private long userBalance;
    @SerializedName("messenger_share_message")
    private String messengerShareMessage;
    @SerializedName("messenger_share_message_alter")
    private String messengerShareMessageAlter;
    @SerializedName("show_daily_bonus")
    private boolean showDailyBonus;
    @SerializedName("show_postitial")
    private boolean showPostitial;
    @SerializedName("clicks")
    private int clicks;
    @SerializedName("show_referral_bonus")
    private boolean showReferralBonus;
    @SerializedName("ads")
    private List<UserAd> ads = new ArrayList<>();
    @SerializedName("messenger_share_message_post2")
    private String messengerShareMessagePost2;
    @SerializedName("rate_message")
    private String rateMessage;
    @SerializedName("messenger_share_message_initial")
    private String messengerShareMessageInitial;
    @SerializedName("next_level")
    private NextLevelOffer nextLevel;
    @SerializedName("offerwall_offer_1")
    private OfferWall offerwallOffer;
    @SerializedName("offerwall_offer_2")
    private OfferWall offerwallOffer2;
    @SerializedName("messenger_share_message2")
    private String messengerShareMessage2;
    @SerializedName("rate_offer")
    private Offer rateOffer;
    @SerializedName("videos_watched")
    private int videosWatched;
    @SerializedName("offerwall_network")
    private String offerwallNetwork = "FYBER";
    @SerializedName("redeem_options")
    private List<RedeemOption> redeemOptions = new ArrayList<>();
    @SerializedName("fb_invite_message")
    private String fbInviteMessage;
    @SerializedName("show_other_options")
    private boolean showOtherOptions;
    @SerializedName("fb_share_message")
    private String fbShareMessage;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("aff_id")
    private String affId;
    @SerializedName("message")
    private String message;
    @SerializedName("fb_message")
    private String fbMessage;
    @SerializedName("messenger_share_message_post")
    private String messengerShareMessagePost;
    @SerializedName("special_100_offer")
    private SpecialOffer specialOffer;
    @SerializedName("video_offer")
    private VideoOffer videoOffer;
    @SerializedName("new_referral_offer")
    private ReferralOffer referralOffer;
    @SerializedName("kazoolink_offer")
    private KazooOffer kazooOffer;
    @SerializedName("login_offer")
    private Offer loginOffer;
    @SerializedName("new_firebase_offer")
    private FirebaseOffer firebaseOffer;
    @SerializedName("lockscreen_offer")
    private Offer lockScreenOffer;
    @SerializedName("offers_order")
    private String offersOrder;
    @SerializedName("played")
    private int playedGames;

    public int getPlayedGames() {
        return playedGames;
    }

    public FirebaseOffer getFirebaseOffer() {
        return firebaseOffer;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getExperiment() {
        return experiment;
    }

    public List<Offer> getDownloadOffers() {
        return downloadOffers;
    }

    public float getOfferWallEurRevenue() {
        return offerWallEurRevenue;
    }

    public String getTwitterMessage() {
        return twitterMessage;
    }

    public long getUserBalance() {
        return userBalance;
    }

    /**
     * Overwrites the balance with no range check. incrementUserBalance adjusts it relative to the
     * current value instead.
     */
    public void setUserBalance(long userBalance) {
        this.userBalance = userBalance;
    }

    public String getMessengerShareMessage() {
        return messengerShareMessage;
    }

    public String getMessengerShareMessageAlter() {
        return messengerShareMessageAlter;
    }

    public boolean isShowDailyBonus() {
        return showDailyBonus;
    }

    public boolean isShowPostitial() {
        return showPostitial;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public boolean isShowReferralBonus() {
        return showReferralBonus;
    }

    public List<UserAd> getAds() {
        return ads;
    }

    public String getMessengerShareMessagePost2() {
        return messengerShareMessagePost2;
    }

    public String getRateMessage() {
        return rateMessage;
    }

    public String getMessengerShareMessageInitial() {
        return messengerShareMessageInitial;
    }

    public NextLevelOffer getNextLevel() {
        return nextLevel;
    }

    public OfferWall getOfferwallOffer() {
        // Sets the icon on the held instance itself, so every other reference to this same
        // OfferWall also sees the icon after any call.
        if (offerwallOffer != null)
            offerwallOffer.setLocalIcon(R.drawable.offer_wall_icon);
        return offerwallOffer;
    }

    public String getMessengerShareMessage2() {
        return messengerShareMessage2;
    }

    public Offer getRateOffer() {
        return rateOffer;
    }

    /**
     * Returns a new list on each call, keeping the original order. The match ignores case, so the
     * type "paypal" matches an option typed "PAYPAL". If nothing matches, or type is null
     * (equalsIgnoreCase(null) is false), the result is an empty list, never null.
     */
    public List<RedeemOption> getRedeemOptionsForType(String type) {
        List<RedeemOption> redeems = new ArrayList<>();
        for (RedeemOption option : redeemOptions) {
            if (option.getType().equalsIgnoreCase(type)) {
                redeems.add(option);
            }
        }

        return redeems;
    }

    public int getVideosWatched() {
        return videosWatched;
    }

    public String getOfferwallNetwork() {
        // Restores the default lazily and stores it back, so later reads and writeToParcel see the
        // default too.
        if (offerwallNetwork == null) {
            offerwallNetwork = "FYBER";
        }

        return offerwallNetwork;
    }

    public String getFbInviteMessage() {
        return fbInviteMessage;
    }

    public boolean isShowOtherOptions() {
        return showOtherOptions;
    }

    public String getFbShareMessage() {
        return fbShareMessage;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAffId() {
        return affId;
    }

    public String getMessage() {
        // Only the exact text "null" is replaced, and the replacement is stored back into the
        // field. A real null reference is still returned as null.
        if (message != null && message.equals("null"))
            message = "";
        return message;
    }

    public String getFbMessage() {
        return fbMessage;
    }

    public String getMessengerShareMessagePost() {
        return messengerShareMessagePost;
    }

    public SpecialOffer getSpecialOffer() {
        return specialOffer;
    }

    public VideoOffer getVideoOffer() {
        return videoOffer;
    }

    public OfferWall getOfferwallOffer2() {
        if (offerwallOffer2 != null)
            offerwallOffer2.setLocalIcon(R.drawable.cash_in_hand);
        return offerwallOffer2;
    }

    /**
     * The int amount widens to long before the addition, and a negative amount lowers the balance.
     * For example, a balance of 100 with an amount of -30 gives 70.
     */
    public void incrementUserBalance(int amount) {
        userBalance += amount;
    }

    public ReferralOffer getReferralOffer() {
        return referralOffer;
    }

    /**
     * Public no-arg constructor, so the field initializers (the empty lists and the default
     * network) apply whenever an instance is built without a Parcel.
     */
    public UserDetails() {
    }

    public KazooOffer getKazooOffer() {
        return kazooOffer;
    }

    public Offer getLoginOffer() {
        // Like the offer-wall getters, this changes the shared loginOffer in place on every call.
        if (loginOffer != null)
            loginOffer.setLocalIcon(R.drawable.ic_facebook_login);

        return loginOffer;
    }

    /**
     * Builds a new list in a fixed order, skipping any offer that is null: firebase, kazoo,
     * special, next level, downloads, login, both offer walls, referral, cash (if adjustCash),
     * video, rate, cash (if adFreeCash). When both flags are true, two separate cash offers
     * appear. With every offer null, no downloads, adjustCash true and adFreeCash false, the
     * result holds exactly one element, the referral-cash offer. Download, login and rate offers
     * get their offer type, and the rate offer its call to action, set on the held instances.
     */
    public List<Offer> offerList(Context context, boolean adjustCash, boolean adFreeCash) {
        ArrayList<Offer> offers = new ArrayList<>();

        if (firebaseOffer != null)
            offers.add(firebaseOffer);

        if (kazooOffer != null)
            offers.add(kazooOffer);

        if (specialOffer != null)
            offers.add(specialOffer);

        if (nextLevel != null)
            offers.add(nextLevel);

        // Each download offer's type is set in place before the whole list is appended. Calling
        // this again sets the same type again, which has no further effect.
        if (downloadOffers.size() > 0) {
            for (Offer downloadOffer : downloadOffers)
                downloadOffer.setOfferType(Offer.DOWNLOAD_OFFER);
            offers.addAll(downloadOffers);
        }

        if (loginOffer != null) {
            loginOffer.setOfferType(Offer.LOGIN_OFFER);
            // Adds the offer through getLoginOffer so that the Facebook login icon is set on it as
            // well.
            offers.add(getLoginOffer());
        }

        if (offerwallOffer != null)
            offers.add(offerwallOffer);

        if (offerwallOffer2 != null)
            offers.add(offerwallOffer2);

        if (referralOffer != null)
            offers.add(referralOffer);

        // Puts the cash offer just after the referral offer. adFreeCash puts another one after the
        // rate offer instead.
        if (adjustCash)
            offers.add(referralCashOffer(context));

        if (videoOffer != null)
            offers.add(videoOffer);

        if (rateOffer != null) {
            // The label comes from a string resource, so it follows the Context's locale each time
            // the list is built.
            rateOffer.setCta(context.getString(R.string.rate_our_app));
            rateOffer.setOfferType(Offer.RATE_OFFER);
            offers.add(rateOffer);
        }

        if (adFreeCash)
            offers.add(referralCashOffer(context));

        return offers;
    }

    public List<String> getOffersOrder() {
        // The split drops the spaces around each comma and any trailing empty pieces, so "wall ,
        // video,rate," gives [wall, video, rate]. Arrays.asList returns a fixed-size list, so add
        // and remove throw on it.
        return Arrays.asList(offersOrder.split("\\s*,\\s*"));
    }

    private Offer facebookLikeOffer(Context context) {
        Offer likeOffer = new Offer();
        likeOffer.setFirstLine(context.getString(R.string.facebook_like_offer_line1));
        likeOffer.setSecondLine(context.getString(R.string.facebook_like_offer_line2));
        likeOffer.setThirdLine(context.getString(R.string.facebook_like_offer_line3));
        likeOffer.setLocalIcon(R.drawable.like_button);
        likeOffer.setCta(context.getString(R.string.facebook_like_offer_call_to_action));
        return likeOffer;
    }

    /**
     * Creates a new instance on each call from string resources and the gift icon, with no offer
     * type set. Two calls never share one object.
     */
    private Offer referralCashOffer(Context context) {
        Offer referralCash = new Offer();
        referralCash.setFirstLine(context.getString(R.string.referral_cash_in_offer_line1));
        referralCash.setSecondLine(context.getString(R.string.referral_cash_in_offer_line2));
        referralCash.setThirdLine(context.getString(R.string.referral_cash_in_offer_line3));
        referralCash.setLocalIcon(R.drawable.gift);
        referralCash.setCta(context.getString(R.string.referral_cash_cta));
        return referralCash;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userLevel);
        dest.writeString(this.experiment);
        dest.writeTypedList(this.downloadOffers);
        dest.writeString(this.twitterMessage);
        dest.writeLong(this.userBalance);
        dest.writeString(this.messengerShareMessage);
        dest.writeString(this.messengerShareMessageAlter);
        // Parcel has no method for writing a boolean here, so each flag is stored as one byte: 1
        // for true and 0 for false.
        dest.writeByte(this.showDailyBonus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showPostitial ? (byte) 1 : (byte) 0);
        dest.writeInt(this.clicks);
        dest.writeByte(this.showReferralBonus ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.offerWallEurRevenue);
        dest.writeTypedList(this.ads);
        dest.writeString(this.messengerShareMessagePost2);
        dest.writeString(this.rateMessage);
        dest.writeString(this.messengerShareMessageInitial);
        // Nested offers are written with their own class name, so readParcelable can rebuild the
        // concrete subclass.
        dest.writeParcelable(this.nextLevel, flags);
        dest.writeParcelable(this.offerwallOffer, flags);
        dest.writeParcelable(this.offerwallOffer2, flags);
        dest.writeString(this.messengerShareMessage2);
        dest.writeParcelable(this.rateOffer, flags);
        dest.writeTypedList(this.redeemOptions);
        dest.writeInt(this.videosWatched);
        dest.writeString(this.offerwallNetwork);
        dest.writeString(this.fbInviteMessage);
        dest.writeByte(this.showOtherOptions ? (byte) 1 : (byte) 0);
        dest.writeString(this.fbShareMessage);
        dest.writeString(this.countryCode);
        dest.writeString(this.affId);
        dest.writeString(this.message);
        dest.writeString(this.fbMessage);
        dest.writeString(this.messengerShareMessagePost);
        dest.writeParcelable(this.specialOffer, flags);
        dest.writeParcelable(this.videoOffer, flags);
        dest.writeParcelable(this.referralOffer, flags);
        dest.writeParcelable(this.kazooOffer, flags);
        dest.writeParcelable(this.loginOffer, flags);
        dest.writeParcelable(this.firebaseOffer, flags);
        dest.writeParcelable(this.lockScreenOffer, flags);
        dest.writeString(this.offersOrder);
        dest.writeInt(this.playedGames);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Any nonzero byte becomes true.
     */
    protected UserDetails(Parcel in) {
        this.userLevel = in.readString();
        this.experiment = in.readString();
        // Each list is rebuilt through its element type's CREATOR, which produces new instances
        // rather than references to the sender's objects.
        this.downloadOffers = in.createTypedArrayList(Offer.CREATOR);
        this.twitterMessage = in.readString();
        this.userBalance = in.readLong();
        this.messengerShareMessage = in.readString();
        this.messengerShareMessageAlter = in.readString();
        this.showDailyBonus = in.readByte() != 0;
        this.showPostitial = in.readByte() != 0;
        this.clicks = in.readInt();
        this.showReferralBonus = in.readByte() != 0;
        this.offerWallEurRevenue = in.readFloat();
        this.ads = in.createTypedArrayList(UserAd.CREATOR);
        this.messengerShareMessagePost2 = in.readString();
        this.rateMessage = in.readString();
        this.messengerShareMessageInitial = in.readString();
        // Passes the class loader of the declared type so that readParcelable can resolve the
        // class name stored with each nested offer.
        this.nextLevel = in.readParcelable(NextLevelOffer.class.getClassLoader());
        this.offerwallOffer = in.readParcelable(OfferWall.class.getClassLoader());
        this.offerwallOffer2 = in.readParcelable(OfferWall.class.getClassLoader());
        this.messengerShareMessage2 = in.readString();
        this.rateOffer = in.readParcelable(Offer.class.getClassLoader());
        this.redeemOptions = in.createTypedArrayList(RedeemOption.CREATOR);
        this.videosWatched = in.readInt();
        this.offerwallNetwork = in.readString();
        this.fbInviteMessage = in.readString();
        this.showOtherOptions = in.readByte() != 0;
        this.fbShareMessage = in.readString();
        this.countryCode = in.readString();
        this.affId = in.readString();
        this.message = in.readString();
        this.fbMessage = in.readString();
        this.messengerShareMessagePost = in.readString();
        this.specialOffer = in.readParcelable(SpecialOffer.class.getClassLoader());
        this.videoOffer = in.readParcelable(VideoOffer.class.getClassLoader());
        this.referralOffer = in.readParcelable(ReferralOffer.class.getClassLoader());
        this.kazooOffer = in.readParcelable(KazooOffer.class.getClassLoader());
        this.loginOffer = in.readParcelable(Offer.class.getClassLoader());
        this.firebaseOffer = in.readParcelable(FirebaseOffer.class.getClassLoader());
        this.lockScreenOffer = in.readParcelable(Offer.class.getClassLoader());
        this.offersOrder = in.readString();
        this.playedGames = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name when it rebuilds a UserDetails from a
     * Parcel.
     */
    public static final Parcelable.Creator<UserDetails> CREATOR = new Parcelable.Creator<UserDetails>() {
        @Override
        public UserDetails createFromParcel(Parcel source) {
            return new UserDetails(source);
        }

        @Override
        public UserDetails[] newArray(int size) {
            return new UserDetails[size];
        }
    };
}

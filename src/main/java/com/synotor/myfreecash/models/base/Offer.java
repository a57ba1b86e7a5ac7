/*
 * Holds one offer record, filled either by Gson from the JSON keys named in the SerializedName
 * annotations or by the constructors, and passed between Android components as a Parcelable.
 * Subclasses add their own fields. They write those fields after the base fields in writeToParcel
 * and read them after super(in), so every subtype shares the base field order. The size and
 * importance checks store a default value on first read when the field is empty. callImpressionUrl
 * sends a GET to the impression URL on a background thread and does not wait for the response.
 */
package com.synotor.myfreecash.models.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;

public class Offer implements Parcelable {

    @SerializedName("cta")
    private String cta;

    /**
     * Carries no SerializedName annotation. Each subclass overrides offerType() with a fixed
     * constant and ignores this field, but the field is still written to and read from the parcel.
     */
    @OfferType
    private int offerType;

    @SerializedName("message")
    private String message;

    @SerializedName("size_type")
    private String sizeType;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("line1")
    private String firstLine;

    @SerializedName("line2")
    private String secondLine;

    @SerializedName("line3")
    private String thirdLine;

    @SerializedName("description")
    private String description;

    @SerializedName("payout")
    private int payout;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("click_url")
    private String clickUrl;

    @SerializedName("imp_url")
    private String impUrl;

    @SerializedName("pm_notify")
    private String pmNotify;

    /**
     * Drawable resource id set by the constructors or setLocalIcon. Most subclasses override
     * getLocalIcon with a fixed drawable, so this value is returned only where that getter is
     * inherited.
     */
    private
    @DrawableRes
    int localIcon;

    @SerializedName("importance")
    private String importance;

    @SerializedName("animation")
    private String animation;

    /**
     * Offer type codes 0 to 13; each subclass returns one of them from offerType().
     */
    public static final int FIREBASE_OFFER = 0;
    public static final int KAZOO_OFFER = 1;
    public static final int SPECIAL_100_OFFER = 2;
    public static final int DOWNLOAD_OFFER = 3;
    public static final int LOGIN_OFFER = 4;
    public static final int OFFERWALL = 5;
    public static final int REFERRAL_OFFER = 6;
    public static final int CASH_IN_OFFER = 7;
    public static final int VIDEO_OFFER = 8;
    public static final int RATE_OFFER = 9;
    public static final int FACEBOOK_LIKE_ITEM_OFFER = 10;
    public static final int NEXT_LEVEL_OFFER = 11;
    public static final int USER_AD = 12;
    public static final int OTHER_OFFER = 13;

    /**
     * Source-retention IntDef: lint flags ints outside the listed constants on annotated
     * parameters and return values, and nothing is checked at runtime.
     */
    @IntDef(value = {FIREBASE_OFFER, KAZOO_OFFER, SPECIAL_100_OFFER, DOWNLOAD_OFFER, LOGIN_OFFER, OFFERWALL, REFERRAL_OFFER,
            CASH_IN_OFFER, VIDEO_OFFER, RATE_OFFER, FACEBOOK_LIKE_ITEM_OFFER, NEXT_LEVEL_OFFER, USER_AD, OTHER_OFFER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OfferType {
    }

    public Offer() {
    }

    /**
     * Leaves the click, impression and notify URLs null, so callImpressionUrl does nothing and
     * shouldCreateNotifications returns false for such an offer.
     */
    public Offer(String message, String firstLine, String secondLine, String thirdLine,
                 String packageName, int localIcon) {
        this.message = message;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.thirdLine = thirdLine;
        this.packageName = packageName;
        this.localIcon = localIcon;
    }

    /**
     * Same as the six-argument form, with the three URL fields also set.
     */
    public Offer(String message, String firstLine, String secondLine, String thirdLine,
                 String packageName, String clickUrl, String impUrl, String pmNotify, int localIcon) {
        this.message = message;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.thirdLine = thirdLine;
        this.packageName = packageName;
        this.clickUrl = clickUrl;
        this.impUrl = impUrl;
        this.pmNotify = pmNotify;
        this.localIcon = localIcon;
    }

    /**
     * Delegates to the six-argument constructor, then sets the call-to-action text.
     */
    public Offer(String message, String firstLine, String secondLine, String thirdLine,
                 String packageName, int localIcon, String cta) {
        this(message, firstLine, secondLine, thirdLine, packageName, localIcon);
        this.cta = cta;
    }

    /**
     * Delegates to the nine-argument constructor, then sets the call-to-action text.
     */
    public Offer(String message, String firstLine, String secondLine, String thirdLine,
                 String packageName, String clickUrl, String impUrl, String pmNotify, int localIcon, String cta) {
        this(message, firstLine, secondLine, thirdLine, packageName, clickUrl, impUrl, pmNotify, localIcon);
        this.cta = cta;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel holds no field names,
     * so changing the order on one side only shifts every later value. Subclass constructors call
     * this first and then read their own fields.
     */
    protected Offer(Parcel in) {
        cta = in.readString();
        message = in.readString();
        iconUrl = in.readString();
        firstLine = in.readString();
        secondLine = in.readString();
        thirdLine = in.readString();
        payout = in.readInt();
        packageName = in.readString();
        clickUrl = in.readString();
        impUrl = in.readString();
        pmNotify = in.readString();
        sizeType = in.readString();
        importance = in.readString();
        imageUrl = in.readString();
        animation = in.readString();
        offerType = in.readInt();
        localIcon = in.readInt();
        description = in.readString();
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }

    public String getThirdLine() {
        return thirdLine;
    }

    public void setThirdLine(String thirdLine) {
        this.thirdLine = thirdLine;
    }

    public int getPayout() {
        return payout;
    }

    public void setPayout(int payout) {
        this.payout = payout;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImpUrl() {
        return impUrl;
    }

    public String getPmNotify() {
        return pmNotify;
    }

    public void setOfferType(@OfferType int offerType) {
        this.offerType = offerType;
    }

    public @OfferType
    int offerType() {
        return offerType;
    }

    public @DrawableRes
    int getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(@DrawableRes int localIcon) {
        this.localIcon = localIcon;
    }

    /**
     * A null or empty size counts as small, and the default is stored back into sizeType, so it
     * persists and is later parceled. The comparison ignores case: "SMALL" gives true and "large"
     * gives false.
     */
    public boolean isOfferSmall() {

        if (TextUtils.isEmpty(sizeType)) {
            sizeType = "small";
        }

        return sizeType.equalsIgnoreCase("small");
    }

    /**
     * A null or empty importance is replaced by and stored as "default", which gives false. Only a
     * case-insensitive match of "special" gives true.
     */
    public boolean isSpecial() {

        if (TextUtils.isEmpty(importance)) {
            importance = "default";
        }

        return importance.equalsIgnoreCase("special");
    }

    /**
     * Rebuilds a plain Offer. Each subclass declares its own CREATOR, so unparceling through that
     * type rebuilds the subclass together with its extra fields.
     */
    public static final Parcelable.Creator<Offer> CREATOR = new Parcelable.Creator<Offer>() {
        public Offer createFromParcel(Parcel source) {
            return new Offer(source);
        }

        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * This write order is the contract mirrored by Offer(Parcel). Subclasses call this first and
     * append their own fields after description.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cta);
        dest.writeString(message);
        dest.writeString(iconUrl);
        dest.writeString(firstLine);
        dest.writeString(secondLine);
        dest.writeString(thirdLine);
        dest.writeInt(payout);
        dest.writeString(packageName);
        dest.writeString(clickUrl);
        dest.writeString(impUrl);
        dest.writeString(pmNotify);
        dest.writeString(sizeType);
        dest.writeString(importance);
        dest.writeString(imageUrl);
        dest.writeString(animation);
        dest.writeInt(offerType);
        dest.writeInt(localIcon);
        dest.writeString(description);
    }

    /**
     * Skips a null, empty or literal "null" URL. get() blocks the caller until doInBackground
     * returns, but doInBackground returns as soon as it has started a separate thread. The wait is
     * therefore short, and the HTTP request completes later on its own. Any exception thrown by
     * get() is dropped.
     */
    public void callImpressionUrl(Context context) {
        if (impUrl != null && !"".equals(impUrl) && !"null".equals(impUrl)) {
            DownloadWebPageTask task = new DownloadWebPageTask();

            try {
                task.execute(impUrl).get();
            } catch (Exception e) {
            }
        }
    }

    /**
     * True for any non-empty pmNotify; unlike callImpressionUrl, the literal text "null" counts as
     * set.
     */
    public boolean shouldCreateNotifications() {
        return getPmNotify() != null && !"".equals(getPmNotify());
    }


    /**
     * Uses only urls[0] and always returns an empty string as its result.
     */
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(final String... urls) {

            // The request runs on its own thread, so the task returns right away
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(urls[0]);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // Read timeout is 10 s and connect timeout is 15 s. A
                        // SocketTimeoutException from either is caught with no output, other
                        // failures print a stack trace, and none of them reaches the caller.
                        conn.setReadTimeout(10000 /* milliseconds */);
                        conn.setConnectTimeout(15000 /* milliseconds */);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        // Starts the query
                        conn.connect();
                        InputStream stream = conn.getInputStream();

                        // Reads the whole response body; the returned text is discarded before the
                        // stream is closed.
                        convertStreamToString(stream);

                        // Makes sure that the InputStream is closed after the app is
                        // finished using it.
                        stream.close();
                    } catch (SocketTimeoutException e) {
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // Returned right after start(), before the request has run.
            return "";
        }

        public String convertStreamToString(InputStream is) {
            // The \\A delimiter matches only at the start of input, so next() returns the entire
            // stream as one token; an empty stream gives "".
            Scanner s = new Scanner(is).useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        }


        @Override
        protected void onPostExecute(String result) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                }
            }).start();
        }
    }

}

/*
 * Describes one redemption choice from a Gson payload: display text, icon URL, value, required
 * balance and their types, and an availability flag. It travels between Android components as a
 * Parcelable. A header subclass reuses the type to hold only a text label, so one list can mix
 * section headers with real options.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedeemOption implements Parcelable {

    public static final Parcelable.Creator<RedeemOption> CREATOR = new Parcelable.Creator<RedeemOption>() {
        @Override
        public RedeemOption createFromParcel(Parcel source) {
            return new RedeemOption(source);
        }

        @Override
        public RedeemOption[] newArray(int size) {
            return new RedeemOption[size];
        }
    };
    @SerializedName("text")
    protected String text;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("value")
    private float value;
    @SerializedName("required_balance")
    private float requiredBalance;
    @SerializedName("type")
    private String type;
    @SerializedName("required_balance_type")
    private String requiredBalanceType;
    @SerializedName("currently_available")
    private boolean isCurrentlyAvailable;

    public RedeemOption() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: text, iconUrl, value,
     * requiredBalance, type, requiredBalanceType, then the availability byte.
     */
    protected RedeemOption(Parcel in) {
        this.text = in.readString();
        this.iconUrl = in.readString();
        this.value = in.readFloat();
        this.requiredBalance = in.readFloat();
        this.type = in.readString();
        this.requiredBalanceType = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        this.isCurrentlyAvailable = in.readByte() != 0;
    }

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public float getValue() {
        return value;
    }

    public float getRequiredBalance() {
        return requiredBalance;
    }

    public String getType() {
        return type;
    }

    public String getRequiredBalanceType() {
        return requiredBalanceType;
    }

    public boolean isCurrentlyAvailable() {
        return isCurrentlyAvailable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.iconUrl);
        dest.writeFloat(this.value);
        dest.writeFloat(this.requiredBalance);
        dest.writeString(this.type);
        dest.writeString(this.requiredBalanceType);
        dest.writeByte(this.isCurrentlyAvailable ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A header sets only text; value and requiredBalance stay 0, the strings other than text stay
     * null, and isCurrentlyAvailable stays false.
     */
    public static class RedeemOptionHeader extends RedeemOption {
        public RedeemOptionHeader(String headerText) {
            this.text = headerText;
        }
    }
}

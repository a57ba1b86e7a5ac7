/*
 * Holds a user's level, click count, balance, a text line, several revenue figures and a
 * games-played count from a Gson response, and carries them between Android components as a
 * Parcelable. Four fields are public and can also be read or changed directly; the others are
 * reachable only through getters.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserBalance implements Parcelable {

    public static final Parcelable.Creator<UserBalance> CREATOR = new Parcelable.Creator<UserBalance>() {
        @Override
        public UserBalance createFromParcel(Parcel source) {
            return new UserBalance(source);
        }

        @Override
        public UserBalance[] newArray(int size) {
            return new UserBalance[size];
        }
    };

    @SerializedName("user_level")
    public String userLevel;

    /**
     * This is a boxed Integer, so a missing key leaves it null instead of 0; the same holds for
     * userBalance.
     */
    @SerializedName("clicks")
    public Integer clicks;
    @SerializedName("user_balance")
    public Integer userBalance;

    @SerializedName("line")
    public String line;

    @SerializedName("cpi_rev")
    private float cpiRev;

    @SerializedName("offerwall_rev")
    private float offerWallRevenue;

    @SerializedName("offerwall_eur_rev")
    private float offerWallEurRevenue;

    @SerializedName("videos_rev")
    private float videoRevenue;

    @SerializedName("played")
    private int playedGames;

    public UserBalance() {
    }


    protected UserBalance(Parcel in) {
        this.userLevel = in.readString();
        // readValue with a cast matches writeValue, which records a type tag with the value, so a
        // null clicks or balance survives the round trip.
        this.clicks = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userBalance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.line = in.readString();
        // The four floats and then the games count follow in the same order as writeToParcel;
        // reordering either side would swap revenue figures.
        this.cpiRev = in.readFloat();
        this.offerWallRevenue = in.readFloat();
        this.offerWallEurRevenue = in.readFloat();
        this.videoRevenue = in.readFloat();
        this.playedGames = in.readInt();
    }

    public int getPlayedGames() {
        return playedGames;
    }

    public float getVideoRevenue() {
        return videoRevenue;
    }

    public float getOfferWallRevenue() {
        return offerWallRevenue;
    }

    public float getOfferWallEurRevenue() {
        return offerWallEurRevenue;
    }

    public float getCpiRev() {
        return cpiRev;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public Integer getClicks() {
        return clicks;
    }

    public Integer getUserBalance() {
        return userBalance;
    }

    public String getLine() {
        return line;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userLevel);
        // writeValue is used instead of writeInt because these fields may be null, which writeInt
        // cannot carry.
        dest.writeValue(this.clicks);
        dest.writeValue(this.userBalance);
        dest.writeString(this.line);
        dest.writeFloat(this.cpiRev);
        dest.writeFloat(this.offerWallRevenue);
        dest.writeFloat(this.offerWallEurRevenue);
        dest.writeFloat(this.videoRevenue);
        dest.writeInt(this.playedGames);
    }
}

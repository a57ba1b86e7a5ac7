/*
 * Extends the success flag of SimpleStatus with a new balance that the response delivers as a
 * string, and offers it as an int through newBalanceValue. The parcel holds the parent's success
 * byte first, then the balance string.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class UserCredit extends SimpleStatus {

    public static final Creator<UserCredit> CREATOR = new Creator<UserCredit>() {
        @Override
        public UserCredit createFromParcel(Parcel in) {
            return new UserCredit(in);
        }

        @Override
        public UserCredit[] newArray(int size) {
            return new UserCredit[size];
        }
    };
    @SerializedName("new_balance")
    private String newBalance;

    protected UserCredit(Parcel in) {
        super(in);
        newBalance = in.readString();
    }

    public UserCredit() {
        super();
    }

    /**
     * Parses the stored text, e.g. "250" gives 250, while "12.5", "3000000000" (beyond int range)
     * or a null balance makes parseInt throw NumberFormatException, which is caught and turned
     * into 0.
     */
    public int newBalanceValue() {
        try {
            return Integer.parseInt(newBalance);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private String getNewBalance() {
        return newBalance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(newBalance);
    }
}

/*
 * Models startup details parsed by Gson whose only content is an optional tutorial of up to five
 * text lines, and lets them travel between Android components as a Parcelable. The outer object
 * writes its tutorial as a nested parcelable, and the tutorial writes its five strings in a fixed
 * order. Each constructor must read in the same order its writeToParcel wrote.
 */
package com.synotor.myfreecash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InitialDetails implements Parcelable {

    public static final Creator<InitialDetails> CREATOR = new Creator<InitialDetails>() {
        @Override
        public InitialDetails createFromParcel(Parcel in) {
            return new InitialDetails(in);
        }

        @Override
        public InitialDetails[] newArray(int size) {
            return new InitialDetails[size];
        }
    };
    @SerializedName("tutorial")
    private TutorialObject tutorial;

    protected InitialDetails(Parcel in) {
        // The nested object is read with TutorialObject's class loader; a tutorial written as null
        // comes back null, which keeps shouldShowTutorial false after unparcelling.
        tutorial = in.readParcelable(TutorialObject.class.getClassLoader());
    }

    public InitialDetails() {

    }

    public boolean shouldShowTutorial() {
        return tutorial != null;
    }

    /**
     * Requires a tutorial to be present, as shouldShowTutorial reports; with none, the call on
     * tutorial fails.
     */
    public String getTutorialLine(int index) {
        return tutorial.getLine(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(tutorial, flags);
    }

    public static class TutorialObject implements Parcelable {

        public static final Creator<TutorialObject> CREATOR = new Creator<TutorialObject>() {
            @Override
            public TutorialObject createFromParcel(Parcel in) {
                return new TutorialObject(in);
            }

            @Override
            public TutorialObject[] newArray(int size) {
                return new TutorialObject[size];
            }
        };
        @SerializedName("line0")
        private String line0;
        @SerializedName("line1")
        private String line1;
        @SerializedName("line2")
        private String line2;
        @SerializedName("line3")
        private String line3;
        @SerializedName("line4")
        private String line4;

        public TutorialObject() {

        }

        /**
         * Reads line0 through line4 in the same order writeToParcel writes them.
         */
        protected TutorialObject(Parcel in) {
            line0 = in.readString();
            line1 = in.readString();
            line2 = in.readString();
            line3 = in.readString();
            line4 = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(line0);
            dest.writeString(line1);
            dest.writeString(line2);
            dest.writeString(line3);
            dest.writeString(line4);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Maps index 0 through 4 to the matching line, e.g. 2 gives line2; any other index, such
         * as 5 or -1, gives null.
         */
        public String getLine(int index) {
            switch (index) {
                case 0: {
                    return line0;
                }
                case 1: {
                    return line1;
                }
                case 2: {
                    return line2;
                }
                case 3: {
                    return line3;
                }
                case 4: {
                    return line4;
                }
            }
            return null;
        }
    }
}

/*
 * Adds a post-video message, a video interval, a first-time payout and a notification flag to the
 * base offer. These are parceled after the base fields, and the type and icon are fixed.
 */
package com.synotor.myfreecash.models.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.google.gson.annotations.SerializedName;

public class VideoOffer extends Offer implements Parcelable {

    @SerializedName("post_video_message")
    private String postVideoMessage;

    @SerializedName("video_interval")
    private long videoInterval;

    @SerializedName("first_time_payout")
    private int firstTimePayout;

    @SerializedName("send_app_notifications")
    private boolean sendAppNotification;

    public VideoOffer() {
    }

    /**
     * Reads in the same order and widths that writeToParcel writes: a string, a long, an int, then
     * one byte for the boolean, where any nonzero byte means true.
     */
    protected VideoOffer(Parcel in) {
        super(in);
        postVideoMessage = in.readString();
        videoInterval = in.readLong();
        firstTimePayout = in.readInt();
        sendAppNotification = in.readByte() != 0;
    }

    @Override
    public @OfferType
    int offerType() {
        return VIDEO_OFFER;
    }

    @Override
    public int getLocalIcon() {
        return R.drawable.ic_video_offer;
    }

    public boolean isSendAppNotification() {
        return sendAppNotification;
    }

    public String getPostVideoMessage() {
        return postVideoMessage;
    }

    public long getVideoInterval() {
        return videoInterval;
    }

    /**
     * The interval is the only extra field with a setter; it is held as a long and parceled with
     * writeLong.
     */
    public void setVideoInterval(long videoInterval) {
        this.videoInterval = videoInterval;
    }

    public int getFirstTimePayout() {
        return firstTimePayout;
    }

    public static final Parcelable.Creator<VideoOffer> CREATOR = new Parcelable.Creator<VideoOffer>() {
        public VideoOffer createFromParcel(Parcel source) {
            return new VideoOffer(source);
        }

        public VideoOffer[] newArray(int size) {
            return new VideoOffer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(postVideoMessage);
        dest.writeLong(videoInterval);
        dest.writeInt(firstTimePayout);
        // The boolean is stored as one byte, 1 for true and 0 for false, because
        // VideoOffer(Parcel) decodes it with readByte.
        dest.writeByte((byte) (sendAppNotification ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

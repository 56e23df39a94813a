/*
 * One reviewer's name, comment, star value and date. They are written to and read from a Parcel in
 * a fixed field order, which lets a Review carry a list of them.
 */
package com.melvotor.vthemestore.core.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * One user's rating and comment on an item.
 */
@Keep
public class UserReview implements Parcelable {
    public String userName;
    public String comment;
    public float rate;
    public long rateDate;

    public UserReview() {
    }

    /**
     * Must read in the same order that writeToParcel writes: the two strings, then the float, then
     * the long. If either side is reordered, the values land in the wrong fields or the read
     * fails.
     */
    protected UserReview(Parcel in) {
        userName = in.readString();
        comment = in.readString();
        rate = in.readFloat();
        rateDate = in.readLong();
    }

    public static final Creator<UserReview> CREATOR = new Creator<UserReview>() {
        @Override
        public UserReview createFromParcel(Parcel in) {
            return new UserReview(in);
        }

        @Override
        public UserReview[] newArray(int size) {
            return new UserReview[size];
        }
    };

    public String getUserName() {
        return userName;
    }

    public String getComment() {
        return comment;
    }

    public float getRate() {
        return rate;
    }

    public long getRateDate() {
        return rateDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(comment);
        dest.writeFloat(rate);
        dest.writeLong(rateDate);
    }
}

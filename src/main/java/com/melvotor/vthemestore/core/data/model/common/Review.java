/*
 * Carries an item's average star rating, the current user's own review and a list of other
 * reviews, and can be passed as a Parcel. Each UserReview inside is written and read through its
 * own CREATOR.
 */
package com.melvotor.vthemestore.core.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * A page of an item's reviews, with the average rating and the signed-in user's own review.
 */
@Keep
public class Review implements Parcelable {
    public UserReview myReview;
    public float starRatingAvg;
    public ArrayList<UserReview> userReviews;

    public Review() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the own review, the
     * average, then the typed list. Changing one side without the other corrupts every field after
     * the change.
     */
    protected Review(Parcel in) {
        myReview = in.readParcelable(UserReview.class.getClassLoader());
        starRatingAvg = in.readFloat();
        userReviews = in.createTypedArrayList(UserReview.CREATOR);
    }

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };

    public UserReview getMyReview() {
        return myReview;
    }

    public float getStarRatingAvg() {
        return starRatingAvg;
    }

    public ArrayList<UserReview> getUserReviews() {
        return userReviews;
    }

    public void setUserReviews(ArrayList<UserReview> userReviews) {
        this.userReviews = userReviews;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable and writeTypedList both accept null, so a missing own review or a missing
     * list comes back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(myReview, flags);
        dest.writeFloat(starRatingAvg);
        dest.writeTypedList(userReviews);
    }
}

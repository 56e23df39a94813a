/*
 * Holds a user's rating of a theme: a comment, a star value, a status code and the theme id. Each
 * field is pinned to a fixed JSON key through SerializedName. The builder only wraps a
 * RatingRequest, so callers fill that request's fields or call its setters directly.
 */
package com.melvotor.vthemestore.core.data.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.order.request.param.MarkerParams;

@Keep
public class RatingRequest implements MarkerParams {
     /**
      * These keys decide the JSON names, so renaming the Java fields leaves the serialized form
      * unchanged.
      */
     @SerializedName("comment")
     public String comment;
     @SerializedName("rate")
     public float rate;
     @SerializedName("status")
     public int status;
     @SerializedName("themeId")
     public long themeId;

     public static RatingRequestBuilder newBuilder() {
          return new RatingRequestBuilder();
     }

     public static class RatingRequestBuilder {

          /**
           * Created together with the builder; callers reach and fill the wrapped request through
           * this field.
           */
          public RatingRequest request;

          /**
           * Private, so instances come only from newBuilder.
           */
          private RatingRequestBuilder() {
               this.request = new RatingRequest();
          }
     }

     //region GETTER

     public String getComment() {
          return comment;
     }

     public float getRate() {
          return rate;
     }

     public int getStatus() {
          return status;
     }

     public long getThemeId() {
          return themeId;
     }

     //endregion

     //region SETTER

     public void setComment(String comment) {
          this.comment = comment;
     }

     public void setRate(float rate) {
          this.rate = rate;
     }

     public void setStatus(int status) {
          this.status = status;
     }

     public void setThemeId(long themeId) {
          this.themeId = themeId;
     }

     //endregion

     @Override
     public String toString() {
          // Prints all four fields; the comment is quoted and shows "null" when it is unset.
          return "RatingRequest{" +
                  "comment='" + comment + '\'' +
                  ", rate=" + rate +
                  ", status=" + status +
                  ", themeId=" + themeId +
                  '}';
     }
}

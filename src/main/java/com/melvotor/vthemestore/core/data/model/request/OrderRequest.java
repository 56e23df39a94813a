/*
 * Holds the parameters for looking up orders: a theme id, and a flag saying whether to look orders
 * up by that theme. The values are assigned through the setters or the public fields.
 */
package com.melvotor.vthemestore.core.data.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.order.request.param.Request;

@Keep
public class OrderRequest implements Request {

     public boolean isGetOrderByTheme;
     /**
      * SerializedName fixes the JSON key to "themeId", whatever the Java field is later renamed
      * to.
      */
     @SerializedName("themeId")
     public long themeId;

     /**
      * This is the only way to get an OrderRequestBuilder, because its constructor is private.
      */
     public static OrderRequestBuilder newBuilder() {
               return new OrderRequestBuilder();
     }

     public static class OrderRequestBuilder {

          private OrderRequestBuilder() {
               new OrderRequest();
          }
     }

     //region GETTER

     public long getThemeId() {
          return themeId;
     }

     public boolean isGetOrderByTheme() {
          return isGetOrderByTheme;
     }

     //endregion

     //region SETTER

     public void setGetOrderByTheme(boolean getOrderByTheme) {
          isGetOrderByTheme = getOrderByTheme;
     }

     public void setThemeId(long themeId) {
          this.themeId = themeId;
     }

     //endregion

     @Override
     public String toString() {
          // Prints only themeId, quoted; the by-theme flag does not appear.
          return "OrderRequest{" +
                  "themeId='" + themeId + '\'' +
                  '}';
     }
}

/*
 * Holds whether a theme should be marked as favourite, together with the theme id. The builder
 * only wraps a StarRequest, which callers fill through its public fields or its setters.
 */
package com.melvotor.vthemestore.core.data.model.request;

import androidx.annotation.Keep;

import app.order.request.param.FavoriteParams;

@Keep
public class StarRequest implements FavoriteParams {
     public boolean isFavorite;
     public long themeId;


     public static StarRequestBuilder newBuilder() {
          return new StarRequestBuilder();
     }

     public static class StarRequestBuilder {

          /**
           * Created in the builder's private constructor; callers reach and fill it through this
           * field.
           */
          public StarRequest request;


          private StarRequestBuilder() {
               this.request = new StarRequest();
          }
     }

     //region GETTER

     public boolean isFavorite() {
          return isFavorite;
     }

     public long getThemeId() {
          return themeId;
     }

     //endregion

     //region SETTER

     public void setFavorite(boolean favorite) {
          isFavorite = favorite;
     }

     public void setThemeId(long themeId) {
          this.themeId = themeId;
     }

     //endregion

     @Override
     public String toString() {
          // Prints both fields, so it shows the full state of the request.
          return "StarRequest{" +
                  "isFavorite=" + isFavorite +
                  ", themeId=" + themeId +
                  '}';
     }
}

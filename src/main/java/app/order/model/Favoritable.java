/*
 * Single capability for models that can report whether the user marked them as a favorite.
 */
package app.order.model;

public interface Favoritable {
  boolean isFavorite();
}

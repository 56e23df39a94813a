/*
 * Names the four kinds of store item a screen can select.
 */
package app.store.category;

public enum ProductCategory {
    THEME,
    WALL_PAPER,
    ICON_PACK,
    STICKER,
}

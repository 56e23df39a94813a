package app.store.category;

/**
 * Reordering these constants changes their ordinal() and compareTo results.
 */
public enum ProductCategory {
    THEME,
    WALLPAPER,
    ICON_PACK,
    STICKER,
}

/*
 * Two constants naming whether the ad screen offers a skip control.
 */
package app.detail.advert;

public enum SkipAdPolicy {
    SHOW_SKIP_WHEN_WATCH_HALF,
    NO_SHOW_SKIP
}

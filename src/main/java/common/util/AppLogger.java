package common.util;

/**
 * The name the download worker, the sticker worker and the live wallpaper services call the
 * shared helpers by; they are those of util.AppLogger.
 */
public final class AppLogger extends util.AppLogger {
}

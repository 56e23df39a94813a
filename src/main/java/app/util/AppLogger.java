package app.util;

/**
 * The name DownloadService calls the shared helpers by; they are those of util.AppLogger.
 */
public final class AppLogger extends util.AppLogger {
}

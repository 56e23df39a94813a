package app.ralvomex.wallet;

/**
 * The app's shared static helpers.
 */
public final class AppUtils {

    /**
     * Release build: logs and toString keep user data out.
     */
    public static boolean isDebugMode() {
        return false;
    }
}

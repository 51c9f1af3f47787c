package util.bitmap.display.config;

/**
 * Stand-in for the vendor bitmap library's BitmapUtilsConfig (not served, origin unknown): holds the
 * full-screen display width in pixels that the application sets at start.
 */
public final class BitmapUtilsConfig {

    public static int screenWidth;

    private BitmapUtilsConfig() {
    }
}

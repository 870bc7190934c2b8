/*
 * Holds the app's fixed settings: the server root, theme and column defaults, display and ad
 * flags, and timing values. The server root comes from a system property, and the API paths are
 * built from it.
 */
package Config;

public class Config_2 {
    public static final String LIGHT_THEME = "0";
    public static final String DARK_THEME = "1";
    /**
     * Read once, when the class initializes, from the "gallery.server" system property, with the
     * literal used when the property is unset.
     */
    public static final String SERVER_1 = System.getProperty("gallery.server", "https://images.example/gallery/");
    public static final String THEME_BY_DEFAULT = LIGHT_THEME;
    public static final int COLUMN_COUNT_BY_DEFAULT = 2;
    public static final boolean showWallpaperNames = false;
    public static final boolean CATEGORY_EXIST = true;
    public static final int interstitialInterval = 5;
    public static final long TIME_IN_MELLI_SECOND_FOR_START_SHOW_ADS = 10000;// 10s
    /**
     * Evaluates to 900.
     */
    public static final long TIME_IN_MELLI_SECOND_FOR_DIALOG_BEFORE_INTER = 15 * 60;
    public static boolean isFirstClick = true;

    public static final String wallpaperBase = SERVER_1;
    /**
     * Plain concatenation, so SERVER_1 must end in "/" for this path to join correctly.
     */
    public static final String register = SERVER_1+"api/register.php";

}

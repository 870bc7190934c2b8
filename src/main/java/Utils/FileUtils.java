package Utils;

import com.soko.art.App;

public class FileUtils {
    /**
     * The app's private files folder, for example "/data/data/com.soko.art/files".
     */
    public static String getPrivateFolderPath() {
        return App.c().getFilesDir().getPath();
    }
}

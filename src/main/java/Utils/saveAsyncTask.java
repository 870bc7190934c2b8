package Utils;

import Interfaces.UCallback;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a bitmap as a JPEG to path, making its folder if needed, then reports on the main thread:
 * onDataReady(path) on success, onFaild(0) when the file could not be written.
 */
public class saveAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private final Bitmap bitmap;
    private final String path;
    private final UCallback callback;

    public saveAsyncTask(Bitmap bitmap, String path, UCallback callback) {
        this.bitmap = bitmap;
        this.path = path;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.e("tag1", "error while saving wallpaper : " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved) callback.onDataReady(path);
        else callback.onFaild(0);
    }
}

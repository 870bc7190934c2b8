/*
 * Models a wallpaper parsed from a JSON object or from a Retrofit ResponseWalppeper. Parsing turns
 * the relative image and HD paths into absolute links under Config_2.wallpaperBase and keeps the
 * source as JSON text. The path methods derive every local file name from the id under the
 * saveFolder directory. download loads the image as a bitmap through Glide, writes it to the
 * download path with saveAsyncTask, and reports the outcome to whichever of the two callbacks are
 * set.
 */
package Models;

import Config.Config_2;

import Interfaces.UCallback;

import Utils.FileUtils;
import Utils.saveAsyncTask;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.soko.art.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UWallpaper {
    public String id;
    /**
     * Static and assignable, so changing it changes the folder used by every path method of every
     * instance.
     */
    public static String saveFolder = "Black Art 2";
    public String title;
    String categoryId;
    String link;
    String hd;
    /**
     * Holds the original JSON text, or the Gson serialization of the response object.
     */
    String jsString;
    String image;
    /**
     * Stays relative, unlike link and hd, which parsing already made absolute.
     */
    String thumb;
    int views;
    int downloads;
    boolean fromLocal;

    public boolean isFromLocal() {
        return fromLocal;
    }

    public void setFromLocal(boolean fromLocal) {
        this.fromLocal = fromLocal;
    }

    /**
     * Two independent listener slots; download notifies each one that is non-null.
     */
    UCallback callback1;
    boolean downloading = false;
    UCallback callback2;

    public UWallpaper(String id, String title, String link, String thumb, int downloads, int views, String hdLink, String cat, boolean fromLocal) {
        this.id = id;
        this.title = title;
        this.hd = hdLink;
        this.downloads = downloads;
        this.views = views;
        this.link = link;
        this.thumb = thumb;
        this.categoryId = cat;
        this.fromLocal = fromLocal;
    }

    /**
     * The keys title, id, hd_variant, downloads, views, image and category_id are required, and
     * any missing one returns null; thumb_variant defaults to "". For example, an image of
     * "w/5.jpg" gives a link of wallpaperBase + "w/5.jpg".
     */
    public static UWallpaper parse(JSONObject jsonObject) {
        try {
            String title = jsonObject.getString("title");
            String id = jsonObject.getString("id");
            String hd = jsonObject.getString("hd_variant");
            hd = Config_2.wallpaperBase + hd;
            int downloads = jsonObject.getInt("downloads");
            int views = jsonObject.getInt("views");
            String image = jsonObject.getString("image");
            String cat = jsonObject.getString("category_id");
            String link = Config_2.wallpaperBase + image;
            String thumb = jsonObject.has("thumb_variant") ? jsonObject.getString("thumb_variant") : "";
            UWallpaper wallpaper = new UWallpaper(id, title, link, thumb, downloads, views, hd, cat, false);
            wallpaper.jsString = jsonObject.toString();
            return wallpaper;
        } catch (Exception e) {
            Log.e("tag1", "error while parsing wallpaper : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Downloads and views arrive as strings and are parsed with Integer.parseInt. A non-numeric or
     * null value throws NumberFormatException, and null is returned.
     */
    public static UWallpaper parse(ResponseWalppeper res) {
        try {
            String title = res.getTitle();
            String id = res.getId();
            String hd = res.getHd_variant();
            hd = Config_2.wallpaperBase + hd;
            int downloads = Integer.parseInt(res.getDownloads());
            int views = Integer.parseInt(res.getViews());
            String cat = res.getCategory_id();
            String link = Config_2.wallpaperBase + res.getImage();
            String thumb = res.getThumb_variant();
            UWallpaper wallpaper = new UWallpaper(id, title, link, thumb, downloads, views, hd, cat, false);
            wallpaper.jsString = new Gson().toJson(res);
            return wallpaper;
        } catch (Exception e) {
            Log.e("tag1", "error while parsing wallpaper : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Entries rejected by parse are skipped. An element that is not an object aborts the loop and
     * returns an empty list, discarding entries already parsed. A null array also yields an empty
     * list.
     */
    public static List<UWallpaper> parseBulk(JSONArray jsonArray) {
        try {
            List<UWallpaper> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                UWallpaper w = UWallpaper.parse(jsonArray.getJSONObject(i));
                if (w != null) list.add(w);
            }
            return list;
        } catch (Exception e) {
            Log.e("tag1", "error while parsing bulk wallpaper : " + e.getMessage());
            e.printStackTrace();
            return new ArrayList<UWallpaper>();
        }
    }
    /**
     * A null list, such as a missing response body, yields an empty list, which is why the loaders
     * can pass response.body() directly.
     */
    public static List<UWallpaper> parseBulk(List<ResponseWalppeper> jsonArray) {
        try {
            List<UWallpaper> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                UWallpaper w = UWallpaper.parse(jsonArray.get(i));
                if (w != null) list.add(w);
            }
            return list;
        } catch (Exception e) {
            Log.e("tag1", "error while parsing bulk wallpaper : " + e.getMessage());
            e.printStackTrace();
            return new ArrayList<UWallpaper>();
        }
    }

    /**
     * The same directory getDownloadPath uses, ending in "/".
     */
    public static String getDownloadFolderPath() {
        return FileUtils.getPrivateFolderPath() + ("/" + saveFolder + "/");
    }

    /**
     * Two wallpapers are equal when their links match or their download paths match. The download
     * path depends only on the id, so equal ids make equal wallpapers even when the links differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UWallpaper) {
            UWallpaper wallpaper = (UWallpaper) obj;
            if (wallpaper.link == this.link || wallpaper.link.equals(this.link)
                    || wallpaper.getDownloadPath() == this.getDownloadPath() || wallpaper.getDownloadPath().equals(this.getDownloadPath())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * For example, id "42" gives <private folder>/Black Art 2/42.jpg.
     */
    public String getDownloadPath() {
        String path = FileUtils.getPrivateFolderPath() + ("/" + saveFolder + "/") + id + ".jpg";
        Log.e("tag1", "getDownloadPath " + path);
        return path;
    }

    /**
     * Lives under the external storage root rather than the private folder; isSaved checks this
     * path.
     */
    public String getSavedPath() {
        String path = Environment.getExternalStorageDirectory().getPath() + ("/" + saveFolder + "/") + id + ".jpg";
        Log.e("tag1", "getSavedPath " + path);
        return path;
    }

    /**
     * For example, id "42" gives 42_croped.jpg in the download folder.
     */
    public String getCropedPath() {
        return FileUtils.getPrivateFolderPath() + ("/" + saveFolder + "/") + id + "_croped.jpg";
    }

    public String getJSONAsString() {
        return jsString;
    }

    public String getThumbLink() {
        // The base is prefixed on every call.
        String link = Config_2.wallpaperBase + thumb;
        Log.e("tag2", "getThumb returning link " + link);
        return link;
    }
    public String getLink() {
        Log.e("tag2", "getLink returning link " + link);
        return link;
    }
    public String getHdLink() {
        Log.e("tag2", "getLink returning link " + hd);
        return hd;
    }


    public boolean isSaved() {
        return new File(getSavedPath()).exists();
    }


    /**
     * A file of 10 bytes or fewer counts as not downloaded.
     */
    public boolean isDownloaded() {
        File fl = new File(getDownloadPath());
        return (fl.exists() && fl.length() > 10);
    }

    public void setDownloadCallback1(UCallback callback1) {
        this.callback1 = callback1;
    }

    public void setDownloadCallback2(UCallback callback2) {
        this.callback2 = callback2;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Fetches link, not the HD link. The downloading flag is cleared as soon as Glide reports, so
     * isDownloading can be false while saveAsyncTask is still writing. A load failure reaches the
     * callbacks as onFaild(-1), while save results are forwarded with their own data or error
     * code.
     */
    public void download() {
        downloading = true;
        Log.e("tag1", "downloading " + link);
        Glide.with(App.c()).asBitmap().load(link).addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                downloading = false;
                if (callback1 != null) callback1.onFaild(-1);
                if (callback2 != null) callback2.onFaild(-1);
                // Returning false lets Glide continue its normal failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                downloading = false;
                // Writes the bitmap to getDownloadPath and relays the saver's result to both
                // callback slots.
                new saveAsyncTask(resource, getDownloadPath(), new UCallback() {
                    @Override
                    public void onDataReady(Object data) {
                        if (callback1 != null) callback1.onDataReady(data);
                        if (callback2 != null) callback2.onDataReady(data);
                    }

                    @Override
                    public void onFaild(int errorCode) {
                        if (callback1 != null) callback1.onFaild(errorCode);
                        if (callback2 != null) callback2.onFaild(errorCode);
                    }
                }).execute();
                return false;
            }
        }).submit();
    }
}

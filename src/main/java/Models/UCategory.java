/*
 * Models a category that can be built from a raw JSON object or from a Retrofit
 * ResponseCategories. Single-item parsers return null on any exception, and the bulk parsers skip
 * those nulls. A JSON category either embeds its wallpapers under "content", which are shuffled,
 * or points elsewhere through "json_link". It may instead carry an "ads_link", which marks it as
 * an ad. The thumbnail is stored relative and is prefixed with the wallpaper base when read.
 */
package Models;

import Config.Config_2;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UCategory extends BaseCat {
    /**
     * Relative to Config_2.wallpaperBase; getThumbnail prefixes it.
     */
    String thumbnail;
    public String jsonFilePath;
    public List<UWallpaper> wallpapersLis;
    public String id;
    public boolean isAds = false;

    public UCategory(String id, String title, String icon, String jsonPath, List<UWallpaper> wallpapers, String thumb) {
        super(title, icon);
        this.jsonFilePath = jsonPath;
        this.thumbnail = thumb;
        this.id = id;
        this.wallpapersLis = wallpapers;
    }

    public String getThumbnail() {
        // For example, a thumbnail of "c/1.jpg" gives wallpaperBase + "c/1.jpg". An empty
        // thumbnail yields just the base.
        String th = Config_2.wallpaperBase + thumbnail;
        Log.e("tag3", "cat thumbnail is : "+th);
        return th;
    }

    /**
     * Only "title" is required. Without it, getString throws, the exception is caught and null is
     * returned. The id defaults to "-1" and the icon to "tab_gallery".
     */
    public static UCategory parseItem(JSONObject jsonObject) {
        Log.e("tag1", "parsing cat " + jsonObject.toString());

        try {
            String title = jsonObject.getString("title");
            String id = jsonObject.has("id") ? jsonObject.getString("id") : "-1";
            String icon = jsonObject.has("icon") ? jsonObject.getString("icon") : "tab_gallery";
            List<UWallpaper> wallpapers = new ArrayList<>();
            String path = "";
            String thumb = jsonObject.has("thumbnail") ? jsonObject.getString("thumbnail") : "";
            boolean isAds = false;
            // "content" takes precedence over the links, and "json_link" wins over "ads_link".
            // When none are present, the path stays "" and isAds stays false.
            if (!jsonObject.has("content")) {
                if (jsonObject.has("json_link")) {
                    path = jsonObject.getString("json_link");
                } else if (jsonObject.has("ads_link")) {
                    isAds = true;
                    path = jsonObject.getString("ads_link");
                }
            } else {
                // UWallpaper.parseBulk returns an empty list rather than null on error, so shuffle
                // always gets a list. The order differs on each parse.
                wallpapers = UWallpaper.parseBulk(jsonObject.getJSONArray("content"));
                Collections.shuffle(wallpapers);
            }
            UCategory cat = new UCategory(id, title, icon, path, wallpapers, thumb);
            cat.isAds = isAds;
            return cat;
        } catch (Exception e) {
            Log.e("tag1", "error while parsein Ucategory " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The response form always gets the fixed icon, an empty path, no wallpapers and isAds false.
     */
    public static UCategory parseItem(ResponseCategories res) {
        Log.e("tag1", "parsing cat " + res.toString());

        try {
            String title = res.getTitle();
            String id = res.getId();
            String icon ="tab_gallery";
            List<UWallpaper> wallpapers = new ArrayList<>();
            String path = "";
            String thumb =  res.getThumbnail();

            return new UCategory(id, title, icon, path, wallpapers, thumb);
        } catch (Exception e) {
            Log.e("tag1", "error while parsein Ucategory " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An entry rejected by parseItem is simply skipped. An element that is not an object throws
     * from getJSONObject and makes the whole result null, as does a null array.
     */
    public static List<UCategory> parseItemsBulk(JSONArray jsonArray) {
        try {
            List<UCategory> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                UCategory u = UCategory.parseItem(jsonArray.getJSONObject(i));
                if (u != null) list.add(u);
            }
            return list;
        } catch (Exception e) {
            Log.e("tag1", "error while parsein bulk Ucategory " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    /**
     * A null list, such as a missing Retrofit body, throws on size() and returns null.
     */
    public static List<UCategory> parseItemsBulk(List<ResponseCategories> response) {
        try {
            List<UCategory> list = new ArrayList<>();
            for (int i = 0; i < response.size(); i++) {
                UCategory u = UCategory.parseItem(response.get(i));
                if (u != null) list.add(u);
            }
            return list;
        } catch (Exception e) {
            Log.e("tag1", "error while parsein bulk Ucategory " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Text that is not a valid JSON object returns null, just like a rejected item.
     */
    public static UCategory parseText(String text) {
        Log.e("tag1", "parsing ucat :" + text);
        try {
            JSONObject jsonObject = new JSONObject(text);
            return UCategory.parseItem(jsonObject);
        } catch (Exception e) {
            Log.e("tag1", "error while parseText Ucategory " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

}

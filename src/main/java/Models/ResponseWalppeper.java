package Models;

/**
 * A wallpaper as the gallery server sends it. Image paths are relative to the server base, and
 * the counts come as strings.
 */
public class ResponseWalppeper {
    private String id;
    private String title;
    private String category_id;
    private String image;
    private String hd_variant;
    private String thumb_variant;
    private String downloads;
    private String views;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getImage() {
        return image;
    }

    public String getHd_variant() {
        return hd_variant;
    }

    public String getThumb_variant() {
        return thumb_variant;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getViews() {
        return views;
    }
}

package Models;

/**
 * A category as the gallery server sends it; the thumbnail is relative to the server base.
 */
public class ResponseCategories {
    private String id;
    private String title;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String toString() {
        return "ResponseCategories{id=" + id + ", title=" + title + ", thumbnail=" + thumbnail + "}";
    }
}

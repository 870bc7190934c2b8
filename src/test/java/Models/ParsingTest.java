/*
 * Robolectric tests that pin how UCategory and UWallpaper read JSON and where UWallpaper puts its
 * files, with no server involved.
 */
package Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Config.Config_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
    /**
     * Here downloads and views are JSON numbers, while the server sends them as strings, so both
     * forms are exercised.
     */
    static final String WALLPAPER = "{\"id\":\"7\",\"title\":\"Sea\",\"hd_variant\":\"hd/7.png\",\"downloads\":2,"
            + "\"views\":5,\"image\":\"images/7.png\",\"category_id\":\"3\",\"thumb_variant\":\"thumbs/7.png\"}";

    @Test
    public void readsCategoriesAndWallpapersFromJsonText() throws Exception {
        // The second content item has only an id and no image. The size of 1 shows it is dropped,
        // and the remaining link gets Config_2.wallpaperBase in front.
        UCategory inline = UCategory.parseText("{\"id\":\"3\",\"title\":\"Sea\",\"content\":[" + WALLPAPER + ",{\"id\":\"8\"}]}");
        assertEquals("3", inline.id);
        assertEquals(1, inline.wallpapersLis.size());
        assertEquals(Config_2.wallpaperBase + "images/7.png", inline.wallpapersLis.get(0).getLink());
        assertFalse(inline.isAds);

        // Three entries: a linked category, one with only an id, and an ad. Only two come back, so
        // the id-only entry is skipped. A linked category without an id gets "-1", and ads_link
        // fills the same jsonFilePath but sets isAds.
        List<UCategory> cats = UCategory.parseItemsBulk(new JSONArray("[{\"title\":\"Linked\",\"json_link\":\"cats/1.json\"},"
                + "{\"id\":\"9\"},{\"title\":\"Ad\",\"ads_link\":\"ads/1.json\"}]"));
        assertEquals(2, cats.size());
        assertEquals("cats/1.json", cats.get(0).jsonFilePath);
        assertEquals("-1", cats.get(0).id);
        assertFalse(cats.get(0).isAds);
        assertEquals("ads/1.json", cats.get(1).jsonFilePath);
        assertTrue(cats.get(1).isAds);

        // The entry with no image is dropped, as in the inline category above.
        List<UWallpaper> wallpapers = UWallpaper.parseBulk(new JSONArray("[" + WALLPAPER + ",{\"id\":\"8\",\"title\":\"No image\"}]"));
        assertEquals(1, wallpapers.size());
        assertEquals("3", wallpapers.get(0).getCategoryId());
    }

    @Test
    public void linksAndFilePlaces() throws Exception {
        UWallpaper w = UWallpaper.parseBulk(new JSONArray("[" + WALLPAPER + "]")).get(0);
        assertEquals(Config_2.wallpaperBase + "images/7.png", w.getLink());
        assertEquals(Config_2.wallpaperBase + "hd/7.png", w.getHdLink());
        assertEquals(Config_2.wallpaperBase + "thumbs/7.png", w.getThumbLink());
        // Category thumbnails also get the wallpaperBase prefix.
        assertEquals(Config_2.wallpaperBase + "thumbs/c.png",
                UCategory.parseText("{\"title\":\"T\",\"thumbnail\":\"thumbs/c.png\"}").getThumbnail());

        // The expected folder is built on its own from the Robolectric application's files dir,
        // with a trailing slash.
        String folder = RuntimeEnvironment.getApplication().getFilesDir().getPath() + "/" + UWallpaper.saveFolder + "/";
        assertEquals(folder, UWallpaper.getDownloadFolderPath());
        assertEquals(folder + "7.jpg", w.getDownloadPath());
        assertEquals(folder + "7_croped.jpg", w.getCropedPath());

        new File(folder).mkdirs();
        // A 10-byte file does not count as downloaded and an 11-byte one does, so the size check
        // sits between them. DownloadTest checks for a length greater than 10 to match.
        write(w.getDownloadPath(), 10);
        assertFalse(w.isDownloaded());
        write(w.getDownloadPath(), 11);
        assertTrue(w.isDownloaded());

        // isSaved checks getSavedPath, a different file from the download path, and a single byte
        // is enough there.
        assertFalse(w.isSaved());
        new File(w.getSavedPath()).getParentFile().mkdirs();
        write(w.getSavedPath(), 1);
        assertTrue(w.isSaved());
    }

    /**
     * Creates or truncates path and fills it with the given number of zero bytes.
     */
    static void write(String path, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[bytes]);
        }
    }
}

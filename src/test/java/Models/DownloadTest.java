/*
 * Robolectric tests of UWallpaper.download against the stub gallery server. A served image must
 * end up as a JPEG at the download path, and both callbacks must be told that path. A missing
 * image must report -1 to both callbacks and leave no file.
 */
package Models;

import static Models.RetrofitAPITest.load;
import static Models.RetrofitAPITest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Config.Config_2;

import Models.RetrofitAPITest.Recorder;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @BeforeClass
    public static void awaitStubServer() throws Exception {
        RetrofitAPITest.awaitStubServer();
    }

    @Test
    public void downloadSavesAJpegAndTellsBothCallbacks() throws Exception {
        RetrofitAPI api = new RetrofitAPI();
        UWallpaper w = load(api, c -> api.loadingPopular(c, 0)).wallpapers().get(0);
        // Removes any file left by an earlier run, so that isDownloaded and the file checks below
        // reflect this download only.
        new File(w.getDownloadPath()).delete();
        Recorder[] both = download(w);

        assertEquals(List.of(w.getDownloadPath()), both[0].data);
        assertEquals(List.of(w.getDownloadPath()), both[1].data);
        File file = new File(w.getDownloadPath());
        assertTrue(file.length() > 10);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(head);
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG the stub serves was re-encoded
        // before it was saved.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        assertTrue(w.isDownloaded());
        assertFalse(w.isDownloading());
    }

    @Test
    public void missingImageFailsBothCallbacks() throws Exception {
        // Built by hand with an image link the stub does not serve, so the download fails.
        UWallpaper w = new UWallpaper("missing", "Missing", Config_2.wallpaperBase + "images/missing.png", "", 0, 0, "", "1", false);
        Recorder[] both = download(w);

        assertEquals(List.of(-1), both[0].errors);
        assertEquals(List.of(-1), both[1].errors);
        assertFalse(new File(w.getDownloadPath()).exists());
        assertFalse(w.isDownloaded());
    }

    /** Downloads w with a recorder on each callback and waits until both have heard. */
    static Recorder[] download(UWallpaper w) throws InterruptedException {
        Recorder one = new Recorder();
        Recorder two = new Recorder();
        w.setDownloadCallback1(one);
        w.setDownloadCallback2(two);
        w.download();
        waitFor(() -> one.calls() > 0 && two.calls() > 0);
        return new Recorder[]{one, two};
    }
}

/*
 * Robolectric tests that drive RetrofitAPI against the stub gallery server. They check what
 * reaches a callback and what lands in the caches of the Constants singleton. Calls finish
 * asynchronously, so load and waitFor poll while idling Robolectric's main looper. DownloadTest
 * reuses Recorder, load, waitFor and awaitStubServer. Both the singleton caches and the stub's
 * counts persist between tests, so some tests measure a value before acting.
 */
package Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import Config.Config_2;

import Interfaces.UCallback;

import android.os.Looper;

import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;

/** Runs against the stub gallery server that the build starts (stubs/GalleryServer.java). */
@RunWith(RobolectricTestRunner.class)
public class RetrofitAPITest {
    /**
     * Records every callback in arrival order. CopyOnWriteArrayList lets the polling thread read
     * while callbacks add.
     */
    static class Recorder implements UCallback {
        final List<Object> data = new CopyOnWriteArrayList<>();
        final List<Integer> errors = new CopyOnWriteArrayList<>();

        @Override
        public void onDataReady(Object d) {
            data.add(d);
        }

        @Override
        public void onFaild(int errorCode) {
            errors.add(errorCode);
        }

        /**
         * Counts successes and failures together, so waiting on calls() greater than 0 ends either
         * way.
         */
        int calls() {
            return data.size() + errors.size();
        }

        /**
         * An unchecked cast of the first result. It throws IndexOutOfBoundsException if only
         * errors arrived.
         */
        @SuppressWarnings("unchecked")
        List<UWallpaper> wallpapers() {
            return (List<UWallpaper>) data.get(0);
        }
    }

    /** Idles the main looper until done holds, for at most 15 seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks every 20 ms for up to 15000 ms, about 750 rounds.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Runs the tasks queued on the paused main looper; callbacks delivered there run only
            // at this point.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        // Throws AssertionError, ending the calling test.
        fail("timed out");
    }

    static Recorder load(RetrofitAPI api, java.util.function.Consumer<Recorder> call) throws InterruptedException {
        Recorder r = new Recorder();
        call.accept(r);
        // Also waits for api.loading to clear, so a following load in the same test is not treated
        // as a call made while one is in flight.
        waitFor(() -> r.calls() > 0 && !api.loading);
        return r;
    }

    /** The build starts the stub just before the tests: give it a few seconds to listen. */
    @BeforeClass
    public static void awaitStubServer() throws Exception {
        URI server = URI.create(Config_2.SERVER_1);
        // Up to 100 tries 100 ms apart, about 10 seconds. If the stub never listens, the method
        // returns quietly and the tests fail on their own.
        for (int i = 0; i < 100; i++) {
            // The socket is only a probe and is closed at once.
            try (Socket s = new Socket(server.getHost(), server.getPort())) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void popularPageZeroReplacesAndLaterPagesAppend() throws Exception {
        RetrofitAPI api = new RetrofitAPI();
        // A stale entry that a page-0 load must replace.
        Constants.getInstance().getPopularWallpaperList().add(new UWallpaper("old", "", "", "", 0, 0, "", "", false));
        Recorder first = load(api, r -> api.loadingPopular(r, 0));
        // The stub pages by 4, so page 0 is full. The callback's list equals the cache, and the
        // next page becomes 1.
        assertEquals(4, first.wallpapers().size());
        assertEquals(first.wallpapers(), Constants.getInstance().getPopularWallpaperList());
        assertEquals(1, Constants.getInstance().getNextPagePopular());

        Recorder second = load(api, r -> api.loadingPopular(r, 1));
        // Page 1 holds 2 more, appended to the 4 for 6 in total, and the next page becomes 2.
        assertEquals(2, second.wallpapers().size());
        assertEquals(6, Constants.getInstance().getPopularWallpaperList().size());
        assertEquals(2, Constants.getInstance().getNextPagePopular());
    }

    @Test
    public void randomPage() throws Exception {
        RetrofitAPI api = new RetrofitAPI();
        Recorder r = load(api, c -> api.loadRondom(c, 0));
        assertEquals(4, r.wallpapers().size());
        assertEquals(r.wallpapers(), Constants.getInstance().getRandomWallpaperList());
        assertEquals(1, Constants.getInstance().getNextPageRandom());
    }

    @Test
    public void categoryWallpapersAreAllOfThatCategory() throws Exception {
        RetrofitAPI api = new RetrofitAPI();
        Recorder r = load(api, c -> api.loadWallpaperByCategory(c, 0, "2"));
        assertEquals(3, r.wallpapers().size());
        for (UWallpaper w : r.wallpapers()) assertEquals("2", w.getCategoryId());
    }

    @Test
    public void categoriesAreAppended() throws Exception {
        RetrofitAPI api = new RetrofitAPI();
        // Categories are appended to the shared cache, so the count before this test's load is the
        // baseline.
        int before = Constants.getInstance().getCategoryList().size();
        Recorder r = load(api, c -> api.loadCategories(c, 0));
        List<UCategory> cats = (List<UCategory>) r.data.get(0);
        assertEquals(2, cats.size());
        // The thumbnail comes back with the wallpaperBase prefix.
        assertEquals(Config_2.wallpaperBase + "thumbs/cat-nature.png", cats.get(0).getThumbnail());
        assertEquals(before + 2, Constants.getInstance().getCategoryList().size());
    }

    @Test
    public void postedDownloadShowsInLaterListings() throws Exception {
        RetrofitAPI api = new RetrofitAPI();
        // The stub keeps counts in memory across tests, so only the change from this reading is
        // checked.
        int before = downloadsOf(api, "13");
        api.postData("13", 1);
        // Each poll reloads category 1, which runs load and its own waitFor inside this waitFor.
        // An interrupt just counts as not yet.
        waitFor(() -> {
            try {
                return downloadsOf(api, "13") == before + 1;
            } catch (InterruptedException e) {
                return false;
            }
        });
    }

    static int downloadsOf(RetrofitAPI api, String id) throws InterruptedException {
        // Only page 0 of category "1" is scanned, so wallpaper 13 must be among its first four
        // entries.
        for (UWallpaper w : load(api, c -> api.loadWallpaperByCategory(c, 0, "1")).wallpapers()) {
            if (w.id.equals(id)) return w.downloads;
        }
        throw new AssertionError("no wallpaper " + id);
    }

    /** An unreachable server and an error status (the stub answers 404 off its paths). */
    @Test
    public void failedLoadsReportCode1AndKeepTheCache() throws Exception {
        // A successful load first fills the cache and sets the next page to 1, so the failures
        // below can be shown to leave both untouched.
        RetrofitAPI api = new RetrofitAPI();
        load(api, c -> api.loadingPopular(c, 0));
        List<UWallpaper> cached = new ArrayList<>(Constants.getInstance().getPopularWallpaperList());
        // Reflection replaces RetrofitClient's private static retrofit field, so the next load
        // goes to the chosen base.
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // Port 1 on loopback refuses the connection. The "missing/" base makes the stub answer
        // 404, because every path then falls outside its routes.
        for (String base : List.of("http://127.0.0.1:1/", Config_2.SERVER_1 + "missing/")) {
            retrofit.set(null, new Retrofit.Builder().baseUrl(base)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build());
            try {
                Recorder r = load(api, c -> api.loadingPopular(c, 0));
                // Both a failed connection and an error status must arrive as code 1. The base is
                // the assertion message, to tell the cases apart.
                assertEquals(base, List.of(1), r.errors);
                assertEquals(cached, Constants.getInstance().getPopularWallpaperList());
                assertEquals(1, Constants.getInstance().getNextPagePopular());
            } finally {
                new RetrofitClient();
            }
        }
    }

    @Test
    public void secondLoadWhileInFlightOnlySwapsTheCallback() throws Exception {
        RetrofitAPI api = new RetrofitAPI();
        Recorder first = new Recorder();
        // Both calls are made before any wait, so the second comes while the first is still in
        // flight.
        Recorder second = load(api, c -> {
            api.loadingPopular(first, 0);
            api.loadingPopular(c, 0);
        });
        // Gives a late call to first some wall time to show up.
        Thread.sleep(500);
        // The first recorder hears nothing, and the second gets exactly one result and no error.
        assertEquals(0, first.calls());
        assertEquals(1, second.data.size());
        assertTrue(second.errors.isEmpty());
    }
}

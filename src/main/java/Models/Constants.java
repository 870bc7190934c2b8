/*
 * Keeps one shared, mutable store of wallpaper and category lists, paging counters, an ad flag and
 * a startup time. RetrofitAPI clears and appends to the lists through the getters, which hand out
 * the live list objects rather than copies. It also advances the page counters after each
 * successful load.
 */
package Models;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    private static Constants instance;
    public String FROM_POPULAR = "FROM_POPULAR";
    public String FROM_RANDOM = "FROM_RANDOM";
    public String FROM_CATEGORY = "FROM_CATEGORY";

    /**
     * Both counters start at 0, the first page, and RetrofitAPI sets them to the loaded page plus
     * one.
     */
    private int nextPagePopular = 0;
    private int nextPageRandom = 0;
    private boolean IS_Ad_Called = false;
    private long startUpTime = 0;

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static Constants getInstance() {
        if (instance == null)
            instance = new Constants();
        return instance;
    }

    public List<UWallpaper> getPopularWallpaperList() {
        return popularWallpaperList;
    }

    public void setPopularWallpaperList(List<UWallpaper> popularWallpaperList) {
        this.popularWallpaperList = popularWallpaperList;
    }

    public List<UCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<UCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public List<UWallpaper> getRandomWallpaperList() {
        return randomWallpaperList;
    }

    public void setRandomWallpaperList(List<UWallpaper> randomWallpaperList) {
        this.randomWallpaperList = randomWallpaperList;
    }

    public int getNextPagePopular() {
        return nextPagePopular;
    }

    public void setNextPagePopular(int nextPagePopular) {
        this.nextPagePopular = nextPagePopular;
    }

    public int getNextPageRandom() {
        return nextPageRandom;
    }

    public void setNextPageRandom(int nextPageRandom) {
        this.nextPageRandom = nextPageRandom;
    }

    /**
     * The lists start empty rather than null, so callers can clear() or addAll() before any load
     * has finished.
     */
    private List<UWallpaper> popularWallpaperList = new ArrayList<>();
    private List<UWallpaper> randomWallpaperList = new ArrayList<>();
    private List<UWallpaper> popularFromLocal = new ArrayList<>();
    private List<UCategory> categoryList = new ArrayList<>();

    public List<UWallpaper> getPopularFromLocal() {
        return popularFromLocal;
    }

    public void setPopularFromLocal(List<UWallpaper> popularFromLocal) {
        this.popularFromLocal = popularFromLocal;
    }

    public boolean isIS_Ad_Called() {
        return IS_Ad_Called;
    }

    public void setIS_Ad_Called(boolean IS_Ad_Called) {
        this.IS_Ad_Called = IS_Ad_Called;
    }

    public long getStartUpTime() {
        return startUpTime;
    }

    /**
     * Only the first nonzero value is kept. For example, set(5000) followed by set(9000) leaves
     * 5000. Passing 0 leaves the field unset, so a later call can still record a time.
     */
    public void setStartUpTime(long startUpTime) {
        if(this.startUpTime==0) {
            this.startUpTime = startUpTime;
        }
    }
}

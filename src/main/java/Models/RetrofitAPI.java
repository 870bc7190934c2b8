/*
 * Runs asynchronous Retrofit requests for popular, random and per-category wallpapers and for
 * categories, plus a one-way postData. The four loaders share one loading flag, so only one of
 * their requests is in flight at a time. A call made while busy sends no request; it only replaces
 * the callback that will receive the pending result. Responses are parsed into UWallpaper or
 * UCategory, merged into the Constants lists where relevant, and passed to the callback, and then
 * the flag is cleared.
 */
package Models;

import Interfaces.UCallback;

import android.util.Log;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RetrofitAPI {
    public UCallback callbackPopular;
    public UCallback callback;
    /**
     * Shared by all four loaders. It is set before enqueue and cleared in every onResponse and
     * onFailure path.
     */
    boolean loading = false;
    /**
     * Starts at -1 and is set to the next popular page after each successful popular load.
     */
    private int pageGoing = -1;


    public void loadingPopular(final UCallback newCallback,final int page) {
        // When busy, the page argument is dropped, and the in-flight response is delivered to this
        // newest callback.
        if (loading) {
            this.callbackPopular = newCallback;
            return;
        }
        this.callbackPopular = newCallback;
        loading = true;

        Call<List<ResponseWalppeper>> populars = RetrofitClient.getInstance().getWallpaperService().getPopulars("com.example.gallery", page);
        populars.enqueue(new Callback<List<ResponseWalppeper>>() {
            @Override
            public void onResponse(Call<List<ResponseWalppeper>> call, Response<List<ResponseWalppeper>> response) {
                // An error status is reported as a failure.
                if (!response.isSuccessful()) {
                    // Routing through onFailure also resets loading. Without this, the flag would
                    // stay true and every later loader would return early.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A null body still gives an empty list, because parseBulk returns an empty list on
                // any exception.
                List<UWallpaper> list = UWallpaper.parseBulk(response.body());
                // Page 0 acts as a refresh, and other pages append. For example, loading pages 0
                // and 1 keeps both pages, and a later page 0 request wipes them before adding its
                // own results.
                if (page == 0) {
                    Constants.getInstance().getPopularWallpaperList().clear();
                }

                Constants.getInstance().getPopularWallpaperList().addAll(list);
                // The next page is stored as page + 1 even when the parsed list is empty; for
                // example, page 2 stores 3.
                Constants.getInstance().setNextPagePopular(page + 1);
                // The callback receives only this page's items, not the accumulated list in
                // Constants.
                callbackPopular.onDataReady(list);
                // The flag is cleared after the callback runs. A loader called from inside
                // onDataReady therefore still sees loading as true and only swaps the callback.
                loading = false;
                pageGoing = Constants.getInstance().getNextPagePopular();
            }

            @Override
            public void onFailure(Call<List<ResponseWalppeper>> call, Throwable t) {
                Log.e("TAG1", "onFailure: " + t.getMessage());
                // Error code 1 is used for both HTTP error statuses and network failures.
                callbackPopular.onFaild(1);
                loading = false;
            }
        });

    }
    /**
     * Works like loadingPopular but uses the callback field and the random list.
     */
    public void loadRondom(final UCallback newCallback,final int page) {
        if (loading) {
            this.callback = newCallback;
            return;
        }
        this.callback = newCallback;
        loading = true;

        Call<List<ResponseWalppeper>> randoms = RetrofitClient.getInstance().getWallpaperService().getRadoms("com.example.gallery", page);
        randoms.enqueue(new Callback<List<ResponseWalppeper>>() {
            @Override
            public void onResponse(Call<List<ResponseWalppeper>> call, Response<List<ResponseWalppeper>> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<UWallpaper> list = UWallpaper.parseBulk(response.body());
                if (page == 0) {
                    Constants.getInstance().getRandomWallpaperList().clear();
                }
                Constants.getInstance().getRandomWallpaperList().addAll(list);
                Constants.getInstance().setNextPageRandom(page + 1);
                callback.onDataReady(list);
                loading = false;
            }

            @Override
            public void onFailure(Call<List<ResponseWalppeper>> call, Throwable t) {
                Log.e("TAG1", "onFailure: " + t.getMessage());
                callback.onFaild(1);
                loading = false;
            }
        });

    }
    /**
     * Results are neither stored in Constants nor given a page counter; they go only to the
     * callback.
     */
    public void loadWallpaperByCategory(final UCallback newCallback, final int page,String idCat) {
        if (loading) {
            this.callback = newCallback;
            return;
        }
        this.callback = newCallback;
        loading = true;

        Call<List<ResponseWalppeper>> wallpapers = RetrofitClient.getInstance().getWallpaperService().loadCat("com.example.gallery", idCat, page);
        wallpapers.enqueue(new Callback<List<ResponseWalppeper>>() {
            @Override
            public void onResponse(Call<List<ResponseWalppeper>> call, Response<List<ResponseWalppeper>> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<UWallpaper> list = UWallpaper.parseBulk(response.body());
                callback.onDataReady(list);
                loading = false;
            }

            @Override
            public void onFailure(Call<List<ResponseWalppeper>> call, Throwable t) {
                callback.onFaild(1);
                loading = false;
            }
        });

    }

    /**
     * Categories are always appended, even for page 0. If the body is null, parseItemsBulk returns
     * null, so the callback can receive null here.
     */
    public void loadCategories(final UCallback newCallback ,int page) {
        if (loading) {
            this.callback = newCallback;
            return;
        }
        this.callback = newCallback;
        loading = true;
        Call<List<ResponseCategories>> cats = RetrofitClient.getInstance().getWallpaperService().getCategories("com.example.gallery",page);
        cats.enqueue(new Callback<List<ResponseCategories>>() {
            @Override
            public void onResponse(Call<List<ResponseCategories>> call, Response<List<ResponseCategories>> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<UCategory> list = UCategory.parseItemsBulk(response.body());
                if (list != null && !list.isEmpty())
                    Constants.getInstance().getCategoryList().addAll(list);
                callback.onDataReady(list);
                loading = false;
            }

            @Override
            public void onFailure(Call<List<ResponseCategories>> call, Throwable t) {
                Log.e("TAG1", "onFailure: " + t.getMessage());
                callback.onFaild(1);
                loading = false;
            }
        });

    }

    /**
     * Independent of the loading flag and callbacks; the outcome is only logged.
     */
    public void postData(String id, int type) {
        RetrofitClient.getInstance().getWallpaperService()
                .postData("com.example.gallery", id, type)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        Log.e("TAG", "onResponse: posted " + response.body());
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Log.e("TAG1", "onFailure: " + t.getMessage());
                    }
                });
    }
}

/*
 * Builds one Retrofit instance against Config_2.SERVER_1 with a Gson converter and hands out
 * WallpaperService proxies from it. Retrofit rejects a base URL that does not end in "/".
 */
package Models;

import Config.Config_2;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;
    private static RetrofitClient instance;

    /**
     * The Retrofit instance is stored in a static field, so each construction replaces it for all
     * users.
     */
    public RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        retrofit = new Retrofit.Builder()
                .baseUrl(Config_2.SERVER_1)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(builder.build())
                .build();
    }


    public static RetrofitClient getInstance() {
        if (instance == null) instance = new RetrofitClient();
        return instance;
    }

    public WallpaperService getWallpaperService() {
        // Calls create on every use, returning a new proxy each time.
        return retrofit.create(WallpaperService.class);
    }
}

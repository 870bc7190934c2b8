package Models;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The gallery server's endpoints, under api/ on the server base. The first argument of each call
 * is the app's package string.
 */
public interface WallpaperService {
    @GET("api/popular.php")
    Call<List<ResponseWalppeper>> getPopulars(@Query("package") String pkg, @Query("page") int page);

    @GET("api/random.php")
    Call<List<ResponseWalppeper>> getRadoms(@Query("package") String pkg, @Query("page") int page);

    @GET("api/category.php")
    Call<List<ResponseWalppeper>> loadCat(@Query("package") String pkg, @Query("category_id") String idCat, @Query("page") int page);

    @GET("api/categories.php")
    Call<List<ResponseCategories>> getCategories(@Query("package") String pkg, @Query("page") int page);

    /**
     * Reports an event on a wallpaper: type 1 counts a download, any other type a view.
     */
    @FormUrlEncoded
    @POST("api/post.php")
    Call<Object> postData(@Field("package") String pkg, @Field("id") String id, @Field("type") int type);
}

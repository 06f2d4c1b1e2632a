/*
 * Declares the Retrofit calls the app makes. Each method returns an unexecuted Call whose JSON
 * reply is turned into the bean types by the converter that the client builder installs. Most
 * calls send their values as query parameters on a path relative to the base URL. Two calls take a
 * complete URL at call time instead.
 */
package gk.marathigk.network;

import gk.marathigk.bean.ArticleModel;
import gk.marathigk.bean.BooksModel;
import gk.marathigk.bean.CategoryModel;
import gk.marathigk.bean.ImpCatBean;
import gk.marathigk.bean.NetworkConfigBean;
import gk.marathigk.bean.SubjectModel;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Each method pairs a server path with named arguments. Several argument names differ from their
 * Java names, such as configId sent as "id".
 */
public interface ApiEndpointInterface {

    @GET("get-home-data")
    Call<List<CategoryModel>> getCatData(@Query("id") String configId, @Query("parent_id") int parentId);

    @GET("get-important-update-ids")
    Call<List<ImpCatBean>> getImpListIds(@Query("id") String configId);

    @GET("get-content-by-id")
    Call<List<ArticleModel>> getArticle(@Query("id") String id);

    @GET("get-sub-cats-titles-with-ids")
    Call<List<SubjectModel>> getSubjectTittles(@Query("id") int id);

    /**
     * max_content_id is a long here but an int in getBooksPdfNames.
     */
    @GET("get-previous-content-by-cat-id")
    Call<List<ArticleModel>> getPreviousContentCatId(@Query("id") int id, @Query("max_content_id") long maxId);

    @GET("get-ncrt-content")
    Call<List<BooksModel>> getBooksPdfNames(@Query("id") int id, @Query("max_content_id") int maxId);

    @GET
    Call<NetworkConfigBean> getNetworkConfig(@Url String url);

    @GET
    @Streaming
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    /**
     * Although this is a POST, every value travels in the query string and no request body is
     * declared.
     */
    @POST("store-fcm-token")
    public
    Call<String> syncToServer(@Query("device_id") String configId, @Query("player_id") String playerId,
                             @Query("apps") String apps, @Query("application_id") String applicationId);

}

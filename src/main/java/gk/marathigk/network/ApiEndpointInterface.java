package gk.marathigk.network;

import b.b.f;
import b.b.o;
import b.b.t;
import b.b.w;
import b.b.x;
import b.b_2;

import gk.marathigk.bean.ArticleModel;
import gk.marathigk.bean.BooksModel;
import gk.marathigk.bean.CategoryModel;
import gk.marathigk.bean.ImpCatBean;
import gk.marathigk.bean.NetworkConfigBean;
import gk.marathigk.bean.SubjectModel;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Each method pairs a server path with named arguments. Several argument names differ from their
 * Java names, such as url sent as "id".
 */
public interface ApiEndpointInterface {

    @f(a = "get-home-data")
    b_2<List<CategoryModel>> getCatData(@t(a = "id") String configId, @t(a = "parent_id") int parentId);

    @f(a = "get-important-update-ids")
    b_2<List<ImpCatBean>> getImpListIds(@t(a = "id") String configId);

    @f(a = "get-content-by-id")
    b_2<List<ArticleModel>> getArticle(@t(a = "id") String url);

    @f(a = "get-sub-cats-titles-with-ids")
    b_2<List<SubjectModel>> getSubjectTittles(@t(a = "id") int id);

    @f(a = "get-previous-content-by-cat-id")
    b_2<List<ArticleModel>> getPreviousContentCatId(@t(a = "id") int id, @t(a = "max_content_id") long maxId);

    @f(a = "get-ncrt-content")
    b_2<List<BooksModel>> getBooksPdfNames(@t(a = "id") int id, @t(a = "max_content_id") int maxId);

    /**
     * No path is given here; the whole address comes from the argument.
     */
    @f
    b_2<NetworkConfigBean> getNetworkConfig(@x String url);

    @f
    @w
    b_2<ResponseBody> downloadFileWithDynamicUrlSync(@x String fileUrl);

    /**
     * configId is paired with the name "device_id".
     */
    @o(a = "store-fcm-token")
    public
    b_2<String> syncToServer(@t(a = "device_id") String configId, @t(a = "player_id") String playerId,
                             @t(a = "apps") String apps, @t(a = "application_id") String applicationId);

}

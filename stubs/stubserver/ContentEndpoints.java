/*
 * Stand-in for the app's content API (gk.marathigk.network.ApiEndpointInterface): categories,
 * articles, important updates, subjects and books, served from the data files in stubs/data/gk and
 * filtered and paged by the ids and cursors each request carries.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

class ContentEndpoints {

    /**
     * The category of the important updates.
     */
    private static final int IMPORTANT_UPDATES = 1630;
    private static final int PAGE_SIZE = 20;

    static void register(StubServer server) {
        server.route("get-home-data", request -> reply(filter("gk/categories.json",
                category -> intOf(category, "parent_id") == request.intParam("parent_id", -1))));
        server.route("get-important-update-ids", request -> {
            JsonArray ids = new JsonArray();
            for (JsonObject article : newestFirst(filter("gk/articles.json", article -> intOf(article, "cat_id") == IMPORTANT_UPDATES))) {
                JsonObject id = new JsonObject();
                id.addProperty("id", intOf(article, "id"));
                ids.add(id);
            }
            return StubServer.Reply.json(ids.toString());
        });
        server.route("get-content-by-id", request -> {
            List<String> ids = Arrays.asList(String.valueOf(request.param("id")).replace(" ", "").split(","));
            return reply(filter("gk/articles.json", article -> ids.contains(String.valueOf(intOf(article, "id")))));
        });
        server.route("get-previous-content-by-cat-id", request -> {
            int catId = request.intParam("id", -1);
            long maxId = request.longParam("max_content_id", Long.MAX_VALUE);
            List<Integer> subCategories = new ArrayList<>();
            for (JsonObject category : filter("gk/categories.json", category -> intOf(category, "parent_id") == catId)) {
                subCategories.add(intOf(category, "category_id"));
            }
            List<JsonObject> articles = newestFirst(filter("gk/articles.json", article -> intOf(article, "id") < maxId
                    && (intOf(article, "cat_id") == catId || subCategories.contains(intOf(article, "cat_id")))));
            return reply(articles.subList(0, Math.min(PAGE_SIZE, articles.size())));
        });
        server.route("get-sub-cats-titles-with-ids", request -> reply(filter("gk/subjects.json",
                subject -> intOf(subject, "class_id") == request.intParam("id", -1))));
        server.route("get-ncrt-content", request -> reply(filter("gk/books.json",
                book -> intOf(book, "subject_id") == request.intParam("id", -1) && intOf(book, "id") > request.intParam("max_content_id", 0))));
        server.route("get-network-config", request -> {
            JsonObject config = new JsonObject();
            config.addProperty("api_url", server.url());
            return StubServer.Reply.json(config.toString());
        });
    }

    private static List<JsonObject> filter(String dataFile, Predicate<JsonObject> keep) throws IOException {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(StubServer.readData(dataFile)).getAsJsonArray()) {
            if (keep.test(element.getAsJsonObject())) {
                kept.add(element.getAsJsonObject());
            }
        }
        return kept;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> Integer.compare(intOf(b, "id"), intOf(a, "id")));
        return list;
    }

    private static int intOf(JsonObject object, String name) {
        return object.get(name).getAsInt();
    }

    private static StubServer.Reply reply(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return StubServer.Reply.json(array.toString());
    }
}

/*
 * Stand-in for the MCQ content hosts (the categories' host aliases, e.g. "gk_main_host" and
 * "translater_host") and the leaderboard host ("leaderboard_host"). It serves the categories,
 * tests and questions of stubs/data/mcq/bank.json, filtered by the ids, dates and cursors of each
 * request, keeps the results the app saves, and computes ranks and the leaderboard from them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class McqEndpoints {

    private static final int PAGE_SIZE = 10;

    private final Map<Integer, Integer> parents = new LinkedHashMap<>();
    private final JsonArray categories;
    private final List<JsonObject> tests = new ArrayList<>();
    private final List<JsonObject> results = new CopyOnWriteArrayList<>();

    private McqEndpoints() throws IOException {
        JsonObject bank = JsonParser.parseString(StubServer.readData("mcq/bank.json")).getAsJsonObject();
        categories = bank.getAsJsonArray("categories");
        for (JsonElement category : categories) {
            parents.put(category.getAsJsonObject().get("id").getAsInt(), category.getAsJsonObject().get("parent_id").getAsInt());
        }
        for (JsonElement test : bank.getAsJsonArray("tests")) {
            tests.add(test.getAsJsonObject());
        }
        tests.sort(Comparator.comparingInt((JsonObject test) -> test.get("id").getAsInt()).reversed());
    }

    static void register(StubServer server) throws IOException {
        McqEndpoints mcq = new McqEndpoints();
        server.route("get-sub-cat-info-by-cat-id", mcq::subCategories);
        server.route("get-unique-title-by-cat-id", mcq::testTitles);
        server.route("get-mock-test-by-min-id", mcq::testById);
        server.route("get-latest-mock-test-v2", mcq::latestQuestions);
        server.route("get-random-contents-from-cat-ids", mcq::randomQuestions);
        server.route("get-content-for-date-by-sub-cat-id", mcq::testOfDate);
        server.route("download-latest-test-by-grand-cat-id", mcq::latestTestOfGrandCategory);
        server.route("save-game-result", mcq::saveResult);
        server.route("get-user-rank", request -> StubServer.Reply.json(mcq.rank(request).toString()));
        server.route("get-game-result-raw-data", mcq::savedResult);
        server.route("get-user-leaderboard-rankingrank", mcq::leaderboard);
    }

    /**
     * True when category is catId or lies below it.
     */
    private boolean isIn(int category, int catId) {
        for (Integer id = category; id != null && id != 0; id = parents.get(id)) {
            if (id == catId) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> testsIn(int catId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject test : tests) {
            if (isIn(test.get("category_id").getAsInt(), catId)) {
                list.add(test);
            }
        }
        return list;
    }

    /**
     * The test's questions as the app reads them, with their test and category ids.
     */
    private List<JsonObject> questions(JsonObject test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : test.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            question.add("mock_test_id", test.get("id"));
            question.add("cat_id", test.get("category_id"));
            list.add(question);
        }
        return list;
    }

    private static StubServer.Reply json(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return StubServer.Reply.json(array.toString());
    }

    private StubServer.Reply subCategories(StubServer.Request request) {
        int parentId = request.intParam("parent_id", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement category : categories) {
            if (category.getAsJsonObject().get("parent_id").getAsInt() == parentId) {
                list.add(category.getAsJsonObject());
            }
        }
        return json(list);
    }

    /**
     * A page of the category's tests below the cursor max_content_id, latest first.
     */
    private StubServer.Reply testTitles(StubServer.Request request) {
        long maxId = request.longParam("max_content_id", Long.MAX_VALUE);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject test : testsIn(request.intParam("id", -1))) {
            if (test.get("id").getAsLong() < maxId && list.size() < PAGE_SIZE) {
                JsonObject title = test.deepCopy();
                title.remove("questions");
                list.add(title);
            }
        }
        return json(list);
    }

    private StubServer.Reply testById(StubServer.Request request) {
        int testId = request.intParam("id", -1);
        for (JsonObject test : testsIn(request.intParam("category_id", -1))) {
            if (test.get("id").getAsInt() == testId) {
                return json(questions(test));
            }
        }
        return json(new ArrayList<>());
    }

    private StubServer.Reply latestQuestions(StubServer.Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject test : testsIn(request.intParam("id", -1))) {
            list.addAll(questions(test));
        }
        list.sort(Comparator.comparingInt((JsonObject question) -> question.get("id").getAsInt()).reversed());
        return json(list.subList(0, Math.min(list.size(), request.intParam("count", PAGE_SIZE))));
    }

    /**
     * count questions drawn at random from the listed categories, each with a short description.
     */
    private StubServer.Reply randomQuestions(StubServer.Request request) {
        List<JsonObject> chosen = new ArrayList<>();
        for (String catId : String.valueOf(request.param("category_ids")).split(",")) {
            for (JsonObject test : testsIn(parseInt(catId))) {
                if (!chosen.contains(test)) {
                    chosen.add(test);
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject test : chosen) {
            for (JsonObject question : questions(test)) {
                String description = question.get("description").getAsString();
                question.addProperty("small_description", description.contains(".") ? description.substring(0, description.indexOf('.') + 1) : description);
                list.add(question);
            }
        }
        Collections.shuffle(list);
        return json(list.subList(0, Math.min(list.size(), request.intParam("count", PAGE_SIZE))));
    }

    private StubServer.Reply testOfDate(StubServer.Request request) {
        for (JsonObject test : testsIn(request.intParam("id", -1))) {
            if (test.has("date") && test.get("date").getAsString().equals(request.param("date"))) {
                return json(questions(test));
            }
        }
        return json(new ArrayList<>());
    }

    private StubServer.Reply latestTestOfGrandCategory(StubServer.Request request) {
        List<JsonObject> inCategory = testsIn(request.intParam("id", -1));
        JsonArray data = new JsonArray();
        if (!inCategory.isEmpty()) {
            questions(inCategory.get(0)).forEach(data::add);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return StubServer.Reply.json(reply.toString());
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private JsonObject findResult(StubServer.Request request) {
        for (JsonObject result : results) {
            if (result.get("application_id").getAsString().equals(String.valueOf(request.param("application_id")))
                    && result.get("user_id").getAsString().equals(String.valueOf(request.param("user_id")))
                    && result.get("test_id").getAsInt() == request.intParam("test_id", -1)) {
                return result;
            }
        }
        return null;
    }

    /**
     * The user's place among the results of the test: more right answers first, then less time.
     */
    private JsonObject rank(StubServer.Request request) {
        List<JsonObject> ofTest = new ArrayList<>();
        for (JsonObject result : results) {
            if (result.get("application_id").getAsString().equals(String.valueOf(request.param("application_id")))
                    && result.get("test_id").getAsInt() == request.intParam("test_id", -1)) {
                ofTest.add(result);
            }
        }
        ofTest.sort(Comparator.comparingInt((JsonObject result) -> -result.get("right").getAsInt())
                .thenComparingLong(result -> result.get("time").getAsLong()));
        JsonObject user = findResult(request);
        JsonObject rank = new JsonObject();
        rank.addProperty("status", user != null ? "success" : "failure");
        rank.addProperty("total_count", ofTest.size());
        rank.addProperty("user_test_rank", ofTest.indexOf(user) + 1);
        return rank;
    }

    /**
     * Keeps the first result of a user for a test; a second one is refused with its rank.
     */
    private StubServer.Reply saveResult(StubServer.Request request) {
        String userId = request.param("user_id");
        if (!"POST".equals(request.method) || userId == null || userId.isEmpty() || userId.equals("null") || request.intParam("test_id", -1) < 0) {
            return StubServer.Reply.error(400, "Invalid result");
        }
        synchronized (results) {
            if (findResult(request) == null) {
                JsonObject result = new JsonObject();
                result.addProperty("application_id", String.valueOf(request.param("application_id")));
                result.addProperty("user_id", userId);
                result.addProperty("cat_id", request.intParam("cat_id", 0));
                result.addProperty("test_id", request.intParam("test_id", -1));
                result.addProperty("all", request.intParam("all", 0));
                result.addProperty("right", request.intParam("right", 0));
                result.addProperty("wrong", request.intParam("wrong", 0));
                result.addProperty("time", request.longParam("time", 0));
                result.addProperty("raw_data", request.param("raw_data"));
                result.addProperty("saved_at", System.currentTimeMillis());
                results.add(result);
                return StubServer.Reply.json(rank(request).toString());
            }
        }
        JsonObject refused = rank(request);
        refused.addProperty("status", "failure");
        return StubServer.Reply.json(refused.toString());
    }

    private StubServer.Reply savedResult(StubServer.Request request) {
        JsonObject result = findResult(request);
        if (result == null) {
            return StubServer.Reply.error(404, "No result");
        }
        JsonObject reply = new JsonObject();
        reply.add("raw_data", result.get("raw_data"));
        reply.add("ranking_data", rank(request));
        return StubServer.Reply.json(reply.toString());
    }

    /**
     * The users ranked by right answers in the category's tests (all tests for cat_id 0) saved this
     * month (or last month), less time first on a tie.
     */
    private StubServer.Reply leaderboard(StubServer.Request request) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        if (request.intParam("is_last_month", 0) == 1) {
            start.add(Calendar.MONTH, -1);
            end.add(Calendar.MONTH, -1);
        }
        int catId = request.intParam("cat_id", -1);
        Map<String, JsonObject> users = new LinkedHashMap<>();
        for (JsonObject result : results) {
            long savedAt = result.get("saved_at").getAsLong();
            if (result.get("application_id").getAsString().equals(String.valueOf(request.param("application_id")))
                    && (catId == 0 || isIn(result.get("cat_id").getAsInt(), catId))
                    && savedAt >= start.getTimeInMillis() && savedAt < end.getTimeInMillis()) {
                JsonObject user = users.computeIfAbsent(result.get("user_id").getAsString(), id -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("user_id", id);
                    row.addProperty("score", 0);
                    row.addProperty("tests", 0);
                    row.addProperty("time", 0L);
                    return row;
                });
                user.addProperty("score", user.get("score").getAsInt() + result.get("right").getAsInt());
                user.addProperty("tests", user.get("tests").getAsInt() + 1);
                user.addProperty("time", user.get("time").getAsLong() + result.get("time").getAsLong());
            }
        }
        List<JsonObject> ranking = new ArrayList<>(users.values());
        ranking.sort(Comparator.comparingInt((JsonObject user) -> -user.get("score").getAsInt())
                .thenComparingLong(user -> user.get("time").getAsLong()));
        JsonObject reply = new JsonObject();
        int userRank = 0;
        JsonArray rows = new JsonArray();
        for (int i = 0; i < ranking.size(); i++) {
            ranking.get(i).addProperty("rank", i + 1);
            ranking.get(i).remove("time");
            if (ranking.get(i).get("user_id").getAsString().equals(request.param("user_id"))) {
                userRank = i + 1;
            }
            rows.add(ranking.get(i));
        }
        reply.addProperty("status", "success");
        reply.addProperty("total_count", ranking.size());
        reply.addProperty("user_rank", userRank);
        reply.add("ranking", rows);
        return StubServer.Reply.json(reply.toString());
    }
}

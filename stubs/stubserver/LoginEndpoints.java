/*
 * Stand-in for the login host (host alias "login_host"), a sign-in service: "sign-in" signs a user
 * in by name and e-mail, keeping one user per e-mail, and "sync" hands back the details of a user
 * it has signed in. An empty or invalid entry and an unknown user are refused.
 */
package stubserver;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class LoginEndpoints {

    static void register(StubServer server) {
        Gson gson = new Gson();
        Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
        server.route("sign-in", request -> {
            String name = request.param("name") == null ? "" : request.param("name").trim();
            String email = request.param("email") == null ? "" : request.param("email").trim();
            if (name.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return StubServer.Reply.error(400, "Enter your name and a valid e-mail");
            }
            synchronized (users) {
                Map<String, String> user = users.values().stream()
                        .filter(known -> known.get("email").equalsIgnoreCase(email)).findFirst().orElse(null);
                if (user == null) {
                    user = new LinkedHashMap<>();
                    user.put("id", String.valueOf(users.size() + 1));
                    user.put("email", email);
                    user.put("photo_url", "");
                    users.put(user.get("id"), user);
                }
                user.put("name", name);
                return StubServer.Reply.json(gson.toJson(user));
            }
        });
        server.route("sync", request -> {
            Map<String, String> user = users.get(String.valueOf(request.param("id")));
            return user == null ? StubServer.Reply.error(404, "No such user") : StubServer.Reply.json(gson.toJson(user));
        });
    }
}

// Stand-in for the social network's API server (the real server is not rebuilt): plain Java on
// 127.0.0.1 and a free port, holding one account read from a JSON file or object, and doing for
// that account what each method the app calls asks. A missing or wrong token, or an unknown id,
// is answered with an API error object.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
    private static final Pattern WALL_DELETE =
            Pattern.compile("API\\.wall\\.delete\\(\\{\"owner_id\":(-?\\d+),\"post_id\":(\\d+)\\}\\)");
    private static final Pattern EXECUTE_REST = Pattern.compile("\\s*(return\\s*\\[[\\s,]*\\]\\s*;?)?\\s*");

    private final HttpServer http;
    private final JSONObject account;
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<Integer> groups = new ArrayList<>();
    private final List<Integer> friends = new ArrayList<>();
    private final Set<String> tokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    /** Each method called, with its parameters but the token and version, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private ApiServer(JSONObject account) throws IOException, JSONException {
        this.account = account;
        JSONArray list = account.optJSONArray("posts");
        for (int i = 0; list != null && i < list.length(); i++) posts.add(list.getJSONObject(i));
        list = account.optJSONArray("groups");
        for (int i = 0; list != null && i < list.length(); i++) groups.add(list.getInt(i));
        list = account.optJSONArray("friends");
        for (int i = 0; list != null && i < list.length(); i++) friends.add(list.getInt(i));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server for the account: id, first_name, last_name, posts, groups, friends, and an optional app_id. */
    public static ApiServer start(JSONObject account) throws IOException, JSONException {
        return new ApiServer(account);
    }

    /** Runs the server for the account file given (stubs/account.json by default) until the process is stopped. */
    public static void main(String[] args) throws Exception {
        ApiServer server = start(Paths.get(args.length > 0 ? args[0] : "stubs/account.json"));
        System.out.println("API at " + server.url() + ", sign-in at http://127.0.0.1:" + server.port() + "/authorize?client_id=1");
    }

    public static ApiServer start(Path accountFile) throws IOException, JSONException {
        return new ApiServer(new JSONObject(new String(Files.readAllBytes(accountFile), StandardCharsets.UTF_8)));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API address to give the app's setting. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/method";
    }

    public void stop() {
        http.stop(0);
    }

    /** The account as it stands now. */
    public synchronized JSONObject account() throws JSONException {
        return new JSONObject(account.toString()).put("posts", new JSONArray(posts))
                .put("groups", new JSONArray(groups)).put("friends", new JSONArray(friends));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        readParams(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            readParams(body.toString("UTF-8"), params);
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            if (path.equals("/authorize")) {
                answer = authorize(params);
                if (answer.startsWith("error=")) status = 401;
            } else if (path.startsWith("/method/")) {
                String method = path.substring("/method/".length());
                String token = params.remove("access_token");
                params.remove("v");
                calls.add(method + " " + params);
                answer = call(method, token, params).toString();
            } else {
                status = 404;
                answer = "not found";
            }
        } catch (JSONException e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readParams(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Issues a token for the app id, in the form of a sign-in redirect's fragment. */
    private synchronized String authorize(Map<String, String> params) throws JSONException {
        // The sign-in answer is the fragment text as the response body, with status 401 on error.
        // The real sign-in instead shows a page and then redirects.
        int clientId = number(params.get("client_id"));
        if (clientId <= 0 || (account.has("app_id") && account.getInt("app_id") != clientId)) {
            return "error=invalid_client&error_description=unknown+app+id";
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.add(token.toString());
        return "access_token=" + token + "&expires_in=0&user_id=" + account.getInt("id");
    }

    private synchronized JSONObject call(String method, String token, Map<String, String> params) throws JSONException {
        try {
            if (!tokens.contains(token)) throw new ApiError(5, "User authorization failed: invalid access_token");
            switch (method) {
                case "users.get":
                    JSONObject user = new JSONObject().put("id", account.getInt("id"))
                            .put("first_name", account.optString("first_name")).put("last_name", account.optString("last_name"));
                    // Only groups and friends are counted here, where the real users.get can
                    // return many more counters.
                    if (String.valueOf(params.get("fields")).contains("counters")) {
                        user.put("counters", new JSONObject().put("groups", groups.size()).put("friends", friends.size()));
                    }
                    return answer(new JSONArray().put(user));
                case "wall.get":
                    checkOwner(params.get("owner_id"));
                    List<JSONObject> items = new ArrayList<>();
                    for (JSONObject post : posts) items.add(new JSONObject(post.toString()).put("owner_id", account.getInt("id")));
                    return answer(page(items, params, 100));
                case "groups.get":
                    checkOwner(params.get("owner_id"));
                    return answer(page(groups, params, 1000));
                case "friends.get":
                    checkOwner(params.get("owner_id"));
                    return answer(page(friends, params, 5000));
                case "execute":
                    return execute(String.valueOf(params.get("code")));
                case "wall.delete":
                    return answer(deletePost(params.get("owner_id"), params.get("post_id")));
                case "groups.leave":
                    return answer(remove(groups, params.get("group_id"), "group_id"));
                case "friends.delete":
                    remove(friends, params.get("user_id"), "user_id");
                    return answer(new JSONObject().put("success", 1).put("friend_deleted", 1));
                case "stats.trackVisitor":
                    return answer(1);
                default:
                    throw new ApiError(3, "Unknown method passed");
            }
        } catch (ApiError e) {
            return new JSONObject().put("error", e.toJson());
        }
    }

    private static JSONObject answer(Object response) throws JSONException {
        return new JSONObject().put("response", response);
    }

    private void checkOwner(String ownerId) throws ApiError, JSONException {
        // Any owner_id other than the account's gives error 100 here. The real wall.get,
        // groups.get and friends.get also read other users.
        if (ownerId != null && number(ownerId) != account.getInt("id")) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: owner_id");
        }
    }

    private static JSONObject page(List<?> items, Map<String, String> params, int maxCount) throws JSONException {
        int offset = Math.max(0, Math.min(number(params.get("offset")), items.size()));
        int count = params.containsKey("count") ? Math.min(number(params.get("count")), maxCount) : maxCount;
        int end = Math.min(items.size(), offset + Math.max(0, count));
        return new JSONObject().put("count", items.size()).put("items", new JSONArray(items.subList(offset, end)));
    }

    /** Runs each API.wall.delete call in the code; the calls that fail are listed in execute_errors. */
    private JSONObject execute(String code) throws JSONException, ApiError {
        Matcher matcher = WALL_DELETE.matcher(code);
        // Only API.wall.delete calls with a literal owner_id and post_id, followed at most by an
        // empty return list, are accepted. Any other code gets error 12, where the real execute
        // method runs general script code.
        if (!EXECUTE_REST.matcher(matcher.replaceAll("")).matches()) {
            throw new ApiError(12, "Unable to compile code");
        }
        matcher.reset();
        JSONArray results = new JSONArray();
        JSONArray errors = new JSONArray();
        while (matcher.find()) {
            try {
                results.put(deletePost(matcher.group(1), matcher.group(2)));
            } catch (ApiError e) {
                results.put(false);
                errors.put(e.toJson().put("method", "wall.delete"));
            }
        }
        JSONObject answer = answer(results);
        return errors.length() == 0 ? answer : answer.put("execute_errors", errors);
    }

    private int deletePost(String ownerId, String postId) throws ApiError, JSONException {
        checkOwner(ownerId);
        for (JSONObject post : posts) {
            if (String.valueOf(post.getInt("id")).equals(postId)) {
                posts.remove(post);
                return 1;
            }
        }
        throw new ApiError(100, "One of the parameters specified was missing or invalid: post_id");
    }

    private static int remove(List<Integer> ids, String id, String name) throws ApiError {
        if (!ids.remove((Integer) number(id))) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: " + name);
        }
        return 1;
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("error_code", code).put("error_msg", getMessage());
        }
    }
}

// Stand-in for the game's server (not rebuilt: it can't be had here). It answers, on this
// machine's loopback, the endpoints that the app's Retrofit interfaces declare (for requests that
// carry the app's quiztubeAppId header, as the app's client adds it), from a small
// in-memory state of each player, shaped as the app's response classes read them. It also takes
// the app's event log (POST /event; GET /event lists what it received). The minimum app version
// it answers comes from the system property "gameserver.min_version" (default 1); a new player's
// coins, lives, level, xp and stars from "gameserver.start_coins", "gameserver.start_lives",
// "gameserver.start_level", "gameserver.start_xp" and "gameserver.start_stars" (default 1000, 5,
// 1, 0 and 0),
// the time a life takes to come back from "gameserver.life_cooldown" in ms (default 20 minutes).
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class GameServer {

    static final int START_COINS = 1000;
    static final int MAX_LIVES = 5;
    static final int DRAW_COST = 5;
    static final int UNLOCK_PRICE = 12500;
    static final Map<String, Integer> ITEM_PRICES = new HashMap<>();
    static final Map<String, Integer> BONUS_PRICES = new HashMap<>();
    static final String[][] DAILY_REWARDS = {{"currency", "350"}, {"stars", "1"}, {"lifes", "2"},
            {"currency", "500"}, {"lifes", "3"}, {"currency", "700"}, {"stars", "2"}};

    static {
        ITEM_PRICES.put("store-item-life-number-1", 400);
        ITEM_PRICES.put("store-item-life-number-5", 1700);
        ITEM_PRICES.put("store-item-life-full", 2500);
        BONUS_PRICES.put("item-bonus-fifty-fifty", 150);
        BONUS_PRICES.put("item-bonus-skip", 200);
    }

    static long lifeCooldown() {
        return Long.getLong("gameserver.life_cooldown", 20 * 60 * 1000L);
    }

    private final Map<String, Player> players = new HashMap<>();
    private final List<JsonElement> events = new ArrayList<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    /** Starts on a free loopback port and returns the base URL, ending with a slash. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            if (exchange.getRequestHeaders().getFirst("quiztubeAppId") == null) {
                throw new Refused(403, "Unknown app");
            }
            String body = read(exchange.getRequestBody());
            JsonObject request = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    request.addProperty(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            JsonElement result;
            synchronized (this) {
                result = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), request);
            }
            answer = result == null ? "" : gson.toJson(result);
        } catch (Refused e) {
            status = e.status;
            answer = "{\"error\":\"" + e.getMessage() + "\"}";
        } catch (RuntimeException e) {
            status = 400;
            answer = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String method, String path, JsonObject request) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String route = method + " " + path.replaceAll("^/+|/+$", "");
        if (route.equals("POST event")) {
            events.add(request);
            return null;
        }
        if (route.equals("GET event")) {
            JsonArray all = new JsonArray();
            for (JsonElement event : events) {
                all.add(event);
            }
            return all;
        }
        if (route.equals("GET v1/get_min_version_number")) {
            JsonObject version = new JsonObject();
            version.addProperty("versionCode", Integer.parseInt(System.getProperty("gameserver.min_version", "1")));
            return version;
        }
        if (method.equals("GET") && parts.length == 3 && parts[1].equals("user")) {
            return player(parts[2]).profile();
        }
        if (method.equals("GET") && parts.length == 4 && parts[1].equals("user") && parts[3].equals("gifts")) {
            return player(parts[2]).gifts();
        }
        switch (route) {
            case "POST v1/user/profile":
                return updateProfile(request);
            case "POST v1/store/facebook_connect":
                return connectFacebook(request);
            case "POST v1/store/purchase":
                return player(request).purchase(string(request, "item_id"));
            case "POST v1/store/unlock":
                return player(request).unlock(string(request, "category_id"));
            case "POST v1/store/video_watch":
                return player(request).watchVideo();
            case "POST v1/game/bonus/purchase":
                player(request).buyBonus(string(request, "bonus_id"));
                return null;
            case "POST v1/game/start":
                return player(request).startMatch(request.getAsJsonArray("category_ids"));
            case "POST v1/game/end":
                return player(request).endMatch(string(request, "match_id"), request.getAsJsonObject("recap"));
            case "POST v1/game/end/bonus":
                return player(request).doubleStars(string(request, "match_id"));
            case "POST v1/gifts/open":
                player(request).openGift(string(request, "gift_id"));
                return null;
            case "POST v1/daily/open":
                player(request).openDaily(request.has("bonus") && request.get("bonus").getAsBoolean());
                return null;
            case "POST v1/draw":
                return player(request).draw(request.getAsJsonObject("user_base"));
            case "POST v1/redraw":
                return player(request).redraw(request.getAsJsonObject("user_base"));
            case "GET v1/draw/confirm":
                return player(request).confirmDraw();
            case "POST v1/category/seen":
                player(request).markSeen(request.getAsJsonArray("category_ids"));
                return null;
            case "POST v1/category/tmp_unlock":
                return player(request).unlockTemporarily(string(request, "category_id"));
            case "GET v1/category/leaderboard":
                return leaderboard(string(request, "category_id"), player(request), false);
            case "GET v1/category/friends_leaderboard":
                return leaderboard(string(request, "category_id"), player(request), true);
            default:
                throw new Refused(404, "No endpoint " + route);
        }
    }

    private JsonObject updateProfile(JsonObject request) {
        Player player = player(request);
        if (request.has("name") && !request.get("name").isJsonNull()) {
            player.name = string(request, "name");
        }
        if (request.has("profile_picture") && !request.get("profile_picture").isJsonNull()) {
            player.picture = string(request, "profile_picture");
        }
        if (request.has("facebook_id") && !request.get("facebook_id").isJsonNull()) {
            player.facebookId = string(request, "facebook_id");
        }
        if (request.has("friends") && request.get("friends").isJsonArray()) {
            player.friends = strings(request.getAsJsonArray("friends"));
        }
        if (request.has("install_referrer") && request.get("install_referrer").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : request.getAsJsonObject("install_referrer").entrySet()) {
                player.installReferrer.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return player.profile();
    }

    /** The guest's progress moves to the Facebook account, unless that account already has one. */
    private JsonObject connectFacebook(JsonObject request) {
        String oldId = string(request, "old_user_id");
        String newId = string(request, "new_user_id");
        Player player = players.containsKey(newId) || !players.containsKey(oldId) ? player(newId) : players.remove(oldId);
        player.id = newId;
        players.put(newId, player);
        return updateProfile(request);
    }

    private JsonObject leaderboard(String categoryId, Player me, boolean friendsOnly) {
        List<Player> board = new ArrayList<>();
        for (Player player : players.values()) {
            CategoryState state = player.categories.get(categoryId);
            boolean friend = player == me || (player.facebookId != null && me.friends.contains(player.facebookId));
            if (state != null && state.highScore > 0 && (!friendsOnly || friend)) {
                board.add(player);
            }
        }
        final String key = categoryId;
        Collections.sort(board, (a, b) -> Integer.compare(b.categories.get(key).highScore, a.categories.get(key).highScore));
        JsonArray top = new JsonArray();
        JsonArray adjacent = new JsonArray();
        int position = board.indexOf(me) + 1;
        for (int i = 0; i < board.size(); i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("rank", i + 1);
            entry.addProperty("profile_picture", board.get(i).picture);
            entry.addProperty("name", board.get(i).name);
            entry.addProperty("score", board.get(i).categories.get(key).highScore);
            if (i < 10) {
                top.add(entry);
            } else if (position > 10 && Math.abs(i + 1 - position) <= 1) {
                adjacent.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("category_id", categoryId);
        answer.add("top", top);
        answer.add("adjacent", adjacent);
        answer.addProperty("player_position", position);
        return answer;
    }

    private Player player(JsonObject request) {
        return player(string(request, "user_id"));
    }

    private Player player(String id) {
        if (id == null || id.isEmpty()) {
            throw new Refused(400, "No user id");
        }
        Player player = players.get(id);
        if (player == null) {
            player = new Player(id);
            players.put(id, player);
        }
        return player;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class CategoryState {
        int freeMatches;
        int cardLevel;
        float progression;
        int highScore;
        boolean unlocked;
        boolean isNew = true;

        JsonObject toJson(String id) {
            JsonObject json = new JsonObject();
            json.addProperty("free_matches", freeMatches);
            json.addProperty("card_level", cardLevel);
            json.addProperty("level_progression", progression);
            json.addProperty("high_score", highScore);
            json.addProperty("is_unlocked", unlocked);
            json.addProperty("is_new", isNew);
            json.addProperty("category_id", id);
            return json;
        }
    }

    static class Player {
        String id;
        String name = "Player";
        String picture;
        String facebookId;
        List<String> friends = new ArrayList<>();
        final Map<String, String> installReferrer = new HashMap<>();
        int coins = Integer.getInteger("gameserver.start_coins", START_COINS);
        int lives = Integer.getInteger("gameserver.start_lives", MAX_LIVES);
        long lifeClock = System.currentTimeMillis();
        int level = Integer.getInteger("gameserver.start_level", 1);
        int xp = Integer.getInteger("gameserver.start_xp", 0);
        int stars = Integer.getInteger("gameserver.start_stars", 0);
        int matchTotal;
        int daysConnected;
        long dailyDay = -1;
        boolean dailyOpened;
        final Map<String, CategoryState> categories = new LinkedHashMap<>();
        final Map<String, String[]> gifts = new LinkedHashMap<>();
        final Map<String, Integer> matchStars = new HashMap<>();
        List<String> drawn = new ArrayList<>();
        String matchId;
        List<String> matchCategories = new ArrayList<>();

        Player(String id) {
            this.id = id;
            gifts.put(UUID.randomUUID().toString(), new String[]{"currency", "250"});
            gifts.put(UUID.randomUUID().toString(), new String[]{"stars", "1"});
        }

        static int xpRequired(int level) {
            return 100 * level;
        }

        CategoryState category(String id) {
            CategoryState state = categories.get(id);
            if (state == null) {
                state = new CategoryState();
                categories.put(id, state);
            }
            return state;
        }

        /** A life comes back every cooldown while below the maximum. */
        void regenerate() {
            long now = System.currentTimeMillis();
            while (lives < MAX_LIVES && now - lifeClock >= lifeCooldown()) {
                lives++;
                lifeClock += lifeCooldown();
            }
            long day = now / (24 * 3600 * 1000L);
            if (day != dailyDay) {
                dailyDay = day;
                daysConnected++;
                dailyOpened = false;
            }
        }

        void spend(int price) {
            if (coins < price) {
                throw new Refused(401, "Not enough coins");
            }
            coins -= price;
        }

        void addLives(int count) {
            if (lives >= MAX_LIVES) {
                lifeClock = System.currentTimeMillis();
            }
            lives = Math.min(MAX_LIVES, lives + count);
        }

        void credit(String type, int quantity) {
            switch (type) {
                case "currency":
                    coins += quantity;
                    break;
                case "stars":
                    stars += quantity;
                    break;
                case "lifes":
                    addLives(quantity);
                    break;
                default:
                    throw new Refused(400, "Unknown gift type " + type);
            }
        }

        JsonObject profile() {
            regenerate();
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("name", name);
            json.addProperty("profile_picture", picture);
            JsonObject currency = new JsonObject();
            currency.addProperty("value", coins);
            json.add("currency", currency);
            json.add("life", life());
            JsonObject levelJson = new JsonObject();
            levelJson.addProperty("level", level);
            levelJson.addProperty("xp", xp);
            levelJson.addProperty("xp_required", xpRequired(level));
            json.add("level", levelJson);
            JsonArray story = new JsonArray();
            for (Map.Entry<String, CategoryState> entry : categories.entrySet()) {
                story.add(entry.getValue().toJson(entry.getKey()));
            }
            json.add("story", story);
            json.addProperty("stars", stars);
            json.addProperty("next_draw", DRAW_COST);
            json.addProperty("nb_gifts", gifts.size());
            json.addProperty("match_total", matchTotal);
            if (!dailyOpened) {
                String[] daily = DAILY_REWARDS[(daysConnected - 1) % DAILY_REWARDS.length];
                JsonObject gift = new JsonObject();
                gift.addProperty("type", daily[0]);
                gift.addProperty("quantity", Integer.parseInt(daily[1]));
                json.add("daily_gift", gift);
            }
            json.addProperty("days_connected", daysConnected);
            json.add("install_referrer", new Gson().toJsonTree(installReferrer));
            return json;
        }

        JsonObject life() {
            long now = System.currentTimeMillis();
            long toNext = lives >= MAX_LIVES ? 0 : lifeCooldown() - (now - lifeClock);
            JsonObject life = new JsonObject();
            life.addProperty("life_cooldown", lifeCooldown());
            life.addProperty("time_to_next_life", toNext);
            life.addProperty("current", lives);
            life.addProperty("maximum", MAX_LIVES);
            life.addProperty("time_to_maximum", lives >= MAX_LIVES ? 0 : toNext + (MAX_LIVES - lives - 1) * lifeCooldown());
            return life;
        }

        JsonObject purchase(String itemId) {
            regenerate();
            Integer price = ITEM_PRICES.get(itemId);
            if (price == null) {
                throw new Refused(404, "Unknown item " + itemId);
            }
            spend(price);
            addLives(itemId.equals("store-item-life-full") ? MAX_LIVES : Integer.parseInt(itemId.replaceAll("\\D", "")));
            JsonObject json = new JsonObject();
            JsonObject currency = new JsonObject();
            currency.addProperty("value", coins);
            json.add("currency", currency);
            json.add("life", life());
            json.addProperty("id", id);
            return json;
        }

        JsonObject unlock(String categoryId) {
            spend(UNLOCK_PRICE);
            category(categoryId).unlocked = true;
            return profile();
        }

        JsonObject watchVideo() {
            regenerate();
            addLives(1);
            return profile();
        }

        void buyBonus(String bonusId) {
            Integer price = BONUS_PRICES.get(bonusId);
            if (price == null) {
                throw new Refused(404, "Unknown bonus " + bonusId);
            }
            spend(price);
        }

        JsonObject startMatch(JsonArray categoryIds) {
            regenerate();
            matchCategories = strings(categoryIds);
            CategoryState state = matchCategories.isEmpty() ? null : category(matchCategories.get(0));
            if (state != null && state.freeMatches > 0) {
                state.freeMatches--;
            } else if (matchTotal > 0) {
                if (lives == 0) {
                    throw new Refused(403, "No life left");
                }
                if (lives == MAX_LIVES) {
                    lifeClock = System.currentTimeMillis();
                }
                lives--;
            }
            matchId = UUID.randomUUID().toString();
            JsonObject json = new JsonObject();
            json.addProperty("match_id", matchId);
            json.add("user", profile());
            return json;
        }

        /**
         * Keeps the score that the app sends as the category's high score. Each right answer earns
         * 20 coins and a quarter of the category's next card tier, and 100 points plus up to 100 for
         * speed, of which xp is a tenth.
         */
        JsonObject endMatch(String id, JsonObject recap) {
            if (id == null || !id.equals(matchId)) {
                throw new Refused(409, "No such match in progress");
            }
            matchId = null;
            matchTotal++;
            int points = 0;
            int right = 0;
            JsonArray rounds = recap == null ? new JsonArray() : recap.getAsJsonArray("rounds");
            for (JsonElement element : rounds) {
                JsonObject round = element.getAsJsonObject();
                String expected = round.getAsJsonObject("quiz-answer").get("answer").getAsString();
                String given = string(round, "user-answer");
                if (expected.equals(given)) {
                    right++;
                    long timer = Math.max(1, round.get("timer").getAsLong());
                    long elapsed = round.has("elapsed-time-answer") ? round.get("elapsed-time-answer").getAsLong() : timer;
                    points += 100 + (int) Math.max(0, 100 * (timer - elapsed) / timer);
                }
            }
            String categoryId = matchCategories.isEmpty() ? null : matchCategories.get(0);
            JsonObject categoryJson = null;
            int starsWon = 0;
            if (categoryId != null) {
                CategoryState state = category(categoryId);
                state.highScore = Math.max(state.highScore, recap == null ? 0 : recap.get("score").getAsInt());
                int startTier = state.cardLevel;
                int startStars = (int) (5 * state.progression);
                state.progression += right / 4f;
                while (state.progression >= 1f && state.cardLevel < 3) {
                    state.progression -= 1f;
                    state.cardLevel++;
                }
                state.progression = Math.min(state.progression, 1f);
                // A star for each fifth of the card progress crossed, as the result screen counts them.
                starsWon = (state.cardLevel == startTier ? 0 : 5) - startStars + (int) (5 * state.progression);
                categoryJson = state.toJson(categoryId);
            }
            stars += starsWon;
            matchStars.put(id, starsWon);
            int coinsWon = right * 20;
            coins += coinsWon;
            int xpWon = points / 10;
            int levelsGained = 0;
            xp += xpWon;
            while (xp >= xpRequired(level)) {
                xp -= xpRequired(level);
                level++;
                levelsGained++;
                gifts.put(UUID.randomUUID().toString(), new String[]{"lifes", "1"});
            }
            JsonObject rewards = new JsonObject();
            rewards.addProperty("currency", coinsWon);
            rewards.addProperty("extra_currency", 0);
            rewards.addProperty("exp", xpWon);
            JsonObject json = new JsonObject();
            json.add("user", profile());
            json.add("recompenses", rewards);
            json.add("category", categoryJson);
            json.addProperty("level_gains", levelsGained);
            return json;
        }

        JsonObject doubleStars(String matchId) {
            Integer won = matchStars.remove(matchId);
            if (won == null) {
                throw new Refused(409, "No stars to double");
            }
            stars += won;
            JsonObject rewards = new JsonObject();
            rewards.addProperty("stars", won);
            JsonObject json = new JsonObject();
            json.add("user", profile());
            json.add("recompenses", rewards);
            return json;
        }

        JsonObject gifts() {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String[]> gift : gifts.entrySet()) {
                JsonObject content = new JsonObject();
                content.addProperty("type", gift.getValue()[0]);
                content.addProperty("quantity", Integer.parseInt(gift.getValue()[1]));
                JsonObject entry = new JsonObject();
                entry.add("content", content);
                entry.addProperty("gift_id", gift.getKey());
                list.add(entry);
            }
            JsonObject json = new JsonObject();
            json.add("gifts", list);
            return json;
        }

        void openGift(String giftId) {
            String[] gift = gifts.remove(giftId);
            if (gift == null) {
                throw new Refused(404, "No gift " + giftId);
            }
            credit(gift[0], Integer.parseInt(gift[1]));
        }

        void openDaily(boolean bonus) {
            regenerate();
            if (dailyOpened) {
                throw new Refused(409, "Daily reward already opened");
            }
            dailyOpened = true;
            String[] daily = DAILY_REWARDS[(daysConnected - 1) % DAILY_REWARDS.length];
            credit(daily[0], Integer.parseInt(daily[1]) * (bonus ? 2 : 1));
        }

        /** Two categories the player doesn't have yet, from those the app offers, join the story. */
        JsonObject draw(JsonObject userBase) {
            if (stars < DRAW_COST) {
                throw new Refused(409, "Not enough stars");
            }
            stars -= DRAW_COST;
            drawn = pick(userBase, Collections.<String>emptyList());
            JsonObject json = new JsonObject();
            json.add("draw_list", entries(drawn));
            json.addProperty("next_draw", DRAW_COST);
            json.addProperty("stars", stars);
            return json;
        }

        JsonObject redraw(JsonObject userBase) {
            if (drawn.isEmpty()) {
                throw new Refused(409, "Nothing drawn");
            }
            JsonArray old = entries(drawn);
            for (String id : drawn) {
                categories.remove(id);
            }
            List<String> before = drawn;
            drawn = pick(userBase, before);
            JsonObject json = new JsonObject();
            json.add("old_list", old);
            json.add("draw_list", entries(drawn));
            return json;
        }

        JsonObject confirmDraw() {
            drawn = new ArrayList<>();
            return profile();
        }

        private List<String> pick(JsonObject userBase, List<String> excluded) {
            List<String> candidates = new ArrayList<>();
            if (userBase != null) {
                for (Map.Entry<String, JsonElement> theme : userBase.entrySet()) {
                    for (String id : strings(theme.getValue().getAsJsonArray())) {
                        CategoryState state = categories.get(id);
                        if ((state == null || !state.unlocked) && !excluded.contains(id)) {
                            candidates.add(id);
                        }
                    }
                }
            }
            Collections.shuffle(candidates);
            List<String> picked = new ArrayList<>(candidates.subList(0, Math.min(2, candidates.size())));
            for (String id : picked) {
                CategoryState state = category(id);
                state.unlocked = true;
                state.isNew = true;
            }
            return picked;
        }

        private JsonArray entries(List<String> ids) {
            JsonArray list = new JsonArray();
            for (String id : ids) {
                list.add(category(id).toJson(id));
            }
            return list;
        }

        void markSeen(JsonArray categoryIds) {
            for (String id : strings(categoryIds)) {
                category(id).isNew = false;
            }
        }

        JsonObject unlockTemporarily(String categoryId) {
            category(categoryId).freeMatches++;
            return profile();
        }
    }
}

/*
 * Stand-in for the store's REST server (used in place of the real, unreachable one): a small
 * working HTTP server on 127.0.0.1 that keeps the store's items, categories, images, theme
 * packages, favourites, reviews, ratings, orders, wallet links, watched ads and uploads, and
 * computes every answer from that state and the request. Payment is billing and is not served:
 * orders stay unpaid until markPaid is called.
 */
package store;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** The stand-in store server. Start it with {@link #start(int)} and point the client at {@link #baseUrl()}. */
public final class StoreServer {
    private static final Gson GSON = new Gson();
    private static final long ORDER_TTL_SECONDS = 15 * 60;
    private static final String NOT_PAID = "NOT_INIT";
    private static final String PAID = "SUCCESS";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d{1,15})-(\\d{0,15})");
    private static final Pattern FILE = Pattern.compile("files/(image|category|ads|package)/(\\d{1,9})(?:/(\\d))?\\.(png|mp4|theme)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Catalog catalog = new Catalog();
    private final Comparator<Catalog.Item> popular = Comparator.comparingInt((Catalog.Item item) -> -downloads(item))
            .thenComparingLong(Catalog.Item::id);
    /** user to (item id to time marked), oldest first. */
    private final Map<String, LinkedHashMap<Long, Long>> favourites = new HashMap<>();
    /** item id to (user to that user's review). */
    private final Map<Long, Map<String, Catalog.Review>> reviews = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> wallets = new HashMap<>();
    private final Map<String, Long> userIds = new HashMap<>();
    private final Set<String> watchedAds = new HashSet<>();
    private final Set<String> tempTokens = new HashSet<>();
    private final List<byte[]> uploads = new ArrayList<>();
    /** Full downloads served per item since start, added to its seed count. */
    private final Map<Long, Integer> served = new HashMap<>();

    private static final class Order {
        final long seq;
        final String orderId;
        final String user;
        final Catalog.Item item;
        final long createdAt;
        final long expiresAt;
        long paidAt;

        Order(long seq, String user, Catalog.Item item, long now) {
            this.seq = seq;
            this.orderId = String.format("ORD%06d", seq);
            this.user = user;
            this.item = item;
            this.createdAt = now;
            this.expiresAt = now + ORDER_TTL_SECONDS;
        }

        boolean paid() {
            return paidAt > 0;
        }
    }

    private record Request(String method, String path, Map<String, String> query, String user,
                           Headers headers, byte[] body) {
    }

    private record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {
    }

    /** A request that fails: the HTTP status, the envelope code and the message. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private StoreServer(int port) throws IOException {
        for (Catalog.SeedReview seed : catalog.seedReviews) {
            reviewsOf(seed.themeId()).put(seed.review().user(), seed.review());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "store-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free port) with the built-in data set. */
    public static StoreServer start(int port) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        try {
            return new StoreServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL with its trailing slash, e.g. "http://127.0.0.1:41234/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Marks an order paid; this is the only way an order becomes paid. */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("unknown order " + orderId);
        }
        if (!order.paid()) {
            order.paidAt = nowSeconds();
        }
    }

    /** The wallet id linked to the user (the bearer token, e.g. "token-ann"), or null. */
    public synchronized String wallet(String user) {
        return wallets.get(user);
    }

    /** The number of wallpaper files received by accepted uploads. */
    public synchronized int uploadCount() {
        return uploads.size();
    }

    /** Whether the user (the token the app sends) keeps the item among their favourites. */
    public synchronized boolean isFavourite(String user, long itemId) {
        return favourites.getOrDefault(user, new LinkedHashMap<>()).containsKey(itemId);
    }

    /** Whether the user (the token the app sends) was recorded as having watched the item's ad. */
    public synchronized boolean watchedAd(String user, long itemId) {
        return watchedAds.contains(user + "\n" + itemId);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            synchronized (this) {
                reply = route(request);
            }
        } catch (Failure failure) {
            reply = json(failure.status, envelope(failure.code, failure.getMessage(), null, null));
        } catch (NumberFormatException | UnsupportedOperationException e) {
            reply = json(400, envelope(400, "bad number or field: " + e.getMessage(), null, null));
        } catch (RuntimeException e) {
            reply = json(500, envelope(500, "server error: " + e, null, null));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        reply.headers().forEach(exchange.getResponseHeaders()::set);
        byte[] body = reply.body();
        exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                send(out, body, reply);
            }
        }
        exchange.close();
    }

    /**
     * When a test sets it, each package download sends its first stallAfter bytes and then stalls
     * until the latch is counted down, as a connection that breaks midway does.
     */
    public volatile CountDownLatch stall;
    public volatile int stallAfter = 1024;
    /** When a test sets it, package downloads ignore Range and send the whole file (200). */
    public volatile boolean ignoreRange;

    private void send(OutputStream out, byte[] body, Reply reply) throws IOException {
        CountDownLatch latch = stall;
        if (latch == null || !"application/octet-stream".equals(reply.contentType()) || body.length <= stallAfter) {
            out.write(body);
            return;
        }
        out.write(body, 0, stallAfter);
        out.flush();
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        out.write(body, stallAfter, body.length - stallAfter);
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String user = null;
        if (auth != null && auth.startsWith("Bearer ") && !auth.substring(7).isBlank()) {
            user = auth.substring(7).trim();
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        return new Request(exchange.getRequestMethod(), path, query, user,
                exchange.getRequestHeaders(), body);
    }

    private Reply route(Request r) {
        String p = r.path();
        if (p.startsWith("files/")) {
            return file(r);
        }
        String get = "GET".equals(r.method()) ? p : "";
        String post = "POST".equals(r.method()) ? p : "";
        String put = "PUT".equals(r.method()) ? p : "";
        if (get.equals("api/v2/device/order")) return orderInformation(r);
        if (get.equals("api/v2/device/themes/favor-themes")) return favouriteItems(r);
        if (put.equals("api/v1/device/themes/mark-favourite")) return markFavourite(r);
        if (get.equals("api/v1/device/themes/public/recommendations")) return recommendations(r);
        if (get.equals("api/v2/device/payment/wallet-info")) return walletInfo(r);
        if (get.equals("api/v2/device/themes/paid-themes")) return paidItems(r);
        if (post.equals("api/v2/device/payment/unlink-wallet")) return unlinkWallet(r);
        if (post.equals("api/v1/guest/upload-files")) return uploadFiles(r);
        if (post.equals("api/v2/device/payment/link-wallet")) return linkWallet(r);
        if (get.equals("api/v2/device/themes/detail-categories")) return detailCategories(r);
        if (get.startsWith("api/v2/device/themes/details/")) return details(r, idIn(get));
        if (post.equals("api/v2/device/order")) return ok("order", orderInformationJson(openOrder(r)));
        if (post.equals("api/v1/device/order")) return ok("order", orderJson(openOrder(r)));
        if (put.equals("api/v1/device/themes/rating")) return rate(r);
        if (get.equals("api/v2/device/themes/top-themes")) return topItems(r);
        if (post.equals("api/v1/guest/verify-captcha")) return verifyCaptcha(r);
        if (get.startsWith("api/v1/device/order/theme/")) return orderByTheme(r, idIn(get));
        if (get.startsWith("api/v1/device/themes/reviews/")) return reviews(r, idIn(get));
        if (post.equals("api/v2/device/order/confirm-otp")) return confirmOtp(r);
        if (post.equals("api/v1/device/themes/watch_ads_completed")) return watchAdsCompleted(r);
        throw new Failure(404, 404, "no endpoint " + r.method() + " /" + p);
    }

    // ---------------------------------------------------------------- items and lists

    private Reply details(Request r, long id) {
        return ok("detail", itemJson(item(id), r.user()));
    }

    private Reply topItems(Request r) {
        List<JsonElement> found = new ArrayList<>();
        catalog.items.stream().filter(item -> matches(item, r.query())).sorted(popular)
                .forEach(item -> found.add(itemJson(item, r.user())));
        return paged(found, r.query(), "top items");
    }

    private Reply favouriteItems(Request r) {
        String user = requireUser(r);
        List<Long> ids = new ArrayList<>(favourites.getOrDefault(user, new LinkedHashMap<>()).keySet());
        List<JsonElement> found = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            Catalog.Item item = catalog.find(ids.get(i));
            if (matches(item, r.query())) {
                found.add(itemJson(item, user));
            }
        }
        return paged(found, r.query(), "favourite items");
    }

    private Reply paidItems(Request r) {
        String user = requireUser(r);
        List<JsonElement> found = new ArrayList<>();
        Set<Catalog.Item> seen = new HashSet<>();
        for (Order order : orders.values()) {
            if (order.user.equals(user) && order.paid() && matches(order.item, r.query())
                    && seen.add(order.item)) {
                found.add(itemJson(order.item, user));
            }
        }
        return paged(found, r.query(), "paid items");
    }

    /** Applies the list filters: type, filter text, currency, isFree (0 free, 1 paid, 2 all), categoryId (999 all). */
    private boolean matches(Catalog.Item item, Map<String, String> q) {
        int type = intParam(q, "type", -1);
        String text = q.getOrDefault("filter", "").trim().toLowerCase(Locale.ROOT);
        String currency = q.getOrDefault("currency", "");
        int isFree = intParam(q, "isFree", 2);
        int categoryId = intParam(q, "categoryId", 999);
        String words = (item.name() + " " + item.designer() + " " + item.typeName() + " "
                + catalog.category(item.categoryId()).name()).toLowerCase(Locale.ROOT);
        return (type < 0 || item.type() == type)
                && (text.isEmpty() || words.contains(text))
                && (currency.isEmpty() || currency.equalsIgnoreCase(Catalog.CURRENCY))
                && !(isFree == 0 && !item.isFree()) && !(isFree == 1 && item.isFree())
                && (categoryId == 999 || categoryId == 0 || item.categoryId() == categoryId);
    }

    private Reply detailCategories(Request r) {
        Map<String, String> q = r.query();
        int type = intParam(q, "type", -1);
        int last = intParam(q, "lastCategoryId", -1);
        int pageSize = size(q, "categoryPageSize", 10);
        int page = page(q);
        int size = size(q, "size", 20);
        boolean vietnamese = "vi".equals(q.getOrDefault("lang", q.get("language")));
        List<Catalog.Category> ofType = catalog.categories.stream()
                .filter(c -> type < 0 || c.type() == type).toList();
        JsonArray data = new JsonArray();
        int skipped = 0;
        for (Catalog.Category category : ofType) {
            if (category.id() <= last) {
                skipped++;
            } else if (data.size() < pageSize) {
                List<Catalog.Item> items = catalog.items.stream()
                        .filter(item -> item.categoryId() == category.id()).sorted(popular).toList();
                JsonArray apps = new JsonArray();
                slice(items, page, size).forEach(item -> apps.add(itemJson(item, r.user())));
                data.add(obj("id", category.id(), "name", vietnamese ? category.nameVi() : category.name(),
                        "description", category.name() + ", " + items.size() + " in all",
                        "imageLink", baseUrl() + "files/category/" + category.id() + ".png",
                        "status", 1, "data", apps));
            }
        }
        return json(200, envelope(200, "categories",
                pageInfo(skipped / pageSize, pageSize, ofType.size()), data));
    }

    private Reply recommendations(Request r) {
        Set<String> words = new LinkedHashSet<>();
        catalog.items.stream().sorted(popular).forEach(item -> words.add(item.name()));
        catalog.categories.forEach(category -> words.add(category.name()));
        List<JsonElement> found = new ArrayList<>();
        words.forEach(word -> found.add(new JsonPrimitive(word)));
        return paged(found, r.query(), "recommendations");
    }

    private Reply markFavourite(Request r) {
        String user = requireUser(r);
        JsonObject body = body(r);
        Catalog.Item item = item(primitive(body, "themeId").getAsLong());
        boolean favourite = primitive(body, "isFavorite").getAsBoolean();
        LinkedHashMap<Long, Long> marked = favourites.computeIfAbsent(user, u -> new LinkedHashMap<>());
        marked.remove(item.id());
        if (favourite) {
            marked.put(item.id(), System.currentTimeMillis());
        }
        return ok(favourite ? "marked favourite" : "unmarked favourite",
                obj("themeId", item.id(), "isFavorite", marked.containsKey(item.id())));
    }

    /** The item as the app's App model, personalised for the user when there is one. */
    private JsonObject itemJson(Catalog.Item item, String user) {
        float rate = average(item.id());
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            images.add(obj("link", baseUrl() + "files/image/" + item.id() + "/" + i + ".png"));
        }
        Order order = shownOrder(user, item);
        boolean paid = order != null && order.paid();
        return obj("id", item.id(), "name", item.name(), "shortName", item.name().split(" ")[0],
                "shortDescription", item.name() + " " + item.typeName(),
                "description", item.description(), "packageName", item.packageName(),
                "fileSize", catalog.packages.get(item.id()).length, "images", images,
                "type", item.type(), "rated", rate, "rate", rate, "categoryId", item.categoryId(),
                "downloadedCount", downloads(item), "uploadedDate", item.uploadedDate(),
                "version", "1." + item.id() % 10, "androidVersion", "10",
                "currency", Catalog.CURRENCY, "priceType", item.isFree() ? 0 : 1, "price", item.price(),
                "createdBy", item.designer(), "designerId", item.designerId(), "designerName", item.designer(),
                "status", 1, "isLiveWallpaper", catalog.liveWallpapers.containsKey(item.id()),
                "isFavorite", user != null && favourites.getOrDefault(user, new LinkedHashMap<>()).containsKey(item.id()),
                "adsVideoLink", item.ads() ? baseUrl() + "files/ads/" + item.id() + ".mp4" : null,
                "showAdsToDownload", item.ads() && !watched(user, item),
                "stateSkipAds", item.ads() && !catalog.skippableAds.contains(item.id()) ? 5 : 0,
                "orderId", order == null ? null : order.orderId,
                "orderExpiredAt", order == null ? 0 : order.expiresAt, "orderStatus", paid ? 1 : 0,
                "walletTransStatus", paid ? PAID : NOT_PAID,
                "linkDown", mayDownload(user, item) ? downloadUrl(item) : null);
    }

    private int downloads(Catalog.Item item) {
        return item.seedDownloads() + served.getOrDefault(item.id(), 0);
    }

    private boolean watched(String user, Catalog.Item item) {
        return user != null && watchedAds.contains(user + "\n" + item.id());
    }

    private boolean mayDownload(String user, Catalog.Item item) {
        if (item.isFree() && !item.ads()) {
            return true;
        }
        Order order = shownOrder(user, item);
        return watched(user, item) || (order != null && order.paid());
    }

    private String downloadUrl(Catalog.Item item) {
        return baseUrl() + "files/package/" + item.id() + ".theme";
    }

    // ---------------------------------------------------------------- reviews and ratings

    private Map<String, Catalog.Review> reviewsOf(long itemId) {
        return reviews.computeIfAbsent(itemId, id -> new LinkedHashMap<>());
    }

    /** The average of the stored ratings, to one decimal; 0 with none. */
    private float average(long itemId) {
        Map<String, Catalog.Review> stored = reviewsOf(itemId);
        double sum = stored.values().stream().mapToDouble(Catalog.Review::rate).sum();
        return stored.isEmpty() ? 0f : Math.round(sum * 10 / stored.size()) / 10f;
    }

    private Reply rate(Request r) {
        String user = requireUser(r);
        JsonObject body = body(r);
        Catalog.Item item = item(primitive(body, "themeId").getAsLong());
        float rate = primitive(body, "rate").getAsFloat();
        if (rate < 1 || rate > 5) {
            throw fail("rate must be between 1 and 5");
        }
        String comment = body.has("comment") && !body.get("comment").isJsonNull()
                ? body.get("comment").getAsString() : "";
        reviewsOf(item.id()).put(user, new Catalog.Review(user, rate, comment, System.currentTimeMillis()));
        return ok("rated", obj("themeId", item.id(), "rate", rate, "comment", comment));
    }

    private Reply reviews(Request r, long id) {
        Catalog.Item item = item(id);
        Comparator<Catalog.Review> newestFirst = Comparator.comparingLong(Catalog.Review::date).reversed();
        boolean ascending = r.query().getOrDefault("sort", "").toLowerCase(Locale.ROOT).endsWith(",asc");
        List<Catalog.Review> all = reviewsOf(item.id()).values().stream()
                .sorted(ascending ? newestFirst.reversed() : newestFirst).toList();
        int page = page(r.query());
        int size = size(r.query(), "size", 10);
        JsonArray userReviews = new JsonArray();
        slice(all, page, size).forEach(review -> userReviews.add(reviewJson(review)));
        Catalog.Review mine = r.user() == null ? null : reviewsOf(item.id()).get(r.user());
        return json(200, envelope(200, "reviews", pageInfo(page, size, all.size()),
                obj("myReview", mine == null ? null : reviewJson(mine), "starRatingAvg", average(item.id()),
                        "userReviews", userReviews)));
    }

    private static JsonObject reviewJson(Catalog.Review review) {
        return obj("userName", review.user(), "comment", review.comment(), "rate", review.rate(),
                "rateDate", review.date());
    }

    // ---------------------------------------------------------------- orders and wallet

    /** The user's paid order for the item, else their latest one; null for no user or no order. */
    private Order shownOrder(String user, Catalog.Item item) {
        Order latest = null;
        for (Order order : orders.values()) {
            if (order.user.equals(user) && order.item == item) {
                if (order.paid()) {
                    return order;
                }
                latest = order;
            }
        }
        return latest;
    }

    /** Returns the user's paid or unexpired order for the body's themeId, or creates one. */
    private Order openOrder(Request r) {
        String user = requireUser(r);
        Catalog.Item item = item(primitive(body(r), "themeId").getAsLong());
        if (item.isFree()) {
            throw fail("item " + item.id() + " is free");
        }
        long now = nowSeconds();
        Order order = shownOrder(user, item);
        if (order != null && (order.paid() || order.expiresAt > now)) {
            return order;
        }
        order = new Order(orders.size() + 1, user, item, now);
        orders.put(order.orderId, order);
        return order;
    }

    private Order ownOrder(String user, String orderId) {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null || !order.user.equals(user)) {
            throw fail("order not found: " + orderId);
        }
        return order;
    }

    private Reply orderInformation(Request r) {
        String user = requireUser(r);
        return ok("order", orderInformationJson(ownOrder(user, r.query().get("orderId"))));
    }

    private Reply confirmOtp(Request r) {
        String user = requireUser(r);
        JsonObject body = body(r);
        String orderId = body.has("orderId") && !body.get("orderId").isJsonNull()
                ? body.get("orderId").getAsString() : null;
        Order order = ownOrder(user, orderId);
        if (!body.has("otp") || !body.get("otp").getAsString().matches("\\d{6}")) {
            throw fail("6-digit otp expected");
        }
        return ok(order.paid() ? "order paid" : "order not paid", orderInformationJson(order));
    }

    private Reply orderByTheme(Request r, long themeId) {
        String user = requireUser(r);
        Order order = shownOrder(user, item(themeId));
        if (order == null) {
            throw fail("no order for item " + themeId);
        }
        return ok("order", orderJson(order));
    }

    private JsonObject orderInformationJson(Order order) {
        return obj("id", order.seq, "userLogin", order.user, "themeId", order.item.id(),
                "partnerCode", "STORE", "merchantCode", "THEMESTORE", "merchantId", "M" + order.item.designerId(),
                "terminalId", "APP", "description", "Order " + order.orderId + " for " + order.item.name(),
                "orderCreatedAt", order.createdAt, "orderExpiredAt", order.expiresAt, "paidAt", order.paidAt,
                "billAmount", order.item.amount(),
                "transactionId", order.paid() ? "TX" + order.orderId.substring(3) : null,
                "transactionStatus", order.paid() ? PAID : NOT_PAID,
                "transactionWalletNumber", wallets.get(order.user), "verificationMethods", "OTP",
                "orderId", order.orderId);
    }

    private JsonObject orderJson(Order order) {
        long userId = userIds.computeIfAbsent(order.user, u -> 1001L + userIds.size());
        return obj("createBy", order.user, "lastModifiedBy", order.user, "userId", userId,
                "themeId", order.item.id(),
                "lastModifiedDate", Instant.ofEpochSecond(order.paid() ? order.paidAt : order.createdAt).toString(),
                "orderId", order.orderId, "orderCreateDate", String.valueOf(order.createdAt),
                "orderAmount", order.item.amount(), "orderStatus", order.paid() ? 1 : 0,
                "orderCurrency", Catalog.CURRENCY, "orderExpiredAt", String.valueOf(order.expiresAt),
                "orderSignature", digest(order.orderId + "|" + userId + "|" + order.item.id() + "|" + order.item.amount()));
    }

    private Reply walletInfo(Request r) {
        String wallet = wallets.get(requireUser(r));
        return ok(wallet == null ? "wallet not linked" : "wallet linked", wallet == null ? null : obj("id", wallet));
    }

    private Reply linkWallet(Request r) {
        String user = requireUser(r);
        String wallet = "W" + digest(user).substring(0, 12).toUpperCase(Locale.ROOT);
        wallets.put(user, wallet);
        return ok("wallet linked", obj("appLink", "ralvomex://link-wallet?wallet=" + wallet));
    }

    private Reply unlinkWallet(Request r) {
        if (wallets.remove(requireUser(r)) == null) {
            throw fail("wallet not linked");
        }
        return ok("wallet unlinked", new JsonPrimitive("SUCCESS"));
    }

    private Reply watchAdsCompleted(Request r) {
        String user = requireUser(r);
        Catalog.Item item = item(primitive(body(r), "themeId").getAsLong());
        if (!item.ads()) {
            throw fail("item " + item.id() + " has no ad");
        }
        watchedAds.add(user + "\n" + item.id());
        return ok("ad watched", obj("linkDown", downloadUrl(item)));
    }

    // ---------------------------------------------------------------- captcha and uploads

    private Reply verifyCaptcha(Request r) {
        String captcha = field(multipart(r), "captchaToken");
        if (captcha == null || captcha.isBlank()) {
            throw fail("captcha token missing");
        }
        String token = "tmp-" + UUID.randomUUID();
        tempTokens.add(token);
        return ok("captcha verified", new JsonPrimitive(token));
    }

    private Reply uploadFiles(Request r) {
        List<Multipart.Part> parts = multipart(r);
        List<Multipart.Part> files = parts.stream()
                .filter(part -> part.name().equals("file") && part.fileName() != null).toList();
        if (!tempTokens.contains(field(parts, "tempToken"))) {
            throw fail("temp token not issued or already used");
        }
        if (files.isEmpty()) {
            throw fail("no file");
        }
        tempTokens.remove(field(parts, "tempToken"));
        JsonArray stored = new JsonArray();
        for (Multipart.Part file : files) {
            uploads.add(file.data());
            stored.add("wallpaper-" + uploads.size() + "-" + file.fileName());
        }
        return ok("uploaded " + files.size() + " file(s)", stored);
    }

    private static List<Multipart.Part> multipart(Request r) {
        List<Multipart.Part> parts = Multipart.parse(r.headers().getFirst("Content-Type"), r.body());
        if (parts == null) {
            throw new Failure(400, 400, "multipart/form-data body expected");
        }
        return parts;
    }

    private static String field(List<Multipart.Part> parts, String name) {
        return parts.stream().filter(p -> p.name().equals(name) && p.fileName() == null)
                .map(Multipart.Part::text).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- raw files

    private Reply file(Request r) {
        Matcher m = FILE.matcher(r.path());
        if (!"GET".equals(r.method()) || !m.matches()) {
            throw new Failure(404, 404, "no file /" + r.path());
        }
        int id = Integer.parseInt(m.group(2));
        if (m.group(3) != null && !m.group(1).equals("image")) {
            throw new Failure(404, 404, "no file /" + r.path());
        }
        switch (m.group(1) + "." + m.group(4)) {
            case "image.png": {
                Catalog.Item item = item(id);
                int n = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
                if (n < 1 || n > 2) {
                    throw new Failure(404, 404, "no image " + n);
                }
                return raw(200, "image/png", Packages.png(Packages.shade(item.color(), n == 1 ? 1f : 0.85f), 96, 160));
            }
            case "category.png": {
                Catalog.Category category = catalog.category(id);
                if (category == null) {
                    throw new Failure(404, 404, "no category " + id);
                }
                int color = catalog.items.stream().filter(item -> item.categoryId() == id)
                        .mapToInt(item -> item.color()).findFirst().orElse(0x808080);
                return raw(200, "image/png", Packages.png(Packages.shade(color, 0.9f), 96, 96));
            }
            case "ads.mp4": {
                Catalog.Item item = item(id);
                if (!item.ads()) {
                    throw new Failure(404, 404, "item " + id + " has no ad");
                }
                return raw(200, "video/mp4", Packages.adVideo(item));
            }
            case "package.theme":
                return download(r, item(id));
            default:
                throw new Failure(404, 404, "no file /" + r.path());
        }
    }

    /** Serves the package when the user may download it, honouring "Range: bytes=N-[M]". */
    private Reply download(Request r, Catalog.Item item) {
        if (!mayDownload(r.user(), item)) {
            throw new Failure(403, 403, "item " + item.id() + " is not downloadable for this user");
        }
        byte[] pack = catalog.packages.get(item.id());
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Ranges", "bytes");
        headers.put("Content-Disposition", "attachment; filename=\"" + item.packageName() + ".theme\"");
        String range = r.headers().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (ignoreRange || m == null || !m.matches()) {
            served.merge(item.id(), 1, Integer::sum);
            return new Reply(200, "application/octet-stream", pack, headers);
        }
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? pack.length - 1 : Math.min(Long.parseLong(m.group(2)), pack.length - 1);
        if (from >= pack.length || to < from) {
            headers.put("Content-Range", "bytes */" + pack.length);
            return new Reply(416, "application/json",
                    envelope(416, "range not satisfiable", null, null).toString().getBytes(StandardCharsets.UTF_8), headers);
        }
        if (from == 0) {
            served.merge(item.id(), 1, Integer::sum);
        }
        headers.put("Content-Range", "bytes " + from + "-" + to + "/" + pack.length);
        return new Reply(206, "application/octet-stream",
                Arrays.copyOfRange(pack, (int) from, (int) to + 1), headers);
    }

    // ---------------------------------------------------------------- small helpers

    private Catalog.Item item(long id) {
        Catalog.Item item = catalog.find(id);
        if (item == null) {
            throw new Failure(404, 404, "item " + id + " not found");
        }
        return item;
    }

    /** The number after the last slash of a path; an unparsable one names no item. */
    private static long idIn(String path) {
        try {
            return Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            throw new Failure(404, 404, "item " + path.substring(path.lastIndexOf('/') + 1) + " not found");
        }
    }

    private static String requireUser(Request r) {
        if (r.user() == null) {
            throw new Failure(401, 401, "sign-in required");
        }
        return r.user();
    }

    private static Failure fail(String message) {
        return new Failure(200, 400, message);
    }

    private static JsonObject body(Request r) {
        try {
            return JsonParser.parseString(new String(r.body(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, 400, "JSON object body expected");
        }
    }

    private static JsonPrimitive primitive(JsonObject body, String key) {
        JsonElement value = body.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            throw new Failure(400, 400, "missing " + key);
        }
        return value.getAsJsonPrimitive();
    }

    private static int intParam(Map<String, String> q, String key, int fallback) {
        String value = q.get(key);
        if (value == null || value.isBlank()) {
            return fallback;
        }
        return Integer.parseInt(value.trim());
    }

    private static int page(Map<String, String> q) {
        return Math.max(0, intParam(q, "page", 0));
    }

    /** A page size; a missing, zero or negative one becomes the fallback. */
    private static int size(Map<String, String> q, String key, int fallback) {
        int size = intParam(q, key, fallback);
        return size <= 0 ? fallback : size;
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /** 32 hex digits derived from the text (an MD5-based name UUID). */
    private static String digest(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** A JSON object from key and value pairs; a null value is written as JSON null. */
    private static JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            json.add((String) pairs[i], value instanceof JsonElement element ? element : GSON.toJsonTree(value));
        }
        return json;
    }

    private static JsonObject envelope(int code, String message, JsonObject pageInfo, JsonElement data) {
        JsonObject json = obj("code", code, "message", message);
        if (pageInfo != null) {
            json.add("pageInfo", pageInfo);
        }
        json.add("data", data);
        return json;
    }

    private static JsonObject pageInfo(int page, int size, int total) {
        return obj("page", page, "size", size, "totalElements", total, "totalPage", (total + size - 1) / size);
    }

    private Reply paged(List<JsonElement> all, Map<String, String> q, String message) {
        int page = page(q);
        int size = size(q, "size", 20);
        JsonArray data = new JsonArray();
        slice(all, page, size).forEach(data::add);
        return json(200, envelope(200, message, pageInfo(page, size, all.size()), data));
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        long from = Math.min(all.size(), (long) page * size);
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static Reply ok(String message, JsonElement data) {
        return json(200, envelope(200, message, null, data));
    }

    private static Reply json(int status, JsonObject json) {
        return raw(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply raw(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body, Map.of());
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** The stand-in server's requests of the program's product details, search, category and address selection. */
final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("product.json");
        JsonObject data = server.data();
        HomeRoutes.seedPictures(server, data.getAsJsonArray("products"));
        server.on("POST", "/api/v1/sams/goods-portal/spu/search", r -> ok(search(data, r.json())));
        server.on("POST", "/api/v1/sams/goods-portal/spu/queryDetail", r -> {
            JsonObject product = product(data, r.json().has("spuId") ? r.json().get("spuId").getAsLong() : -1);
            return product == null ? fail("GOODS_NOT_FOUND", "The product is not on sale") : ok(product);
        });
        // Goods offered when a search finds nothing: those in stock, a page at a time.
        server.on("POST", "/api/v1/sams/goods-portal/spu/searchRecommendPool", r -> {
            JsonObject page = page(inStock(data), r.json());
            JsonObject pool = new JsonObject();
            pool.add("spuItemsList", page.get("dataList"));
            pool.add("isNextPage", page.get("hasNextPage"));
            JsonArray dataList = new JsonArray();
            dataList.add(pool);
            page.add("dataList", dataList);
            return ok(page);
        });
        // Often-bought goods: the goods of the orders (the seed's and the cart's), the most bought first, a page at a time.
        server.on("POST", "/api/v1/sams/trade/order/getOftenBuyGoods", r -> {
            java.util.Map<Long, Long> bought = new java.util.LinkedHashMap<>();
            for (String key : new String[] {"orders", "cartOrders"}) {
                if (!data.has(key)) continue;
                for (JsonElement o : data.getAsJsonArray(key)) {
                    JsonArray items = o.getAsJsonObject().getAsJsonArray("orderItemVOs");
                    for (JsonElement i : items == null ? new JsonArray() : items) {
                        JsonObject item = i.getAsJsonObject();
                        long quantity = item.has("buyQuantity") ? item.get("buyQuantity").getAsLong() : 1;
                        bought.merge(item.get("spuId").getAsLong(), quantity, Long::sum);
                    }
                }
            }
            List<JsonObject> goods = new ArrayList<>();
            bought.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> {
                JsonObject p = product(data, e.getKey());
                if (p != null) goods.add(p);
            });
            int pageNum = r.json().has("pageNum") ? Math.max(1, r.json().get("pageNum").getAsInt()) : 1;
            int pageSize = r.json().has("pageSize") ? Math.max(1, r.json().get("pageSize").getAsInt()) : 10;
            JsonArray page = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(goods.size(), pageNum * pageSize); i++) page.add(goods.get(i));
            JsonObject result = new JsonObject();
            result.add("spuList", page);
            result.addProperty("pageSize", pageSize);
            result.addProperty("nextPage", pageNum + 1);
            result.addProperty("end", pageNum * pageSize >= goods.size());
            return ok(result);
        });
        // A product's related goods: those bought in the same orders ("together"), and those of its categories.
        server.on("POST", "/api/v1/sams/goods-portal/spu/queryBySpuId", r -> ok(related(data, r.json(), true)));
        server.on("POST", "/api/v1/sams/goods-portal/spu/queryByCategoryId", r -> ok(related(data, r.json(), false)));
        server.on("POST", "/api/v1/sams/goods-portal/spu/searchKeyword", r -> {
            String keyword = text(r.json(), "keyword").toLowerCase(Locale.ROOT);
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("products")) {
                String title = e.getAsJsonObject().get("title").getAsString();
                if (!keyword.isEmpty() && title.toLowerCase(Locale.ROOT).contains(keyword)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("text", title);
                    item.addProperty("w", keyword);
                    out.add(item);
                }
            }
            return ok(out);
        });
        server.on("POST", "/api/v1/sams/goods-portal/searchHistory/queryHistory", r -> {
            JsonObject history = new JsonObject();
            history.add("searchWord", data.getAsJsonArray("searchHistory"));
            return ok(history);
        });
        server.on("POST", "/api/v1/sams/goods-portal/searchHistory/clear", r -> {
            data.add("searchHistory", new JsonArray());
            return ok(null);
        });
        server.on("POST", "/api/v1/sams/goods-portal/searchHistory/remove", r -> {
            data.getAsJsonArray("searchHistory").remove(r.json().get("searchWord"));
            return ok(null);
        });
        server.on("POST", "/api/v1/sams/configuration/hotwordsStore/queryList", r -> ok(data.get("hotwords")));
        server.on("POST", "/api/v1/sams/configuration/searchTextConf/queryList", r -> ok(data.get("searchTexts")));
        server.on("POST", "/api/v1/sams/goods-portal/grouping/queryFirstLevel", r -> ok(data.get("categories")));
        server.on("POST", "/api/v1/sams/goods-portal/grouping/queryChildren", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (!r.json().has("groupingId") || c.get("groupingId").equals(r.json().get("groupingId"))) {
                    out.addAll(c.getAsJsonArray("children"));
                }
            }
            return ok(out);
        });
        // The category that holds the sub-category asked for (with its sub-categories), else the one of that navigation id.
        server.on("POST", "/api/v1/sams/goods-portal/grouping/queryParentGrouping", r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("categories")) {
                groups.add(e.getAsJsonObject());
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) groups.add(c.getAsJsonObject());
            }
            for (JsonObject g : groups) {
                for (JsonElement c : g.has("children") ? g.getAsJsonArray("children") : new JsonArray()) {
                    if (c.getAsJsonObject().get("groupingId").equals(r.json().get("groupingId"))) return ok(g);
                }
            }
            for (JsonObject g : groups) {
                if (g.get("navigationId").equals(r.json().get("navigationId"))) return ok(g);
            }
            return ok(null);
        });
        // A category's goods, with the side filter (delivery type, today's offers, price range) and the price sort the screen sends.
        server.on("POST", "/api/v1/sams/goods-portal/grouping/list", r -> {
            JsonObject query = r.json();
            JsonArray types = query.has("deliveryType") ? query.getAsJsonArray("deliveryType") : new JsonArray();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                boolean delivery = types.size() == 0 || (types.contains(new JsonPrimitive(1)) && p.get("storeType").getAsInt() == 4)
                        || (types.contains(new JsonPrimitive(2)) && p.get("deliveryAttr").getAsInt() == 1);
                boolean offer = !query.has("filterPromotion") || !query.get("filterPromotion").getAsBoolean() || p.get("originPrice").getAsLong() > p.get("price").getAsLong();
                if (p.getAsJsonArray("categoryIdList").contains(query.get("groupingId")) && delivery && offer && inPriceRange(p, query)) found.add(p);
            }
            JsonObject sort = query.has("sort") ? query.getAsJsonObject("sort") : new JsonObject();
            if ("1".equals(text(sort, "sort"))) sortByPrice(found, "2".equals(text(sort, "order")));
            return ok(page(found, query));
        });
        server.on("POST", "/api/v1/sams/comment/goodscomment/getGoodsCommentList", r -> {
            JsonObject comments = data.getAsJsonObject("comments");
            JsonObject query = r.json().has("queryParameter") ? r.json().getAsJsonObject("queryParameter") : r.json();
            String spuId = text(query, "spuId");
            JsonArray list = new JsonArray();
            for (JsonElement e : comments.has(spuId) ? comments.getAsJsonArray(spuId) : new JsonArray()) {
                JsonObject c = e.getAsJsonObject();
                // Levels: 3 good (4-5 stars), 2 middle (3), 1 bad (1-2), 4 middle and bad, 5 left unwritten (auto comments).
                int level = query.has("commentLevel") ? query.get("commentLevel").getAsInt() : 0, score = c.get("commentScore").getAsInt();
                if ((!query.has("hasImage") || c.getAsJsonArray("commentImageUrls").size() > 0)
                        && (!query.has("goodComment") || c.get("isGoodComment").getAsBoolean())
                        && (!query.has("isAgainComment") || c.has("againCommentList") && c.getAsJsonArray("againCommentList").size() > 0)
                        && (level == 0 || level == 3 && score >= 4 || level == 2 && score == 3 || level == 1 && score <= 2
                            || level == 4 && score <= 3 || level == 5 && c.get("isAutoComment").getAsBoolean())) {
                    list.add(c);
                }
            }
            JsonObject page = new JsonObject();
            page.add("pageList", list);
            return ok(page);
        });
        // A notice the user asks for on a goods (a price drop, with the price expected): one per goods, store and type, the latest kept,
        // in the list the messages' reminders read ("subscriptions"), with the goods' title, picture, price and sale state.
        server.on("POST", "/api/v1/sams/goods-portal/goods-subscription/subscribe", r -> {
            JsonObject body = r.json();
            JsonObject product = product(data, body.has("spuId") ? body.get("spuId").getAsLong() : -1);
            if (product == null) return fail("GOODS_NOT_FOUND", "The product is not on sale");
            JsonArray kept = data.getAsJsonArray("subscriptions");
            for (int i = kept.size() - 1; i >= 0; i--) {
                JsonObject s = kept.get(i).getAsJsonObject();
                if (s.get("spuId").equals(body.get("spuId")) && s.get("storeId").equals(body.get("storeId")) && s.get("type").equals(body.get("type"))) kept.remove(i);
            }
            JsonObject subscription = body.deepCopy();
            subscription.addProperty("id", System.nanoTime());
            subscription.addProperty("status", "WAITING");
            JsonObject extra = new JsonObject();
            extra.add("title", product.get("title"));
            extra.add("image", product.get("image"));
            extra.addProperty("price", text(product, "price"));
            extra.add("isPutOnSale", product.get("isPutOnSale"));
            subscription.add("extra", extra);
            kept.add(subscription);
            return ok(null);
        });
        // The arrival notices (STOCK_CHANGED) kept for one goods in one store, the product page's state: a price alert is listed in the messages only.
        server.on("GET", "/api/v1/sams/goods-portal/goods-subscription/listBySpuIdAndStoreId", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("subscriptions")) {
                JsonObject s = e.getAsJsonObject();
                if (text(s, "spuId").equals(r.params.get("spuId")) && text(s, "storeId").equals(r.params.get("storeId"))
                        && "STOCK_CHANGED".equals(text(s, "type"))) list.add(s);
            }
            return ok(list);
        });
        // A notice the user cancels on the product page (form field ids): it is kept no more.
        server.on("POST", "/api/v1/sams/goods-portal/goods-subscription/unsubscribe", r -> {
            JsonArray kept = data.getAsJsonArray("subscriptions");
            for (int i = kept.size() - 1; i >= 0; i--) {
                if (text(kept.get(i).getAsJsonObject(), "id").equals(r.params.get("ids"))) kept.remove(i);
            }
            return ok(null);
        });
        // The product page's top comments: the goods' first two, and its counts.
        server.on("POST", "/api/v1/sams/comment/goodscomment/getHomeDisplyComments", r -> {
            JsonObject comments = data.getAsJsonObject("comments");
            String spuId = text(r.json(), "spuId");
            JsonArray all = comments.has(spuId) ? comments.getAsJsonArray(spuId) : new JsonArray();
            JsonArray top = new JsonArray();
            long good = 0, withImage = 0;
            for (JsonElement e : all) {
                JsonObject c = e.getAsJsonObject();
                if (top.size() < 2) top.add(c);
                if (c.get("isGoodComment").getAsBoolean()) good++;
                if (c.getAsJsonArray("commentImageUrls").size() > 0) withImage++;
            }
            JsonObject statistics = new JsonObject();
            statistics.addProperty("commentCount", all.size());
            statistics.addProperty("goodCount", good);
            statistics.addProperty("goodCommentCount", good);
            statistics.addProperty("middleAndBadCount", all.size() - good);
            statistics.addProperty("hasImageCount", withImage);
            statistics.addProperty("goodRate", all.size() == 0 ? 0.0 : (double) good / all.size());
            JsonObject answer = new JsonObject();
            answer.add("homePageComments", top);
            answer.add("statisticsResponse", statistics);
            answer.add("commentTagList", new JsonArray());
            return ok(answer);
        });
        server.on("GET", "/api/v1/sams/sams-user/receiver_address/address_list", r -> {
            JsonObject list = new JsonObject();
            list.add("addressList", data.getAsJsonArray("receiverAddresses"));
            return ok(list);
        });
        server.on("POST", "/api/v1/sams/sams-user/receiver_address/add", r -> {
            JsonObject address = r.json();
            JsonArray addresses = data.getAsJsonArray("receiverAddresses");
            if (text(address, "name").isEmpty() || text(address, "mobile").isEmpty()) {
                return fail("PARAM_ERROR", "Name and phone are required");
            }
            address.addProperty("addressId", addresses.size() + 1);
            addresses.add(address);
            return ok(null);
        });
        server.on("POST", "/api/v1/sams/trade/cart/saveDeliveryAddress", r -> {
            for (JsonElement e : data.getAsJsonArray("receiverAddresses")) {
                if (e.getAsJsonObject().get("addressId").equals(r.json().get("addressId"))) {
                    data.add("deliveryAddressId", r.json().get("addressId"));
                    return ok(null);
                }
            }
            return fail("ADDRESS_NOT_EXIST", "No such address");
        });
        // An unlocated home asks for the stores without a place: the same stores.
        for (String path : new String[] {"/api/v1/sams/merchant/storeApi/getRecommendStoreListByLocation", "/api/v1/sams/merchant/storeApi/getNotLocationStoreList"}) {
            server.on("POST", path, r -> {
                JsonObject stores = new JsonObject();
                stores.add("storeList", data.getAsJsonArray("stores"));
                return ok(stores);
            });
        }
        for (String path : new String[] {"/api/v1/sams/merchant/addressApi/getAllCityDevision", "/api/v1/sams/merchant/storeApi/allAddressList"}) {
            server.on("POST", path, r -> {
                JsonObject cities = new JsonObject();
                cities.add("list", data.getAsJsonArray("cities"));
                return ok(cities);
            });
        }
    }

    /** Products whose title holds the keyword, within the price range, sorted by price when asked, one page. */
    private static JsonObject search(JsonObject data, JsonObject query) {
        String keyword = text(query, "keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword) && inPriceRange(p, query)) {
                found.add(p);
            }
        }
        if (text(query, "sort").contains("price") || "3".equals(text(query, "sort"))) {
            sortByPrice(found, text(query, "sortType").contains("desc") || "1".equals(text(query, "sortType")));
        }
        if (!keyword.isEmpty()) {
            JsonArray history = data.getAsJsonArray("searchHistory");
            history.remove(query.get("keyword"));
            JsonArray recorded = new JsonArray();
            recorded.add(query.get("keyword"));
            recorded.addAll(history);
            data.add("searchHistory", recorded);
        }
        return page(found, query);
    }

    /** Whether the product's price (in cents) lies between the query's minPrice and maxPrice, given either way round. */
    private static boolean inPriceRange(JsonObject p, JsonObject query) {
        long min = query.has("minPrice") ? query.get("minPrice").getAsLong() : Long.MIN_VALUE;
        long max = query.has("maxPrice") ? query.get("maxPrice").getAsLong() : Long.MAX_VALUE;
        long price = p.get("price").getAsLong();
        return price >= Math.min(min, max) && price <= Math.max(min, max);
    }

    private static void sortByPrice(List<JsonObject> goods, boolean descending) {
        Comparator<JsonObject> byPrice = Comparator.comparingLong(p -> p.get("price").getAsLong());
        goods.sort(descending ? byPrice.reversed() : byPrice);
    }

    /** The products in stock, in the seed's order. */
    static List<JsonObject> inStock(JsonObject data) {
        List<JsonObject> inStock = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("stockQuantity").getAsLong() > 0) inStock.add(e.getAsJsonObject());
        }
        return inStock;
    }

    /** The query's page (pageNum, pageSize) of the goods found. */
    static JsonObject page(List<JsonObject> found, JsonObject query) {
        int pageNum = query.has("pageNum") ? Math.max(1, query.get("pageNum").getAsInt()) : 1;
        int pageSize = query.has("pageSize") ? Math.max(1, query.get("pageSize").getAsInt()) : 20;
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) {
            page.add(found.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("dataList", page);
        result.addProperty("hasNextPage", pageNum * pageSize < found.size());
        result.addProperty("pageNum", pageNum);
        result.addProperty("pageSize", pageSize);
        result.addProperty("totalCount", found.size());
        return result;
    }

    private static JsonObject related(JsonObject data, JsonObject query, boolean boughtTogether) {
        long spuId = query.has("spuId") ? query.get("spuId").getAsLong() : -1;
        JsonObject product = product(data, spuId);
        List<Long> together = new ArrayList<>();
        if (boughtTogether) {
            for (String orders : new String[]{"orders", "cartOrders"}) {
                if (!data.has(orders)) continue;
                for (JsonElement o : data.getAsJsonArray(orders)) {
                    JsonObject order = o.getAsJsonObject();
                    JsonArray items = order.has("orderItemVOs") ? order.getAsJsonArray("orderItemVOs") : order.getAsJsonArray("goods");
                    List<Long> ids = new ArrayList<>();
                    for (JsonElement i : items == null ? new JsonArray() : items) ids.add(i.getAsJsonObject().get("spuId").getAsLong());
                    if (ids.contains(spuId)) together.addAll(ids);
                }
            }
        }
        int pageSize = query.has("pageSize") ? Math.max(1, query.get("pageSize").getAsInt()) : 20;
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            long id = p.get("spuId").getAsLong();
            if (product == null || id == spuId || !p.get("putOnSale").getAsBoolean() || found.size() >= pageSize) continue;
            boolean sameCategory = false;
            if (p.has("categoryIdList") && product.has("categoryIdList")) {
                for (JsonElement c : p.getAsJsonArray("categoryIdList")) sameCategory |= product.getAsJsonArray("categoryIdList").contains(c);
            }
            if (boughtTogether ? together.contains(id) : sameCategory) found.add(p);
        }
        JsonObject result = new JsonObject();
        result.add("dataList", found);
        return result;
    }

    private static JsonObject product(JsonObject data, long spuId) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("spuId").getAsLong() == spuId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject ok(Object payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "Success");
        answer.addProperty("success", true);
        answer.add("data", payload instanceof JsonElement ? (JsonElement) payload : null);
        return answer;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("success", false);
        return answer;
    }
}

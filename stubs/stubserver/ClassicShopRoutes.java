/*
 * Answers the shop app's older screens from seeded JSON rather than a live catalogue: register
 * seeds "classic-shop.json" first and then binds each request path to a handler that reads that
 * one shared data object. Products, searches, categories, news and promotions are looked up or
 * filtered in the seeded lists. The cart is priced from the lines the app sends. Checkout builds
 * on that pricing, and a placed order is appended to the in-memory "classicOrders" list, where
 * later best-seller sorting and UnionPay charges read it. Pictures are generated grey PNG squares,
 * not stored images.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in server's requests of the older generation A's shop screens (web service). */
final class ClassicShopRoutes {
    private ClassicShopRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("classic-shop.json");
        JsonObject data = server.data();
        server.on("GET", "/startpage.egg", r -> startPage(server));
        server.on("GET", "/category.egg", r -> data.get("classicCategories"));
        // The home: its banners and its recommended products, each taken from the catalogue.
        server.on("GET", "/Home", r -> {
            JsonObject home = data.getAsJsonObject("classicHome");
            JsonArray products = new JsonArray();
            for (JsonElement id : home.getAsJsonArray("RecommendProductIDs")) {
                products.add(product(data, "ID", id.getAsString()));
            }
            JsonObject answer = new JsonObject();
            answer.add("BannerInfos", home.get("BannerInfos"));
            answer.add("RecommendProducts", products);
            return answer;
        });
        server.on("GET", "/HotSearchKeyWords.egg/*", r -> data.get("classicHotWords"));
        // Suggestions: the names of the products that hold the keyword.
        server.on("GET", "/AutoKeywords", r -> {
            JsonArray words = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("classicProducts")) {
                if (str(p.getAsJsonObject(), "Name").contains(r.params.getOrDefault("keyword", "").trim())) {
                    JsonObject word = new JsonObject();
                    word.add("Keyword", p.getAsJsonObject().get("Name"));
                    word.addProperty("ProductItemCount", 1);
                    words.add(word);
                }
            }
            return words;
        });
        // Category list: the products of the category or of its sub-categories.
        server.on("GET", "/Cat.egg/*", r -> {
            int cat = Integer.parseInt(last(r.path));
            JsonArray found = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("classicProducts")) {
                int c3 = p.getAsJsonObject().get("C3Sysno").getAsInt();
                if (c3 == cat || c3 / 10 == cat) {
                    found.add(p);
                }
            }
            return filtered(data, found, r);
        });
        // Search: by bar code, else the products whose name holds the keyword.
        server.on("GET", "/search.egg", r -> {
            String barcode = r.params.get("barcode");
            String keyword = r.params.getOrDefault("keyword", "").trim();
            JsonArray found = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("classicProducts")) {
                JsonObject o = p.getAsJsonObject();
                if (barcode != null ? barcode.equals(str(o, "Code")) : str(o, "Name").contains(keyword)) {
                    found.add(p);
                }
            }
            return filtered(data, found, r);
        });
        // /Products.egg/{code} (its stock told as InventryText: 有货 or 无货, with its delivery areas), /Products.egg/{code}/Review/{type}/{page}/{size}, .../Review, .../Consult.
        server.on("GET", "/Products.egg/*", r -> {
            String[] parts = r.path.split("/");
            JsonObject product = product(data, "Code", parts[2]);
            product = product != null ? product : product(data, "ID", parts[2]);
            if (product == null) {
                return error("404", "商品不存在");
            }
            if (parts.length == 3) {
                JsonObject answer = withPromotions(data, product);
                answer.addProperty("InventryText", product.get("OnLineQty").getAsInt() > 0 ? "有货" : "无货");
                // The delivery areas: the provinces, and the cities (with their towns) of the first.
                JsonObject area = new JsonObject();
                area.add("AddressProvinceInfoList", provinces(data));
                area.add("AddressCityInfoList", data.getAsJsonArray("classicAreas").get(0).getAsJsonObject().get("Cities"));
                answer.add("AreaInfo", area);
                return answer;
            }
            if (parts[3].equalsIgnoreCase("specification")) {
                JsonObject spec = data.getAsJsonObject("classicSpecifications").getAsJsonObject(str(product, "Code"));
                return spec == null ? new JsonObject() : spec;
            }
            if (parts[3].equalsIgnoreCase("returnpolicy")) {
                JsonObject policy = new JsonObject();
                policy.add("Content", data.get("classicReturnPolicy"));
                return policy;
            }
            String code = str(product, "Code");
            JsonArray reviews = data.getAsJsonObject("classicReviews").has(code)
                    ? data.getAsJsonObject("classicReviews").getAsJsonArray(code) : new JsonArray();
            JsonObject answer = new JsonObject();
            if (parts[3].equalsIgnoreCase("Review")) {
                answer.add("ProductInfo", product);
                answer.add("SingleReviewInfo", reviews);
                answer.addProperty("ReviewCount", reviews.size());
                answer.addProperty("TotalCount0", reviews.size());
                answer.add("PageInfo", pageInfo(1, 10, reviews.size()));
            } else {
                answer.add("SingleConsults", new JsonArray());
            }
            return answer;
        });
        // Also bought: the other products of the same category.
        server.on("GET", "/ProductAlsoBuy.egg/*", r -> {
            JsonObject product = product(data, "ID", last(r.path));
            JsonArray also = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("classicProducts")) {
                if (product != null && p != product && p.getAsJsonObject().get("C3Sysno").equals(product.get("C3Sysno"))) {
                    also.add(p);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("UIProductAlsoBuys", also);
            return answer;
        });
        // Best sellers of a category (/hotsaleproducts.egg/{c3}/{productId}): its other products.
        server.on("GET", "/hotsaleproducts.egg/*", r -> {
            String[] parts = r.path.split("/");
            JsonArray found = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("classicProducts")) {
                if (parts.length > 3 && str(p.getAsJsonObject(), "C3Sysno").equals(parts[2]) && !str(p.getAsJsonObject(), "ID").equals(parts[3])) {
                    found.add(p);
                }
            }
            return found;
        });
        // The points a review of the product scores.
        server.on("GET", "/ProductReviewScoreItems.egg/*", r -> product(data, "ID", last(r.path)) == null
                ? error("404", "商品不存在") : data.get("classicReviewScoreItems"));
        server.on("GET", "/Products/*", r -> {
            JsonObject product = product(data, "Code", r.path.split("/")[2]);
            return product == null ? new JsonArray() : product.get("ProductImageList");
        });
        // The cart is kept on the phone: the server prices the lines it is sent and applies a coupon code.
        server.on("POST", "/shoppingcart.egg", r -> cart(data, r.json()));
        server.on("POST", "/SaveToCassandra.egg", r -> cart(data, r.json()));
        server.on("POST", "/gocheckout.egg", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("Status", r.json().getAsJsonArray("ShoppingItemInfo").size() > 0 ? 1 : 0);
            answer.add("MessageList", new JsonArray());
            return answer;
        });
        // Adding to the cart from a list: one line of each product sent (by ProductSysno, else by its ProductCode), one to buy.
        server.on("POST", "/PlusShoppingCartProduct.egg", r -> {
            JsonArray answer = new JsonArray();
            for (JsonElement e : com.google.gson.JsonParser.parseString(r.body).getAsJsonArray()) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject p = str(sent, "ProductSysno").matches("[1-9][0-9]*") ? product(data, "ID", str(sent, "ProductSysno"))
                        : product(data, "Code", str(sent, "ProductCode"));
                if (p != null) {
                    JsonObject line = new JsonObject();
                    line.add("ProductSysno", p.get("ID"));
                    line.addProperty("BuyQuantity", 1);
                    answer.add(line);
                }
            }
            return answer;
        });
        // Without a chosen shipping type: the shipping types; with one: its delivery times (none: within seven days).
        server.on("POST", "/shiptype.egg", r -> {
            if (str(r.json(), "ShippingTypeID").isEmpty() || r.json().get("ShippingTypeID").getAsInt() <= 0) {
                return data.get("classicShipTypes");
            }
            JsonObject answer = result(1, "");
            answer.add("TimeRangeList", new JsonArray());
            answer.addProperty("SplitType", 0);
            return answer;
        });
        server.on("POST", "/paytype.egg", r -> data.get("classicPayTypes"));
        server.on("POST", "/paytype.egg/*", r -> result(1, ""));
        server.on("POST", "/checkout.egg", r -> checkout(data, r.json()));
        // An order is made from the checked-out items (listed with the ProductQuantity the order list reads); it waits for payment, or for delivery when paid on delivery.
        server.on("POST", "/ordersv1.egg", r -> {
            JsonObject summary = checkout(data, r.json());
            if (summary.has("ErrorMsg")) {
                return summary;
            }
            JsonArray orders = data.getAsJsonArray("classicOrders");
            int number = 100001 + orders.size();
            JsonObject order = new JsonObject();
            order.addProperty("SONumber", number);
            order.addProperty("OrderSysNo", number);
            order.addProperty("CustomerID", str(r.json(), "CustomerID"));
            boolean onDelivery = summary.getAsJsonObject("PayTypeInfo").get("PayType").getAsInt() == 0; // 0: cash on delivery
            order.addProperty("Status", onDelivery ? "待发货" : "待支付");
            order.addProperty("OrderDate", java.time.LocalDate.now().toString());
            order.addProperty("IsCancelOrder", true);
            order.add("SOAmount", summary.getAsJsonObject("SOAmountInfo").get("TotalAmount"));
            order.add("PayAmount", order.get("SOAmount"));
            order.add("PayTypeID", summary.getAsJsonObject("PayTypeInfo").get("PayTypeId"));
            order.add("ListShoppingItem", summary.get("ListShoppingItem"));
            JsonArray items = new JsonArray();
            for (JsonElement e : summary.getAsJsonArray("ListShoppingItem")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.add("ProductQuantity", item.get("Quantity"));
                items.add(item);
            }
            order.add("MasterItemList", items);
            order.add("SOAmountInfo", summary.get("SOAmountInfo"));
            order.add("PayTypeInfo", summary.get("PayTypeInfo"));
            JsonObject ship = summary.getAsJsonObject("ShipTypeInfo").deepCopy();
            ship.addProperty("DeliveryDate", str(r.json(), "DeliveryDate"));
            order.add("ShipTypeInfo", ship);
            order.add("ShippingAddressInfo", summary.get("ShippingAddressInfo"));
            order.add("InvoiceInfo", summary.get("InvoiceInfo"));
            order.addProperty("PickupSelfAddress", str(r.json(), "PickupSelfAddress"));
            orders.add(order);
            JsonObject answer = new JsonObject();
            answer.addProperty("SONumber", number);
            answer.add("SOAmount", order.get("SOAmount"));
            answer.add("PayTypeID", order.get("PayTypeID"));
            answer.add("PayTypeName", summary.getAsJsonObject("PayTypeInfo").get("PayMentName"));
            answer.addProperty("IsShowPayType", !onDelivery);
            return answer;
        });
        server.on("POST", "/paymentlog.egg", r -> result(1, ""));
        // A UnionPay charge of an order waiting for payment gets a transaction number; the order stays unpaid.
        server.on("POST", "/MobileUnionCharge.egg", r -> {
            JsonObject order = find(data.getAsJsonArray("classicOrders"), "SONumber", str(r.json(), "SOID"));
            JsonObject answer = new JsonObject();
            boolean waiting = order != null && str(order, "Status").equals("待支付");
            answer.addProperty("respCode", waiting ? "00" : "01");
            answer.addProperty("respMsg", waiting ? "" : "订单不能支付");
            if (waiting) {
                answer.addProperty("tn", "tn" + str(order, "SONumber"));
            }
            return answer;
        });
        // The annual fee item leaves the cart.
        server.on("POST", "/ProcessYearCostItem.egg", r -> result(product(data, "ID", str(r.json(), "ProductSysNo")) != null ? 1 : 0, ""));
        // News: a page of the list (newest first as seeded) and one item by its number.
        server.on("GET", "/newslist.egg", r -> {
            JsonArray all = data.getAsJsonArray("classicNews");
            int number = Math.max(1, Integer.parseInt(r.params.getOrDefault("pageNumber", "1")));
            int size = Math.max(1, Integer.parseInt(r.params.getOrDefault("pageSize", "10")));
            JsonArray items = new JsonArray();
            for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
                items.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("UINewsInfoList", items);
            answer.add("PageInfo", pageInfo(number, size, all.size()));
            return answer;
        });
        server.on("GET", "/newsdetail.egg", r -> {
            JsonObject item = find(data.getAsJsonArray("classicNews"), "SysNo", r.params.getOrDefault("sysNo", ""));
            return item == null ? error("404", "资讯不存在") : item;
        });
        server.on("GET", "/TSina.egg/*", r -> {
            JsonObject answer = new JsonObject();
            answer.add("Items", data.get("classicWeibo"));
            answer.addProperty("Count", data.getAsJsonArray("classicWeibo").size());
            return answer;
        });
        // A page of a post's comments: /TSinaComment.egg/{post}/{page}/{size}.
        server.on("GET", "/TSinaComment.egg/*", r -> {
            String[] parts = r.path.split("/");
            JsonArray all = data.getAsJsonObject("classicWeiboComments").has(parts[2])
                    ? data.getAsJsonObject("classicWeiboComments").getAsJsonArray(parts[2]) : new JsonArray();
            int number = Integer.parseInt(parts[3]);
            int size = Integer.parseInt(parts[4]);
            JsonArray items = new JsonArray();
            for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
                items.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("Comments", items);
            answer.add("PageInfo", pageInfo(number, size, all.size()));
            return answer;
        });
        // A promotion with its products, each product's details taken from the catalogue.
        server.on("GET", "/Promotion/GetPromotionInfo.egg/*", r -> {
            JsonObject promotion = find(data.getAsJsonArray("classicPromotions"), "ID", last(r.path));
            if (promotion == null) {
                return error("404", "活动不存在");
            }
            JsonObject answer = promotion.deepCopy();
            JsonArray cells = new JsonArray();
            for (JsonElement id : promotion.getAsJsonArray("ProductIDs")) {
                JsonObject product = product(data, "ID", id.getAsString());
                if (product != null) {
                    JsonObject cell = new JsonObject();
                    cell.add("uiProductDetailInfo", product);
                    cells.add(cell);
                }
            }
            answer.remove("ProductIDs");
            answer.add("ProductLists", cells);
            JsonObject group = new JsonObject();
            group.addProperty("GroupNo", 1);
            group.add("GroupName", promotion.get("Name"));
            group.add("GroupProductList", cells);
            JsonArray groups = new JsonArray();
            groups.add(group);
            answer.add("SaleProductList", groups);
            return answer;
        });
        server.on("GET", "/Promotion/GetLaunchImageList.egg", r -> startPage(server));
        // The seeded pictures (/images/{Psize}/{name}, the category icons /images/android/...): a plain grey placeholder
        // picture of that size (64 where the path names none).
        server.on("GET", "/images/*", r -> {
            String sized = r.path.split("/")[2];
            int size = sized.matches("P\\d+") ? Integer.parseInt(sized.substring(1)) : 64;
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 0, size, size);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            r.answerHeader("Content-Type", "image/png");
            return png.toByteArray();
        });
        server.on("GET", "/SpecialOrder.egg", r -> "");
        // The ship types that are picked up at the store (IsGetSelf 1 or 2), with the pickup time ("2-次日门店提货").
        server.on("GET", "/MustPickupSelf.egg", r -> {
            StringBuilder types = new StringBuilder();
            for (JsonElement e : data.getAsJsonArray("classicShipTypes")) {
                if (e.getAsJsonObject().get("IsGetSelf").getAsInt() != 3) {
                    types.append(types.length() > 0 ? "," : "").append(str(e.getAsJsonObject(), "ShipTypeId"));
                }
            }
            return types.length() == 0 ? "" : types + "-" + str(data, "classicPickupTime");
        });
        server.on("GET", "/PickupSelfAdds.egg/*", r -> {
            JsonArray list = data.getAsJsonObject("classicPickupAddresses").getAsJsonArray(last(r.path));
            StringBuilder text = new StringBuilder();
            for (JsonElement e : list == null ? new JsonArray() : list) {
                text.append(text.length() > 0 ? "|" : "").append(e.getAsString());
            }
            return text.toString();
        });
    }

    /** The start promotion's banners, each picture named at this server's address. */
    static JsonArray startPage(ShopServer server) {
        JsonArray banners = server.data().getAsJsonArray("classicStartPage").deepCopy();
        for (JsonElement banner : banners) {
            banner.getAsJsonObject().addProperty("BannerResourceUrl", server.baseUrl() + str(banner.getAsJsonObject(), "BannerResourceUrl"));
        }
        return banners;
    }

    /** Prices the lines of a cart request; unknown products and a coupon that doesn't apply are told in the answer. */
    static JsonObject cart(JsonObject data, JsonObject request) {
        JsonArray items = new JsonArray();
        double total = 0;
        JsonArray lines = request.has("ShoppingItemInfo") ? request.getAsJsonArray("ShoppingItemInfo")
                : request.has("ItemList") ? request.getAsJsonArray("ItemList") : new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = product(data, "ID", str(line, "ID"));
            if (product == null) {
                continue;
            }
            JsonObject item = product.deepCopy();
            int quantity = line.get("Quantity").getAsInt();
            item.addProperty("Quantity", quantity);
            item.addProperty("MaxPerOrder", 99);
            item.addProperty("MinPerOrder", 1);
            // The app reads this as "the quantity may be changed" (its own discount lines set it false); its list steps by BufferQty.
            item.addProperty("CanNotUpdateQuantity", true);
            item.addProperty("BufferQty", 1);
            item.addProperty("IsExemptWeight", "N");
            items.add(item);
            total += quantity * product.getAsJsonObject("Price").get("CurrentPrice").getAsDouble();
        }
        JsonObject cart = new JsonObject();
        String code = str(request, "PromotionCode");
        double discount = 0;
        if (!code.isEmpty()) {
            JsonObject coupon = null;
            for (JsonElement c : data.getAsJsonArray("classicCoupons")) {
                if (code.equalsIgnoreCase(str(c.getAsJsonObject(), "PromotionCode"))) {
                    coupon = c.getAsJsonObject();
                }
            }
            if (coupon == null) {
                cart.addProperty("PromotionCodeApplyResultDesc", "优惠券无效");
            } else if (total < coupon.get("MinAmount").getAsDouble()) {
                cart.addProperty("PromotionCodeApplyResultDesc", "未达到优惠券使用金额");
            } else {
                discount = coupon.get("PromotionValue").getAsDouble();
                cart.addProperty("PromotionCode", code);
            }
        }
        // The goods' amount (CashPayAmount, as the screens show it) and what is paid (TotalAmount).
        JsonObject amount = new JsonObject();
        amount.addProperty("TotalAmount", total - discount);
        amount.addProperty("PromotionCodeDiscountAmount", discount);
        amount.addProperty("CashPayAmount", total);
        amount.addProperty("ShippingPrice", 0.0);
        cart.add("ShoppingAmountInfo", amount);
        cart.add("ShoppingItemInfo", items);
        cart.add("EffactiveVoucherList", data.get("classicCoupons"));
        gifts(data, items, cart);
        return cart;
    }

    /**
     * The gifts of the cart's items: each gift promotion of a product in the cart gives its gift (Count for each one
     * bought) and is offered to choose from; the plus-buy offers are offered with any cart.
     */
    static void gifts(JsonObject data, JsonArray items, JsonObject cart) {
        JsonArray given = new JsonArray();
        JsonArray offered = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("classicGiftPromotions")) {
            JsonObject promotion = e.getAsJsonObject();
            JsonObject item = find(items, "ID", str(promotion, "ProductID"));
            if (item != null) {
                JsonObject gift = product(data, "ID", str(promotion, "GiftProductID")).deepCopy();
                gift.addProperty("Quantity", promotion.get("Count").getAsInt() * item.get("Quantity").getAsInt());
                given.add(gift);
                JsonArray giftList = new JsonArray();
                giftList.add(gift);
                item.add("GiftList", giftList);
                offered.add(offer(promotion, gift, null));
            }
        }
        JsonArray plusBuy = new JsonArray();
        for (JsonElement e : items.size() == 0 ? new JsonArray() : data.getAsJsonArray("classicPlusBuy")) {
            JsonObject p = product(data, "ID", str(e.getAsJsonObject(), "ProductID"));
            plusBuy.add(offer(e.getAsJsonObject(), p, p.getAsJsonObject("Price").get("CurrentPrice").getAsDouble()
                    - e.getAsJsonObject().get("PlusBuyDiscountAmount").getAsDouble()));
        }
        cart.add("NeweggGiftList", given);
        cart.add("CanSelectNeweggGiftList", offered);
        cart.add("PlusBuyGiftList", plusBuy);
    }

    /** A promotion as the cart offers it: its one gift rule for the product (at the plus-buy price, if any). */
    static JsonObject offer(JsonObject promotion, JsonObject product, Double plusBuyPrice) {
        JsonObject rule = new JsonObject();
        rule.add("ProductSysNo", product.get("ID"));
        rule.add("PromotionSysNo", promotion.get("SysNo"));
        rule.addProperty("Count", promotion.has("Count") ? promotion.get("Count").getAsInt() : 1);
        rule.add("ProductInfo", product);
        if (plusBuyPrice != null) {
            rule.addProperty("PlusBuyPrice", plusBuyPrice);
        }
        JsonArray rules = new JsonArray();
        rules.add(rule);
        JsonObject offer = new JsonObject();
        offer.add("SysNo", promotion.get("SysNo"));
        offer.add("PromotionName", promotion.get("PromotionName"));
        offer.add("PromotionDesc", promotion.get("PromotionDesc"));
        offer.add("GiftRulesInfoList", rules);
        offer.addProperty("ItemGiftCount", rule.get("Count").getAsInt());
        return offer;
    }

    /** The order summary of a checkout request: its items, shipping, payment type and amounts. */
    static JsonObject checkout(JsonObject data, JsonObject request) {
        JsonObject cart = cart(data, request);
        JsonObject answer = new JsonObject();
        if (cart.getAsJsonArray("ShoppingItemInfo").size() == 0) {
            JsonObject error = new JsonObject();
            error.addProperty("ErrorMessage", "购物车为空");
            answer.add("ErrorMsg", error);
            return answer;
        }
        JsonObject ship = find(data.getAsJsonArray("classicShipTypes"), "ShipTypeId", str(request, "ShippingTypeID"));
        ship = ship != null ? ship : data.getAsJsonArray("classicShipTypes").get(0).getAsJsonObject();
        JsonObject pay = find(data.getAsJsonArray("classicPayTypes"), "PayTypeId", str(request, "PayTypeID"));
        JsonObject amount = cart.getAsJsonObject("ShoppingAmountInfo").deepCopy();
        double shipping = ship.get("ShippingPrice").getAsDouble();
        amount.addProperty("NormalShippingPrice", shipping);
        amount.addProperty("ShippingPrice", shipping);
        amount.addProperty("TotalAmount", amount.get("TotalAmount").getAsDouble() + shipping);
        answer.add("ListShoppingItem", cart.get("ShoppingItemInfo"));
        answer.add("NeweggGiftList", cart.get("NeweggGiftList"));
        answer.add("SOAmountInfo", amount);
        answer.add("ShipTypeInfo", ship);
        answer.add("PayTypeInfo", pay == null ? data.getAsJsonArray("classicPayTypes").get(0) : pay);
        JsonObject invoice = new JsonObject();
        invoice.addProperty("Name", str(request, "InvoiceName"));
        invoice.addProperty("InvoiceType", str(request, "InvoiceType").isEmpty() ? -1 : request.get("InvoiceType").getAsInt());
        invoice.addProperty("ShowValueAddedInvoice", false);
        answer.add("InvoiceInfo", invoice);
        // The customer's chosen shipping address, else their default one.
        JsonObject address = null;
        for (JsonElement e : data.getAsJsonArray("classicAddresses")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "CustomerID").equals(str(request, "CustomerID")) && (str(a, "SysNo").equals(str(request, "ShippingAddressID"))
                    || address == null && "1".equals(str(a, "IsDefault")))) {
                address = a;
            }
        }
        if (address != null) {
            answer.add("ShippingAddressInfo", address);
        }
        return answer;
    }

    /** A product with the promotions that list it, each a sale rule (type M) of the promotion's products. */
    static JsonObject withPromotions(JsonObject data, JsonObject product) {
        JsonArray promotions = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("classicPromotions")) {
            JsonObject promotion = e.getAsJsonObject();
            if (promotion.getAsJsonArray("ProductIDs").contains(product.get("ID"))) {
                JsonArray rules = new JsonArray();
                for (JsonElement id : promotion.getAsJsonArray("ProductIDs")) {
                    JsonObject rule = new JsonObject();
                    rule.add("ProductInfo", product(data, "ID", id.getAsString()));
                    rule.addProperty("BuyCount", 1);
                    rules.add(rule);
                }
                JsonObject master = new JsonObject();
                master.add("PromotionName", promotion.get("Name"));
                master.add("PromotionDesc", promotion.get("Description"));
                master.addProperty("Type", "M");
                master.add("SaleRulesInfoList", rules);
                promotions.add(master);
            }
        }
        JsonObject answer = product.deepCopy();
        answer.add("giftPromotionMasterList", promotions);
        return answer;
    }

    static JsonObject product(JsonObject data, String key, String value) {
        return find(data.getAsJsonArray("classicProducts"), key, value);
    }

    /** The address areas' provinces, without their cities. */
    static JsonArray provinces(JsonObject data) {
        JsonArray provinces = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("classicAreas")) {
            JsonObject province = e.getAsJsonObject().deepCopy();
            province.remove("Cities");
            provinces.add(province);
        }
        return provinces;
    }

    /** The province (with its cities) and the city row of a town, or null. */
    static JsonObject[] town(JsonObject data, String townId) {
        for (JsonElement p : data.getAsJsonArray("classicAreas")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("Cities")) {
                if (str(c.getAsJsonObject(), "TownId").equals(townId)) {
                    return new JsonObject[] {p.getAsJsonObject(), c.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static JsonObject result(int status, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty("Description", description);
        return answer;
    }

    static JsonObject error(String code, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", code);
        answer.addProperty("Description", description);
        return answer;
    }

    static JsonObject pageInfo(int number, int size, int total) {
        JsonObject info = new JsonObject();
        info.addProperty("PageNumber", number);
        info.addProperty("PageSize", size);
        info.addProperty("TotalCount", total);
        info.addProperty("PageCount", (total + size - 1) / size);
        return info;
    }

    /**
     * One page of the products found, narrowed to the price ranges chosen in "n" (their EnIds, space-separated),
     * with the filter "价格": the seeded price ranges that hold any of the products found, each with its count.
     */
    static JsonObject filtered(JsonObject data, JsonArray found, ShopServer.Request r) {
        java.util.List<String> chosen = java.util.Arrays.asList(r.params.getOrDefault("n", "").trim().split("\\s+"));
        JsonArray shown = new JsonArray();
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("classicPriceRanges")) {
            JsonObject range = e.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonElement p : found) {
                double price = p.getAsJsonObject().getAsJsonObject("Price").get("CurrentPrice").getAsDouble();
                if (price >= range.get("From").getAsDouble() && price < range.get("To").getAsDouble()) {
                    count++;
                    if (chosen.contains(str(range, "EnId"))) {
                        shown.add(p);
                    }
                }
            }
            range.addProperty("ProductCount", count);
            if (count > 0) {
                items.add(range);
            }
        }
        JsonObject answer = page(sorted(data, chosen.get(0).isEmpty() ? found : shown, r.params.getOrDefault("sort", "")), r);
        JsonObject filter = new JsonObject();
        filter.addProperty("ID", 1);
        filter.addProperty("Name", "价格");
        filter.add("Items", items);
        JsonArray filters = new JsonArray();
        filters.add(filter);
        answer.add("Filters", filters);
        return answer;
    }

    /** The products in the list's order "sort": 30 by current price up, 40 down, 60 the most sold (in the orders) first; else as found. */
    static JsonArray sorted(JsonObject data, JsonArray found, String sort) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        found.forEach(list::add);
        java.util.function.ToDoubleFunction<JsonElement> price = p -> p.getAsJsonObject().getAsJsonObject("Price").get("CurrentPrice").getAsDouble();
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        for (JsonElement o : data.getAsJsonArray("classicOrders")) {
            for (JsonElement item : o.getAsJsonObject().getAsJsonArray("MasterItemList")) {
                counts.merge(str(item.getAsJsonObject(), "ID"), item.getAsJsonObject().get("ProductQuantity").getAsInt(), Integer::sum);
            }
        }
        java.util.function.ToIntFunction<JsonElement> sold = p -> counts.getOrDefault(str(p.getAsJsonObject(), "ID"), 0);
        if (sort.equals("30") || sort.equals("40")) {
            list.sort(sort.equals("30") ? java.util.Comparator.comparingDouble(price) : java.util.Comparator.comparingDouble(price).reversed());
        } else if (sort.equals("60")) {
            list.sort(java.util.Comparator.comparingInt(sold).reversed());
        }
        JsonArray answer = new JsonArray();
        list.forEach(answer::add);
        return answer;
    }

    /** One page of a list ("page" from 1, "pagesize"), with its page info. */
    static JsonObject page(JsonArray all, ShopServer.Request r) {
        int number = Math.max(1, Integer.parseInt(r.params.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(r.params.getOrDefault("pagesize", "10")));
        JsonArray items = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
            items.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("ProductListItems", items);
        answer.add("PageInfo", pageInfo(number, size, all.size()));
        return answer;
    }
}

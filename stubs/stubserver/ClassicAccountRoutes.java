package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in server's requests of the older generation A's start, account and more screens. */
final class ClassicAccountRoutes {
    private ClassicAccountRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("classic-account.json");
        server.on("GET", "/configuration.egg", r -> server.data().get("classicConfiguration"));
        server.on("GET", "/configuration.egg/*", r -> server.data().get("classicConfiguration"));
        server.on("GET", "/StoreCityList.egg", r -> server.data().get("classicCities"));
        server.on("GET", "/SameStoreInfos.egg", r -> server.data().get("classicStores"));
        // A feedback is kept; an empty one is refused.
        server.on("POST", "/FeedBack.egg", r -> {
            JsonObject answer = new JsonObject();
            JsonObject feedback = r.json();
            boolean empty = feedback.entrySet().isEmpty();
            if (!empty) {
                server.data().getAsJsonArray("classicFeedback").add(feedback);
            }
            answer.addProperty("Status", empty ? 0 : 1);
            answer.addProperty("Description", empty ? "请填写反馈内容" : "提交成功");
            return answer;
        });
        // Login: name and password of a known customer give LoginStatus 1 with the customer; else an error.
        server.on("POST", "/login.egg", r -> {
            JsonObject customer = ClassicShopRoutes.find(customers(server), "Name", r.params.getOrDefault("name", ""));
            if (customer == null || !ClassicShopRoutes.str(customer, "Password").equals(r.params.get("password"))) {
                return ClassicShopRoutes.error("101", "用户名或密码错误");
            }
            r.answerHeader(AUTH, ClassicShopRoutes.str(customer, "ID"));
            return loggedIn(customer);
        });
        // A personal member registers with a cell phone that no customer has yet.
        server.on("POST", "/PersonalMemberRegister.egg", r -> {
            JsonObject info = r.json();
            String phone = ClassicShopRoutes.str(info, "CellPhone");
            if (phone.isEmpty() || ClassicShopRoutes.find(customers(server), "CellPhone", phone) != null) {
                return ClassicShopRoutes.error("102", "该手机号已注册");
            }
            JsonObject customer = new JsonObject();
            customer.addProperty("ID", "m" + phone);
            customer.addProperty("Name", phone);
            customer.add("UserName", info.get("Name"));
            customer.addProperty("CellPhone", phone);
            customer.addProperty("Type", 0);
            customers(server).add(customer);
            return loggedIn(customer);
        });
        server.on("*", "/customers/*", r -> customerRequest(server, r));
        registerMembers(server);
        server.on("GET", "/orders.egg/voidreasons", r -> server.data().get("classicVoidReasons"));
        server.on("GET", "/GetHelpCenterCategorys.egg", r -> server.data().get("classicHelpCategories"));
        server.on("GET", "/GetHelpCenterInfos.egg/*", r -> {
            JsonObject answer = new JsonObject();
            JsonObject help = server.data().getAsJsonObject("classicHelpContents");
            String sysNo = ClassicShopRoutes.last(r.path);
            answer.add("Content", help.has(sysNo) ? help.get(sysNo) : null);
            return answer;
        });
        // A customer's details: the customer with the details last saved by update.egg, their own name (UserName) as the
        // Name, and the province, city and town of their default address as their contact area (ContractAddress, empty
        // without one).
        server.on("GET", "/CustomerDetail.egg/*", r -> {
            JsonObject customer = ClassicShopRoutes.find(customers(server), "ID", ClassicShopRoutes.last(r.path));
            if (customer == null) {
                return ClassicShopRoutes.error("404", "用户不存在");
            }
            JsonObject detail = loggedIn(customer).getAsJsonObject("CustomerInfo");
            detail.add("Name", customer.get("UserName"));
            JsonObject area = new JsonObject();
            for (JsonElement a : server.data().getAsJsonArray("classicAddresses")) {
                JsonObject address = a.getAsJsonObject();
                JsonObject[] town = ClassicShopRoutes.town(server.data(), ClassicShopRoutes.str(address, "AddressAreaID"));
                if (ClassicShopRoutes.str(address, "CustomerID").equals(ClassicShopRoutes.str(customer, "ID")) && "1".equals(ClassicShopRoutes.str(address, "IsDefault")) && town != null) {
                    JsonObject province = town[0].deepCopy();
                    province.remove("Cities");
                    area.add("CurrentProvince", province);
                    area.add("CurrentCity", town[1]);
                    area.add("CurrentAreaId", town[1].get("TownId"));
                }
            }
            detail.add("ContractAddress", area);
            return detail;
        });
        // The address areas: areaType 0 gives the provinces, 1 the cities (with their towns) of provinceID.
        server.on("POST", "/Systemaddressarea.egg", r -> {
            JsonObject province = ClassicShopRoutes.find(server.data().getAsJsonArray("classicAreas"), "ProvinceId", r.params.get("provinceID"));
            JsonArray list = "0".equals(r.params.get("areaType")) ? ClassicShopRoutes.provinces(server.data())
                    : province == null ? new JsonArray() : province.getAsJsonArray("Cities");
            JsonObject answer = new JsonObject();
            answer.add("0".equals(r.params.get("areaType")) ? "AddressProvinceInfoList" : "AddressCityInfoList", list);
            return answer;
        });
        // The app reports its first start once; the count is kept.
        server.on("POST", "/DownloadInstall.egg", r -> {
            JsonObject data = server.data();
            data.addProperty("classicInstalls", data.has("classicInstalls") ? data.get("classicInstalls").getAsInt() + 1 : 1);
            return ClassicShopRoutes.result(1, "");
        });
    }

    /** The header that carries the signed-in customer's key (the customer's ID here). */
    static final String AUTH = "X-Newegg-Authentication";

    /** The customer whose key the request carries, or null. */
    static JsonObject signedIn(ShopServer server, ShopServer.Request r) {
        String key = r.header(AUTH);
        return key == null ? null : ClassicShopRoutes.find(customers(server), "ID", key);
    }

    /** Membership: cards, the sign-up fee, the other member types' sign-up, polls, always-buy lists, price notices, store maps. */
    private static void registerMembers(ShopServer server) {
        JsonObject data = server.data();
        // A card binds when its number and join date match a card the shop issued and no customer holds it yet.
        server.on("POST", "/BindCard.egg", r -> {
            JsonObject customer = signedIn(server, r);
            JsonObject sent = r.json();
            JsonObject card = ClassicShopRoutes.find(data.getAsJsonArray("classicIssuedCards"), "CardNumber", ClassicShopRoutes.str(sent, "CardNo"));
            if (customer == null) {
                return ClassicShopRoutes.result(0, "请先登录");
            }
            if (card == null || !ClassicShopRoutes.str(card, "CardRegisterDate").equals(ClassicShopRoutes.str(sent, "CardDate"))) {
                return ClassicShopRoutes.result(0, "卡号或入会日期不正确");
            }
            if (card.has("Owner")) {
                return ClassicShopRoutes.result(0, "该卡已被绑定");
            }
            holds(data, customer, card);
            return ClassicShopRoutes.result(1, "绑定成功");
        });
        // The electronic card shows ("1") to a signed-in customer who holds a member card, else not ("0").
        server.on("GET", "/ShowElecCard.egg", r -> {
            JsonObject customer = signedIn(server, r);
            return customer != null && data.getAsJsonObject("classicMemberCards").has(ClassicShopRoutes.str(customer, "ID")) ? "1" : "0";
        });
        server.on("GET", "/Info/*", r -> {
            JsonObject card = data.getAsJsonObject("classicMemberCards").getAsJsonObject(r.path.split("/")[2]);
            JsonObject info = new JsonObject();
            if (card != null) {
                info.add("CardID", card.get("CardNumber"));
                info.add("CardType", card.get("CardType"));
                info.add("CreateDate", card.get("CardRegisterDate"));
                info.add("AvailbalDate", card.get("CardExpireDate"));
            }
            return info;
        });
        // The signed-in member's photo (multipart, its file in the part "uploadfile") becomes their card's picture.
        server.on("POST", "/UploadImage.egg", r -> {
            JsonObject customer = signedIn(server, r);
            JsonObject answer = new JsonObject();
            int part = r.body.indexOf("name=\"uploadfile\"");
            JsonObject card = customer == null ? null : server.data().getAsJsonObject("classicMemberCards").getAsJsonObject(ClassicShopRoutes.str(customer, "ID"));
            if (card == null || part < 0) {
                answer.addProperty("info", card == null ? "InvalidReferer" : "NoFile");
                return answer;
            }
            int start = r.body.indexOf("\r\n\r\n", part) + 4;
            int end = r.body.indexOf("\r\n--", start);
            String file = "uploads/" + ClassicShopRoutes.str(customer, "ID") + "-" + System.nanoTime() + ".jpg";
            card.addProperty("SamsAvtar", server.baseUrl() + file);
            answer.addProperty("info", "OK");
            answer.addProperty("file", file);
            answer.addProperty("length", String.valueOf(Math.max(0, end - start)));
            return answer;
        });
        server.on("GET", "/MemberShipPrice.egg", r -> data.get("classicMembershipPrice"));
        // The shop site's membership sign-up page (cardtype=b: a business card), with the card's yearly fee.
        server.on("GET", "/M/Customer/Register.aspx", r -> {
            r.answerHeader("Content-Type", "text/html; charset=utf-8");
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>会员注册</title></head><body><h1>"
                    + ("b".equals(r.params.get("cardtype")) ? "商业会员" : "个人会员") + "注册</h1><p>年费 ¥"
                    + ClassicShopRoutes.str(data, "classicMembershipPrice") + "</p></body></html>";
        });
        server.on("GET", "/CompanyType.egg", r -> data.get("classicCompanyTypes"));
        server.on("POST", "/SamMember.egg", r -> {
            JsonObject customer = signedIn(server, r);
            JsonObject answer = new JsonObject();
            if (customer != null) {
                answer.add("CustomerID", customer.get("ID"));
                answer.add("Name", customer.get("UserName"));
                answer.add("CellPhone", customer.get("CellPhone"));
            }
            return answer;
        });
        server.on("POST", "/RegisterSendProduct.egg", r -> new JsonObject());
        server.on("GET", "/PhoneValidationRegister.egg/*", r -> ClassicShopRoutes.find(customers(server), "CellPhone",
                ClassicShopRoutes.last(r.path)) == null ? ClassicShopRoutes.result(1, "验证码已发送") : ClassicShopRoutes.result(0, "该手机号已注册"));
        // A member signs up free (a trial membership of a year, 免费体验) with a cell phone no customer has yet, and signs in later
        // with the account name and password; the ID card number (PersonalCard) gives the birthday.
        server.on("POST", "/FeeOneRegister.egg", r -> {
            JsonObject info = r.json();
            String phone = ClassicShopRoutes.str(info, "CellPhone");
            if (phone.isEmpty() || ClassicShopRoutes.str(info, "Name").isEmpty()) {
                return ClassicShopRoutes.error("104", "请填写姓名和手机号");
            }
            if (ClassicShopRoutes.find(customers(server), "CellPhone", phone) != null) {
                return ClassicShopRoutes.error("102", "该手机号已注册");
            }
            JsonObject customer = new JsonObject();
            customer.addProperty("ID", "f" + phone);
            customer.add("Name", info.get("CustomerCode"));
            customer.add("Password", info.get("Password"));
            customer.add("Email", info.get("Email"));
            customer.add("UserName", info.get("Name"));
            customer.addProperty("CellPhone", phone);
            customer.addProperty("Type", 1);
            customer.addProperty("SamsMemberTypeStr", "免费体验");
            customer.addProperty("CardExpireDate", java.time.LocalDate.now().plusYears(1).toString());
            String card = ClassicShopRoutes.str(info, "PersonalCard");
            customer.addProperty("IDNumber", card);
            customer.addProperty("IDType", 1);
            if (card.length() == 18) {
                customer.addProperty("Birthday", card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14));
            }
            customers(server).add(customer);
            r.answerHeader(AUTH, "f" + phone);
            return loggedIn(customer);
        });
        // The signed-in customer becomes a business member with the company's details.
        server.on("POST", "/CompanyMemberRegister.egg", r -> {
            JsonObject customer = signedIn(server, r);
            JsonObject company = r.json().getAsJsonObject("CompanyInfo");
            if (customer == null) {
                return ClassicShopRoutes.error("401", "请先登录");
            }
            if (company == null || ClassicShopRoutes.str(company, "CompanyName").isEmpty()) {
                return ClassicShopRoutes.error("105", "请填写公司名称");
            }
            customer.addProperty("Type", 2);
            customer.add("Company", company);
            customer.addProperty("SamsMemberTypeStr", "商业会员");
            return loggedIn(customer);
        });
        // Activating an account: a card the shop issued and no one holds, with its join date, goes to the signed-in
        // customer; with no one signed in, the account's name, password and e-mail make a new customer, signed in.
        server.on("POST", "/BindingMemberRegister.egg", r -> {
            JsonObject customer = signedIn(server, r);
            JsonObject sent = r.json();
            JsonObject card = ClassicShopRoutes.find(data.getAsJsonArray("classicIssuedCards"), "CardNumber", ClassicShopRoutes.str(sent, "CardNum"));
            if (card == null || card.has("Owner")) {
                return ClassicShopRoutes.error("106", "会员卡无效");
            }
            java.util.Date joined = sent.has("SamsMemberDate") ? new com.google.gson.Gson().fromJson(sent.get("SamsMemberDate"), java.util.Date.class) : null;
            if (joined == null || !new java.text.SimpleDateFormat("yyyy-MM-dd").format(joined).equals(ClassicShopRoutes.str(card, "CardRegisterDate"))) {
                return ClassicShopRoutes.error("107", "卡号或入会日期不正确");
            }
            if (customer == null) {
                String name = ClassicShopRoutes.str(sent, "CustomerCode");
                if (name.isEmpty() || ClassicShopRoutes.find(customers(server), "Name", name) != null) {
                    return ClassicShopRoutes.error("108", "该账号已注册");
                }
                customer = new JsonObject();
                customer.addProperty("ID", "b" + ClassicShopRoutes.str(card, "CardNumber"));
                customer.addProperty("Name", name);
                customer.add("Password", sent.get("Password"));
                customer.add("Email", sent.get("Email"));
                customer.addProperty("UserName", name);
                customer.addProperty("Type", 1);
                customers(server).add(customer);
                r.answerHeader(AUTH, ClassicShopRoutes.str(customer, "ID"));
            }
            holds(data, customer, card);
            return loggedIn(customer);
        });
        // Applying for a new card: the signed-in customer's application (a personal member, and for type 34 a company) is
        // kept, and the year's fee is answered as the line to put in the cart; a refusal is answered with its Code.
        server.on("POST", "/ApplyBindSamsMember.egg", r -> {
            JsonObject customer = signedIn(server, r);
            JsonObject sent = r.json();
            JsonObject person = sent.getAsJsonObject("PersonalMember");
            JsonObject company = sent.getAsJsonObject("CompanyMember");
            if (customer == null) {
                return ClassicShopRoutes.error("401", "请先登录");
            }
            if (person == null || ClassicShopRoutes.str(person, "Name").isEmpty() || person.get("AddressAreaID").getAsInt() <= 0) {
                return ClassicShopRoutes.error("104", "请填写姓名和地区");
            }
            if (sent.get("DBMemberType").getAsInt() == 34 && (company == null || ClassicShopRoutes.str(company, "CompanyName").isEmpty())) {
                return ClassicShopRoutes.error("105", "请填写公司名称");
            }
            sent.add("CustomerID", customer.get("ID"));
            data.getAsJsonArray("classicCardApplications").add(sent);
            JsonObject fee = new JsonObject();
            fee.add("ID", data.get("classicMembershipFeeID"));
            fee.addProperty("Quantity", 1);
            JsonArray answer = new JsonArray();
            answer.add(fee);
            return answer;
        });
        // Price notices: the signed-in customer's list, page by page; one added for a product at an expected price.
        server.on("GET", "/QueryPriceNotify.egg/*", r -> {
            JsonObject customer = signedIn(server, r);
            JsonArray mine = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("classicPriceNotices")) {
                if (customer != null && ClassicShopRoutes.str(customer, "ID").equals(ClassicShopRoutes.str(e.getAsJsonObject(), "Owner"))) {
                    mine.add(e);
                }
            }
            return page(mine, "Items", Integer.parseInt(ClassicShopRoutes.last(r.path)), 10);
        });
        server.on("POST", "/SubProductNotify.egg", r -> {
            JsonObject customer = signedIn(server, r);
            JsonObject sent = r.json();
            JsonObject product = ClassicShopRoutes.product(data, "ID", ClassicShopRoutes.str(sent, "ProductSysNo"));
            if (customer == null || product == null) {
                return ClassicShopRoutes.result(0, customer == null ? "请先登录" : "商品不存在");
            }
            JsonObject notice = new JsonObject();
            notice.add("ID", product.get("ID"));
            notice.add("Code", product.get("Code"));
            notice.add("Title", product.get("Name"));
            notice.addProperty("NotifyPrice", product.getAsJsonObject("Price").get("CurrentPrice").getAsString());
            notice.addProperty("ExpectedPrice", ClassicShopRoutes.str(sent, "ExpectedPrice"));
            notice.addProperty("NotifyStatus", "未通知");
            notice.add("Owner", customer.get("ID"));
            data.getAsJsonArray("classicPriceNotices").add(notice);
            return ClassicShopRoutes.result(1, "降价通知登记成功");
        });
        server.on("GET", "/Poll.egg", r -> data.get("classicPoll"));
        // A poll answer is counted, and so is each chosen item (an answer named "1-{group}-{item}"); Status 0 is success.
        server.on("POST", "/SubPoll.egg", r -> {
            JsonObject poll = data.getAsJsonObject("classicPoll");
            poll.addProperty("PollCount", poll.get("PollCount").getAsInt() + 1);
            for (JsonElement answer : r.json().getAsJsonArray("PollList")) {
                String[] name = ClassicShopRoutes.str(answer.getAsJsonObject(), "Name").split("-");
                JsonObject group = ClassicShopRoutes.find(poll.getAsJsonArray("GroupList"), "SysNo", name[1]);
                JsonObject item = name[0].equals("1") ? ClassicShopRoutes.find(group.getAsJsonArray("ItemList"), "SysNo", name[2]) : null;
                if (item != null) {
                    item.addProperty("PollCount", item.get("PollCount").getAsInt() + 1);
                }
            }
            return ClassicShopRoutes.result(0, "提交成功");
        });
        // Always-buy lists: the customer's lists and, for the list asked (0: all), its products.
        server.on("GET", "/QueryCustomerBuy.egg/*", r -> {
            String[] parts = r.path.split("/");
            JsonArray products = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("classicAlwaysBuyProducts")) {
                if (parts[2].equals("0") || parts[2].equals(ClassicShopRoutes.str(e.getAsJsonObject(), "ListSysNo"))) {
                    products.add(e);
                }
            }
            JsonObject answer = page(products, "SearchProduct", Integer.parseInt(parts[3]), 10);
            answer.add("AlwaysBuyList", alwaysBuyLists(data));
            return answer;
        });
        // Action add / rename / delete of a list; the lists are answered.
        server.on("POST", "/GenerateAlwaysBuy.egg", r -> {
            JsonArray lists = data.getAsJsonArray("classicAlwaysBuyLists");
            JsonObject list = ClassicShopRoutes.find(lists, "Sysno", r.params.getOrDefault("ListSysno", ""));
            String action = r.params.getOrDefault("Action", "");
            if (action.equalsIgnoreCase("add")) {
                list = new JsonObject();
                list.addProperty("Sysno", lists.size() == 0 ? 1 : lists.get(lists.size() - 1).getAsJsonObject().get("Sysno").getAsInt() + 1);
                lists.add(list);
            } else if (action.equalsIgnoreCase("delete") && list != null) {
                lists.remove(list);
                return alwaysBuyLists(data);
            }
            if (list != null) {
                list.addProperty("ListName", r.params.getOrDefault("ListName", ""));
            }
            return alwaysBuyLists(data);
        });
        // Action add / delete of a product in a list; the list's products are answered.
        server.on("POST", "/GenerateCustomerBuyProduct.egg", r -> {
            JsonArray all = data.getAsJsonArray("classicAlwaysBuyProducts");
            String listNo = r.params.getOrDefault("ListSysno", "");
            JsonArray inList = new JsonArray();
            JsonObject found = null;
            for (JsonElement e : all) {
                if (ClassicShopRoutes.str(e.getAsJsonObject(), "ListSysNo").equals(listNo)) {
                    inList.add(e);
                    if (ClassicShopRoutes.str(e.getAsJsonObject(), "ProductSysno").equals(r.params.get("ProductSysNo"))) {
                        found = e.getAsJsonObject();
                    }
                }
            }
            JsonObject product = ClassicShopRoutes.product(data, "ID", r.params.getOrDefault("ProductSysNo", ""));
            if (r.params.getOrDefault("Action", "").equalsIgnoreCase("delete") && found != null) {
                all.remove(found);
                inList.remove(found);
            } else if (found == null && product != null) {
                JsonObject item = new JsonObject();
                item.add("ProductSysno", product.get("ID"));
                item.add("ProductCode", product.get("Code"));
                item.add("ProductTitle", product.get("Name"));
                item.add("ImageUrl", product.get("ImageUrl"));
                item.addProperty("PriceText", String.format(java.util.Locale.ROOT, "¥%.2f", product.getAsJsonObject("Price").get("CurrentPrice").getAsDouble()));
                item.addProperty("IsProcutClick", true);
                item.addProperty("ListSysNo", listNo);
                all.add(item);
                inList.add(item);
            }
            return inList;
        });
        server.on("GET", "/StoreMap.egg/*", r -> {
            JsonElement maps = data.getAsJsonObject("classicStoreMaps").get(ClassicShopRoutes.last(r.path));
            return maps == null ? new JsonArray() : maps;
        });
    }

    /** The always-buy lists, each with the count of its products (ListCount). */
    private static JsonArray alwaysBuyLists(JsonObject data) {
        for (JsonElement list : data.getAsJsonArray("classicAlwaysBuyLists")) {
            int count = 0;
            for (JsonElement e : data.getAsJsonArray("classicAlwaysBuyProducts")) {
                count += ClassicShopRoutes.str(e.getAsJsonObject(), "ListSysNo").equals(ClassicShopRoutes.str(list.getAsJsonObject(), "Sysno")) ? 1 : 0;
            }
            list.getAsJsonObject().addProperty("ListCount", count);
        }
        return data.getAsJsonArray("classicAlwaysBuyLists");
    }

    /**
     * The customer holds the card: it is kept as their member card, with their name, and its expiry and the word of its
     * member type (34 商业会员, 42 个人会员) go with them.
     */
    private static void holds(JsonObject data, JsonObject customer, JsonObject card) {
        card.addProperty("Owner", ClassicShopRoutes.str(customer, "ID"));
        JsonObject mine = card.deepCopy();
        mine.remove("Owner");
        mine.add("Name", customer.get("UserName"));
        data.getAsJsonObject("classicMemberCards").add(ClassicShopRoutes.str(customer, "ID"), mine);
        customer.add("CardExpireDate", card.get("CardExpireDate"));
        customer.addProperty("SamsMemberTypeStr", card.get("MemberType").getAsInt() == 34 ? "商业会员" : "个人会员");
    }

    private static JsonArray customers(ShopServer server) {
        return server.data().getAsJsonArray("classicCustomers");
    }

    private static JsonObject loggedIn(JsonObject customer) {
        JsonObject answer = new JsonObject();
        answer.addProperty("LoginStatus", 1);
        JsonObject info = customer.deepCopy();
        info.remove("Password");
        answer.add("CustomerInfo", info);
        answer.add("ShoppingItemList", new JsonArray());
        return answer;
    }

    /** /customers/{id}[/orders.egg/..., /cancelorder.egg/{so}, /favorite.egg/[{item}], /IsFavorited.egg, /wishlist/{page}/{size}]. */
    private static Object customerRequest(ShopServer server, ShopServer.Request r) {
        String[] parts = r.path.split("/");
        JsonObject data = server.data();
        JsonObject customer = ClassicShopRoutes.find(customers(server), "ID", parts[2]);
        if (customer == null) {
            return ClassicShopRoutes.error("401", "请先登录");
        }
        String id = parts[2];
        String what = parts.length > 3 ? parts[3].toLowerCase() : "";
        JsonArray orders = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("classicOrders")) {
            if (id.equals(ClassicShopRoutes.str(e.getAsJsonObject(), "CustomerID"))) {
                orders.add(e);
            }
        }
        JsonArray wishes = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("classicWishList")) {
            if (id.equals(ClassicShopRoutes.str(e.getAsJsonObject(), "CustomerID"))) {
                wishes.add(e);
            }
        }
        switch (what) {
            case "":
                return loggedIn(customer).get("CustomerInfo");
            case "orders.egg":
                if (parts.length == 5) {
                    JsonObject order = ClassicShopRoutes.find(orders, "SONumber", parts[4]);
                    return order == null ? ClassicShopRoutes.error("404", "订单不存在") : order;
                }
                return page(orders, "OrderInfoList", Integer.parseInt(parts[4]), Integer.parseInt(parts[5]));
            case "cancelorder.egg": {
                JsonObject order = ClassicShopRoutes.find(orders, "SONumber", parts[4]);
                if (order == null || !order.get("IsCancelOrder").getAsBoolean()) { // unpaid or waiting for delivery, as the order offers
                    return ClassicShopRoutes.result(0, "订单不能取消");
                }
                order.addProperty("Status", "客户作废");
                order.addProperty("IsCancelOrder", false);
                order.addProperty("VoidReason", r.params.getOrDefault("content", ""));
                return ClassicShopRoutes.result(1, "订单已取消");
            }
            case "favorite.egg": {
                String item = parts.length > 4 ? parts[4] : ClassicShopRoutes.str(r.json(), "ProductID");
                JsonObject wish = ClassicShopRoutes.find(wishes, "ID", item);
                if (r.method.equals("DELETE")) {
                    data.getAsJsonArray("classicWishList").remove(wish);
                    return ClassicShopRoutes.result(wish == null ? 0 : 1, "");
                }
                JsonObject product = ClassicShopRoutes.product(data, "ID", item);
                if (product == null || wish != null) {
                    return ClassicShopRoutes.result(0, product == null ? "商品不存在" : "已收藏");
                }
                wish = product.deepCopy();
                wish.addProperty("CustomerID", id);
                data.getAsJsonArray("classicWishList").add(wish);
                return ClassicShopRoutes.result(1, "收藏成功");
            }
            case "isfavorited.egg":
                return ClassicShopRoutes.result(ClassicShopRoutes.find(wishes, "ID", r.params.get("ProductID")) == null ? 0 : 1, "");
            case "shippingaddress.egg":
                return address(server, r, id, parts.length > 4 ? parts[4] : "");
            case "changepassword":
                if (!ClassicShopRoutes.str(customer, "Password").equals(r.params.get("oldPassword"))) {
                    return ClassicShopRoutes.error("103", "原密码错误");
                }
                customer.addProperty("Password", r.params.getOrDefault("newpassword", ""));
                return ClassicShopRoutes.result(1, "密码已修改");
            // The contact details are kept (the zip as the DwellZip that the details answer); none without an address.
            case "update.egg": {
                JsonObject contact = r.json().getAsJsonObject("ContactInfo");
                if (contact == null || ClassicShopRoutes.str(contact, "Address").isEmpty()) {
                    return ClassicShopRoutes.result(0, "请填写详细地址");
                }
                for (String key : contact.keySet()) {
                    customer.add(key.equals("Zip") ? "DwellZip" : key, contact.get(key));
                }
                return ClassicShopRoutes.result(1, "保存成功");
            }
            case "queryvoucher.egg":
            case "myvoucher.egg": {
                JsonArray coupons = data.getAsJsonArray("classicCoupons");
                if (what.equals("myvoucher.egg")) {
                    return coupons;
                }
                JsonObject answer = page(coupons, "VoucherPromotionList", Integer.parseInt(parts[5]), 10);
                answer.add("VoucherList", answer.get("VoucherPromotionList"));
                answer.add("EffactiveVoucherList", answer.get("VoucherPromotionList"));
                return answer;
            }
            // Arrival notices: the customer's list (Operation 1: the product is in stock again and can be bought), one
            // added for a product, one deleted, the count of those in stock.
            case "productnotify.egg":
            case "productnotifycalculator.egg": {
                JsonArray all = data.getAsJsonArray("classicArrivalNotices");
                JsonArray mine = new JsonArray();
                int inStock = 0;
                for (JsonElement e : all) {
                    if (id.equals(ClassicShopRoutes.str(e.getAsJsonObject(), "Owner"))) {
                        JsonObject product = ClassicShopRoutes.product(data, "ID", ClassicShopRoutes.str(e.getAsJsonObject(), "ID"));
                        boolean buyable = product != null && product.get("OnLineQty").getAsInt() > 0;
                        e.getAsJsonObject().addProperty("Operation", buyable ? 1 : 0);
                        inStock += buyable ? 1 : 0;
                        mine.add(e);
                    }
                }
                if (what.equals("productnotifycalculator.egg")) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("ValidQtyNotifyCount", inStock);
                    return answer;
                }
                if (r.method.equals("DELETE")) {
                    JsonObject notice = ClassicShopRoutes.find(mine, "ID", parts[4]);
                    return ClassicShopRoutes.result(notice != null && all.remove(notice) ? 1 : 0, "");
                }
                if (r.method.equals("POST")) {
                    String item = ClassicShopRoutes.str(r.json(), "ProductID");
                    JsonObject product = ClassicShopRoutes.product(data, "ID", item);
                    if (product == null || ClassicShopRoutes.find(mine, "ID", item) != null) {
                        return ClassicShopRoutes.result(0, product == null ? "商品不存在" : "已登记到货通知");
                    }
                    JsonObject notice = product.deepCopy();
                    notice.addProperty("Owner", id);
                    all.add(notice);
                    return ClassicShopRoutes.result(1, "到货通知登记成功");
                }
                return page(mine, "UIProductNotifyInfoList", Integer.parseInt(parts[4]), Integer.parseInt(parts[5]));
            }
            // A review of a product the customer bought: kept until it is approved, the order's item marked reviewed.
            case "review.egg": {
                JsonObject review = r.json();
                JsonObject product = ClassicShopRoutes.product(data, "Code", parts.length > 4 ? parts[4] : "");
                if (product == null || ClassicShopRoutes.str(review, "Title").isEmpty() || ClassicShopRoutes.str(review, "Prons").isEmpty()) {
                    return ClassicShopRoutes.result(0, product == null ? "商品不存在" : "请填写标题和优点");
                }
                review.addProperty("CustomerID", id);
                review.add("Code", product.get("Code"));
                data.getAsJsonArray("classicPendingReviews").add(review);
                for (JsonElement o : orders) {
                    for (JsonElement item : o.getAsJsonObject().getAsJsonArray("MasterItemList")) {
                        if (ClassicShopRoutes.str(item.getAsJsonObject(), "Code").equals(ClassicShopRoutes.str(product, "Code"))) {
                            item.getAsJsonObject().addProperty("IsCommented", true);
                            item.getAsJsonObject().addProperty("CommentDate", java.time.LocalDate.now().toString());
                        }
                    }
                }
                return ClassicShopRoutes.result(1, "评论已提交");
            }
            // A customer with no card: their name, no card number, and a status that is no valid card.
            case "samscard.egg": {
                JsonObject card = data.getAsJsonObject("classicMemberCards").getAsJsonObject(id);
                if (card == null) {
                    card = new JsonObject();
                    card.addProperty("Name", ClassicShopRoutes.str(customer, "UserName"));
                    card.addProperty("CardStatusText", "已删除");
                    card.addProperty("IsShowRenewalBtn", false);
                }
                return card;
            }
            case "wishlist":
                return page(wishes, "UIWishListInfoList", Integer.parseInt(parts[4]), Integer.parseInt(parts[5]));
            default:
                return ClassicShopRoutes.error("404", "no such request: " + r.path);
        }
    }

    /** A customer's shipping addresses: the list, one with its province's cities (found by its town, AddressAreaID), add, change, delete. */
    private static Object address(ShopServer server, ShopServer.Request r, String customer, String sysNo) {
        JsonArray all = server.data().getAsJsonArray("classicAddresses");
        JsonArray mine = new JsonArray();
        for (JsonElement e : all) {
            if (customer.equals(ClassicShopRoutes.str(e.getAsJsonObject(), "CustomerID"))) {
                mine.add(e);
            }
        }
        JsonObject address = sysNo.isEmpty() ? null : ClassicShopRoutes.find(mine, "SysNo", sysNo);
        if (r.method.equals("GET")) {
            if (sysNo.isEmpty()) {
                return mine;
            }
            if (address == null) {
                return ClassicShopRoutes.error("404", "地址不存在");
            }
            JsonObject answer = new JsonObject();
            answer.add("ShippingAddressInfo", address);
            answer.add("AddressCityInfoList", new JsonArray());
            JsonObject[] town = ClassicShopRoutes.town(server.data(), ClassicShopRoutes.str(address, "AddressAreaID"));
            if (town != null) {
                JsonObject province = town[0].deepCopy();
                answer.add("AddressCityInfoList", province.remove("Cities"));
                answer.add("CurrentProvince", province);
                answer.add("CurrentCity", town[1]);
            }
            return answer;
        }
        if (r.method.equals("DELETE")) {
            return ClassicShopRoutes.result(address != null && all.remove(address) ? 1 : 0, address == null ? "地址不存在" : "删除成功");
        }
        JsonObject sent = r.json();
        if (ClassicShopRoutes.str(sent, "Contact").isEmpty() || ClassicShopRoutes.str(sent, "Address").isEmpty()) {
            return ClassicShopRoutes.result(0, "请填写收货人和地址");
        }
        if (!sysNo.isEmpty() && address == null) {
            return ClassicShopRoutes.result(0, "地址不存在");
        }
        if (address == null) {
            int next = 1;
            for (JsonElement e : all) {
                next = Math.max(next, e.getAsJsonObject().get("SysNo").getAsInt() + 1);
            }
            address = new JsonObject();
            address.addProperty("CustomerID", customer);
            address.addProperty("SysNo", next);
            all.add(address);
        }
        for (String key : sent.keySet()) {
            if (!key.equals("SysNo") && !key.equals("CustomerID")) {
                address.add(key, sent.get(key));
            }
        }
        // The area's words (province, city and town) from its town, AddressAreaID.
        JsonObject[] town = ClassicShopRoutes.town(server.data(), ClassicShopRoutes.str(address, "AddressAreaID"));
        if (town != null) {
            address.addProperty("ReceiveArea", ClassicShopRoutes.str(town[0], "ProvinceName") + " "
                    + ClassicShopRoutes.str(town[1], "CityName") + " " + ClassicShopRoutes.str(town[1], "TownName"));
        }
        if (address.has("IsDefault") && address.get("IsDefault").getAsInt() == 1) {
            for (JsonElement e : mine) {
                if (e != address) {
                    e.getAsJsonObject().addProperty("IsDefault", 0);
                }
            }
        }
        return ClassicShopRoutes.result(1, "保存成功");
    }

    private static JsonObject page(JsonArray all, String name, int number, int size) {
        JsonArray items = new JsonArray();
        for (int i = (Math.max(1, number) - 1) * size; i < Math.min(all.size(), Math.max(1, number) * size); i++) {
            items.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add(name, items);
        answer.add("PageInfo", ClassicShopRoutes.pageInfo(number, size, all.size()));
        return answer;
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's endpoints for the app's browse screens (see BackendServer): merchants,
 * their follows, hot tags and search; the goods catalogue with its categories and channels, goods
 * lists, search, detail, member-level checks, collections and share links; and adding to the cart.
 *
 * State (stubs/seed.json): "merchants", "goods", "categories", "channels", "hotTags" (the
 * catalogue), "merchantFollows" {memberNo, merchantNo}, "goodsCollections" {memberNo, goodsNo} and
 * "carts", one row per member, goods and cart type: {cartId, memberNo, merchantNo, goodsNo,
 * cartType, price, quantity, skuList [{skuNo, skuName, spotQuantity, futureQuantity}]}.
 *
 * Rules: a goods is on sale when its goodsStatus is "2"; postage goods (goodsType "1") are only
 * reached through a shop's postage button; the lists leave out goods that are not on sale, postage
 * goods and the goods of shops that are closed (merchantStatus "1") or that blacklist the member
 * (merchant "blacklist" holds memberNos). A member may open a goods when his memberLevel reaches
 * the goods' readLevel (authFlag "1", else "0"); the "visible to me" lists (rangeFlag "1") hold
 * only those. Colours of one goods share a styleNo.
 */
class BrowseEndpoints {

    /** A 1x1 grey PNG, answered for every picture the catalogue names. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    static void register(BackendServer server) {
        final Store store = server.store;

        server.api("/api/xb/merchant/getMerchantList", req -> merchantList(store, req));
        server.api("/api/xb/merchant/addFavorite", req -> follow(store, req, true));
        server.api("/api/xb/merchant/delFavorite", req -> follow(store, req, false));
        server.api("/api/xb/merchant/hotTagList", req -> hotTags(store, req));
        server.api("/api/xb/merchant/search", req -> merchantSearch(store, req));
        server.api("/api/xb/merchant/getShopDetail", req -> shopDetail(store, req));
        server.api("/api/xb/channel/list", req -> channels(store, req));
        server.api("/api/xb/channel/goods/list", req -> channelGoods(store, req));
        server.api("/api/xb/goods/getGoodsList", req -> goodsList(store, req));
        server.api("/api/xb/goods/search", req -> goodsSearch(store, req));
        server.api("/api/xb/goods/getCategoryList", req -> categories(store, req));
        server.api("/api/xb/goods/levelTip", req -> levelTip(store, req));
        server.api("/api/xb/goods/getFeeInfo", req -> feeInfo(store, req));
        server.api("/api/xb/goods/getGoodsDetail", req -> goodsDetail(store, req));
        server.api("/api/xb/goods/collect", req -> collect(store, req));
        server.api("/api/xb/goods/cancelCollect", req -> cancelCollect(store, req));
        server.api("/api/xb/goods/shareLink", req -> shareLink(store, req));
        server.api("/api/xb/cart/add", req -> addCart(store, req));
        // The goods strip of the merchant search results, asked over https.
        server.api("/api/xb/goods/queryGoods10Num", req -> merchantGoodsStrip(store, req));
        server.files("/img/browse/", req -> new BackendServer.Raw(PICTURE, "image/png"));
    }

    // ---------------------------------------------------------------- merchants

    private static Object merchantList(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String memberNo = str(member, "memberNo");
        List<JsonObject> merchants = new ArrayList<>();
        for (JsonObject merchant : rows(store, "merchants")) {
            if (!"1".equals(str(merchant, "merchantStatus"))) {
                merchants.add(merchant);
            }
        }
        merchants.sort(Comparator.comparingInt(m -> num(m, "sort")));
        JsonArray list = new JsonArray();
        for (JsonObject merchant : page(merchants, req, 20)) {
            JsonObject item = new JsonObject();
            item.addProperty("merchantNo", str(merchant, "merchantNo"));
            item.addProperty("merchantName", str(merchant, "merchantName"));
            item.addProperty("pictureUrl", str(merchant, "pictureUrl"));
            item.addProperty("isFavorite", followed(store, memberNo, str(merchant, "merchantNo")) ? "0" : "1");
            item.addProperty("blacklistFlag", blacklisted(merchant, memberNo) ? "2" : "1");
            item.addProperty("operateStatus", str(merchant, "operateStatus"));
            item.addProperty("closeStartTime", str(merchant, "closeStartTime"));
            item.addProperty("closeEndTime", str(merchant, "closeEndTime"));
            item.addProperty("goodsNum", listedGoodsOf(store, str(merchant, "merchantNo")).size());
            item.addProperty("stallNo", str(merchant, "stallNo"));
            item.addProperty("categoryName", str(merchant, "categoryName"));
            item.addProperty("flag", str(merchant, "flag").isEmpty() ? "0" : str(merchant, "flag"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalCount", merchants.size());
        return data;
    }

    private static Object follow(Store store, Req req, boolean follow) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String memberNo = str(member, "memberNo");
        String merchantNo = req.get("merchantNo");
        if (store.find("merchants", "merchantNo", merchantNo) == null) {
            throw new BackendServer.ApiError("101", "商家不存在");
        }
        JsonArray follows = store.table("merchantFollows");
        JsonObject existing = null;
        for (JsonObject row : rows(store, "merchantFollows")) {
            if (memberNo.equals(str(row, "memberNo")) && merchantNo.equals(str(row, "merchantNo"))) {
                existing = row;
            }
        }
        if (follow && existing == null) {
            JsonObject row = new JsonObject();
            row.addProperty("memberNo", memberNo);
            row.addProperty("merchantNo", merchantNo);
            follows.add(row);
        } else if (!follow && existing != null) {
            follows.remove(existing);
        }
        return null;
    }

    private static Object hotTags(Store store, Req req) throws BackendServer.ApiError {
        store.member(req);
        JsonArray data = new JsonArray();
        for (JsonObject tag : rows(store, "hotTags")) {
            data.add(tag.deepCopy());
        }
        return data;
    }

    /**
     * Merchants whose name, stall or category holds queryParam, of category categoryNo, and with
     * labelName among their labels or as their category name; every key the app reads is a string.
     */
    private static Object merchantSearch(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String memberNo = str(member, "memberNo");
        String query = req.get("queryParam").trim();
        String categoryNo = req.get("categoryNo");
        String labelName = req.get("labelName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject merchant : rows(store, "merchants")) {
            if ("1".equals(str(merchant, "merchantStatus"))) {
                continue;
            }
            if (!query.isEmpty() && !str(merchant, "merchantName").contains(query)
                    && !str(merchant, "stallNo").contains(query) && !str(merchant, "categoryName").contains(query)) {
                continue;
            }
            if (!categoryNo.isEmpty() && !categoryNo.equals(str(merchant, "categoryNo"))) {
                continue;
            }
            if (!labelName.isEmpty() && !labels(merchant).contains(labelName)
                    && !labelName.equals(str(merchant, "categoryName"))) {
                continue;
            }
            found.add(merchant);
        }
        found.sort(Comparator.comparingInt(m -> num(m, "sort")));
        JsonArray list = new JsonArray();
        for (JsonObject merchant : page(found, req, 5)) {
            JsonObject item = new JsonObject();
            item.addProperty("isFavorite", followed(store, memberNo, str(merchant, "merchantNo")) ? "0" : "1");
            item.addProperty("categoryName", str(merchant, "categoryName"));
            item.addProperty("labelName", String.join(",,", labels(merchant)));
            item.addProperty("goodsNum", String.valueOf(listedGoodsOf(store, str(merchant, "merchantNo")).size()));
            item.addProperty("pictureUrl", str(merchant, "pictureUrl"));
            item.addProperty("stallNo", str(merchant, "stallNo"));
            item.addProperty("merchantName", str(merchant, "merchantName"));
            item.addProperty("merchantNo", str(merchant, "merchantNo"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalCount", found.size());
        return data;
    }

    /**
     * Up to ten goods of a merchant for the strip under a merchant search result, newest first,
     * with the member's price and whether he may open them.
     */
    private static Object merchantGoodsStrip(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        int level = num(member, "memberLevel");
        List<JsonObject> goods = listedGoodsOf(store, req.get("merchantNo"));
        JsonArray data = new JsonArray();
        for (JsonObject g : goods.subList(0, Math.min(10, goods.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("authFlag", level >= num(g, "readLevel") ? "1" : "0");
            item.addProperty("imgUrl", firstPicture(g));
            item.addProperty("memberPirce", price(g));
            item.addProperty("readLevel", String.valueOf(num(g, "readLevel")));
            item.addProperty("goodsNo", str(g, "goodsNo"));
            data.add(item);
        }
        return data;
    }

    private static Object shopDetail(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject merchant = merchantOf(store, req.get("merchantNo"));
        JsonObject data = new JsonObject();
        for (String key : new String[]{"merchantNo", "merchantName", "pictureUrl", "stallNo", "categoryNo",
                "categoryName", "provinceName", "cityName", "countyName", "detailAddress", "mobilePhone",
                "wechatNo", "description"}) {
            data.addProperty(key, str(merchant, key));
        }
        data.addProperty("isFavorite", followed(store, str(member, "memberNo"), str(merchant, "merchantNo")) ? "0" : "1");
        return data;
    }

    // ---------------------------------------------------------------- goods lists

    private static Object channels(Store store, Req req) throws BackendServer.ApiError {
        store.member(req);
        List<JsonObject> channels = rows(store, "channels");
        channels.sort(Comparator.comparingInt(c -> num(c, "sort")));
        JsonArray data = new JsonArray();
        for (JsonObject channel : channels) {
            JsonObject item = new JsonObject();
            item.addProperty("id", num(channel, "id"));
            item.addProperty("channelName", str(channel, "channelName"));
            data.add(item);
        }
        return data;
    }

    private static Object channelGoods(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        int channelId = req.getInt("channelId", -1);
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : listedGoods(store, member)) {
            if (g.has("channelIds") && g.getAsJsonArray("channelIds").contains(new JsonPrimitive(channelId))) {
                goods.add(g);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", goodsCells(page(inRange(goods, member, req), req, 10), member));
        data.addProperty("totalCount", inRange(goods, member, req).size());
        return data;
    }

    /**
     * All listed goods, or a merchant's (merchantNo), or a category's and the categories under it
     * (structureNo); with merchantNo the shop's state is answered too.
     */
    private static Object goodsList(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String merchantNo = req.get("merchantNo");
        String structureNo = req.get("structureNo");
        JsonObject data = new JsonObject();
        List<JsonObject> goods = new ArrayList<>();
        boolean shopOpen = true;
        if (!merchantNo.isEmpty()) {
            JsonObject merchant = merchantOf(store, merchantNo);
            boolean blacklisted = blacklisted(merchant, str(member, "memberNo"));
            shopOpen = !blacklisted && !"1".equals(str(merchant, "merchantStatus"));
            data.addProperty("merchantStatus", str(merchant, "merchantStatus").isEmpty() ? "0" : str(merchant, "merchantStatus"));
            data.addProperty("operateStatus", str(merchant, "operateStatus"));
            data.addProperty("blacklistFlag", blacklisted ? "1" : "0");
            data.addProperty("closeStartTime", str(merchant, "closeStartTime"));
            data.addProperty("closeEndTime", str(merchant, "closeEndTime"));
        }
        if (shopOpen) {
            for (JsonObject g : listedGoods(store, member)) {
                if ((merchantNo.isEmpty() || merchantNo.equals(str(g, "merchantNo")))
                        && (structureNo.isEmpty() || str(g, "structureNo").startsWith(structureNo))) {
                    goods.add(g);
                }
            }
        }
        List<JsonObject> ranged = inRange(goods, member, req);
        data.add("goodslist", goodsCells(page(ranged, req, 10), member));
        data.addProperty("totalCount", ranged.size());
        return data;
    }

    /** Listed goods whose name, number or merchant's name holds queryParam. */
    private static Object goodsSearch(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String query = req.get("queryParam").trim();
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : listedGoods(store, member)) {
            JsonObject merchant = store.find("merchants", "merchantNo", str(g, "merchantNo"));
            if (query.isEmpty() || str(g, "goodsName").contains(query) || str(g, "goodsNo").equals(query)
                    || (merchant != null && str(merchant, "merchantName").contains(query))) {
                goods.add(g);
            }
        }
        List<JsonObject> ranged = inRange(goods, member, req);
        JsonObject data = new JsonObject();
        data.add("goodslist", goodsCells(page(ranged, req, 10), member));
        data.addProperty("totalCount", ranged.size());
        return data;
    }

    /**
     * The category tree; for a merchant (merchantNo) only the categories its listed goods are filed
     * under, with the categories above them.
     */
    private static Object categories(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String merchantNo = req.get("merchantNo");
        List<String> used = new ArrayList<>();
        if (!merchantNo.isEmpty()) {
            for (JsonObject g : listedGoods(store, member)) {
                if (merchantNo.equals(str(g, "merchantNo"))) {
                    used.add(str(g, "structureNo"));
                }
            }
        }
        List<JsonObject> categories = rows(store, "categories");
        categories.sort(Comparator.comparingInt((JsonObject c) -> num(c, "level")).thenComparingInt(c -> num(c, "sort")));
        JsonArray data = new JsonArray();
        for (JsonObject category : categories) {
            boolean wanted = merchantNo.isEmpty();
            for (String structureNo : used) {
                if (structureNo.startsWith(str(category, "structureNo"))) {
                    wanted = true;
                }
            }
            if (wanted) {
                data.add(category.deepCopy());
            }
        }
        return data;
    }

    // ---------------------------------------------------------------- one goods

    /**
     * Null when the member's level reaches the one the action needs (authType "0" and "1" open
     * the goods, "2" downloads its pictures, "3" shares it, "4" collects it); else the needed
     * level, the member's level and his points.
     */
    private static Object levelTip(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject g = goodsOf(store, req.get("goodsNo"));
        String key;
        switch (req.get("authType")) {
            case "2":
                key = "downloadLevel";
                break;
            case "3":
                key = "shareLevel";
                break;
            case "4":
                key = "collectLevel";
                break;
            default:
                key = "readLevel";
                break;
        }
        int needed = num(g, key);
        int level = num(member, "memberLevel");
        if (level >= needed) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("readLevel", String.valueOf(needed));
        data.addProperty("currentLevel", String.valueOf(level));
        data.addProperty("integralNum", str(member, "integral").isEmpty() ? "0" : str(member, "integral"));
        return data;
    }

    /** A merchant's postage goods (goodsType "1") on sale. */
    private static Object feeInfo(Store store, Req req) throws BackendServer.ApiError {
        store.member(req);
        JsonObject merchant = merchantOf(store, req.get("merchantNo"));
        for (JsonObject g : rows(store, "goods")) {
            if (str(merchant, "merchantNo").equals(str(g, "merchantNo")) && "1".equals(str(g, "goodsType"))
                    && "2".equals(str(g, "goodsStatus"))) {
                JsonObject data = new JsonObject();
                data.addProperty("goodsNo", str(g, "goodsNo"));
                data.addProperty("goodsName", str(g, "goodsName"));
                data.addProperty("imgUrl", firstPicture(g));
                data.addProperty("price", price(g));
                data.addProperty("details", str(g, "details"));
                data.addProperty("detailUrl", "");
                data.add("skuList", skuList(g));
                return data;
            }
        }
        throw new BackendServer.ApiError("103", "该商家暂无补邮费商品");
    }

    /** Every colour of the goods' style, the asked one first. */
    private static Object goodsDetail(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject asked = goodsOf(store, req.get("goodsNo"));
        List<JsonObject> colours = new ArrayList<>();
        colours.add(asked);
        for (JsonObject g : rows(store, "goods")) {
            if (g != asked && !str(asked, "styleNo").isEmpty() && str(asked, "styleNo").equals(str(g, "styleNo"))) {
                colours.add(g);
            }
        }
        int level = num(member, "memberLevel");
        JsonArray data = new JsonArray();
        for (JsonObject g : colours) {
            JsonObject merchant = store.find("merchants", "merchantNo", str(g, "merchantNo"));
            JsonObject detail = new JsonObject();
            detail.addProperty("goodsNo", str(g, "goodsNo"));
            detail.addProperty("goodsName", str(g, "goodsName"));
            detail.addProperty("merchantNo", str(g, "merchantNo"));
            detail.addProperty("merchantName", merchant == null ? "" : str(merchant, "merchantName"));
            detail.addProperty("merchantListPic", merchant == null ? "" : str(merchant, "pictureUrl"));
            detail.addProperty("goodsStatus", str(g, "goodsStatus"));
            detail.addProperty("goodsType", str(g, "goodsType"));
            detail.addProperty("color", str(g, "color"));
            detail.addProperty("price", g.get("price").getAsDouble());
            detail.addProperty("shopLevel", num(g, "shopLevel"));
            detail.addProperty("batchNumLimit", str(g, "batchNumLimit"));
            detail.addProperty("batchMsg", str(g, "batchMsg"));
            detail.addProperty("categoryName", categoryName(store, str(g, "structureNo")));
            detail.addProperty("details", str(g, "details"));
            detail.addProperty("onSaleTime", str(g, "firstOnsaleTime"));
            detail.addProperty("goodsWillNo", str(g, "goodsWillNo"));
            detail.addProperty("goodsStyle", str(g, "goodsStyle"));
            detail.addProperty("isFavorite", collected(store, str(member, "memberNo"), str(g, "goodsNo")) ? "0" : "1");
            detail.addProperty("sampleFlag", str(g, "sampleFlag"));
            detail.addProperty("samplePrice", str(g, "samplePrice"));
            if ("1".equals(str(g, "sampleFlag"))) {
                JsonObject sample = new JsonObject();
                sample.addProperty("skuNo", str(g, "sampleSkuNo"));
                sample.addProperty("price", str(g, "samplePrice"));
                sample.addProperty("goodsNo", str(g, "goodsNo"));
                sample.addProperty("skuStock", "1");
                detail.add("sampleSkuInfo", sample);
            } else {
                detail.addProperty("sampleSkuInfo", "");
            }
            detail.add("skuList", skuList(g));
            detail.add("windowImageList", pictures(g, "windowImages", false));
            detail.add("objectiveImageList", pictures(g, "objectiveImages", true));
            detail.add("referImageList", pictures(g, "referImages", true));
            JsonArray attrs = new JsonArray();
            if (g.has("attrs")) {
                int id = 1;
                for (JsonElement e : g.getAsJsonArray("attrs")) {
                    JsonObject attr = e.getAsJsonObject().deepCopy();
                    attr.addProperty("id", id++);
                    attrs.add(attr);
                }
            }
            detail.add("attrList", attrs);
            detail.add("vipPriceList", new JsonArray());
            detail.addProperty("windowPicViewAuth", "1");
            detail.addProperty("detailPicViewAuth", level >= num(g, "detailLevel") ? "1" : "0");
            detail.addProperty("referPicViewAuth", level >= num(g, "referLevel") ? "1" : "0");
            detail.addProperty("downloadAuth", level >= num(g, "downloadLevel") ? "1" : "0");
            detail.addProperty("shareAuth", level >= num(g, "shareLevel") ? "1" : "0");
            detail.addProperty("goodsCollectAuth", level >= num(g, "collectLevel") ? "1" : "0");
            data.add(detail);
        }
        return data;
    }

    private static Object collect(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject g = goodsOf(store, req.get("goodsNo"));
        String memberNo = str(member, "memberNo");
        if (!collected(store, memberNo, str(g, "goodsNo"))) {
            JsonObject row = new JsonObject();
            row.addProperty("memberNo", memberNo);
            row.addProperty("goodsNo", str(g, "goodsNo"));
            store.table("goodsCollections").add(row);
        }
        return null;
    }

    /** Takes the goods out of the member's collection. */
    private static Object cancelCollect(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject g = goodsOf(store, req.get("goodsNo"));
        JsonArray collections = store.table("goodsCollections");
        for (JsonObject row : rows(store, "goodsCollections")) {
            if (str(member, "memberNo").equals(str(row, "memberNo")) && str(g, "goodsNo").equals(str(row, "goodsNo"))) {
                collections.remove(row);
            }
        }
        return null;
    }

    private static Object shareLink(Store store, Req req) throws BackendServer.ApiError {
        store.member(req);
        JsonObject g = goodsOf(store, req.get("goodsNo"));
        JsonObject data = new JsonObject();
        data.addProperty("imgUrl", firstPicture(g));
        data.addProperty("shareUrl", "http://portal.h5.example/buyer/goods.html?goodsNo=" + str(g, "goodsNo"));
        data.addProperty("title", str(g, "goodsName"));
        return data;
    }

    // ---------------------------------------------------------------- cart

    /**
     * cartParamList: [{merchantNo, goodsNo, cartType, price, totalQuantity, skuList [{skuName,
     * skuNo, spotQuantity, futureQuantity}]}]. Every line is checked first (goods on sale, a
     * quantity, SKUs of that goods or its sample), then merged into the member's cart rows.
     */
    private static Object addCart(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonElement param = req.json("cartParamList");
        if (param == null || !param.isJsonArray() || param.getAsJsonArray().size() == 0) {
            throw new BackendServer.ApiError("105", "请选择商品");
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : param.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = store.find("goods", "goodsNo", str(line, "goodsNo"));
            if (g == null || !"2".equals(str(g, "goodsStatus"))) {
                throw new BackendServer.ApiError("104", "商品已下架");
            }
            int total = 0;
            JsonArray skus = line.has("skuList") && line.get("skuList").isJsonArray() ? line.getAsJsonArray("skuList") : new JsonArray();
            for (JsonElement s : skus) {
                JsonObject sku = s.getAsJsonObject();
                if (!hasSku(g, str(sku, "skuNo"))) {
                    throw new BackendServer.ApiError("106", "商品规格不存在");
                }
                total += num(sku, "spotQuantity") + num(sku, "futureQuantity");
            }
            if (total <= 0) {
                throw new BackendServer.ApiError("105", "请选择商品数量");
            }
            lines.add(line);
        }
        String memberNo = str(member, "memberNo");
        for (JsonObject line : lines) {
            JsonObject g = store.find("goods", "goodsNo", str(line, "goodsNo"));
            String cartType = str(line, "cartType").isEmpty() ? "0" : str(line, "cartType");
            JsonObject row = null;
            for (JsonObject cart : rows(store, "carts")) {
                if (memberNo.equals(str(cart, "memberNo")) && str(g, "goodsNo").equals(str(cart, "goodsNo"))
                        && cartType.equals(str(cart, "cartType"))) {
                    row = cart;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("cartId", store.nextId());
                row.addProperty("memberNo", memberNo);
                row.addProperty("merchantNo", str(g, "merchantNo"));
                row.addProperty("goodsNo", str(g, "goodsNo"));
                row.addProperty("cartType", cartType);
                row.add("skuList", new JsonArray());
                store.table("carts").add(row);
            }
            row.addProperty("price", line.has("price") ? line.get("price").getAsDouble() : g.get("price").getAsDouble());
            JsonArray rowSkus = row.getAsJsonArray("skuList");
            for (JsonElement s : line.getAsJsonArray("skuList")) {
                JsonObject sku = s.getAsJsonObject();
                JsonObject kept = null;
                for (JsonElement k : rowSkus) {
                    if (str(k.getAsJsonObject(), "skuNo").equals(str(sku, "skuNo"))) {
                        kept = k.getAsJsonObject();
                    }
                }
                if (kept == null) {
                    kept = new JsonObject();
                    kept.addProperty("skuNo", str(sku, "skuNo"));
                    kept.addProperty("skuName", str(sku, "skuName"));
                    kept.addProperty("spotQuantity", 0);
                    kept.addProperty("futureQuantity", 0);
                    rowSkus.add(kept);
                }
                kept.addProperty("spotQuantity", num(kept, "spotQuantity") + num(sku, "spotQuantity"));
                kept.addProperty("futureQuantity", num(kept, "futureQuantity") + num(sku, "futureQuantity"));
            }
            int quantity = 0;
            for (JsonElement k : rowSkus) {
                quantity += num(k.getAsJsonObject(), "spotQuantity") + num(k.getAsJsonObject(), "futureQuantity");
            }
            row.addProperty("quantity", quantity);
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** Goods on sale, not postage, of shops open to the member; newest on sale first. */
    private static List<JsonObject> listedGoods(Store store, JsonObject member) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : rows(store, "goods")) {
            JsonObject merchant = store.find("merchants", "merchantNo", str(g, "merchantNo"));
            if (merchant != null && isListed(g) && !"1".equals(str(merchant, "merchantStatus"))
                    && !blacklisted(merchant, str(member, "memberNo"))) {
                goods.add(g);
            }
        }
        goods.sort((a, b) -> str(b, "firstOnsaleTime").compareTo(str(a, "firstOnsaleTime")));
        return goods;
    }

    /** A merchant's goods on sale (postage goods left out), whoever asks. */
    private static List<JsonObject> listedGoodsOf(Store store, String merchantNo) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : rows(store, "goods")) {
            if (merchantNo.equals(str(g, "merchantNo")) && isListed(g)) {
                goods.add(g);
            }
        }
        goods.sort((a, b) -> str(b, "firstOnsaleTime").compareTo(str(a, "firstOnsaleTime")));
        return goods;
    }

    private static boolean isListed(JsonObject g) {
        return "2".equals(str(g, "goodsStatus")) && !"1".equals(str(g, "goodsType"));
    }

    /** rangeFlag "1" keeps only the goods the member may open. */
    private static List<JsonObject> inRange(List<JsonObject> goods, JsonObject member, Req req) {
        if (!"1".equals(req.get("rangeFlag"))) {
            return goods;
        }
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject g : goods) {
            if (num(member, "memberLevel") >= num(g, "readLevel")) {
                visible.add(g);
            }
        }
        return visible;
    }

    private static JsonArray goodsCells(List<JsonObject> goods, JsonObject member) {
        int level = num(member, "memberLevel");
        JsonArray cells = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject cell = new JsonObject();
            cell.addProperty("goodsNo", str(g, "goodsNo"));
            cell.addProperty("goodsName", str(g, "goodsName"));
            cell.addProperty("price", g.get("price").getAsDouble());
            cell.addProperty("imgUrl", firstPicture(g));
            cell.addProperty("sendTime", str(g, "sendTime"));
            cell.addProperty("remark", str(g, "remark"));
            cell.addProperty("authFlag", level >= num(g, "readLevel") ? "1" : "0");
            cell.addProperty("batchNumLimit", str(g, "batchNumLimit"));
            cell.addProperty("readLevel", num(g, "readLevel"));
            cell.addProperty("firstOnsaleTime", str(g, "firstOnsaleTime"));
            cell.addProperty("goodsType", str(g, "goodsType"));
            cell.addProperty("dayNum", str(g, "dayNum"));
            cell.addProperty("withinDays", str(g, "withinDays"));
            cells.add(cell);
        }
        return cells;
    }

    private static JsonArray skuList(JsonObject g) {
        JsonArray list = new JsonArray();
        if (g.has("skus")) {
            int sort = 1;
            for (JsonElement e : g.getAsJsonArray("skus")) {
                JsonObject sku = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", str(sku, "skuNo"));
                item.addProperty("skuNo", str(sku, "skuNo"));
                item.addProperty("skuName", str(sku, "skuName"));
                item.addProperty("skuStock", String.valueOf(num(sku, "skuStock")));
                item.addProperty("sort", String.valueOf(sort++));
                item.addProperty("showStockFlag", "1");
                item.addProperty("preFlag", "0");
                item.addProperty("goodsNo", str(g, "goodsNo"));
                item.addProperty("merchantNo", str(g, "merchantNo"));
                item.addProperty("price", g.get("price").getAsDouble());
                list.add(item);
            }
        }
        return list;
    }

    private static boolean hasSku(JsonObject g, String skuNo) {
        if (skuNo.equals(str(g, "sampleSkuNo")) && "1".equals(str(g, "sampleFlag"))) {
            return true;
        }
        if (g.has("skus")) {
            for (JsonElement e : g.getAsJsonArray("skus")) {
                if (skuNo.equals(str(e.getAsJsonObject(), "skuNo"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Pictures as [{picUrl}], or with picName ("name_WxH.png", read for the aspect ratio). */
    private static JsonArray pictures(JsonObject g, String key, boolean named) {
        JsonArray list = new JsonArray();
        if (g.has(key)) {
            for (JsonElement e : g.getAsJsonArray(key)) {
                JsonObject picture = new JsonObject();
                String url = e.getAsString();
                picture.addProperty("picUrl", url);
                if (named) {
                    picture.addProperty("picName", url.substring(url.lastIndexOf('/') + 1));
                }
                list.add(picture);
            }
        }
        return list;
    }

    private static String firstPicture(JsonObject g) {
        return g.has("windowImages") && g.getAsJsonArray("windowImages").size() > 0
                ? g.getAsJsonArray("windowImages").get(0).getAsString() : "";
    }

    private static String price(JsonObject g) {
        return g.get("price").getAsBigDecimal().stripTrailingZeros().toPlainString();
    }

    private static String categoryName(Store store, String structureNo) {
        JsonObject category = store.find("categories", "structureNo", structureNo);
        return category == null ? "" : str(category, "categoryName");
    }

    private static JsonObject goodsOf(Store store, String goodsNo) throws BackendServer.ApiError {
        JsonObject g = store.find("goods", "goodsNo", goodsNo);
        if (g == null) {
            throw new BackendServer.ApiError("102", "商品不存在");
        }
        return g;
    }

    private static JsonObject merchantOf(Store store, String merchantNo) throws BackendServer.ApiError {
        JsonObject merchant = store.find("merchants", "merchantNo", merchantNo);
        if (merchant == null) {
            throw new BackendServer.ApiError("101", "商家不存在");
        }
        return merchant;
    }

    private static boolean followed(Store store, String memberNo, String merchantNo) {
        for (JsonObject row : rows(store, "merchantFollows")) {
            if (memberNo.equals(str(row, "memberNo")) && merchantNo.equals(str(row, "merchantNo"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean collected(Store store, String memberNo, String goodsNo) {
        for (JsonObject row : rows(store, "goodsCollections")) {
            if (memberNo.equals(str(row, "memberNo")) && goodsNo.equals(str(row, "goodsNo"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean blacklisted(JsonObject merchant, String memberNo) {
        if (merchant.has("blacklist")) {
            for (JsonElement e : merchant.getAsJsonArray("blacklist")) {
                if (memberNo.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> labels(JsonObject merchant) {
        List<String> labels = new ArrayList<>();
        if (merchant.has("labels")) {
            for (JsonElement e : merchant.getAsJsonArray("labels")) {
                labels.add(e.getAsString());
            }
        }
        return labels;
    }

    /** The page pageNo (from 1) of pageSize rows. */
    private static <T> List<T> page(List<T> rows, Req req, int defaultSize) {
        int pageSize = Math.max(1, req.getInt("pageSize", defaultSize));
        int pageNo = Math.max(1, req.getInt("pageNo", 1));
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    private static List<JsonObject> rows(Store store, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's endpoints for the app's chat screens (see BackendServer): a merchant's
 * chat account, the buyer's order records with one merchant (shown inside a chat), and the newest
 * system notice with the unread count (the first row of the message centre).
 * <p>
 * State (stubs/seed.json):
 * <ul>
 * <li>chatAccounts: {merchantNo, chatAccount}, the merchant's account on the chat server (its
 * user name, "<something>_1"; the JID is that name at im.example). A merchant without a row has
 * no chat.</li>
 * <li>read here: orders (kept by the order endpoints: orderCode, memberNo, merchantNo, type 0
 * futures / 1 spot, status 0..5, totalAmount, createTime, orderGoodsItems [{goodsNo, picUrl, price,
 * quantity}]) and notices (kept by the personal endpoints: memberNo, infoTitle, infoContent,
 * sendTime, readStatus "1" unread / "2" read).</li>
 * </ul>
 */
class ChatEndpoints {

    private static final String API = "/api/xb/";

    static void register(BackendServer server) {
        final Store store = server.store;
        server.api(API + "merchant/getMerchantRelAccount", req -> merchantRelAccount(store, req));
        server.api(API + "order/merchantOrderRecords", req -> merchantOrderRecords(store, req));
        server.api(API + "notice/getStationTopByXb", req -> stationTop(store, req));
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The merchant's chat account (a plain string as data). */
    private static Object merchantRelAccount(Store store, Req req) throws BackendServer.ApiError {
        store.member(req);
        String merchantNo = req.get("merchantNo");
        if (merchantNo.isEmpty() || store.find("merchants", "merchantNo", merchantNo) == null) {
            throw new BackendServer.ApiError("001", "商家不存在");
        }
        JsonObject account = store.find("chatAccounts", "merchantNo", merchantNo);
        if (account == null || text(account, "chatAccount").isEmpty()) {
            throw new BackendServer.ApiError("002", "该商家暂未开通聊天");
        }
        return text(account, "chatAccount");
    }

    /**
     * A page (pageNo from 1, pageSize) of the member's orders with merchantNo (all merchants when
     * it is empty), newest first: {totalCount, orderList}.
     */
    private static Object merchantOrderRecords(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String merchantNo = req.get("merchantNo");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : store.where("orders", "memberNo", text(member, "memberNo"))) {
            if (merchantNo.isEmpty() || merchantNo.equals(text(order, "merchantNo"))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
        int pageNo = Math.max(1, req.getInt("pageNo", 1));
        int pageSize = Math.max(1, req.getInt("pageSize", 10));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < orders.size() && i < pageNo * pageSize; i++) {
            JsonObject order = orders.get(i);
            JsonObject record = new JsonObject();
            record.addProperty("orderCode", text(order, "orderCode"));
            record.addProperty("type", order.get("type").getAsInt());
            record.addProperty("status", order.get("status").getAsInt());
            record.addProperty("totalAmount", text(order, "totalAmount"));
            JsonArray items = new JsonArray();
            if (order.has("orderGoodsItems")) {
                for (JsonElement e : order.getAsJsonArray("orderGoodsItems")) {
                    JsonObject goods = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("goodsNo", text(goods, "goodsNo"));
                    item.addProperty("picUrl", text(goods, "picUrl"));
                    item.addProperty("price", text(goods, "price"));
                    item.addProperty("quantity", text(goods, "quantity"));
                    items.add(item);
                }
            }
            record.add("orderGoodsItems", items);
            page.add(record);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", orders.size());
        data.add("orderList", page);
        return data;
    }

    /**
     * The member's newest notice and how many are unread: {totalCount, infoTitle, infoContent}
     * (empty texts when there is none).
     */
    private static Object stationTop(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject newest = null;
        int unread = 0;
        for (JsonObject notice : store.where("notices", "memberNo", text(member, "memberNo"))) {
            if ("1".equals(text(notice, "readStatus"))) {
                unread++;
            }
            if (newest == null || text(notice, "sendTime").compareTo(text(newest, "sendTime")) > 0) {
                newest = notice;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", String.valueOf(unread));
        data.addProperty("infoTitle", newest == null ? "" : text(newest, "infoTitle"));
        data.addProperty("infoContent", newest == null ? "" : text(newest, "infoContent"));
        return data;
    }
}

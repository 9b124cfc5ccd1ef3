/*
 * Serves the order-side API paths by reading and changing JSON rows in the shared Store that
 * register receives from the server, so every handler sees the others' writes. An order is bought
 * in a fixed order of calls: order/settle checks the chosen cart rows and keeps the choice per
 * member, and order/create recomputes that settlement, makes one order per merchant, empties those
 * cart rows, takes their spot stock and opens one trade for the total. pay/confirmOrder(s) can
 * open another trade over unpaid orders. pay/pay either spends the balance at once or leaves a
 * pending part that settleIfNotified pays only when a matching pay/notify row exists, whichever of
 * the two arrives last. markPaid then moves the orders to undelivered or credits a recharge, and
 * the refund, transfer and replenishment handlers only edit or list their own rows.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's endpoints for the app's order screens (see BackendServer): the cart,
 * settlement and orders, payment (balance, and the Alipay / WeChat billing services), the pay
 * password, recharge and bank transfers, refunds, express tracking and replenishment.
 *
 * Tables it keeps (seed keys in stubs/seed.json):
 * <ul>
 * <li>carts (written by the browse endpoints' cart/add): one row per member, goods and cart type:
 * {cartId, memberNo, merchantNo, goodsNo, cartType ("0" sized, "1" template, "2" spot with
 * postage), price, quantity, skuList [{skuNo, skuName, spotQuantity, futureQuantity}]}. The goods'
 * name, colour, picture, status ("2" on sale), batch limit and SKU stock are those of the goods
 * table, the merchant's name that of the merchants table.</li>
 * <li>orders: the OrderDetail fields (orderCode, memberNo, merchantNo, status 0 cancelled, 1 unpaid,
 * 2 undelivered, 3 unreceived, 4 reversed, 5 completed, orderGoodsItems, orderDelivery, refund
 * fields...) plus tradeNo.</li>
 * <li>trades: what a payment pays: {tradeNo, memberNo, totalAmount, kind "order" with orderCodes,
 * or "virtual" (AddVirtualOrderApi) with serviceType "5" recharge / "3" download quota and
 * depositAmount, goodsNo, skuNo, piece; paid, payMethod, payTime, pending}. {@link #newTrade}
 * makes one.</li>
 * <li>payNotifications: what the billing services told this server: {tradeNo, payMethod, amount}.
 * A trade paid through Alipay or WeChat counts as paid only once such a notification matches the
 * payment the app started (POST /api/xb/pay/notify, which a test calls in the billing service's
 * place).</li>
 * <li>balanceRecords {recordId, memberNo, amount, businessType, type, outBizNo, createTime},
 * deposits {recordId, memberNo, amount, subject, paymethod, level, createTime}, transfers {auditNo,
 * memberNo, amount, bankCode, bankName, userName, level, tradeNo, auditStatus "0" wait, "1" not
 * arrived, "2" passed, "3" not passed, paymethod, subject, createDate}.</li>
 * <li>refunds, expressTraces, replenishments, and the settings objects orderSettings (delivery
 * fees, merchant batch limits), prepayLevels (recharge tiers), prepayBanks and companyBankAccounts.</li>
 * </ul>
 * Members' balances are members[].availableAmount, their pay passwords (md5) payPasswd.
 */
class OrderEndpoints {

    private static final String API = "/api/xb/";
    private static final String NOT_MET_UPGRADE = "未满足升级金额";
    private static final int MAX_PAY_PWD_ERRORS = 5;

    static void register(BackendServer server) {
        final Store store = server.store;
        // cart
        server.api(API + "cart/list", req -> cartList(store, store.member(req)));
        server.api(API + "cart/updateQuantity", req -> updateCartQuantity(store, req));
        server.api(API + "cart/delete", req -> deleteCartGoods(store, req));
        server.api(API + "cart/checkBatchLimit", req -> checkBatchLimit(store, req));
        // settlement and orders
        server.api(API + "order/settle", req -> settle(store, req));
        server.api(API + "order/create", req -> createOrder(store, req));
        server.api(API + "order/list", req -> orderList(store, req));
        server.api(API + "order/detail", req -> order(store, store.member(req), req.get("orderCode")));
        server.api(API + "order/cancel", req -> cancelOrder(store, req));
        server.api(API + "order/confirmReceipt", req -> confirmReceipt(store, req));
        server.api(API + "order/delayReceipt", req -> delayReceipt(store, req));
        server.api(API + "order/express", req -> express(store, req));
        // payment
        server.api(API + "pay/balance", req -> balance(store.member(req)));
        server.api(API + "pay/hasPaymentPassword", req -> isEmpty(str(store.member(req), "payPasswd")) ? "false" : "true");
        server.api(API + "pay/setPaymentPassword", req -> setPayPassword(store, req));
        server.api(API + "pay/confirmOrder", req -> confirmOrders(store, req, false));
        server.api(API + "pay/confirmOrders", req -> confirmOrders(store, req, true));
        server.api(API + "pay/pay", req -> pay(store, req));
        server.api(API + "pay/paymentStatus", req -> paymentStatus(store, req));
        server.api(API + "pay/notify", req -> payNotify(store, req));
        // recharge and bank transfer
        server.api(API + "member/getUpgradeList", req -> upgradeList(store, store.member(req)));
        server.api(API + "prepay/checkUpgrade", req -> checkUpgrade(store, req));
        server.api(API + "prepay/bankList", req -> bankList(store, req));
        server.api(API + "prepay/addTransfer", req -> addTransfer(store, req));
        server.api(API + "prepay/transferDetail", req -> transferDetail(store, req));
        server.api(API + "prepay/deleteTransfer", req -> deleteTransfer(store, req));
        // refunds
        server.api(API + "refund/apply", req -> applyRefund(store, req, false));
        server.api(API + "refund/update", req -> applyRefund(store, req, true));
        server.api(API + "refund/detail", req -> refundDetail(store, req));
        server.api(API + "refund/cancel", req -> cancelRefund(store, req));
        // replenishment
        server.api(API + "replenish/byTime", req -> replenishByTime(store, store.member(req)));
        server.api(API + "replenish/byMerchant", req -> replenishByMerchant(store, store.member(req)));
    }

    // ------------------------------------------------------------------------------------------
    // cart

    /** The cart grouped by merchant, as CarListBean.data. */
    static JsonArray cartList(Store store, JsonObject member) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject row : store.where("carts", "memberNo", str(member, "memberNo"))) {
            JsonObject group = groups.get(str(row, "merchantNo"));
            if (group == null) {
                group = new JsonObject();
                group.addProperty("merchantNo", str(row, "merchantNo"));
                group.addProperty("merchantName", merchantName(store, str(row, "merchantNo")));
                group.add("cartGoodsList", new JsonArray());
                groups.put(str(row, "merchantNo"), group);
            }
            group.getAsJsonArray("cartGoodsList").add(cartGoods(store, row));
        }
        JsonArray data = new JsonArray();
        for (JsonObject group : groups.values()) {
            data.add(group);
        }
        return data;
    }

    /** A cart row as CarListBean's cart goods, with the goods' details from the goods table. */
    private static JsonObject cartGoods(Store store, JsonObject row) {
        JsonObject catalogue = store.find("goods", "goodsNo", str(row, "goodsNo"));
        JsonObject goods = new JsonObject();
        goods.addProperty("merchantNo", str(row, "merchantNo"));
        goods.addProperty("merchantName", merchantName(store, str(row, "merchantNo")));
        goods.addProperty("goodsNo", str(row, "goodsNo"));
        goods.addProperty("goodsName", str(catalogue, "goodsName"));
        goods.addProperty("color", str(catalogue, "color"));
        goods.addProperty("picUrl", firstPicture(catalogue));
        goods.addProperty("goodsStatus", catalogue == null ? "3" : str(catalogue, "goodsStatus"));
        goods.addProperty("batchNumLimit", firstOf(str(catalogue, "batchNumLimit"), "0"));
        goods.addProperty("cartType", str(row, "cartType"));
        int quantity = cartQuantity(row);
        goods.addProperty("quantity", String.valueOf(quantity));
        goods.addProperty("price", unitPrice(store, row, quantity));
        goods.add("skuList", array(row, "skuList").deepCopy());
        goods.add("stepPriceList", array(catalogue, "stepPriceList").deepCopy());
        return goods;
    }

    private static Object updateCartQuantity(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject row = cartRow(store, str(member, "memberNo"), req.get("goodsNo"), req.get("cartType"));
        if (row == null) {
            throw new BackendServer.ApiError("101", "购物车中没有该商品");
        }
        JsonObject sku = findIn(row.getAsJsonArray("skuList"), "skuNo", req.get("skuNo"));
        if (sku == null) {
            throw new BackendServer.ApiError("101", "该商品没有这个规格");
        }
        int newQuantity = req.getInt("newQuantity", -1);
        if (newQuantity < 0) {
            throw new BackendServer.ApiError("101", "数量不正确");
        }
        String field = "future".equals(req.get("type")) ? "futureQuantity" : "spotQuantity";
        if ("spotQuantity".equals(field)) {
            int stock = skuStock(store, req.get("goodsNo"), req.get("skuNo"));
            if (stock >= 0 && newQuantity > stock) {
                throw new BackendServer.ApiError("101", "现货库存不足，最多可购买" + stock + "件");
            }
        }
        sku.addProperty(field, newQuantity);
        int quantity = cartQuantity(row);
        row.addProperty("quantity", quantity);
        JsonObject data = new JsonObject();
        data.addProperty("quantity", String.valueOf(quantity));
        data.add("skuList", row.get("skuList").deepCopy());
        data.addProperty("price", unitPrice(store, row, quantity));
        return data;
    }

    private static Object deleteCartGoods(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject row = cartRow(store, str(member, "memberNo"), req.get("goodsNo"), req.get("cartType"));
        if (row == null) {
            throw new BackendServer.ApiError("101", "购物车中没有该商品");
        }
        store.table("carts").remove(row);
        return null;
    }

    /**
     * The merchants' minimum batch: each entry of cartCountList is {amount, merchantNo, quantity};
     * isSatisfy "1" marks a merchant whose minimum is not met. A limit whose flag is "0" applies;
     * meeting either applying limit is enough.
     */
    private static Object checkBatchLimit(Store store, Req req) throws BackendServer.ApiError {
        store.member(req);
        JsonElement list = req.json("cartCountList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new BackendServer.ApiError("101", "请选择要结算的商品");
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String merchantNo = str(item, "merchantNo");
            JsonObject limit = findIn(store.object("orderSettings").getAsJsonArray("merchantBatchLimits"), "merchantNo", merchantNo);
            String numLimit = limit == null ? "0" : str(limit, "batchNumLimit");
            String amountLimit = limit == null ? "0" : str(limit, "batchAmountLimit");
            boolean numApplies = decimal(numLimit).signum() > 0;
            boolean amountApplies = decimal(amountLimit).signum() > 0;
            boolean met = (!numApplies && !amountApplies)
                    || (numApplies && integer(item, "quantity") >= decimal(numLimit).intValue())
                    || (amountApplies && decimal(str(item, "amount")).compareTo(decimal(amountLimit)) >= 0);
            JsonObject result = new JsonObject();
            result.addProperty("merchantNo", merchantNo);
            result.addProperty("isSatisfy", met ? "0" : "1");
            result.addProperty("batchNumFlag", numApplies ? "0" : "1");
            result.addProperty("batchNumLimit", numLimit);
            result.addProperty("batchAmountFlag", amountApplies ? "0" : "1");
            result.addProperty("batchAmountLimit", amountLimit);
            data.add(result);
        }
        return data;
    }

    // ------------------------------------------------------------------------------------------
    // settlement and orders

    /**
     * Settles the chosen cart goods (cartkeyList [{cartType, goodsNo}]), with the delivery fees
     * of the province provinceNo when given, and remembers the choice for order/create. Answers
     * ConfirmOrderBean's whole envelope data.
     */
    private static Object settle(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonElement keys = req.json("cartkeyList");
        if (keys == null || !keys.isJsonArray() || keys.getAsJsonArray().size() == 0) {
            throw new BackendServer.ApiError("101", "请选择要结算的商品");
        }
        JsonObject settlement = new JsonObject();
        settlement.addProperty("memberNo", str(member, "memberNo"));
        settlement.add("cartkeyList", keys.deepCopy());
        settlement.addProperty("provinceNo", req.get("provinceNo"));
        JsonObject data = settlement(store, member, keys.getAsJsonArray(), req.get("provinceNo"), null);
        store.object("orderSettlements").add(str(member, "memberNo"), settlement);
        return data;
    }

    /**
     * The settlement of these cart goods: ConfirmOrderBean.data. When rowsByMerchant is given, it
     * receives the cart rows of each merchant.
     */
    private static JsonObject settlement(Store store, JsonObject member, JsonArray keys, String provinceNo,
                                         Map<String, List<JsonObject>> rowsByMerchant) throws BackendServer.ApiError {
        Map<String, List<JsonObject>> byMerchant = rowsByMerchant != null ? rowsByMerchant : new LinkedHashMap<String, List<JsonObject>>();
        for (JsonElement e : keys) {
            JsonObject key = e.getAsJsonObject();
            JsonObject row = cartRow(store, str(member, "memberNo"), str(key, "goodsNo"), str(key, "cartType"));
            if (row == null || cartQuantity(row) == 0) {
                throw new BackendServer.ApiError("101", "购物车商品已变化，请刷新后重新结算");
            }
            if (!"2".equals(str(cartGoods(store, row), "goodsStatus"))) {
                throw new BackendServer.ApiError("101", "商品" + str(cartGoods(store, row), "goodsName") + "已失效");
            }
            List<JsonObject> rows = byMerchant.get(str(row, "merchantNo"));
            if (rows == null) {
                rows = new ArrayList<>();
                byMerchant.put(str(row, "merchantNo"), rows);
            }
            rows.add(row);
        }
        BigDecimal totalPrice = BigDecimal.ZERO;
        BigDecimal totalFee = BigDecimal.ZERO;
        int totalQuantity = 0;
        JsonArray merchants = new JsonArray();
        for (List<JsonObject> rows : byMerchant.values()) {
            BigDecimal goodsTotal = BigDecimal.ZERO;
            boolean futures = false;
            JsonArray goodsList = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject details = cartGoods(store, row);
                int quantity = cartQuantity(row);
                String price = str(details, "price");
                goodsTotal = goodsTotal.add(decimal(price).multiply(BigDecimal.valueOf(quantity)));
                totalQuantity += quantity;
                StringBuilder sizes = new StringBuilder();
                for (JsonElement s : array(row, "skuList")) {
                    JsonObject sku = s.getAsJsonObject();
                    int n = integer(sku, "spotQuantity") + integer(sku, "futureQuantity");
                    futures |= integer(sku, "futureQuantity") > 0;
                    if (n > 0) {
                        sizes.append(sizes.length() > 0 ? "," : "").append(str(sku, "skuName")).append(":").append(n);
                    }
                }
                JsonObject goods = new JsonObject();
                goods.addProperty("goodsNo", str(row, "goodsNo"));
                goods.addProperty("goodsName", str(details, "goodsName"));
                goods.addProperty("color", str(details, "color"));
                goods.addProperty("picUrl", str(details, "picUrl"));
                goods.addProperty("cartType", str(row, "cartType"));
                goods.addProperty("price", price);
                goods.addProperty("quantity", String.valueOf(quantity));
                goods.addProperty("sizes", sizes.toString());
                goodsList.add(goods);
            }
            BigDecimal fee = deliveryFee(store, provinceNo);
            JsonObject merchant = new JsonObject();
            merchant.addProperty("merchantNo", str(rows.get(0), "merchantNo"));
            merchant.addProperty("merchantName", merchantName(store, str(rows.get(0), "merchantNo")));
            merchant.addProperty("type", futures ? "futures" : "spot");
            merchant.addProperty("delieveryFee", fee);
            merchant.addProperty("orderTotalPrice", goodsTotal.add(fee).setScale(2, RoundingMode.HALF_UP));
            merchant.add("goodsList", goodsList);
            merchants.add(merchant);
            totalPrice = totalPrice.add(goodsTotal).add(fee);
            totalFee = totalFee.add(fee);
        }
        JsonObject data = new JsonObject();
        data.addProperty("memberNo", str(member, "memberNo"));
        data.addProperty("totalQuantity", String.valueOf(totalQuantity));
        data.addProperty("totalDelieveryFee", totalFee.setScale(2, RoundingMode.HALF_UP));
        data.addProperty("totalPrice", totalPrice.setScale(2, RoundingMode.HALF_UP));
        data.add("merchantList", merchants);
        return data;
    }

    /**
     * Makes one unpaid order per merchant of the last settlement, to the receiver address addressId,
     * takes the goods out of the cart and their spot quantities out of stock, and answers the
     * trade that pays them: {tradeNo, totalAmount}.
     */
    private static Object createOrder(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String memberNo = str(member, "memberNo");
        JsonObject last = store.object("orderSettlements").getAsJsonObject(memberNo);
        if (last == null) {
            throw new BackendServer.ApiError("101", "请先结算购物车");
        }
        JsonObject address = address(store, memberNo, req.get("addressId"));
        if (address == null) {
            throw new BackendServer.ApiError("101", "请选择收货地址");
        }
        Map<String, List<JsonObject>> rowsByMerchant = new LinkedHashMap<>();
        JsonObject settlement = settlement(store, member, last.getAsJsonArray("cartkeyList"), str(address, "provinceNo"), rowsByMerchant);
        for (List<JsonObject> rows : rowsByMerchant.values()) {
            for (JsonObject row : rows) {
                for (JsonElement s : array(row, "skuList")) {
                    JsonObject sku = s.getAsJsonObject();
                    int stock = skuStock(store, str(row, "goodsNo"), str(sku, "skuNo"));
                    if (stock >= 0 && integer(sku, "spotQuantity") > stock) {
                        throw new BackendServer.ApiError("101", str(cartGoods(store, row), "goodsName") + "现货库存不足");
                    }
                }
            }
        }
        JsonArray orderCodes = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        Iterator<List<JsonObject>> rowLists = rowsByMerchant.values().iterator();
        for (JsonElement m : settlement.getAsJsonArray("merchantList")) {
            JsonObject merchant = m.getAsJsonObject();
            List<JsonObject> rows = rowLists.next();
            JsonObject order = new JsonObject();
            String orderCode = "O" + store.nextId();
            order.addProperty("orderCode", orderCode);
            order.addProperty("memberNo", memberNo);
            order.addProperty("memberName", str(member, "memberName"));
            order.addProperty("memberPhone", str(member, "mobilePhone"));
            order.addProperty("nickName", str(member, "nickName"));
            order.addProperty("merchantNo", str(merchant, "merchantNo"));
            order.addProperty("merchantName", str(merchant, "merchantName"));
            JsonObject merchantRow = store.find("merchants", "merchantNo", str(merchant, "merchantNo"));
            order.addProperty("chatAccount", str(merchantRow, "chatAccount"));
            order.addProperty("addressId", integer(address, "id"));
            for (String field : new String[]{"consigneeName", "consigneePhone", "provinceNo", "provinceName", "cityNo",
                    "cityName", "countyNo", "countyName", "detailAddress"}) {
                order.addProperty(field, str(address, field));
            }
            order.addProperty("status", 1);
            order.addProperty("type", "futures".equals(str(merchant, "type")) ? 0 : 1);
            int quantity = 0;
            JsonArray items = new JsonArray();
            for (JsonElement g : merchant.getAsJsonArray("goodsList")) {
                JsonObject item = g.getAsJsonObject().deepCopy();
                item.addProperty("quantity", integer(item, "quantity"));
                quantity += integer(item, "quantity");
                items.add(item);
            }
            order.addProperty("quantity", quantity);
            String amount = money(str(merchant, "orderTotalPrice"));
            order.addProperty("originalTotalAmount", amount);
            order.addProperty("totalAmount", amount);
            order.addProperty("paidTotalAmount", "0.00");
            order.addProperty("oldPaidTotalAmount", amount);
            order.addProperty("dFee", money(str(merchant, "delieveryFee")));
            order.addProperty("createTime", now());
            order.addProperty("balanceQuantity", "2");
            order.addProperty("refundStatus", "");
            order.add("orderGoodsItems", items);
            order.add("orderDelivery", new JsonArray());
            store.table("orders").add(order);
            orderCodes.add(orderCode);
            total = total.add(decimal(amount));
            for (JsonObject row : rows) {
                takeStock(store, row, -1);
                store.table("carts").remove(row);
            }
        }
        store.object("orderSettlements").remove(memberNo);
        JsonObject trade = newTrade(store, memberNo, money(total));
        trade.addProperty("kind", "order");
        trade.add("orderCodes", orderCodes);
        for (JsonElement code : orderCodes) {
            store.find("orders", "orderCode", code.getAsString()).addProperty("tradeNo", str(trade, "tradeNo"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("tradeNo", str(trade, "tradeNo"));
        data.addProperty("totalAmount", str(trade, "totalAmount"));
        return data;
    }

    /**
     * The member's orders, newest first, a page at a time. orderStatus filters by status, and
     * "6" lists the orders with a refund or return.
     */
    private static Object orderList(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String status = req.get("orderStatus");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : store.where("orders", "memberNo", str(member, "memberNo"))) {
            boolean keep = isEmpty(status)
                    || ("6".equals(status) ? !isEmpty(str(order, "refundStatus")) : status.equals(str(order, "status")));
            if (keep) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        int pageNo = Math.max(1, req.getInt("pageNo", 1));
        int pageSize = Math.max(1, req.getInt("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < orders.size() && i < pageNo * pageSize; i++) {
            page.add(orders.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", orders.size());
        data.add("orderList", page);
        return data;
    }

    private static JsonObject order(Store store, JsonObject member, String orderCode) throws BackendServer.ApiError {
        JsonObject order = store.find("orders", "orderCode", orderCode);
        if (order == null || !str(member, "memberNo").equals(str(order, "memberNo"))) {
            throw new BackendServer.ApiError("101", "订单不存在");
        }
        return order;
    }

    private static Object cancelOrder(Store store, Req req) throws BackendServer.ApiError {
        JsonObject order = order(store, store.member(req), req.get("orderCode"));
        if (integer(order, "status") != 1) {
            throw new BackendServer.ApiError("101", "订单状态已变更，不能取消");
        }
        order.addProperty("status", 0);
        order.addProperty("orderCancelTime", now());
        for (JsonElement e : array(order, "orderGoodsItems")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = store.find("goods", "goodsNo", str(item, "goodsNo"));
            if (goods != null) {
                for (String size : str(item, "sizes").split(",")) {
                    String[] nameAndCount = size.split(":");
                    JsonObject sku = nameAndCount.length == 2 ? findIn(array(goods, "skus"), "skuName", nameAndCount[0]) : null;
                    if (sku != null && sku.has("skuStock")) {
                        sku.addProperty("skuStock", integer(sku, "skuStock") + Integer.parseInt(nameAndCount[1].trim()));
                    }
                }
            }
        }
        return null;
    }

    private static Object confirmReceipt(Store store, Req req) throws BackendServer.ApiError {
        JsonObject order = order(store, store.member(req), req.get("orderCode"));
        if (integer(order, "status") != 3) {
            throw new BackendServer.ApiError("101", "订单尚未发货或已收货");
        }
        order.addProperty("status", 5);
        order.addProperty("receiveTime", now());
        order.addProperty("confirmRemainingTime", "");
        return null;
    }

    /** Delays the automatic receipt of a shipped order by three days; balanceQuantity delays remain. */
    private static Object delayReceipt(Store store, Req req) throws BackendServer.ApiError {
        JsonObject order = order(store, store.member(req), req.get("orderCode"));
        if (integer(order, "status") != 3) {
            throw new BackendServer.ApiError("101", "只有待收货的订单可以延迟收货");
        }
        int remaining = integer(order, "balanceQuantity");
        if (remaining <= 0) {
            throw new BackendServer.ApiError("101", "延迟收货次数已用完");
        }
        order.addProperty("balanceQuantity", String.valueOf(remaining - 1));
        String hours = str(order, "confirmRemainingTime").replaceAll("[^0-9]", "");
        order.addProperty("confirmRemainingTime", ((isEmpty(hours) ? 0 : Integer.parseInt(hours)) + 72) + "小时");
        return null;
    }

    /** The traces of a shipment: shipperCode is the carrier's code, logisticCode the tracking number. */
    private static Object express(Store store, Req req) throws BackendServer.ApiError {
        store.member(req);
        JsonObject data = new JsonObject();
        data.addProperty("shipperCode", req.get("shipperCode"));
        data.addProperty("logisticCode", req.get("logisticCode"));
        JsonObject found = null;
        for (JsonObject row : store.where("expressTraces", "logisticCode", req.get("logisticCode"))) {
            if (req.get("shipperCode").equals(str(row, "shipperCode"))) {
                found = row;
            }
        }
        data.addProperty("success", "true");
        data.addProperty("state", found == null ? "0" : str(found, "state"));
        data.addProperty("reason", found == null ? "暂无轨迹信息" : "");
        data.add("traces", found == null ? new JsonArray() : found.get("traces").deepCopy());
        return data;
    }

    // ------------------------------------------------------------------------------------------
    // payment

    /** A new unpaid trade of this member, added to the trades table; the caller adds what it pays. */
    static JsonObject newTrade(Store store, String memberNo, String totalAmount) {
        JsonObject trade = new JsonObject();
        trade.addProperty("tradeNo", "T" + store.nextId());
        trade.addProperty("memberNo", memberNo);
        trade.addProperty("totalAmount", money(totalAmount));
        trade.addProperty("paid", false);
        trade.addProperty("createTime", now());
        store.table("trades").add(trade);
        return trade;
    }

    private static JsonObject balance(JsonObject member) {
        JsonObject data = new JsonObject();
        data.addProperty("memberNo", str(member, "memberNo"));
        data.addProperty("memberType", str(member, "memberLevel"));
        data.addProperty("availableAmount", money(str(member, "availableAmount")));
        data.addProperty("freezeAmount", money(str(member, "freezeAmount")));
        data.addProperty("totalAmount", money(decimal(str(member, "availableAmount")).add(decimal(str(member, "freezeAmount")))));
        return data;
    }

    private static Object setPayPassword(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String password = req.get("password");
        if (isEmpty(password)) {
            throw new BackendServer.ApiError("101", "支付密码不能为空");
        }
        if (!password.equals(req.get("repeatPassword"))) {
            throw new BackendServer.ApiError("101", "两次输入的密码不一致");
        }
        member.addProperty("payPasswd", password);
        member.addProperty("payPwdErrors", 0);
        return null;
    }

    /**
     * Prepares paying unpaid orders (orderCode, several joined by commas): a trade over those that
     * can be paid, and the lists of those that can and cannot.
     */
    private static Object confirmOrders(Store store, Req req, boolean several) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonArray canPay = new JsonArray();
        JsonArray cannotPay = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (String code : req.get("orderCode").split(",")) {
            JsonObject order = store.find("orders", "orderCode", code.trim());
            if (order == null || !str(member, "memberNo").equals(str(order, "memberNo"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("orderType", integer(order, "type"));
            item.addProperty("orderCode", str(order, "orderCode"));
            item.addProperty("totalAmount", str(order, "totalAmount"));
            item.addProperty("typeTitle", integer(order, "type") == 0 ? "期货" : "现货");
            item.addProperty("merchantName", str(order, "merchantName"));
            if (integer(order, "status") == 1) {
                canPay.add(item);
                total = total.add(decimal(str(order, "totalAmount")));
            } else {
                cannotPay.add(item);
            }
        }
        if (canPay.size() == 0) {
            throw new BackendServer.ApiError("101", "所选订单已无法支付");
        }
        JsonObject trade = newTrade(store, str(member, "memberNo"), money(total));
        trade.addProperty("kind", "order");
        JsonArray codes = new JsonArray();
        for (JsonElement e : canPay) {
            codes.add(str(e.getAsJsonObject(), "orderCode"));
        }
        trade.add("orderCodes", codes);
        JsonObject tradeData = new JsonObject();
        tradeData.addProperty("tradeNo", str(trade, "tradeNo"));
        tradeData.addProperty("totalAmount", str(trade, "totalAmount"));
        if (!several) {
            return tradeData;
        }
        JsonObject data = new JsonObject();
        data.add("tradeData", tradeData);
        data.add("canPayOrders", canPay);
        data.add("cannotPayOrders", cannotPay);
        return data;
    }

    /**
     * Pays a trade. useBalance 0 spends balanceAmount of the balance (checked with the pay password
     * md5), 1 pays through payMethod alone. With no payMethod the balance pays it all at once;
     * with AlipayQuick or WeChatMobile the billing service's order (signData) is answered, and the
     * trade is paid once that service's notification arrives (pay/notify).
     */
    private static Object pay(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject trade = trade(store, member, req.get("tradeNo"));
        if (trade.get("paid").getAsBoolean()) {
            throw new BackendServer.ApiError("101", "该笔交易已支付");
        }
        String payMethod = req.get("payMethod");
        boolean useBalance = "0".equals(req.get("useBalance"));
        BigDecimal total = decimal(str(trade, "totalAmount"));
        BigDecimal balancePart = useBalance ? decimal(req.get("balanceAmount")) : BigDecimal.ZERO;
        if (useBalance) {
            checkPayPassword(member, req.get("password"));
            if (balancePart.compareTo(decimal(str(member, "availableAmount"))) > 0) {
                throw new BackendServer.ApiError("101", "余额不足");
            }
        }
        JsonObject data = new JsonObject();
        if (isEmpty(payMethod)) {
            if (!useBalance || balancePart.compareTo(total) < 0) {
                throw new BackendServer.ApiError("101", "余额不足以支付该笔交易");
            }
            spendBalance(store, member, total, trade);
            markPaid(store, trade, "Balance");
            data.addProperty("payMethod", "Balance");
            data.addProperty("payStatus", "true");
            return data;
        }
        if (!"AlipayQuick".equals(payMethod) && !"WeChatMobile".equals(payMethod)) {
            throw new BackendServer.ApiError("101", "不支持的支付方式");
        }
        BigDecimal thirdPart = total.subtract(balancePart);
        if (thirdPart.signum() <= 0 || thirdPart.compareTo(decimal(req.get("payAmount"))) != 0) {
            throw new BackendServer.ApiError("101", "支付金额不正确");
        }
        JsonObject pending = new JsonObject();
        pending.addProperty("payMethod", payMethod);
        pending.addProperty("payAmount", money(thirdPart));
        pending.addProperty("balanceAmount", money(balancePart));
        trade.add("pending", pending);
        data.addProperty("payMethod", payMethod);
        String nonce = "N" + store.nextId();
        if ("AlipayQuick".equals(payMethod)) {
            String order = "out_trade_no=" + str(trade, "tradeNo") + "&total_fee=" + money(thirdPart) + "&subject=" + str(trade, "tradeNo");
            data.addProperty("signData", order + "&sign_type=MD5&sign=" + md5(order + nonce));
        } else {
            JsonObject sign = new JsonObject();
            sign.addProperty("appid", "wx5e3ddbf1a7c01f30");
            sign.addProperty("partnerid", "1900000109");
            // The prepayid is built from the trade number and the sign is an MD5 of appid,
            // prepayid and nonce alone, with no call to WeChat; in WeChat Pay the prepay id comes
            // from its unified order request, and the app parameters are signed over all of their
            // fields with the merchant's key.
            sign.addProperty("prepayid", "wx" + str(trade, "tradeNo"));
            sign.addProperty("package", "Sign=WXPay");
            sign.addProperty("noncestr", nonce);
            sign.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            sign.addProperty("sign", md5(str(sign, "appid") + str(sign, "prepayid") + nonce).toUpperCase());
            data.add("signData", sign);
        }
        settleIfNotified(store, trade);
        return data;
    }

    private static Object paymentStatus(Store store, Req req) throws BackendServer.ApiError {
        JsonObject trade = trade(store, store.member(req), req.get("tradeNo"));
        settleIfNotified(store, trade);
        JsonObject data = new JsonObject();
        data.addProperty("paymentStatus", trade.get("paid").getAsBoolean() ? "true" : "false");
        return data;
    }

    /**
     * A billing service's notification that it took a payment for tradeNo: {tradeNo, payMethod
     * (AlipayQuick or WeChatMobile), amount}. It is what the service's server tells this server,
     * not something the app sends; a test calls it in the service's place.
     */
    private static Object payNotify(Store store, Req req) throws BackendServer.ApiError {
        JsonObject trade = store.find("trades", "tradeNo", req.get("tradeNo"));
        if (trade == null) {
            throw new BackendServer.ApiError("101", "交易不存在");
        }
        JsonObject notification = new JsonObject();
        notification.addProperty("tradeNo", req.get("tradeNo"));
        notification.addProperty("payMethod", req.get("payMethod"));
        notification.addProperty("amount", isEmpty(req.get("amount")) ? "" : money(req.get("amount")));
        store.table("payNotifications").add(notification);
        settleIfNotified(store, trade);
        return null;
    }

    /** Pays a trade whose billing-service payment has been notified: the balance part, then the trade. */
    private static void settleIfNotified(Store store, JsonObject trade) throws BackendServer.ApiError {
        if (trade.get("paid").getAsBoolean() || !trade.has("pending")) {
            return;
        }
        JsonObject pending = trade.getAsJsonObject("pending");
        for (JsonObject notification : store.where("payNotifications", "tradeNo", str(trade, "tradeNo"))) {
            boolean sameMethod = str(pending, "payMethod").equals(str(notification, "payMethod"));
            boolean sameAmount = isEmpty(str(notification, "amount")) || str(pending, "payAmount").equals(str(notification, "amount"));
            if (sameMethod && sameAmount) {
                JsonObject member = store.find("members", "memberNo", str(trade, "memberNo"));
                BigDecimal balancePart = decimal(str(pending, "balanceAmount"));
                if (balancePart.signum() > 0) {
                    if (balancePart.compareTo(decimal(str(member, "availableAmount"))) > 0) {
                        return;
                    }
                    spendBalance(store, member, balancePart, trade);
                }
                markPaid(store, trade, str(pending, "payMethod"));
                return;
            }
        }
    }

    private static void checkPayPassword(JsonObject member, String password) throws BackendServer.ApiError {
        if (isEmpty(str(member, "payPasswd"))) {
            throw new BackendServer.ApiError("101", "请先设置支付密码");
        }
        int errors = integer(member, "payPwdErrors");
        if (errors >= MAX_PAY_PWD_ERRORS) {
            throw new BackendServer.ApiError("126", "输入错误次数过多,请稍后再试");
        }
        if (!str(member, "payPasswd").equalsIgnoreCase(password)) {
            member.addProperty("payPwdErrors", errors + 1);
            throw new BackendServer.ApiError("121", "支付密码错误");
        }
        member.addProperty("payPwdErrors", 0);
    }

    private static JsonObject trade(Store store, JsonObject member, String tradeNo) throws BackendServer.ApiError {
        JsonObject trade = store.find("trades", "tradeNo", tradeNo);
        if (trade == null || !str(member, "memberNo").equals(str(trade, "memberNo"))) {
            throw new BackendServer.ApiError("101", "交易不存在");
        }
        return trade;
    }

    private static void spendBalance(Store store, JsonObject member, BigDecimal amount, JsonObject trade) {
        member.addProperty("availableAmount", money(decimal(str(member, "availableAmount")).subtract(amount)));
        balanceRecord(store, str(member, "memberNo"), amount.negate(), "支付", "2", str(trade, "tradeNo"));
    }

    private static void balanceRecord(Store store, String memberNo, BigDecimal amount, String businessType, String type, String outBizNo) {
        JsonObject record = new JsonObject();
        record.addProperty("recordId", "B" + store.nextId());
        record.addProperty("memberNo", memberNo);
        record.addProperty("amount", money(amount));
        record.addProperty("businessType", businessType);
        record.addProperty("type", type);
        record.addProperty("outBizNo", outBizNo);
        record.addProperty("createTime", now());
        store.table("balanceRecords").add(record);
    }

    /** Marks a trade paid and does what it paid for: its orders go to undelivered, a recharge adds to the balance. */
    private static void markPaid(Store store, JsonObject trade, String payMethod) {
        trade.addProperty("paid", true);
        trade.addProperty("payMethod", payMethod);
        trade.addProperty("payTime", now());
        trade.remove("pending");
        if ("order".equals(str(trade, "kind"))) {
            for (JsonElement code : array(trade, "orderCodes")) {
                JsonObject order = store.find("orders", "orderCode", code.getAsString());
                if (order != null && integer(order, "status") == 1) {
                    order.addProperty("status", 2);
                    order.addProperty("paymentTime", now());
                    order.addProperty("paidTotalAmount", str(order, "totalAmount"));
                    order.addProperty("tradeNo", str(trade, "tradeNo"));
                }
            }
        } else if ("5".equals(str(trade, "serviceType"))) {
            JsonObject member = store.find("members", "memberNo", str(trade, "memberNo"));
            BigDecimal deposit = decimal(firstOf(str(trade, "depositAmount"), str(trade, "totalAmount")));
            member.addProperty("availableAmount", money(decimal(str(member, "availableAmount")).add(deposit)));
            balanceRecord(store, str(member, "memberNo"), deposit, "充值", "1", str(trade, "tradeNo"));
            String level = levelFor(store, deposit, str(member, "memberLevel"));
            JsonObject deposited = new JsonObject();
            deposited.addProperty("recordId", "D" + store.nextId());
            deposited.addProperty("memberNo", str(member, "memberNo"));
            deposited.addProperty("amount", money(deposit));
            deposited.addProperty("subject", "预付款充值");
            deposited.addProperty("paymethod", payMethod);
            deposited.addProperty("level", level == null ? "0" : level);
            deposited.addProperty("createTime", now());
            store.table("deposits").add(deposited);
            if (level != null) {
                member.addProperty("memberLevel", level);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // recharge and bank transfer

    /** The member's level, balance and the recharge tiers (prepayLevels): GetUpgradeListBean.data. */
    private static JsonObject upgradeList(Store store, JsonObject member) {
        JsonObject data = new JsonObject();
        data.addProperty("level", str(member, "memberLevel"));
        data.add("balance", balance(member));
        data.add("prepayList", store.table("prepayLevels").deepCopy());
        return data;
    }

    /**
     * Whether a recharge of amount lifts the member to a higher level: errorMessage is
     * "未满足升级金额" when it does not (the code is "000" both ways).
     */
    private static Object checkUpgrade(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        BigDecimal amount = decimal(req.get("amount"));
        if (amount.compareTo(new BigDecimal("0.01")) < 0) {
            throw new BackendServer.ApiError("101", "请输入正确的充值金额");
        }
        if (levelFor(store, amount, str(member, "memberLevel")) == null) {
            throw new BackendServer.ApiError("000", NOT_MET_UPGRADE);
        }
        return null;
    }

    /** The highest level above current whose advance payment amount reaches, or null. */
    private static String levelFor(Store store, BigDecimal amount, String current) {
        String best = null;
        int currentLevel = isEmpty(current) ? 0 : Integer.parseInt(current);
        for (JsonElement e : store.table("prepayLevels")) {
            JsonObject level = e.getAsJsonObject();
            int value = integer(level, "level");
            if (value > currentLevel && amount.compareTo(decimal(str(level, "advancePayment"))) >= 0
                    && (best == null || value > Integer.parseInt(best))) {
                best = String.valueOf(value);
            }
        }
        return best;
    }

    private static Object bankList(Store store, Req req) throws BackendServer.ApiError {
        store.member(req);
        JsonObject data = new JsonObject();
        data.add("prepayBankList", store.table("prepayBanks").deepCopy());
        data.add("bankAccList", store.table("companyBankAccounts").deepCopy());
        return data;
    }

    /** Records an offline transfer for audit: {bankCode, bankName, upgradeLevel, amount, userName, tradeNo}. */
    private static Object addTransfer(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        if (isEmpty(req.get("bankName")) || isEmpty(req.get("userName"))) {
            throw new BackendServer.ApiError("101", "请填写转账银行和转账人");
        }
        BigDecimal amount = decimal(req.get("amount"));
        if (amount.compareTo(new BigDecimal("0.01")) < 0) {
            throw new BackendServer.ApiError("101", "请输入正确的转账金额");
        }
        JsonObject transfer = new JsonObject();
        transfer.addProperty("auditNo", "A" + store.nextId());
        transfer.addProperty("memberNo", str(member, "memberNo"));
        transfer.addProperty("amount", money(amount));
        transfer.addProperty("bankCode", req.get("bankCode"));
        transfer.addProperty("bankName", req.get("bankName"));
        transfer.addProperty("userName", req.get("userName"));
        transfer.addProperty("level", firstOf(req.get("upgradeLevel"), "0"));
        transfer.addProperty("tradeNo", req.get("tradeNo"));
        transfer.addProperty("auditStatus", "0");
        transfer.addProperty("paymethod", "银行转账");
        transfer.addProperty("subject", "预付款充值");
        transfer.addProperty("createDate", now());
        store.table("transfers").add(transfer);
        JsonObject data = new JsonObject();
        data.addProperty("auditNo", str(transfer, "auditNo"));
        return data;
    }

    private static JsonObject transfer(Store store, JsonObject member, String auditNo) throws BackendServer.ApiError {
        JsonObject transfer = store.find("transfers", "auditNo", auditNo);
        if (transfer == null || !str(member, "memberNo").equals(str(transfer, "memberNo"))) {
            throw new BackendServer.ApiError("101", "转账记录不存在");
        }
        return transfer;
    }

    private static Object transferDetail(Store store, Req req) throws BackendServer.ApiError {
        JsonObject transfer = transfer(store, store.member(req), req.get("auditNo")).deepCopy();
        transfer.remove("memberNo");
        return transfer;
    }

    private static Object deleteTransfer(Store store, Req req) throws BackendServer.ApiError {
        JsonObject transfer = transfer(store, store.member(req), req.get("auditNo"));
        if (!"3".equals(str(transfer, "auditStatus"))) {
            throw new BackendServer.ApiError("101", "只能删除审核未通过的转账记录");
        }
        store.table("transfers").remove(transfer);
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // refunds

    /**
     * Applies for (or, with refundNo, changes) a refund: refundType 0 return goods and money,
     * 1 money only (the only kind before delivery), 2 exchange; refundReason and goodsStatus ids,
     * refundFee, remark, pics (comma-joined URLs). Its status starts at 0, 2 or 4 by type.
     */
    private static Object applyRefund(Store store, Req req, boolean update) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject refund;
        JsonObject order;
        if (update) {
            refund = store.find("refunds", "refundNo", req.get("refundNo"));
            if (refund == null || !str(member, "memberNo").equals(str(refund, "memberNo"))) {
                throw new BackendServer.ApiError("101", "售后申请不存在");
            }
            if (integer(refund, "refundStatus") % 2 != 0) {
                throw new BackendServer.ApiError("101", "售后申请已处理，不能修改");
            }
            order = order(store, member, str(refund, "orderCode"));
        } else {
            order = order(store, member, req.get("orderCode"));
            String current = str(order, "refundStatus");
            if (!isEmpty(current) && !"6".equals(current)) {
                throw new BackendServer.ApiError("101", "该订单已有售后申请");
            }
            refund = new JsonObject();
            refund.addProperty("refundNo", "R" + store.nextId());
            refund.addProperty("orderCode", str(order, "orderCode"));
            refund.addProperty("memberNo", str(member, "memberNo"));
            refund.addProperty("createTime", now());
        }
        int status = integer(order, "status");
        int refundType = req.getInt("refundType", -1);
        if (status != 2 && status != 3) {
            throw new BackendServer.ApiError("101", "该订单不能申请售后");
        }
        if (refundType < 0 || refundType > 2 || (status == 2 && refundType != 1)) {
            throw new BackendServer.ApiError("101", "商品未发货，只能选择仅退款");
        }
        BigDecimal fee = decimal(req.get("refundFee"));
        if (refundType != 2 && (fee.signum() <= 0 || fee.compareTo(decimal(str(order, "paidTotalAmount"))) > 0)) {
            throw new BackendServer.ApiError("101", "退款金额不正确");
        }
        refund.addProperty("refundType", refundType);
        refund.addProperty("refundReason", req.getInt("refundReason", 0));
        refund.addProperty("goodsStatus", req.getInt("goodsStatus", 0));
        refund.addProperty("refundFee", refundType == 2 ? 0 : fee.doubleValue());
        refund.addProperty("remark", req.get("remark"));
        refund.addProperty("pics", req.get("pics"));
        refund.addProperty("refundStatus", refundType * 2);
        if (!update) {
            store.table("refunds").add(refund);
        }
        order.addProperty("refundNo", str(refund, "refundNo"));
        order.addProperty("refundStatus", String.valueOf(refundType * 2));
        order.addProperty("refundFee", money(refundType == 2 ? BigDecimal.ZERO : fee));
        order.addProperty("refundCreateTime", str(refund, "createTime"));
        order.addProperty("refundDealTime", "");
        return null;
    }

    /** The order's refund; statusHasBeanChanged once it was cancelled. */
    private static Object refundDetail(Store store, Req req) throws BackendServer.ApiError {
        JsonObject order = order(store, store.member(req), req.get("orderCode"));
        JsonObject refund = store.find("refunds", "refundNo", str(order, "refundNo"));
        if (refund == null) {
            throw new BackendServer.ApiError("101", "该订单没有售后申请");
        }
        JsonObject data = refund.deepCopy();
        data.remove("memberNo");
        data.addProperty("statusHasBeanChanged", integer(refund, "refundStatus") == 6);
        return data;
    }

    private static Object cancelRefund(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject refund = store.find("refunds", "refundNo", req.get("refundNo"));
        if (refund == null || !str(member, "memberNo").equals(str(refund, "memberNo"))) {
            throw new BackendServer.ApiError("101", "售后申请不存在");
        }
        if (integer(refund, "refundStatus") % 2 != 0 || integer(refund, "refundStatus") == 6) {
            throw new BackendServer.ApiError("101", "售后申请已处理，不能撤销");
        }
        refund.addProperty("refundStatus", 6);
        JsonObject order = store.find("orders", "orderCode", str(refund, "orderCode"));
        order.addProperty("refundStatus", "6");
        order.addProperty("refundDealTime", now());
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // replenishment

    private static JsonArray replenishByTime(Store store, JsonObject member) {
        List<JsonObject> rows = store.where("replenishments", "memberNo", str(member, "memberNo"));
        rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject goods = row.deepCopy();
            goods.remove("memberNo");
            data.add(goods);
        }
        return data;
    }

    private static JsonArray replenishByMerchant(Store store, JsonObject member) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : replenishByTime(store, member)) {
            JsonObject goods = e.getAsJsonObject();
            JsonObject group = groups.get(str(goods, "merchantNo"));
            if (group == null) {
                group = new JsonObject();
                group.addProperty("merchantNo", str(goods, "merchantNo"));
                group.addProperty("merchantName", str(goods, "merchantName"));
                group.add("goodsList", new JsonArray());
                groups.put(str(goods, "merchantNo"), group);
            }
            group.getAsJsonArray("goodsList").add(goods);
        }
        JsonArray data = new JsonArray();
        for (JsonObject group : groups.values()) {
            data.add(group);
        }
        return data;
    }

    // ------------------------------------------------------------------------------------------
    // helpers

    private static JsonObject cartRow(Store store, String memberNo, String goodsNo, String cartType) {
        for (JsonObject row : store.where("carts", "memberNo", memberNo)) {
            if (goodsNo.equals(str(row, "goodsNo")) && (isEmpty(cartType) || cartType.equals(str(row, "cartType")))) {
                return row;
            }
        }
        return null;
    }

    private static int cartQuantity(JsonObject row) {
        int quantity = 0;
        for (JsonElement e : array(row, "skuList")) {
            quantity += integer(e.getAsJsonObject(), "spotQuantity") + integer(e.getAsJsonObject(), "futureQuantity");
        }
        return quantity;
    }

    /**
     * The unit price for this many pieces: the goods' step price whose range holds it, else the
     * price the row was added at.
     */
    private static String unitPrice(Store store, JsonObject row, int quantity) {
        for (JsonElement e : array(store.find("goods", "goodsNo", str(row, "goodsNo")), "stepPriceList")) {
            JsonObject step = e.getAsJsonObject();
            int max = integer(step, "maxNum");
            if (quantity >= integer(step, "minNum") && (max <= 0 || quantity <= max)) {
                return money(str(step, "price"));
            }
        }
        return money(str(row, "price"));
    }

    private static String merchantName(Store store, String merchantNo) {
        return str(store.find("merchants", "merchantNo", merchantNo), "merchantName");
    }

    /** The spot stock of a SKU in the goods table, or -1 when the table does not say. */
    private static int skuStock(Store store, String goodsNo, String skuNo) {
        JsonObject goods = store.find("goods", "goodsNo", goodsNo);
        JsonObject sku = goods == null ? null : findIn(array(goods, "skus"), "skuNo", skuNo);
        return sku == null || isEmpty(str(sku, "skuStock")) ? -1 : integer(sku, "skuStock");
    }

    /** Moves a cart row's spot quantities in or out of the goods table's stock (sign -1 takes them out). */
    private static void takeStock(Store store, JsonObject row, int sign) {
        JsonObject goods = store.find("goods", "goodsNo", str(row, "goodsNo"));
        if (goods == null) {
            return;
        }
        for (JsonElement e : array(row, "skuList")) {
            JsonObject cartSku = e.getAsJsonObject();
            JsonObject sku = findIn(array(goods, "skus"), "skuNo", str(cartSku, "skuNo"));
            if (sku != null && sku.has("skuStock")) {
                sku.addProperty("skuStock", integer(sku, "skuStock") + sign * integer(cartSku, "spotQuantity"));
            }
        }
    }

    private static BigDecimal deliveryFee(Store store, String provinceNo) {
        if (isEmpty(provinceNo)) {
            return BigDecimal.ZERO.setScale(2);
        }
        JsonObject settings = store.object("orderSettings");
        JsonObject byProvince = settings.has("deliveryFeeByProvince") ? settings.getAsJsonObject("deliveryFeeByProvince") : new JsonObject();
        return decimal(byProvince.has(provinceNo) ? byProvince.get(provinceNo).getAsString() : str(settings, "deliveryFee")).setScale(2, RoundingMode.HALF_UP);
    }

    /** The member's receiver address with this id (the addresses table). */
    private static JsonObject address(Store store, String memberNo, String addressId) {
        for (JsonObject address : store.where("addresses", "memberNo", memberNo)) {
            if (str(address, "id").equals(addressId)) {
                return address;
            }
        }
        return null;
    }

    private static String firstPicture(JsonObject goods) {
        JsonArray pictures = array(goods, "windowImages");
        return pictures.size() > 0 ? pictures.get(0).getAsString() : "";
    }

    private static JsonObject findIn(JsonArray rows, String field, String value) {
        if (rows == null) {
            return null;
        }
        for (JsonElement e : rows) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    static String str(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(field);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int integer(JsonObject o, String field) {
        try {
            return new BigDecimal(str(o, field).trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(String s) {
        return money(decimal(s));
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String firstOf(String a, String b) {
        return isEmpty(a) ? b : a;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

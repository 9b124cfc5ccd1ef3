/*
 * Registers handlers on BackendServer that read and change the JSON rows of a shared Store: the
 * owner tab's order and cart counts, profile and password edits, the member's receiver addresses,
 * balance, deposit and transfer records, points summed by month, notices, and the area data. Every
 * handler except the address, owner, profile and points lists first finds the caller with
 * store.member(req); lists are then filtered by memberNo. Bad input is reported by throwing
 * BackendServer.ApiError with code "001". Lists are sorted newest first by comparing their time
 * strings as text, and page() slices them. Amounts are shown with two decimals, and text that is
 * not a number counts as zero.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's endpoints for the app's personal screens (see BackendServer): the owner
 * tab's counters, the member's profile and passwords, receiver addresses, the money records, points,
 * system notices, and the area data with its version.
 * <p>
 * State (stubs/seed.json):
 * <ul>
 * <li>members (shared): besides the account fields, the profile's provinceNo, cityNo, countyNo,
 * detailAddress, postalCode (area names come from the area data), passwd and payPasswd (md5).</li>
 * <li>addresses (shared with the account endpoints): {id, memberNo, consigneeName, consigneePhone,
 * provinceNo, provinceName, cityNo, cityName, countyNo, countyName, detailAddress, postalCode,
 * defaultFlag "0" the default, "1" not}; a member has at most one default.</li>
 * <li>areas: {id, parentId, name, sort, type "2" province, "3" city, "4" district}, and the
 * settings object systemProperties {"area.data.version": version of the area data}.</li>
 * <li>notices: {id, memberNo, infoType, infoTitle, infoContent, sendTime, createDate, failTime,
 * businessType, businessNo, listPic, readStatus "1" unread, "2" read}.</li>
 * <li>integrals: points earned by orders: {memberNo, orderCode, merchantNo, merchantName,
 * integralNum (a number), time "yyyy-MM-dd HH:mm:ss"}.</li>
 * <li>read here, kept by the order endpoints: balanceRecords, deposits, transfers (money records),
 * orders, carts, replenishments; and applications (account endpoints).</li>
 * </ul>
 * Lists are answered newest first, a page at a time (pageNo from 1, pageSize).
 */
class PersonalEndpoints {

    private static final String API = "/api/xb/";

    static void register(BackendServer server) {
        final Store store = server.store;
        server.api(API + "member/getOwnerInfo", req -> ownerInfo(store, store.member(req)));
        server.api(API + "member/getMemberInfo", req -> memberInfo(store, store.member(req)));
        server.api(API + "member/updateMemberData", req -> updateMemberData(store, req));
        server.api(API + "member/modifyPassword", req -> modifyPassword(store, req));
        server.api(API + "pay/modifyPaymentPassword", req -> modifyPayPassword(store, req));

        server.api(API + "address/getReceiverAddressList", req -> addressList(store, store.member(req)));
        server.api(API + "address/updateReceiverAddress", req -> updateAddress(store, req));
        server.api(API + "address/deleteReceiverAddress", req -> deleteAddress(store, req));

        server.api(API + "pay/paymentsRecords", req -> paymentsRecords(store, req));
        server.api(API + "pay/depositRecords", req -> depositRecords(store, req));
        server.api(API + "pay/creditTransferList", req -> creditTransferList(store, req));

        server.api(API + "statistics/getIntegralList", req -> integralList(store, store.member(req)));
        server.api(API + "statistics/getIntegralByMonth", req -> integralByMonth(store, req));

        server.api(API + "notice/getMemberNoticeList", req -> noticeList(store, req));
        server.api(API + "notice/updateNoticeStatus", req -> updateNoticeStatus(store, req));

        server.api("/api/sys/property/list", req -> properties(store, req));
        server.api(API + "area/getAreaListByCount", req -> areaList(store, req));
    }

    // ---------------------------------------------------------------- owner tab, profile

    /** The owner tab's counters and balance. */
    private static Object ownerInfo(Store store, JsonObject member) {
        String memberNo = text(member, "memberNo");
        int notPaid = 0;
        int unshipped = 0;
        int untaken = 0;
        List<String> boughtFrom = new ArrayList<>();
        List<JsonObject> orders = store.where("orders", "memberNo", memberNo);
        for (JsonObject order : orders) {
            String status = text(order, "status");
            if ("1".equals(status)) {
                notPaid++;
            } else if ("2".equals(status)) {
                unshipped++;
            } else if ("3".equals(status)) {
                untaken++;
            }
            // Merchants the member has paid an order of (undelivered, unreceived or completed).
            if (("2".equals(status) || "3".equals(status) || "5".equals(status))
                    && !boughtFrom.contains(text(order, "merchantNo"))) {
                boughtFrom.add(text(order, "merchantNo"));
            }
        }
        boolean applied = false;
        for (JsonObject application : store.where("applications", "memberNo", memberNo)) {
            applied |= "2".equals(text(application, "type"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNum", orders.size());
        data.addProperty("notPayOrderNum", notPaid);
        data.addProperty("unshippedNum", unshipped);
        data.addProperty("untakeOrderNum", untaken);
        data.addProperty("replenishNum", store.where("replenishments", "memberNo", memberNo).size());
        data.addProperty("cartNum", store.where("carts", "memberNo", memberNo).size());
        data.addProperty("subscribeNum", boughtFrom.size());
        data.addProperty("availableAmount", money(text(member, "availableAmount")));
        data.addProperty("applyFlag", applied ? "1" : "0");
        return data;
    }

    /** The profile: the member's own fields, with the consignee of the default address. */
    private static Object memberInfo(Store store, JsonObject member) {
        JsonObject user = new JsonObject();
        for (String field : new String[]{"memberNo", "nickName", "iconUrl", "memberName", "sex", "mobilePhone",
                "telephone", "memberLevel", "wechatNo", "provinceNo", "cityNo", "countyNo", "detailAddress",
                "postalCode"}) {
            user.addProperty(field, text(member, field));
        }
        user.addProperty("provinceName", areaName(store, text(member, "provinceNo")));
        user.addProperty("cityName", areaName(store, text(member, "cityNo")));
        user.addProperty("countyName", areaName(store, text(member, "countyNo")));
        user.addProperty("areaName", text(user, "provinceName") + text(user, "cityName") + text(user, "countyName"));
        JsonObject address = defaultAddress(store, text(member, "memberNo"));
        user.addProperty("consigneeName", text(address, "consigneeName"));
        user.addProperty("consigneePhone", text(address, "consigneePhone"));
        user.addProperty("defaultFlag", text(address, "defaultFlag"));
        return user;
    }

    private static Object updateMemberData(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        // The avatar is saved with the rest of the profile as it stands, so a field not filled in
        // yet is let through; what is given must be valid.
        if (!req.get("sex").isEmpty() && !"1".equals(req.get("sex")) && !"2".equals(req.get("sex"))) {
            throw new BackendServer.ApiError("001", "请选择性别");
        }
        String phone = req.get("mobilePhone");
        if (!phone.isEmpty() && !phone.matches("^1[3-9]\\d{9}$")) {
            throw new BackendServer.ApiError("001", "手机号码格式不正确");
        }
        if (!req.get("provinceNo").isEmpty() || !req.get("cityNo").isEmpty() || !req.get("countyNo").isEmpty()) {
            checkArea(store, req.get("provinceNo"), "2", "请选择省份");
            checkArea(store, req.get("cityNo"), "3", "请选择城市");
            checkArea(store, req.get("countyNo"), "4", "请选择区县");
        }
        for (String field : new String[]{"nickName", "memberName", "sex", "mobilePhone", "telephone", "wechatNo",
                "provinceNo", "cityNo", "countyNo", "detailAddress", "postalCode"}) {
            member.addProperty(field, req.get(field));
        }
        if (!req.get("iconUrl").isEmpty()) {
            member.addProperty("iconUrl", req.get("iconUrl"));
        }
        return null;
    }

    /** The login password: the old one (md5) must match. */
    private static Object modifyPassword(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        if (!text(member, "passwd").equalsIgnoreCase(req.get("oldpwd"))) {
            throw new BackendServer.ApiError("001", "原密码错误");
        }
        if (req.get("passwd").isEmpty()) {
            throw new BackendServer.ApiError("001", "新密码不能为空");
        }
        member.addProperty("passwd", req.get("passwd"));
        return null;
    }

    /** The pay password: one must be set, and the original (md5) must match. */
    private static Object modifyPayPassword(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        if (text(member, "payPasswd").isEmpty()) {
            throw new BackendServer.ApiError("001", "尚未设置支付密码");
        }
        if (!text(member, "payPasswd").equalsIgnoreCase(req.get("originalPassword"))) {
            throw new BackendServer.ApiError("001", "原支付密码错误");
        }
        if (req.get("password").isEmpty()) {
            throw new BackendServer.ApiError("001", "支付密码不能为空");
        }
        member.addProperty("payPasswd", req.get("password"));
        member.addProperty("payPwdErrors", 0);
        return null;
    }

    // ---------------------------------------------------------------- receiver addresses

    private static Object addressList(Store store, JsonObject member) {
        JsonArray list = new JsonArray();
        for (JsonObject address : store.where("addresses", "memberNo", text(member, "memberNo"))) {
            list.add(address.deepCopy());
        }
        return list;
    }

    private static JsonObject ownAddress(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject address = store.find("addresses", "id", req.get("id"));
        if (address == null || !text(member, "memberNo").equals(text(address, "memberNo"))) {
            throw new BackendServer.ApiError("001", "收货地址不存在");
        }
        return address;
    }

    /** Replaces the address's fields; defaultFlag "0" makes it the member's only default. */
    private static Object updateAddress(Store store, Req req) throws BackendServer.ApiError {
        JsonObject address = ownAddress(store, req);
        if (req.get("consigneeName").isEmpty()) {
            throw new BackendServer.ApiError("001", "请输入收货人姓名");
        }
        if (!req.get("consigneePhone").matches("^1[3-9]\\d{9}$")) {
            throw new BackendServer.ApiError("001", "手机号码格式不正确");
        }
        checkArea(store, req.get("provinceNo"), "2", "请选择省份");
        checkArea(store, req.get("cityNo"), "3", "请选择城市");
        checkArea(store, req.get("countyNo"), "4", "请选择区县");
        for (String field : new String[]{"consigneeName", "consigneePhone", "provinceNo", "cityNo", "countyNo",
                "detailAddress"}) {
            address.addProperty(field, req.get(field));
        }
        if (!req.get("postalCode").isEmpty()) {
            address.addProperty("postalCode", req.get("postalCode"));
        }
        address.addProperty("provinceName", areaName(store, req.get("provinceNo")));
        address.addProperty("cityName", areaName(store, req.get("cityNo")));
        address.addProperty("countyName", areaName(store, req.get("countyNo")));
        if ("0".equals(req.get("defaultFlag"))) {
            for (JsonObject other : store.where("addresses", "memberNo", text(address, "memberNo"))) {
                other.addProperty("defaultFlag", "1");
            }
            address.addProperty("defaultFlag", "0");
        }
        return null;
    }

    private static Object deleteAddress(Store store, Req req) throws BackendServer.ApiError {
        JsonObject address = ownAddress(store, req);
        if ("0".equals(text(address, "defaultFlag"))) {
            throw new BackendServer.ApiError("001", "默认地址不能删除");
        }
        store.table("addresses").remove(address);
        return null;
    }

    private static JsonObject defaultAddress(Store store, String memberNo) {
        for (JsonObject address : store.where("addresses", "memberNo", memberNo)) {
            if ("0".equals(text(address, "defaultFlag"))) {
                return address;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- money records

    /**
     * The balance and its changes (balanceRecords), in the app's terms: type "credit" money in,
     * "debit" money out, the amount without sign; businessType "topup" recharge, "pay" an order
     * paid (outBizNo its order), "topupVip" a level bought, "topupPic" picture downloads bought.
     * The optional type filters on credit / debit.
     */
    private static Object paymentsRecords(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject row : newestFirst(store.where("balanceRecords", "memberNo", text(member, "memberNo")), "createTime")) {
            JsonObject record = new JsonObject();
            String type = direction(text(row, "type"));
            record.addProperty("recordId", text(row, "recordId"));
            record.addProperty("amount", money(decimal(text(row, "amount")).abs()));
            record.addProperty("businessType", businessType(text(row, "businessType")));
            record.addProperty("type", type);
            record.addProperty("outBizNo", text(row, "outBizNo"));
            record.addProperty("createTime", text(row, "createTime"));
            if (req.get("type").isEmpty() || req.get("type").equals(type)) {
                records.add(record);
            }
        }
        JsonObject data = page(records, req, "items");
        data.addProperty("balance", money(text(member, "availableAmount")));
        return data;
    }

    private static String direction(String type) {
        return "1".equals(type) ? "credit" : "2".equals(type) ? "debit" : type;
    }

    private static String businessType(String businessType) {
        switch (businessType) {
            case "充值":
                return "topup";
            case "支付":
                return "pay";
            default:
                return businessType;
        }
    }

    /** Online (Alipay / WeChat) recharges. */
    private static Object depositRecords(Store store, Req req) throws BackendServer.ApiError {
        return page(ownRows(store, req, "deposits", "createTime"), req, "items");
    }

    /** Bank transfers sent for audit. */
    private static Object creditTransferList(Store store, Req req) throws BackendServer.ApiError {
        return page(ownRows(store, req, "transfers", "createDate"), req, "list");
    }

    // ---------------------------------------------------------------- points

    /**
     * Points by month ("yyyy-MM"), newest first; the current month always comes first, with 0 when
     * nothing was earned in it.
     */
    private static Object integralList(Store store, JsonObject member) {
        String current = new SimpleDateFormat("yyyy-MM").format(new Date());
        Map<String, BigDecimal> byMonth = new LinkedHashMap<>();
        byMonth.put(current, BigDecimal.ZERO);
        for (JsonObject row : store.where("integrals", "memberNo", text(member, "memberNo"))) {
            byMonth.merge(month(text(row, "time")), decimal(text(row, "integralNum")), BigDecimal::add);
        }
        List<String> months = new ArrayList<>(byMonth.keySet());
        months.sort(Comparator.reverseOrder());
        months.remove(current);
        months.add(0, current);
        JsonArray data = new JsonArray();
        for (String month : months) {
            JsonObject item = new JsonObject();
            item.addProperty("time", month);
            item.addProperty("integralNum", money(byMonth.get(month)));
            data.add(item);
        }
        return data;
    }

    /** The points of one month (time "yyyy-MM"), one entry per order, newest first. */
    private static Object integralByMonth(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        if (req.get("time").isEmpty()) {
            throw new BackendServer.ApiError("001", "请选择月份");
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : newestFirst(store.where("integrals", "memberNo", text(member, "memberNo")), "time")) {
            if (req.get("time").equals(month(text(row, "time")))) {
                JsonObject item = new JsonObject();
                item.addProperty("orderCode", text(row, "orderCode"));
                item.addProperty("integralNum", decimal(text(row, "integralNum")));
                item.addProperty("time", text(row, "time"));
                item.addProperty("merchantNo", text(row, "merchantNo"));
                item.addProperty("merchantName", text(row, "merchantName"));
                data.add(item);
            }
        }
        return data;
    }

    private static String month(String time) {
        return time.length() >= 7 ? time.substring(0, 7) : time;
    }

    // ---------------------------------------------------------------- notices

    private static Object noticeList(Store store, Req req) throws BackendServer.ApiError {
        return page(ownRows(store, req, "notices", "sendTime"), req, "list");
    }

    /** Marks one of the member's notices read. */
    private static Object updateNoticeStatus(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject notice = store.find("notices", "id", req.get("id"));
        if (notice == null || !text(member, "memberNo").equals(text(notice, "memberNo"))) {
            throw new BackendServer.ApiError("001", "消息不存在");
        }
        notice.addProperty("readStatus", "2");
        return null;
    }

    // ---------------------------------------------------------------- area data

    /** System properties [{propName, propValue}]: the one named, or all when none is named. */
    private static Object properties(Store store, Req req) throws BackendServer.ApiError {
        store.member(req);
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonElement> property : store.object("systemProperties").entrySet()) {
            if (req.get("propName").isEmpty() || req.get("propName").equals(property.getKey())) {
                JsonObject item = new JsonObject();
                item.addProperty("propName", property.getKey());
                item.addProperty("propValue", property.getValue().getAsString());
                data.add(item);
            }
        }
        return data;
    }

    /**
     * The area data. areaCount is how many areas the app holds; the app replaces its copy with what
     * comes back, so the whole list is answered.
     */
    private static Object areaList(Store store, Req req) throws BackendServer.ApiError {
        store.member(req);
        JsonArray list = new JsonArray();
        for (JsonElement area : store.table("areas")) {
            list.add(area.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static void checkArea(Store store, String id, String type, String message) throws BackendServer.ApiError {
        JsonObject area = id.isEmpty() ? null : store.find("areas", "id", id);
        if (area == null || !type.equals(text(area, "type"))) {
            throw new BackendServer.ApiError("001", message);
        }
    }

    private static String areaName(Store store, String id) {
        JsonObject area = id.isEmpty() ? null : store.find("areas", "id", id);
        return text(area, "name");
    }

    // ---------------------------------------------------------------- helpers

    /** Copies of the member's rows of the table, newest first, without the memberNo. */
    private static List<JsonObject> ownRows(Store store, Req req, String table, String timeField) throws BackendServer.ApiError {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : newestFirst(store.where(table, "memberNo", text(store.member(req), "memberNo")), timeField)) {
            JsonObject copy = row.deepCopy();
            copy.remove("memberNo");
            rows.add(copy);
        }
        return rows;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String timeField) {
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, timeField)).reversed());
        return rows;
    }

    /** {totalCount, <listName>: the rows of page pageNo}. */
    private static JsonObject page(List<JsonObject> rows, Req req, String listName) {
        int pageNo = Math.max(1, req.getInt("pageNo", 1));
        int pageSize = Math.max(1, req.getInt("pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", String.valueOf(rows.size()));
        data.add(listName, list);
        return data;
    }

    private static String text(JsonObject row, String field) {
        if (row == null) {
            return "";
        }
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(String s) {
        return money(decimal(s));
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

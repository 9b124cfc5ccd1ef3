package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The backend stand-in's endpoints for the app's download screens (see BackendServer): a member's
 * picture download quota and its purchase, the zips of a goods' pictures, the record of what was
 * downloaded and the history of the quota bought. Also the virtual orders (AddVirtualOrderApi) that
 * the quota purchase and the balance recharge are paid through; OrderEndpoints pays them.
 *
 * State (stubs/seed.json):
 * <ul>
 * <li>downloadSettings: {goodsNo, skuNo (the virtual goods a download pack is sold as),
 * buyDownloadPrice (price of one pack), buyDownloadQty (downloads in one pack), buyLevel (the lowest
 * member level that may download and buy), unlimitedLevel (from this level on downloads are not
 * counted), levelQuota {level: downloads the level brings}}.</li>
 * <li>downloadPurchases: the packs bought: {orderCode (the trade's tradeNo), memberNo, piece,
 * quantity (downloads), totalAmount, createTime, digest}. A paid download trade (trades row with kind
 * "virtual", serviceType "3", paid true) is copied in when the member's quota is next looked at.</li>
 * <li>downloadRecords: one row per picture zip a member downloaded: {memberNo, goodsNo, picType
 * ("0" window pictures, "1" objective pictures), qty, picSize (KB), downloadTime}.</li>
 * <li>downloadTickets: the zips handed out by getDownloadInfo: {ticketId, memberNo, goodsNo,
 * picType, used, createTime}.</li>
 * </ul>
 * A member's remaining downloads are levelQuota[memberLevel] plus the downloads bought minus the
 * records; -1 (unlimited) from unlimitedLevel on. A zip is made of placeholder pictures, one for each
 * of the goods' windowImages (picType "0") or objectiveImages (picType "1"), named after them; its
 * URL carries a ticket, and the first fetch of a ticket counts one download (later fetches, e.g.
 * resuming with a Range, are free). A first fetch without downloads left is refused (404).
 */
class DownloadEndpoints {

    private static final String API = "/api/xb/";
    private static final String ZIP_PATH = "/download/pics/";
    /** Side of the placeholder pictures, in pixels; noise, so that each is about 300 KB. */
    private static final int PICTURE_SIDE = 320;
    /** Modification time of the zip entries, fixed so that a zip is the same bytes every time. */
    private static final long ENTRY_TIME = 1704067200000L;
    private static final Map<String, byte[]> ZIPS = new ConcurrentHashMap<>();

    static void register(BackendServer server) {
        final Store store = server.store;
        server.api(API + "download/quotaInfo", req -> quotaInfo(store, req));
        server.api(API + "download/getDownloadInfo", req -> downloadInfo(store, req));
        server.api(API + "download/recordList", req -> recordList(store, req));
        server.api(API + "download/purchaseHistory", req -> purchaseHistory(store, req));
        server.api(API + "pay/addVirtualOrder", req -> addVirtualOrder(store, req));
        server.files(ZIP_PATH, req -> zip(store, req));
    }

    // ------------------------------------------------------------------------------------------
    // quota

    /**
     * The member's downloads and the pack on sale: {level, downloadNum (remaining, "-1" unlimited),
     * downloadFlag ("0" never downloaded nor bought), authFlag ("0" the level may not download nor
     * buy), buyLevel, buyDownloadQty, buyDownloadPrice, goodsNo, skuNo}.
     */
    private static Object quotaInfo(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject settings = store.object("downloadSettings");
        String memberNo = str(member, "memberNo");
        syncPurchases(store, memberNo);
        boolean used = !store.where("downloadRecords", "memberNo", memberNo).isEmpty()
                || !store.where("downloadPurchases", "memberNo", memberNo).isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("level", str(member, "memberLevel"));
        data.addProperty("downloadNum", String.valueOf(remaining(store, member)));
        data.addProperty("downloadFlag", used ? "1" : "0");
        data.addProperty("authFlag", allowed(store, member) ? "1" : "0");
        data.addProperty("buyLevel", str(settings, "buyLevel"));
        data.addProperty("buyDownloadQty", str(settings, "buyDownloadQty"));
        data.addProperty("buyDownloadPrice", str(settings, "buyDownloadPrice"));
        data.addProperty("goodsNo", str(settings, "goodsNo"));
        data.addProperty("skuNo", str(settings, "skuNo"));
        return data;
    }

    /** Whether the member's level may download and buy downloads. */
    private static boolean allowed(Store store, JsonObject member) {
        return num(str(member, "memberLevel")) >= num(str(store.object("downloadSettings"), "buyLevel"));
    }

    /** The member's remaining downloads, -1 when they are not counted. */
    private static int remaining(Store store, JsonObject member) {
        JsonObject settings = store.object("downloadSettings");
        String level = str(member, "memberLevel");
        if (num(level) >= num(str(settings, "unlimitedLevel"))) {
            return -1;
        }
        String memberNo = str(member, "memberNo");
        int total = settings.has("levelQuota") ? num(str(settings.getAsJsonObject("levelQuota"), level)) : 0;
        for (JsonObject purchase : store.where("downloadPurchases", "memberNo", memberNo)) {
            total += num(str(purchase, "quantity"));
        }
        return Math.max(0, total - store.where("downloadRecords", "memberNo", memberNo).size());
    }

    /** Copies the member's paid download trades that are not yet among the purchases. */
    private static void syncPurchases(Store store, String memberNo) {
        for (JsonObject trade : store.where("trades", "memberNo", memberNo)) {
            if (!"virtual".equals(str(trade, "kind")) || !"3".equals(str(trade, "serviceType"))
                    || !"true".equals(str(trade, "paid"))
                    || store.find("downloadPurchases", "orderCode", str(trade, "tradeNo")) != null) {
                continue;
            }
            JsonObject purchase = new JsonObject();
            purchase.addProperty("orderCode", str(trade, "tradeNo"));
            purchase.addProperty("memberNo", memberNo);
            purchase.addProperty("piece", str(trade, "piece"));
            purchase.addProperty("quantity", str(trade, "downloadQty"));
            purchase.addProperty("totalAmount", str(trade, "totalAmount"));
            purchase.addProperty("createTime", firstOf(str(trade, "payTime"), str(trade, "createTime")));
            purchase.addProperty("digest", "图片下载次数" + str(trade, "downloadQty") + "次");
            store.table("downloadPurchases").add(purchase);
        }
    }

    // ------------------------------------------------------------------------------------------
    // download

    /**
     * The zips of the goods asked for (list [{goodsNo, downLoadType "3" both, "1" objective, "0"
     * window}]): {remainCount, list [{goodsNo, zips [{zipUrl, picType, qty, picSize}]}]}. Code 107
     * when the member's level may not download a goods, 120 when no downloads are left, 101 when
     * there is nothing to download.
     */
    private static Object downloadInfo(Store store, Req req) throws Exception {
        JsonObject member = store.member(req);
        String memberNo = str(member, "memberNo");
        syncPurchases(store, memberNo);
        JsonElement asked = req.json("list");
        // goods asked for, each with the picture types it has of those asked
        Map<JsonObject, List<String>> wantedTypes = new LinkedHashMap<>();
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement e : asked.getAsJsonArray()) {
                JsonObject wanted = e.getAsJsonObject();
                JsonObject goods = store.find("goods", "goodsNo", str(wanted, "goodsNo"));
                if (goods == null) {
                    continue;
                }
                if (!allowed(store, member) || num(str(member, "memberLevel")) < num(str(goods, "downloadLevel"))) {
                    throw new BackendServer.ApiError("107", "您的会员等级不足，暂无下载权限");
                }
                String type = str(wanted, "downLoadType");
                List<String> types = new ArrayList<>();
                for (String picType : new String[]{"0", "1"}) {
                    if (("3".equals(type) || picType.equals(type)) && !pictures(goods, picType).isEmpty()) {
                        types.add(picType);
                    }
                }
                if (!types.isEmpty()) {
                    wantedTypes.put(goods, types);
                }
            }
        }
        if (wantedTypes.isEmpty()) {
            throw new BackendServer.ApiError("101", "没有可下载的图片");
        }
        int remaining = remaining(store, member);
        if (remaining == 0) {
            throw new BackendServer.ApiError("120", "下载次数不足，请购买下载次数");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<JsonObject, List<String>> entry : wantedTypes.entrySet()) {
            JsonArray zips = new JsonArray();
            for (String picType : entry.getValue()) {
                zips.add(zipInfo(store, memberNo, entry.getKey(), picType));
            }
            JsonObject item = new JsonObject();
            item.addProperty("goodsNo", str(entry.getKey(), "goodsNo"));
            item.add("zips", zips);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("remainCount", remaining);
        data.add("list", list);
        return data;
    }

    /** A new ticket for one zip, and the zip's {zipUrl, picType, qty, picSize}. */
    private static JsonObject zipInfo(Store store, String memberNo, JsonObject goods, String picType) throws IOException {
        String goodsNo = str(goods, "goodsNo");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticketId", "K" + store.nextId());
        ticket.addProperty("memberNo", memberNo);
        ticket.addProperty("goodsNo", goodsNo);
        ticket.addProperty("picType", picType);
        ticket.addProperty("used", false);
        ticket.addProperty("createTime", now());
        store.table("downloadTickets").add(ticket);
        JsonObject zip = new JsonObject();
        zip.addProperty("zipUrl", BackendServer.base("portal.shop.example") + ZIP_PATH
                + str(ticket, "ticketId") + "/" + goodsNo + "_" + picType + ".zip");
        zip.addProperty("picType", picType);
        zip.addProperty("qty", String.valueOf(pictures(goods, picType).size()));
        zip.addProperty("picSize", kb(zipBytes(goods, picType)));
        return zip;
    }

    /**
     * GET /download/pics/{ticketId}/{goodsNo}_{picType}.zip: the zip (a Range is honoured by the
     * server). The ticket's first fetch counts a download and adds a record.
     */
    private static Object zip(Store store, Req req) throws IOException {
        String[] parts = req.path.substring(ZIP_PATH.length()).split("/");
        JsonObject ticket = parts.length == 2 ? store.find("downloadTickets", "ticketId", parts[0]) : null;
        if (ticket == null || !parts[1].equals(str(ticket, "goodsNo") + "_" + str(ticket, "picType") + ".zip")) {
            return null;
        }
        JsonObject goods = store.find("goods", "goodsNo", str(ticket, "goodsNo"));
        JsonObject member = store.find("members", "memberNo", str(ticket, "memberNo"));
        if (goods == null || member == null) {
            return null;
        }
        byte[] zip = zipBytes(goods, str(ticket, "picType"));
        if (!"true".equals(str(ticket, "used"))) {
            if (remaining(store, member) == 0) {
                return null;
            }
            ticket.addProperty("used", true);
            JsonObject record = new JsonObject();
            record.addProperty("memberNo", str(member, "memberNo"));
            record.addProperty("goodsNo", str(goods, "goodsNo"));
            record.addProperty("picType", str(ticket, "picType"));
            record.addProperty("qty", pictures(goods, str(ticket, "picType")).size());
            record.addProperty("picSize", kb(zip));
            record.addProperty("downloadTime", now());
            store.table("downloadRecords").add(record);
        }
        return new BackendServer.Raw(zip, "application/zip");
    }

    /** The goods' picture URLs of this type. */
    private static List<String> pictures(JsonObject goods, String picType) {
        List<String> urls = new ArrayList<>();
        JsonElement e = goods.get("0".equals(picType) ? "windowImages" : "objectiveImages");
        if (e != null && e.isJsonArray()) {
            for (JsonElement url : e.getAsJsonArray()) {
                urls.add(url.getAsString());
            }
        }
        return urls;
    }

    /** The zip of the goods' pictures of this type: a placeholder picture for each, named after it. */
    private static byte[] zipBytes(JsonObject goods, String picType) throws IOException {
        List<String> urls = pictures(goods, picType);
        String key = str(goods, "goodsNo") + "_" + picType + urls;
        byte[] cached = ZIPS.get(key);
        if (cached != null) {
            return cached;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String url : urls) {
                String name = url.substring(url.lastIndexOf('/') + 1);
                ZipEntry entry = new ZipEntry(name.isEmpty() ? "picture.png" : name);
                entry.setTime(ENTRY_TIME);
                zip.putNextEntry(entry);
                zip.write(picture(url));
                zip.closeEntry();
            }
        }
        byte[] result = bytes.toByteArray();
        ZIPS.put(key, result);
        return result;
    }

    /** A PNG of coloured noise, the same for the same name. */
    private static byte[] picture(String name) throws IOException {
        Random random = new Random(name.hashCode());
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] row = new byte[PICTURE_SIDE * 3];
        for (int y = 0; y < PICTURE_SIDE; y++) {
            raw.write(0);
            random.nextBytes(row);
            raw.write(row);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, PICTURE_SIDE);
        writeInt(header, PICTURE_SIDE);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        writeInt(png, data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static int kb(byte[] bytes) {
        return (bytes.length + 1023) / 1024;
    }

    // ------------------------------------------------------------------------------------------
    // records

    /**
     * One page (pageNo from 1, pageSize) of the goods the member downloaded pictures of, the latest
     * first: {totalCount, list [{goodsNo, picUrl, list [{picType, picNum, picSize}]}]}.
     */
    private static Object recordList(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        List<JsonObject> records = store.where("downloadRecords", "memberNo", str(member, "memberNo"));
        records.sort((a, b) -> str(b, "downloadTime").compareTo(str(a, "downloadTime")));
        Map<String, Map<String, JsonObject>> byGoods = new LinkedHashMap<>();
        for (JsonObject record : records) {
            Map<String, JsonObject> types = byGoods.computeIfAbsent(str(record, "goodsNo"), k -> new LinkedHashMap<>());
            types.putIfAbsent(str(record, "picType"), record);
        }
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, Map<String, JsonObject>> entry : byGoods.entrySet()) {
            JsonObject goods = store.find("goods", "goodsNo", entry.getKey());
            List<String> windowImages = goods == null ? new ArrayList<>() : pictures(goods, "0");
            JsonObject item = new JsonObject();
            item.addProperty("goodsNo", entry.getKey());
            item.addProperty("picUrl", windowImages.isEmpty() ? "" : windowImages.get(0));
            JsonArray types = new JsonArray();
            for (JsonObject record : entry.getValue().values()) {
                JsonObject type = new JsonObject();
                type.addProperty("picType", str(record, "picType"));
                type.addProperty("picNum", num(str(record, "qty")));
                type.addProperty("picSize", num(str(record, "picSize")));
                types.add(type);
            }
            item.add("list", types);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", items.size());
        data.add("list", page(items, req));
        return data;
    }

    /**
     * One page (pageNo from 1, pageSize) of the download packs the member bought, the latest first:
     * {totalCount, items [{orderCode, quantity, totalAmount, createTime, digest}]}.
     */
    private static Object purchaseHistory(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        syncPurchases(store, str(member, "memberNo"));
        List<JsonObject> purchases = store.where("downloadPurchases", "memberNo", str(member, "memberNo"));
        purchases.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject purchase : purchases) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"orderCode", "quantity", "totalAmount", "createTime", "digest"}) {
                item.addProperty(field, str(purchase, field));
            }
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", String.valueOf(items.size()));
        data.add("items", page(items, req));
        return data;
    }

    private static JsonArray page(List<JsonObject> rows, Req req) {
        int size = Math.max(1, req.getInt("pageSize", 10));
        int from = (Math.max(1, req.getInt("pageNo", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    // ------------------------------------------------------------------------------------------
    // virtual orders

    /**
     * A trade for something that is not a goods order (params piece, goodsNo, skuNo, serviceType,
     * depositAmount): serviceType "3" buys piece download packs at the pack price, "5" recharges
     * depositAmount to the balance. {tradeNo, totalAmount}; the app then pays it (OrderEndpoints).
     */
    private static Object addVirtualOrder(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String serviceType = req.get("serviceType");
        int piece = req.getInt("piece", 0);
        if (piece < 1) {
            throw new BackendServer.ApiError("101", "请输入购买次数");
        }
        JsonObject trade;
        if ("3".equals(serviceType)) {
            JsonObject settings = store.object("downloadSettings");
            if (!str(settings, "goodsNo").equals(req.get("goodsNo"))) {
                throw new BackendServer.ApiError("101", "商品不存在");
            }
            if (!allowed(store, member)) {
                throw new BackendServer.ApiError("107", "您当前的会员等级不能购买下载次数");
            }
            BigDecimal total = decimal(str(settings, "buyDownloadPrice")).multiply(new BigDecimal(piece));
            trade = OrderEndpoints.newTrade(store, str(member, "memberNo"), total.toPlainString());
            trade.addProperty("downloadQty", String.valueOf(num(str(settings, "buyDownloadQty")) * piece));
        } else if ("5".equals(serviceType)) {
            BigDecimal deposit = decimal(req.get("depositAmount"));
            if (deposit.compareTo(new BigDecimal("0.01")) < 0) {
                throw new BackendServer.ApiError("101", "请输入正确的充值金额");
            }
            trade = OrderEndpoints.newTrade(store, str(member, "memberNo"), deposit.toPlainString());
            trade.addProperty("depositAmount", str(trade, "totalAmount"));
        } else {
            throw new BackendServer.ApiError("101", "不支持的业务类型");
        }
        trade.addProperty("kind", "virtual");
        trade.addProperty("serviceType", serviceType);
        trade.addProperty("goodsNo", req.get("goodsNo"));
        trade.addProperty("skuNo", req.get("skuNo"));
        trade.addProperty("piece", String.valueOf(piece));
        JsonObject data = new JsonObject();
        data.addProperty("tradeNo", str(trade, "tradeNo"));
        data.addProperty("totalAmount", str(trade, "totalAmount"));
        return data;
    }

    // ------------------------------------------------------------------------------------------

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String firstOf(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

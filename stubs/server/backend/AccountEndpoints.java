/*
 * Each account path is bound through api(), which throws while accountService.down is true, then
 * answers "128" to a versionNo below minVersionNo (a missing versionNo counts as 0), and only then
 * runs the handler. Handlers change the store's JSON rows in place, so a change to a member's
 * status or loginFlag, or to an SMS row's flags, is seen by every later call. The SMS steps must
 * run in order: sendValidateCode adds a code, verifySmsCode marks the latest code for that phone
 * and type as verified, and registMember or setLoginPasswd spends it. So a second use of the same
 * code is refused, and so is a newer code that has not been verified.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The backend stand-in's endpoints for the app's account screens (see BackendServer): log in,
 * register with SMS codes, reset the password, the merchant application and its audit state, the
 * first receiver address, the data dictionary, picture uploads, the app version with its APK, and
 * crash reports.
 * <p>
 * State (stubs/seed.json): members and sessions (shared), smsCodes (the codes this server has
 * "sent": {phone, type, code, verified, spent}; a test reads them as the phone would),
 * inviteCodes ({keyCode}), applications ({id, memberNo, type "1" joining / "2" from the shop,
 * status "0" waiting / "1" approved / "2" refused, the form}), addresses (shared with the personal
 * screens), dataDict ({type: [{label, value}]}), appVersion, uploads, crashReports, and
 * accountService: {down} makes these endpoints fail as a broken server does (an HTML page), and
 * {minVersionNo} answers code "128" to an app whose versionNo is lower.
 * <p>
 * A member's status: "1" registered, "2" application waiting, "3" refused (refuseContent says
 * why), "4" approved (loginFlag "0" until the first login after approval), "5" closed. A test
 * audits an application by changing the member's status (and the application's) in the store.
 */
class AccountEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        final Store store = server.store;
        api(server, "member/login", req -> login(store, req));
        api(server, "member/getUserInfo", req -> userInfo(store, store.member(req)));
        api(server, "member/registMember", req -> registMember(store, req));
        api(server, "member/setLoginPasswd", req -> setLoginPasswd(store, req));
        api(server, "sms/sendValidateCode", req -> sendValidateCode(store, req));
        api(server, "sms/verifySmsCode", req -> verifySmsCode(store, req));
        api(server, "apply/validateRegisterKeyCode", req -> validateRegisterKeyCode(store, req));
        api(server, "apply/verifyPushedCode", req -> joinApply(store, req, true));
        api(server, "apply/addApplyInfo", req -> joinApply(store, req, false));
        api(server, "apply/getApplyInfo", req -> getApplyInfo(store, req));
        api(server, "apply/applyFirst", req -> shopApply(store, req, false));
        api(server, "apply/applyAgain", req -> shopApply(store, req, true));
        api(server, "apply/getApplyExtInfo", req -> getApplyExtInfo(store, req));
        api(server, "apply/valApplyInfo", req -> valApplyInfo(store, req));
        api(server, "dict/getDataDictList", req -> dataDict(store, req));
        api(server, "address/addConsigneeAddress", req -> addConsigneeAddress(store, req));
        api(server, "file/uploadPic", req -> uploadPic(store, req));
        api(server, "app/reportError", req -> reportError(store, req));
        // The version check is answered even to an app too old for the other calls.
        server.api("/api/xb/app/getVersion", req -> {
            checkService(store);
            return store.object("appVersion");
        });
        server.files("/upload/", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject upload = store.find("uploads", "name", name);
            return upload == null ? null
                    : new BackendServer.Raw(Base64.getDecoder().decode(upload.get("data").getAsString()), "image/jpeg");
        });
        server.files("/download/app/", req -> new BackendServer.Raw(apk(store), "application/vnd.android.package-archive"));
    }

    /** An API of these screens: refused while the service is down, or with "128" for an app too old. */
    private static void api(BackendServer server, String path, BackendServer.Api api) {
        final Store store = server.store;
        server.api("/api/xb/" + path, req -> {
            checkService(store);
            JsonObject service = store.object("accountService");
            if (service.has("minVersionNo") && req.getInt("versionNo", 0) < service.get("minVersionNo").getAsInt()) {
                throw new BackendServer.ApiError("128", "当前版本已停用，请下载最新版本");
            }
            return api.handle(req);
        });
    }

    private static void checkService(Store store) {
        JsonObject service = store.object("accountService");
        if (service.has("down") && service.get("down").getAsBoolean()) {
            throw new IllegalStateException("service under maintenance");
        }
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject memberByPhone(Store store, String phone) {
        JsonObject member = store.find("members", "memberAccount", phone);
        return member != null ? member : store.find("members", "mobilePhone", phone);
    }

    private static String newSession(Store store, String memberNo) {
        String tokenId = "T-" + memberNo + "-" + store.nextId();
        JsonObject session = new JsonObject();
        session.addProperty("tokenId", tokenId);
        session.addProperty("memberNo", memberNo);
        store.table("sessions").add(session);
        return tokenId;
    }

    // ---------------------------------------------------------------- log in, user

    private static Object login(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = memberByPhone(store, req.get("memberAccount"));
        if (member == null) {
            throw new BackendServer.ApiError("001", "该账号未注册");
        }
        if (!text(member, "passwd").equalsIgnoreCase(req.get("passwd"))) {
            throw new BackendServer.ApiError("001", "账号或密码错误");
        }
        String memberNo = text(member, "memberNo");
        JsonObject data = new JsonObject();
        data.addProperty("memberNo", memberNo);
        data.addProperty("tokenId", newSession(store, memberNo));
        data.addProperty("status", text(member, "status"));
        data.addProperty("refuseContent", text(member, "refuseContent"));
        data.addProperty("consigneeCount", String.valueOf(store.where("addresses", "memberNo", memberNo).size()));
        data.addProperty("failureTime", "");
        data.addProperty("joinType", text(member, "joinType"));
        data.addProperty("loginFlag", text(member, "loginFlag"));
        // The first login after approval is told so once.
        if ("4".equals(text(member, "status"))) {
            member.addProperty("loginFlag", "1");
        }
        return data;
    }

    private static Object userInfo(Store store, JsonObject member) {
        JsonObject user = new JsonObject();
        for (String field : new String[]{"nickName", "iconUrl", "memberName", "sex", "mobilePhone", "telephone",
                "memberLevel", "wechatNo", "memberNo"}) {
            user.addProperty(field, text(member, field));
        }
        for (JsonObject address : store.where("addresses", "memberNo", text(member, "memberNo"))) {
            if ("0".equals(text(address, "defaultFlag"))) {
                for (String field : new String[]{"consigneeName", "consigneePhone", "provinceNo", "provinceName",
                        "cityNo", "cityName", "countyNo", "countyName", "detailAddress", "defaultFlag", "postalCode"}) {
                    user.addProperty(field, text(address, field));
                }
                user.addProperty("areaName", text(address, "provinceName") + text(address, "cityName")
                        + text(address, "countyName"));
            }
        }
        return user;
    }

    // ---------------------------------------------------------------- SMS codes, register, password

    /** type "1": a code to register a new phone; "2": a code to reset the password of a member's phone. */
    private static Object sendValidateCode(Store store, Req req) throws BackendServer.ApiError {
        String phone = req.get("phone");
        String type = req.get("type").isEmpty() ? "1" : req.get("type");
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            throw new BackendServer.ApiError("001", "手机号码格式不正确");
        }
        boolean registered = memberByPhone(store, phone) != null;
        if ("1".equals(type) && registered) {
            throw new BackendServer.ApiError("001", "该手机号已注册");
        }
        if ("2".equals(type) && !registered) {
            throw new BackendServer.ApiError("001", "该手机号未注册");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("type", type);
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        sms.addProperty("verified", false);
        sms.addProperty("spent", false);
        store.table("smsCodes").add(sms);
        return null;
    }

    /** The last code sent to this phone for this use. */
    private static JsonObject lastCode(Store store, String phone, String type) {
        JsonObject last = null;
        for (JsonObject sms : store.where("smsCodes", "phone", phone)) {
            if (type.equals(text(sms, "type"))) {
                last = sms;
            }
        }
        return last;
    }

    private static Object verifySmsCode(Store store, Req req) throws BackendServer.ApiError {
        JsonObject sms = lastCode(store, req.get("phone"), req.get("type"));
        if (sms == null || sms.get("spent").getAsBoolean() || !text(sms, "code").equals(req.get("smsCode"))) {
            throw new BackendServer.ApiError("001", "验证码错误.");
        }
        sms.addProperty("verified", true);
        return null;
    }

    /** The phone's verified code for this use is spent; without one the call is refused. */
    private static void spendVerifiedCode(Store store, String phone, String type) throws BackendServer.ApiError {
        JsonObject sms = lastCode(store, phone, type);
        if (sms == null || !sms.get("verified").getAsBoolean() || sms.get("spent").getAsBoolean()) {
            throw new BackendServer.ApiError("001", "请先验证手机号码");
        }
        sms.addProperty("spent", true);
    }

    private static Object registMember(Store store, Req req) throws BackendServer.ApiError {
        String phone = req.get("mobilePhone");
        if (memberByPhone(store, phone) != null) {
            throw new BackendServer.ApiError("001", "该手机号已注册");
        }
        spendVerifiedCode(store, phone, "1");
        String memberNo = "M" + store.nextId();
        JsonObject member = new JsonObject();
        member.addProperty("memberNo", memberNo);
        member.addProperty("memberAccount", phone);
        member.addProperty("mobilePhone", phone);
        member.addProperty("passwd", req.get("passwd"));
        member.addProperty("status", "1");
        member.addProperty("loginFlag", "0");
        member.addProperty("joinType", "");
        member.addProperty("refuseContent", "");
        member.addProperty("nickName", "");
        member.addProperty("memberName", "");
        member.addProperty("sex", "");
        member.addProperty("memberLevel", "1");
        member.addProperty("iconUrl", "");
        member.addProperty("wechatNo", "");
        member.addProperty("telephone", "");
        member.addProperty("availableAmount", "0.00");
        member.addProperty("payPasswd", "");
        store.table("members").add(member);
        JsonObject data = new JsonObject();
        data.addProperty("tokenId", newSession(store, memberNo));
        return data;
    }

    /** A new login password for a phone whose reset code was just verified (type "1" of the request). */
    private static Object setLoginPasswd(Store store, Req req) throws BackendServer.ApiError {
        String phone = req.get("mobilePhone");
        JsonObject member = memberByPhone(store, phone);
        if (member == null) {
            throw new BackendServer.ApiError("001", "该手机号未注册");
        }
        spendVerifiedCode(store, phone, "2");
        member.addProperty("passwd", req.get("passwd"));
        JsonObject data = new JsonObject();
        data.addProperty("memberNo", text(member, "memberNo"));
        return data;
    }

    // ---------------------------------------------------------------- joining: invite code, application

    private static Object validateRegisterKeyCode(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        if (!"1".equals(text(member, "status"))) {
            throw new BackendServer.ApiError("001", "该账号不需要邀请码");
        }
        if (store.find("inviteCodes", "keyCode", req.get("keyCode")) == null) {
            throw new BackendServer.ApiError("001", "邀请码无效");
        }
        // An invited buyer is approved at once.
        member.addProperty("status", "4");
        member.addProperty("loginFlag", "1");
        member.addProperty("joinType", "1");
        member.addProperty("keyCode", req.get("keyCode"));
        return null;
    }

    private static final String[] APPLY_FIELDS = {"memberName", "mobilePhone", "provinceNo", "cityNo", "countyNo",
            "detailAddress", "sex", "identityNo", "identityPicUrl", "telephone", "businessLicenseNo",
            "businessLicenseUrl", "businessDesc", "shopType", "shopName", "otherPlatform"};

    private static JsonObject newApplication(Store store, Req req, JsonObject member, String type) {
        JsonObject application = new JsonObject();
        application.addProperty("id", store.nextId());
        application.addProperty("memberNo", text(member, "memberNo"));
        application.addProperty("type", type);
        application.addProperty("status", "0");
        application.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        for (String field : APPLY_FIELDS) {
            application.addProperty(field, req.get(field));
        }
        application.addProperty("provinceName", areaName(store, req.get("provinceNo")));
        application.addProperty("cityName", areaName(store, req.get("cityNo")));
        application.addProperty("countyName", areaName(store, req.get("countyNo")));
        store.table("applications").add(application);
        return application;
    }

    /** The application of a registered (or refused, or closed) account; it then waits for review. */
    private static Object joinApply(Store store, Req req, boolean withKeyCode) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String status = text(member, "status");
        if ("2".equals(status)) {
            throw new BackendServer.ApiError("001", "申请正在审核中，请勿重复提交");
        }
        if ("4".equals(status)) {
            throw new BackendServer.ApiError("001", "该账号已通过审核");
        }
        if (withKeyCode && store.find("inviteCodes", "keyCode", req.get("keyCode")) == null) {
            throw new BackendServer.ApiError("001", "邀请码无效");
        }
        if (req.get("memberName").isEmpty() || req.get("identityNo").isEmpty() || req.get("identityPicUrl").isEmpty()) {
            throw new BackendServer.ApiError("001", "申请信息不完整");
        }
        JsonObject application = newApplication(store, req, member, "1");
        application.addProperty("keyCode", withKeyCode ? req.get("keyCode") : "");
        member.addProperty("status", "2");
        member.addProperty("refuseContent", "");
        member.addProperty("joinType", withKeyCode ? "5" : req.get("joinType"));
        member.addProperty("memberName", req.get("memberName"));
        member.addProperty("sex", req.get("sex"));
        return null;
    }

    private static JsonObject latestApplication(Store store, String memberNo, String type) {
        JsonObject latest = null;
        for (JsonObject application : store.where("applications", "memberNo", memberNo)) {
            if (type == null || type.equals(text(application, "type"))) {
                latest = application;
            }
        }
        return latest;
    }

    private static JsonObject applyInfo(JsonObject application, JsonObject member) {
        JsonObject info = application.deepCopy();
        info.addProperty("applyStatus", text(member, "status"));
        return info;
    }

    /** The joining application, with the account's status as applyStatus. */
    private static Object getApplyInfo(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject application = latestApplication(store, text(member, "memberNo"), "1");
        if (application == null) {
            throw new BackendServer.ApiError("001", "暂无申请信息");
        }
        return applyInfo(application, member);
    }

    // ---------------------------------------------------------------- a buyer's application from the shop

    private static Object shopApply(Store store, Req req, boolean again) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String memberNo = text(member, "memberNo");
        JsonObject latest = latestApplication(store, memberNo, null);
        if (again && latest == null) {
            throw new BackendServer.ApiError("001", "暂无申请信息");
        }
        if (latest != null && "0".equals(text(latest, "status"))) {
            throw new BackendServer.ApiError("001", "申请正在审核中，请勿重复提交");
        }
        // A refused joining application (type "1") may be followed by a first one from the shop.
        if (!again && latest != null && "2".equals(text(latest, "type"))) {
            throw new BackendServer.ApiError("001", "已提交过申请");
        }
        if (req.get("memberName").isEmpty() || req.get("mobilePhone").isEmpty() || req.get("detailAddress").isEmpty()) {
            throw new BackendServer.ApiError("001", "申请信息不完整");
        }
        String pushCode = again ? text(latest, "pushCode") : req.get("pushCode");
        if (!pushCode.isEmpty() && store.find("inviteCodes", "keyCode", pushCode) == null) {
            throw new BackendServer.ApiError("001", "推荐码无效");
        }
        JsonObject application = newApplication(store, req, member, "2");
        application.addProperty("pushCode", pushCode);
        JsonObject data = new JsonObject();
        data.addProperty("id", text(application, "id"));
        return data;
    }

    private static Object getApplyExtInfo(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject application = null;
        if (req.get("id").isEmpty()) {
            application = latestApplication(store, text(member, "memberNo"), null);
        } else {
            JsonObject byId = store.find("applications", "id", req.get("id"));
            if (byId != null && text(byId, "memberNo").equals(text(member, "memberNo"))) {
                application = byId;
            }
        }
        if (application == null) {
            throw new BackendServer.ApiError("001", "暂无申请信息");
        }
        return applyInfo(application, member);
    }

    /** flag "0": no application yet; otherwise the latest one's id, type, pushCode and status. */
    private static Object valApplyInfo(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        JsonObject latest = latestApplication(store, text(member, "memberNo"), null);
        JsonObject data = new JsonObject();
        if (latest == null) {
            data.addProperty("flag", "0");
            return data;
        }
        data.addProperty("flag", "1");
        data.addProperty("id", text(latest, "id"));
        data.addProperty("type", text(latest, "type"));
        data.addProperty("pushCode", text(latest, "pushCode"));
        data.addProperty("status", text(latest, "status"));
        return data;
    }

    // ---------------------------------------------------------------- dictionary, address

    private static Object dataDict(Store store, Req req) throws BackendServer.ApiError {
        store.member(req);
        JsonObject dict = store.object("dataDict");
        return dict.has(req.get("type")) ? dict.get(req.get("type")) : new JsonArray();
    }

    /** An area's name from the area data (rows {id, name}), "" when it is not there. */
    private static String areaName(Store store, String id) {
        JsonObject area = id.isEmpty() ? null : store.find("areas", "id", id);
        return area == null ? "" : text(area, "name");
    }

    private static Object addConsigneeAddress(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        String memberNo = text(member, "memberNo");
        String defaultFlag = req.get("defaultFlag").isEmpty() ? "1" : req.get("defaultFlag");
        List<JsonObject> addresses = store.where("addresses", "memberNo", memberNo);
        if (addresses.isEmpty()) {
            defaultFlag = "0";
        }
        if ("0".equals(defaultFlag)) {
            for (JsonObject other : addresses) {
                other.addProperty("defaultFlag", "1");
            }
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", store.nextId());
        address.addProperty("memberNo", memberNo);
        for (String field : new String[]{"consigneeName", "consigneePhone", "provinceNo", "cityNo", "countyNo",
                "detailAddress", "postalCode"}) {
            address.addProperty(field, req.get(field));
        }
        address.addProperty("provinceName", areaName(store, req.get("provinceNo")));
        address.addProperty("cityName", areaName(store, req.get("cityNo")));
        address.addProperty("countyName", areaName(store, req.get("countyNo")));
        address.addProperty("defaultFlag", defaultFlag);
        store.table("addresses").add(address);
        if (!req.get("joinType").isEmpty()) {
            member.addProperty("joinType", req.get("joinType"));
        }
        return null;
    }

    // ---------------------------------------------------------------- pictures, crash reports, APK

    /** A multipart "file"; the answer is the picture's address on this server. */
    private static Object uploadPic(Store store, Req req) throws BackendServer.ApiError {
        JsonObject member = store.member(req);
        byte[] file = req.files.get("file");
        if (file == null || file.length == 0) {
            throw new BackendServer.ApiError("001", "请选择图片");
        }
        String name = store.nextId() + ".jpg";
        JsonObject upload = new JsonObject();
        upload.addProperty("name", name);
        upload.addProperty("memberNo", text(member, "memberNo"));
        upload.addProperty("type", req.get("type"));
        upload.addProperty("data", Base64.getEncoder().encodeToString(file));
        store.table("uploads").add(upload);
        return BackendServer.base(req.host.isEmpty() ? "portal.shop.example" : req.host) + "/upload/" + name;
    }

    private static Object reportError(Store store, Req req) {
        JsonObject session = store.find("sessions", "tokenId", req.get("tokenId"));
        JsonElement logList = req.json("logList");
        if (logList != null && logList.isJsonArray()) {
            for (JsonElement log : logList.getAsJsonArray()) {
                JsonObject report = log.getAsJsonObject().deepCopy();
                report.addProperty("memberNo", session == null ? "" : text(session, "memberNo"));
                store.table("crashReports").add(report);
            }
        }
        return null;
    }

    /** The APK of appVersion: a zip holding a note of the version it stands for. */
    private static byte[] apk(Store store) throws java.io.IOException {
        // An Android APK is a zip that also holds AndroidManifest.xml and compiled code, which the
        // package installer needs; this zip holds only version.txt, so a device cannot install
        // what it downloads here.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // A fixed time, so that every fetch (and a resumed one) gets the same bytes.
            ZipEntry entry = new ZipEntry("version.txt");
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write(store.object("appVersion").toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}

/*
 * Sends requests through HttpManager.getInstance() to the server's routes, then inspects what the
 * server received and what the caller and EventBus saw. The first test captures a JSON request to
 * check the default device and app keys and how values are encoded. It also checks that extra
 * params travel only in the query, and recomputes the MD5 signature over the sorted body. The
 * second uploads a file as multipart and finds it in the server's uploads table. The third covers
 * an expired session, the upgrade code and an HTML page.
 */
package com.torridex.ddop_buyer.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.ServerInfoActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.api.GetUserInfoApi;
import com.torridex.ddop_buyer.api.UploadPicApi;
import com.torridex.ddop_buyer.event.CheckUpgradeEvent;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import backend.Req;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HttpManager, which every API call of the app goes through: how it sends a request and what it
 * does with the reply before (or instead of) handing it to the caller.
 */
public class HttpManagerTest extends AppTest {

    /** Records the events HttpManager posts. */
    public static class Events {
        /**
         * Registered only in the third test; EventBus finds the public onEvent methods by name and
         * parameter type.
         */
        final List<InvalidTokenIdEvent> invalidTokens = new ArrayList<>();
        int upgradeChecks;

        public void onEvent(InvalidTokenIdEvent event) {
            invalidTokens.add(event);
        }

        public void onEvent(CheckUpgradeEvent event) {
            upgradeChecks++;
        }
    }

    @Test
    public void aJsonRequestCarriesTheDefaultKeysAndIsSignedOverItsSortedParams() throws Exception {
        ZJSJApplication app = (ZJSJApplication) RuntimeEnvironment.getApplication();
        AtomicReference<Req> seen = new AtomicReference<>();
        // The handler keeps the parsed request for the checks below and answers "echoed", which
        // comes back as the reply's data field.
        server.api("/api/xb/core/echo", req -> {
            seen.set(req);
            return "echoed";
        });
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", "T-SEED-M0001");
        // An int, a JSONArray and an extra param, so that the assertions below can show how each
        // kind is carried.
        params.put("pageNo", 2);
        params.put("cartkeyList", new JSONArray("[\"K1\",\"K2\"]"));
        params.putExtraParams("from", "app");
        Replies replies = new Replies();
        // The caller's outcome lands in replies.calls, which is polled until it is non-empty.
        HttpManager.getInstance().send(new Replies.PathApi("/api/xb/core/echo", params, replies));
        waitUntil("the echo's reply", () -> !replies.calls.isEmpty());

        assertEquals(Collections.singletonList("success PathApi"), replies.calls);
        assertEquals("echoed", new JSONObject(replies.body).getString("data"));
        JsonObject body = seen.get().body;
        // The keys HttpManager adds to every JSON body: deviceSn is the application's UUID and
        // iosVersion carries the Android release.
        assertEquals("3", body.get("deviceType").getAsString());
        assertEquals(app.getUuid(), body.get("deviceSn").getAsString());
        assertEquals("3.0.4", body.get("appVersion").getAsString());
        assertEquals("9", body.get("versionNo").getAsString());
        assertEquals(Build.VERSION.RELEASE, body.get("iosVersion").getAsString());
        assertEquals("123456", body.get("appKey").getAsString());
        assertEquals("2", body.get("appType").getAsString());
        assertEquals("1", body.get("screenType").getAsString());
        // The timestamp changes with each request, so only its presence is checked.
        assertFalse(body.get("timestamp").getAsString().isEmpty());
        // Numbers go as text, arrays as JSON arrays; the extra params only in the URL.
        assertTrue(body.get("pageNo").getAsJsonPrimitive().isString());
        assertEquals("2", body.get("pageNo").getAsString());
        assertEquals("[\"K1\",\"K2\"]", body.get("cartkeyList").getAsJsonArray().toString());
        assertFalse(body.has("from"));
        assertEquals("app", seen.get().query.get("from"));

        // Rebuilds the signature: body keys in sorted order, each written as key=value with
        // nothing between pairs, primitives as plain text and arrays as JSON, then the secret
        // appended, MD5 and 32-digit hex. The text starts
        // "appKey=123456appType=2appVersion=3.0.4"; the query-only "from" is not part of it.
        StringBuilder signed = new StringBuilder();
        for (String key : new TreeSet<>(body.keySet())) {
            JsonElement value = body.get(key);
            signed.append(key).append('=').append(value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        signed.append("SIGN_SECRET_PLACEHOLDER");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), seen.get().query.get("sign"));
    }

    @Test
    public void aPictureGoesUpAsAMultipartFileWithItsParamsInTheUrl() throws Exception {
        loginAsSeedBuyer();
        ZJSJApplication app = (ZJSJApplication) RuntimeEnvironment.getApplication();
        byte[] picture = new byte[3000];
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) (i * 7);
        }
        File file = new File(app.getCacheDir(), "image_1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        // As CompressPicAsyncTask sends the avatar PersonalInfoActivity picked.
        ZJSJRequestParams params = new ZJSJRequestParams(false);
        params.putExtraParams("tokenId", app.getTokenId());
        params.putExtraParams("appType", "2");
        params.putExtraParams("type", "4");
        // Only the file goes into the body params; token, app type and upload type are extra
        // params.
        params.put("file", file);
        Replies replies = new Replies();
        UploadPicApi upload = new UploadPicApi(params, replies);
        // Forced multipart and not JSON, so the file goes as a multipart part rather than inside a
        // JSON body.
        upload.setForceMultipart(true);
        upload.setJsonRequest(false);
        HttpManager.getInstance().send(upload);
        waitUntil("the upload's reply", () -> !replies.calls.isEmpty());

        assertEquals(Collections.singletonList("success UploadPicApi"), replies.calls);
        // The reply body is passed as the failure message, so a wrong code shows what the server
        // said.
        assertEquals(replies.body, "000", new JSONObject(replies.body).getString("code"));
        String url = new JSONObject(replies.body).getString("data");
        // The reply's data is a URL whose last path segment is the stored upload's name; the
        // stored data is the picture in Base64.
        JsonObject stored = server.store.find("uploads", "name", url.substring(url.lastIndexOf('/') + 1));
        assertEquals("M0001", stored.get("memberNo").getAsString());
        assertEquals("4", stored.get("type").getAsString());
        assertArrayEquals(picture, Base64.getDecoder().decode(stored.get("data").getAsString()));
    }

    @Test
    public void anExpiredSessionAnUpgradeCodeAndAnHtmlPageAreHandledBeforeTheCaller() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // 004: the session is gone; the caller hears nothing, the event carries the server's text.
            ZJSJRequestParams expiredParams = new ZJSJRequestParams();
            expiredParams.put("tokenId", "T-GONE");
            Replies expired = new Replies();
            HttpManager.getInstance().send(new GetUserInfoApi(expiredParams, expired));
            waitUntil("InvalidTokenIdEvent", () -> !events.invalidTokens.isEmpty());
            assertEquals("登录已失效，请重新登录", events.invalidTokens.get(0).getToken());
            // Checked only after the event has arrived, so an empty list shows the caller got no
            // callback for this reply.
            assertTrue(expired.calls.isEmpty());
            assertEquals(0, events.upgradeChecks);

            // 128: the app is too old; the upgrade check is asked for and the caller still gets the reply.
            server.store.object("accountService").addProperty("minVersionNo", 10);
            ZJSJRequestParams oldParams = new ZJSJRequestParams();
            oldParams.put("tokenId", "T-SEED-M0001");
            Replies old = new Replies();
            HttpManager.getInstance().send(new GetUserInfoApi(oldParams, old));
            waitUntil("the reply to the old app", () -> !old.calls.isEmpty());
            assertEquals(Collections.singletonList("success GetUserInfo"), old.calls);
            assertEquals("128", new JSONObject(old.body).getString("code"));
            assertEquals(1, events.upgradeChecks);
            // Still one invalid-token event, so the 128 reply did not also count as an expired
            // session.
            assertEquals(1, events.invalidTokens.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }

        // An HTML page instead of JSON (here the server's 404): the caller's onFailure, and the
        // screen on top opens ServerInfoActivity with the page.
        ZJSJApplication app = (ZJSJApplication) RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putBoolean2(app, "firstInstall", false);
        // LoginActivity is set up and left on top, so it is the activity whose next started intent
        // is read below.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Replies missing = new Replies();
        HttpManager.getInstance().send(new Replies.PathApi("/api/xb/core/missing", new ZJSJRequestParams(), missing));
        waitUntil("the 404 page", () -> !missing.calls.isEmpty());
        assertEquals(Arrays.asList("failure PathApi"), missing.calls);
        // The 404 status reaches the caller as well, along with the failure.
        assertEquals(404, missing.status);
        // Robolectric's shadow records the started intent instead of launching it; the page text
        // travels in the extra_html extra.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ServerInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("extra_html").contains("404 Not Found"));
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The backend stand-in's pages for the app's web screens (see BackendServer): plain HTML pages on
 * the page host, http://portal.h5.example/buyer/... (the app's GetURL.WEB_BASE_URL).
 *
 * State (stubs/seed.json): "webPages", an object of page path (below /buyer, e.g.
 * "/privileges.html") to {title, text}; "circleTopics", the topics of the circle pages:
 * {id, topicType ("0" news, shown by /zone/zxDetail.html?id=; "1" a product post, shown by
 * /zone/cpDetail.html?id=), title, author, content, imgUrls [url...], replies [{replyId,
 * replyName, content}]}. /zone/default.html lists the topics.
 *
 * The circle pages carry a short script that uses the app's bridge (WebViewJavascriptBridge, which
 * the app puts into the page): a picture opens the app's picture viewer (showBigPic), "回复" opens
 * the app's reply box (addTopicReply, or addTopicInfo for a post on the topic), and what the app
 * sends back (getMsgFromNative {contOut}) is shown under the topic. Any other path, or another
 * host, is answered 404.
 */
class WebEndpoints {
    static final String HOST = "portal.h5.example";
    static final String BASE = "/buyer";

    static void register(BackendServer server) {
        final Store store = server.store;
        server.files(BASE + "/", req -> HOST.equals(req.host) ? page(store, req) : null);
    }

    private static BackendServer.Raw page(Store store, Req req) {
        String path = req.path.substring(BASE.length());
        String html;
        switch (path) {
            case "/zone/default.html":
                html = circle(store);
                break;
            case "/zone/zxDetail.html":
                html = topicPage(store, req.get("id"), "0");
                break;
            case "/zone/cpDetail.html":
                html = topicPage(store, req.get("id"), "1");
                break;
            default:
                JsonElement page = store.object("webPages").get(path);
                if (page == null || !page.isJsonObject()) {
                    return null;
                }
                JsonObject p = page.getAsJsonObject();
                html = html(str(p, "title"), "<h1>" + esc(str(p, "title")) + "</h1>\n<p>" + esc(str(p, "text")) + "</p>\n", false);
        }
        return new BackendServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    private static String circle(Store store) {
        StringBuilder body = new StringBuilder("<h1>叮咚圈</h1>\n");
        for (JsonElement e : store.table("circleTopics")) {
            JsonObject topic = e.getAsJsonObject();
            String detail = ("1".equals(str(topic, "topicType")) ? "cpDetail.html" : "zxDetail.html")
                    + "?from=app&id=" + str(topic, "id");
            body.append("<div class=\"topic\" id=\"topic-").append(esc(str(topic, "id"))).append("\">\n")
                    .append("<h2><a href=\"").append(esc(detail)).append("\">").append(esc(str(topic, "title"))).append("</a></h2>\n")
                    .append("<p>").append(esc(str(topic, "author"))).append("</p>\n");
            topicBody(body, topic);
            body.append("</div>\n");
        }
        return html("叮咚圈", body.toString(), true);
    }

    private static String topicPage(Store store, String id, String topicType) {
        JsonObject topic = store.find("circleTopics", "id", id);
        if (topic == null || !topicType.equals(str(topic, "topicType"))) {
            return html("话题", "<h1>话题不存在</h1>\n", false);
        }
        StringBuilder body = new StringBuilder();
        body.append("<div class=\"topic\" id=\"topic-").append(esc(id)).append("\">\n")
                .append("<h1>").append(esc(str(topic, "title"))).append("</h1>\n")
                .append("<p>").append(esc(str(topic, "author"))).append("</p>\n");
        topicBody(body, topic);
        body.append("</div>\n");
        return html(str(topic, "title"), body.toString(), true);
    }

    /** The topic's text, its pictures, its replies and its reply buttons. */
    private static void topicBody(StringBuilder body, JsonObject topic) {
        String id = str(topic, "id");
        String type = str(topic, "topicType");
        body.append("<p>").append(esc(str(topic, "content"))).append("</p>\n<div class=\"pics\">\n");
        JsonArray imgUrls = topic.has("imgUrls") ? topic.getAsJsonArray("imgUrls") : new JsonArray();
        StringBuilder urls = new StringBuilder();
        for (JsonElement url : imgUrls) {
            urls.append(urls.length() == 0 ? "" : ",").append(url.getAsString());
        }
        for (int i = 0; i < imgUrls.size(); i++) {
            body.append("<img src=\"").append(esc(imgUrls.get(i).getAsString())).append("\" width=\"80\" height=\"80\" onclick=\"showPics('")
                    .append(js(id)).append("','").append(js(type)).append("',").append(i).append(",'").append(js(urls.toString())).append("')\">\n");
        }
        body.append("</div>\n<ul class=\"replies\">\n");
        if (topic.has("replies")) {
            for (JsonElement e : topic.getAsJsonArray("replies")) {
                JsonObject reply = e.getAsJsonObject();
                body.append("<li>").append(esc(str(reply, "replyName"))).append(": ").append(esc(str(reply, "content")))
                        .append(" <a href=\"javascript:reply('").append(js(str(reply, "replyId"))).append("','")
                        .append(js(str(reply, "replyName"))).append("','").append(js(id)).append("')\">回复</a></li>\n");
            }
        }
        body.append("</ul>\n<p><a href=\"javascript:post('").append(js(id)).append("')\">评论</a></p>\n");
    }

    private static final String BRIDGE_SCRIPT = "<script>\n"
            + "var replyTopic = null;\n"
            + "function bridge(fn) {\n"
            + "  if (window.WebViewJavascriptBridge) { fn(WebViewJavascriptBridge); }\n"
            + "  else { document.addEventListener('WebViewJavascriptBridgeReady', function () { fn(WebViewJavascriptBridge); }, false); }\n"
            + "}\n"
            + "bridge(function (b) {\n"
            + "  b.init(function (data, answer) { answer(''); });\n"
            + "  b.registerHandler('getMsgFromNative', function (data) {\n"
            + "    var li = document.createElement('li');\n"
            + "    li.textContent = JSON.parse(data).contOut;\n"
            + "    var topic = document.getElementById('topic-' + replyTopic) || document.querySelector('.topic');\n"
            + "    if (topic) { topic.querySelector('.replies').appendChild(li); }\n"
            + "  });\n"
            + "});\n"
            + "function showPics(id, type, position, urls) {\n"
            + "  bridge(function (b) { b.callHandler('showBigPic', JSON.stringify({imgUrls: urls, position: position, from: 'zone', topicType: type, id: id})); });\n"
            + "}\n"
            + "function reply(replyId, replyName, topicId) {\n"
            + "  replyTopic = topicId;\n"
            + "  bridge(function (b) { b.callHandler('addTopicReply', JSON.stringify({replyId: replyId, replyName: replyName})); });\n"
            + "}\n"
            + "function post(topicId) {\n"
            + "  replyTopic = topicId;\n"
            + "  bridge(function (b) { b.callHandler('addTopicInfo', JSON.stringify({id: topicId})); });\n"
            + "}\n"
            + "</script>\n";

    private static String html(String title, String body, boolean bridge) {
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
                + "<title>" + esc(title) + "</title>\n"
                + (bridge ? BRIDGE_SCRIPT : "")
                + "</head>\n<body>\n" + body + "</body>\n</html>\n";
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Text for a single-quoted JavaScript string inside an HTML attribute. */
    private static String js(String s) {
        return esc(s.replace("\\", "\\\\").replace("'", "\\'"));
    }
}

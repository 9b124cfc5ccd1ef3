/*
 * Presenter for a chat screen with one merchant, joining a local message table, an XMPP client and
 * HTTP calls. setChatInfo stores the chat's JSON data and asks the server for the merchant's IM
 * account. When onSuccess accepts the reply, it sets receiver and builds currentMessage from that
 * data. Only then can messages be sent, so this check must succeed before any send. Text reuses
 * the shared currentMessage, while images get their own stored message that is sent once upload
 * finishes. Every batch of messages shown is then marked read, and its notifications are
 * cancelled.
 */
package com.torridex.ddop_buyer.mvp.presenter.impresenter;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.im.ChatActivity;
import com.torridex.ddop_buyer.asynctask.CompressPicAsyncTask;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;
import com.torridex.ddop_buyer.domain.CommodityDetail;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.domain.SkuInfoBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.domain.WannaBuySkuBean;
import com.torridex.ddop_buyer.domain.WindowImageListBean;
import com.torridex.ddop_buyer.http.BaseApi;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;
import com.torridex.ddop_buyer.im.utils.IMCoreUtils;
import com.torridex.ddop_buyer.im.utils.IMDataExchangeUtils;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.commodity.CommodityDetailModel;
import com.torridex.ddop_buyer.mvp.model.immodel.ChatModelImpl;
import com.torridex.ddop_buyer.mvp.view.imview.IChatView;
import com.torridex.ddop_buyer.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatPresentImpl implements HttpListener,IChatPresent {

    IChatView view;
    IMClient imClient;
    /**
     * chat view
     */
    ChatActivity activity;
    private NotificationManager notificationManager;
    /**
     * chat receiver, its usually merchant No
     */
    String receiver;
    /**
     * chat message to send
     */
    public TableMessageBean currentMessage;
    /**
     * Chat extent information
     */
    JSONObject chatInfo;
    /**
     * chat model
     */
    ChatModelImpl model;

    /**
     * construction
     *
     * @param view
     */
    public ChatPresentImpl(IChatView view) {
        this.view = view;
        model = new ChatModelImpl(this);
        imClient = IMClient.getInstance();
        // The view must be a ChatActivity, or this cast throws; the activity supplies resources,
        // SQL templates, message counts and finish().
        activity = (ChatActivity) view;
        // Kept so markMessagesRead can cancel the notifications of messages that have now been
        // shown.
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * send text
     *
     * @param msgContent text
     * @param currentMessage
     */
    @Override
    public void sendText(String msgContent, TableMessageBean currentMessage) {
        // Text goes out as message type 0 with an empty url, built on the shared currentMessage
        // that onSuccess creates.
        saveAndSend("", msgContent, 0);
    }

    /**
     * Fills the current message, stores it, reloads the latest messages and sends it.
     */
    private boolean saveAndSend(String imageUrl, String content, int messageType) {
        // fillCurrentMessage changes the shared currentMessage in place, so each send reuses that
        // one object and only gets a fresh sid here.
        TableMessageBean message = fillCurrentMessage(imageUrl, content, messageType);
        message.sid = UUID.randomUUID().toString();
        // The row is saved and the view reloaded before the XMPP send, so the message stays stored
        // and visible even when sending fails.
        model.getTableControl().saveData(message);
        loadLatestMessages(false);
        return sendXmppMessage(message.getMessageBean());
    }

    /**
     * Sends the message to the receiver, returns whether it was sent.
     */
    private boolean sendXmppMessage(Message message) {
        boolean isSent=false;
        // A failed send is reported only as a generic network error, and the method returns false;
        // the stored row is left as it is.
        try {
            imClient.sendMessage(message, receiver, null);
            isSent=true;
        } catch (XMPPException e) {
            view.showError(activity.getString(R.string.net_error));
        }
        return isSent;
    }

    /**
     * Creates a file message for display and stores it without sending it.
     *
     * @param content local path of the file
     * @return
     */
    private TableMessageBean createLocalMessage(String content) {
        // Builds a new object rather than reusing currentMessage, so the upload callback in
        // sendImage later changes only this image's message.
        TableMessageBean message = buildMessageFromChatInfo();
        message.messageType = 1;
        // The url stays null until the upload returns one; until then only localPath points at the
        // picture on the device.
        message.url = null;
        message.text = IMCoreUtils.getMessageTypeText(1, content);
        message.localPath = content;
        message.sid = UUID.randomUUID().toString();
        model.getTableControl().saveData(message);
        loadLatestMessages(false);
        return message;
    }

    private boolean isSendable(TableMessageBean message) {
        return true;
    }

    /**
     * fill CurrentMessage
     *
     * @param sendText
     * @param text
     * @param messageType
     */
    private TableMessageBean fillCurrentMessage(String sendText, String text, int messageType) {
        // The first parameter becomes the url, and the second gives the display text through
        // getMessageTypeText.
        currentMessage.messageType = messageType;
        currentMessage.dateTime = System.currentTimeMillis();
        currentMessage.url = sendText;
        currentMessage.text = IMCoreUtils.getMessageTypeText(messageType, text);
        // For type 1 (a file), the text argument is the local path, so it is also kept as
        // localPath.
        if (messageType == 1) {
            currentMessage.localPath = text;
        }

        return currentMessage;
    }

    /**
     * Builds the message template from the chat info.
     */
    private TableMessageBean buildMessageFromChatInfo() {
        TableMessageBean message = new TableMessageBean();
        // Every field is copied from chatInfo through getChatInfo, which returns "" for a missing
        // key.
        message.sender = imClient.currentUser;
        message.dateTime = System.currentTimeMillis();
        message.receiver = receiver;
        message.goodNo = getChatInfo("goodNo");
        // parseInt throws on an empty or non-numeric sessionType; when called from onSuccess, the
        // catch there turns this into onChatError, which closes the chat.
        message.sessionType = Integer.parseInt(getChatInfo("sessionType"));
        message.memberNo = getChatInfo("memberNo");
        message.merchantName = getChatInfo("merchantName");
        message.goodColor = getChatInfo("goodColor");
        message.merchantNo = getChatInfo("merchantNo");
        message.goodPrice = getChatInfo("goodPrice");
        message.goodPic = getChatInfo("goodPic");
        // The key "searchGoodNo" is stored in the field serchGoodNo.
        message.serchGoodNo = getChatInfo("searchGoodNo");
        String msgType = getChatInfo("messageType");
        // messageType is parsed only when present, so a missing key leaves the bean's default
        // type.
        if (!TextUtils.isEmpty(msgType))
            message.messageType = Integer.parseInt(msgType);
        message.fromName = getChatInfo("fromName");
        message.column_extend = getChatInfo("extend");
        message.goodSku = getChatInfo("goodSku");
        message.sender = IMClient.getInstance().currentUser;


        return message;
    }

    /**
     * send image
     *
     * @param fileName
     * @param currentMessage
     */
    @Override
    public void sendImage(String fileName, TableMessageBean currentMessage) {
        // The picture is stored and shown at once with its local path, before compression and
        // upload begin.
        final TableMessageBean localMessage = createLocalMessage(fileName);
        ZJSJRequestParams zjsjRequestParams = new ZJSJRequestParams(false);
        // These extra values go with the upload request together with the token of the signed-in
        // user.
        zjsjRequestParams.putExtraParams("tokenId", ZJSJApplication.getInstance().getTokenId());
        zjsjRequestParams.putExtraParams("appType", "2");
        zjsjRequestParams.putExtraParams("type", "6");
        CompressPicAsyncTask task = new CompressPicAsyncTask(activity, zjsjRequestParams, new CompressPicAsyncTask.UploadPicsCallBack() {
                    @Override
                    public void onPicUploaded(String imageUrl,String msgContent) {
                            localMessage.url = imageUrl;
                            sendXmppMessage(localMessage.getMessageBean());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // On upload error the message stays stored with no url, and only the error
                        // text is shown.
                        view.showError(errorMsg);
                    }
                }
        );
        task.execute(fileName);
    }

    /**
     * Marks the given messages as read and cancels their notifications.
     *
     * @param chatRecivers
     */
    @Override
    public void markMessagesRead(List<TableMessageBean> chatRecivers) {
        MessageTableControl messageTable = (MessageTableControl) model.getTableControl();
        // A null or empty list returns at once, so nothing is updated or cancelled.
        if (chatRecivers == null || chatRecivers.size() == 0)
            return;
        //Set chat has been read all updates
        String updateSql = activity.getString(R.string.update_immessage_readTypeById);
        for (TableMessageBean message : chatRecivers) {
            // The update template from resources takes the message sid as its only argument.
            String sql = String.format(updateSql, message.sid);
            messageTable.updateDataFromDb(sql);
            // The notification id is derived from the message dateTime, so the cancelled id
            // depends only on that time.
            notificationManager.cancel(IMDataExchangeUtils.toNotificationId(message.dateTime));
        }
    }

    /**
     * @param isRefresh
     * @param chatMsgId empty to load a page of messages, otherwise only the latest item is loaded
     */
    private void loadMessages(boolean isRefresh, String chatMsgId) {
        String selectSql = activity.getString(R.string.select_immessage_baseuserandgoods);
        String lastItemSql = activity.getString(R.string.select_immessage_lastitem);
        String condition = getMerchantNo();
        String sql;
        // An empty chatMsgId selects a page query; for example, with getMessageCount() returning
        // 20, the bounds passed are 20 and 30.
        if (TextUtils.isEmpty(chatMsgId)) {
            selectSql = String.format(selectSql, activity.getString(R.string.im_message_clumnid), IMClient.getInstance().currentUser, condition, activity.getMessageCount(), activity.getMessageCount() + 10);
        } else {
            // Any non-empty chatMsgId takes the last-item query, formatted with the current user
            // and merchantNo; its value is not otherwise used.
            lastItemSql = String.format(lastItemSql, IMClient.getInstance().currentUser, condition);
            selectSql = lastItemSql;
        }
        sql = selectSql;
        showMessages(sql, isRefresh);
        // Called after the messages are shown, so the view can stop its loading indicator.
        activity.finishLoading();
    }

    /**
     * load the latest news
     */
    private void loadLatestMessages(boolean isRefresh) {
        // The resource string is passed only to reach the last-item branch of loadMessages, which
        // here always runs with isRefresh false.
        loadMessages(false, activity.getString(R.string.im_message_maxid));
    }

    /**
     * show messages
     *
     * @param isRefresh
     * @param sql       Sql statement
     */
    private void showMessages(String sql, boolean isRefresh) {
        List<TableMessageBean> messages = ((MessageTableControl) model.getTableControl()).selectDataFromDb(sql);
        // Messages are shown first and then marked read, so every batch that reaches the view also
        // has its notifications cancelled.
        view.showMessages(messages, isRefresh);
        markMessagesRead(messages);
    }

    /**
     * refresh
     */
    @Override
    public void refresh() {
        // Before the permission check has set receiver, a refresh only hides the loading
        // indicator.
        if (TextUtils.isEmpty(receiver)) { // receiver is not known yet
            view.hideLoading();
        } else {
            loadMessages(true, "");

        }
    }

    /**
     * loaded
     */
    @Override
    public void loadMore() {
        // Loading more runs the same latest-item query as after a send, not the page query.
        loadLatestMessages(false);
    }

    @Override
    public void setChatInfo(JSONObject jsonObj) {
        // chatInfo must be stored before the check, because onSuccess later builds currentMessage
        // from it.
        this.chatInfo = jsonObj;
        try {
            checkChatPermission(jsonObj.getString("merchantNo"));
        } catch (JSONException e) {
            // Without a merchantNo, no check is made; the chat shows an error and closes.
            onChatError();
        }
    }

    /**
     * get extension message
     *
     * @param key
     * @return
     */
    @Override
    public String getChatInfo(String key) {
        String value = "";
        try {
            // chatInfo must already be set; a null chatInfo throws NullPointerException, which
            // this catch does not handle.
            value = chatInfo.getString(key);
        } catch (JSONException e) {
            LogUtil.debug("ChatPresentImpl", " no key for" + key);
        }
        return value;
    }

    /**
     * get extent address
     *
     * @param key
     * @return
     */
    @Override
    public String getExtend(String key) {
        String value = null;
        String extent = null;
        try {
            // "extend" holds JSON text nested inside chatInfo; the method returns null if it is
            // missing, is not valid JSON, or lacks the key.
            extent = chatInfo.getString("extend");
            JSONObject object = new JSONObject(extent);
            value = object.getString(key);
        } catch (JSONException e) {

        }
        return value;
    }

    /**
     * load Commodity Detail
     *
     * @param goodsNo
     */
    @Override
    public void loadCommodityDetail(String goodsNo) {
        // This local model shadows the chat model field and serves only this request.
        CommodityDetailModel model = new CommodityDetailModel();
        model.loadCommodityDetail(view.getContext(), goodsNo, new DefaultPresenterCallBack<List<CommodityDetail>>() {
            @Override
            public void onSuccess(List<CommodityDetail> lists) {
                List<InquireInfo> inquireInfos = new ArrayList<>();
                for (CommodityDetail list : lists) {
                    InquireInfo inquireInfo = new InquireInfo();
                    String color = list.getColor();
                    // valueOf throws on a missing or non-numeric batchNumLimit.
                    int limit = Integer.valueOf(list.getBatchNumLimit());
                    String goodNo = list.getGoodsNo();
                    List<SkuListBean> skuList = list.getSkuList();
                    String merchantNo = list.getMerchantNo();
                    String merchantName = list.getMerchantName();
                    String goodsStyle = list.getGoodsStyle();
                    double price = list.getPrice();
                    inquireInfo.setColor(color);
                    inquireInfo.setLimit(limit);
                    inquireInfo.setPrice(price);
                    // The commodity number is set only when goodsWillNo is non-empty; otherwise
                    // InquireInfo keeps its default.
                    if (!TextUtils.isEmpty(list.getGoodsWillNo())) {
                        inquireInfo.setCommodityNo(list.getGoodsWillNo());
                    }
                    inquireInfo.setGoodsNo(goodNo);
                    inquireInfo.setStepList(null);
                    inquireInfo.setSkuListBean(skuList);
                    inquireInfo.setMerchantNo(merchantNo);
                    inquireInfo.setMerchantName(merchantName);
                    inquireInfo.setGoodsStyle(goodsStyle);
                    SkuInfoBean skuInfoBean = list.getSampleSkuInfo();
                    if (skuInfoBean != null) {
                        skuInfoBean.setGoodsNo(list.getGoodsNo());
                        inquireInfo.setSampleInfo(skuInfoBean);
                    }
                    // Takes the first window image, so each detail must have at least one.
                    inquireInfo.setImgUrl(((WindowImageListBean) list.getWindowImageList().get(0)).getPicUrl());
                    // Each inquiry starts with an empty want-to-buy entry: cart type "0", quantity
                    // 0 and no SKUs.
                    WannaBuyBean wannaBuyBean = new WannaBuyBean();
                    wannaBuyBean.setMerchantNo(list.getMerchantNo());
                    wannaBuyBean.setGoodsNo(list.getGoodsNo());
                    wannaBuyBean.setCartType("0");
                    wannaBuyBean.setPrice(price);
                    wannaBuyBean.setTotalQuantity(0);
                    wannaBuyBean.setSkuList(new ArrayList<WannaBuySkuBean>());
                    inquireInfo.setWannaBuyBean(wannaBuyBean);
                    inquireInfos.add(inquireInfo);
                }
                // The inquiries are saved to the local database before the view shows them.
                DatabaseManager.getInstance(view.getContext()).saveInquireInfoList(inquireInfos);
                view.showInquiries(inquireInfos);
            }

            @Override
            public void onError(String msg) {
                // The server's message is ignored; a fixed inquiry error text is shown.
                view.showError(ZJSJApplication.getInstance().getResources().getString(R.string.inquire_info_error));
            }
        });
    }

    @Override
    public void attachView(IChatView iChatView) {
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public TableMessageBean getCurrentMessage() {
        return currentMessage;
    }

    @Override
    public String getMerchantNo() {
        return getChatInfo("merchantNo");
    }

    class CheckChatInfoApi extends BaseApi {
        /**
         * The name passed to BaseApi comes back in onSuccess and onFailure, where the switch uses
         * it to route the reply.
         */
        private static final String apiName = "CheckChatInfoApi";

        public CheckChatInfoApi(RequestParams params, HttpListener httpListener) {
            super(params, httpListener, apiName);
        }

        @Override
        public String getUrl() {
            return "https://portal.market.example/api/xb/merchant/getMerchantRelAccount";
        }
    }


    /**
     * check whether to have permission to chat
     *
     * @param merchantNo
     */
    private void checkChatPermission(String merchantNo) {
        // The loading indicator is hidden in onSuccess; on failure, onChatError closes the
        // activity instead.
        view.showLoading();
        ZJSJRequestParams zjsjRequestParams = new ZJSJRequestParams();
        zjsjRequestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        zjsjRequestParams.put("merchantNo", merchantNo);
        CheckChatInfoApi api = new CheckChatInfoApi(zjsjRequestParams, this);
        HttpManager.getInstance().send(api);
    }

    @Override
    public void onSuccess(String apiName, String response, int statusCode) {
        // Only CheckChatInfoApi replies are handled; any other api name is ignored.
        switch (apiName) {
            case CheckChatInfoApi.apiName:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("errorMessage");
                    String imId = jsonObject.optString("data");
                    // Access requires code "000" and a non-empty data field, which holds the
                    // merchant's IM account that becomes the receiver.
                    if (!"000".equals(code) || TextUtils.isEmpty(imId)) {
                        view.showError(msg);
                        onChatError();
                    } else {
                        receiver = imId;
                        // currentMessage first exists here, so sending before a successful check
                        // has no message to fill.
                        currentMessage = buildMessageFromChatInfo();
                        // Only the presence of the key matters; its value is never read.
                        if (chatInfo.has("isNeedSendFirst")) {
                            // fillCurrentMessage returns currentMessage itself, so the saved row
                            // and the sent message are the same object, with empty url and text.
                            TableMessageBean localMessage = fillCurrentMessage("", "", currentMessage.messageType);
                            localMessage.sid = UUID.randomUUID().toString();
                            model.getTableControl().saveData(localMessage);
                            sendXmppMessage(currentMessage.getMessageBean());
                        }
                        // After access is granted, the first page of stored messages is loaded.
                        loadMessages(false, "");
                    }
                    view.hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    onChatError();
                }
                break;
        }
    }

    private void onChatError() {
        // Shows the receiver error and then closes the chat screen, so any failed permission step
        // ends the chat.
        view.showError(activity.getString(R.string.im_chat_getchatrecivererror));
        activity.finish();
    }

    @Override
    public void onFailure(String apiName, String response, int statusCode) {
        // Any HTTP failure of the permission check closes the chat, whatever its status code.
        onChatError();
    }
}

/*
 * Builds the JSON payloads the chat screens send: inquiries for goods or samples, order cards from
 * three different order beans, merchant greetings and resends of stored messages, plus intents
 * that open the chat and photo viewer screens. Each builder fills an IMJSONBean with the same flat
 * set of keys. Per-item goods fields are joined into semicolon-separated strings in item order.
 * SKU or order detail and extra data are nested as JSON text under goodSku and extend. Sender data
 * comes from the application's current user bean, and getDisplayName supplies fromName in a form
 * that isCurrentUser can later recognise.
 */
package com.torridex.ddop_buyer.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.im.ChatActivity;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.domain.OrderDetailBean;
import com.torridex.ddop_buyer.domain.OrderGoodsItems;
import com.torridex.ddop_buyer.domain.OrderListBean;
import com.torridex.ddop_buyer.domain.OrderRecordBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.domain.WannaBuySkuBean;
import com.torridex.ddop_buyer.im.IMJSONBean;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMIntentUtils
{
    /**
     * The payload travels as its JSON text under extra_needdata, because an Intent extra cannot
     * hold a JSONObject itself.
     */
    public static Intent createChatIntent(JSONObject needdata, Activity act)
    {
        Intent intent = new Intent(act, ChatActivity.class);
        intent.putExtra("extra_needdata", needdata.toString());
        return intent;
    }

    /**
     * Merges several inquiries to one merchant into a single messageType 2 message. The list must
     * be non-empty, since merchant name, merchant number and goods style come from the first entry
     * only. Each item adds one slot to every joined field and to msgType, and one entry to skuList
     * at the same index. Example: a sample item followed by an item with wanted SKU S at quantity
     * 2 gives msgType "3;2" and skuList [{}, {"S":"2,0"}].
     */
    public static JSONObject buildInquireMessage(List<InquireInfo> mInquireInfos) throws Exception
    {
        InquireInfo gInquireInfo = mInquireInfos.get(0);
        StringBuilder color = new StringBuilder();
        StringBuilder goodNo = new StringBuilder();
        StringBuilder goodPic = new StringBuilder();
        StringBuilder goodPrice = new StringBuilder();
        StringBuilder goodWillNoBuilder = new StringBuilder();
        JSONObject sku = new JSONObject();
        JSONArray skuListJSON = new JSONArray();
        StringBuilder msgType = new StringBuilder();
        for (int i = 0; i < mInquireInfos.size(); i++)
        {
            InquireInfo mInquireInfo = mInquireInfos.get(i);
            color.append(mInquireInfo.getColor());
            goodNo.append(mInquireInfo.getGoodsNo());
            goodPic.append(mInquireInfo.getImgUrl());
            goodPrice.append(mInquireInfo.getPrice());
            // Commodity numbers are joined like the goods fields but end up in extend as
            // goodsWillNo, not at the top level.
            goodWillNoBuilder.append(mInquireInfo.getCommodityNo());

            // 2 询价消息(sku) 3 询样消息(样品)
            if (null != mInquireInfo.getWannaBuySample())
            {
                msgType.append(3);
                // Keeps skuList aligned index by index with msgType even though a sample carries
                // no SKUs.
                skuListJSON.put(new JSONObject()); // sku 为空
            }
            else
            {
                msgType.append(2);
                // 我想买件数
                List<WannaBuySkuBean> wannaBuySkus = mInquireInfo.getWannaBuyBean().getSkuList();
                List<SkuListBean> allSkuInfos = mInquireInfo.getSkuListBean();
                // Each picked SKU is written as its name mapped to "quantity,0", and all of them
                // go into one object that is added once for this item.
                if (null != wannaBuySkus && wannaBuySkus.size() != 0)
                {
                    JSONObject json = new JSONObject();
                    if (null != wannaBuySkus && wannaBuySkus.size() > 0)
                    {
                        for (int m = 0; m < wannaBuySkus.size(); m++)
                        {
                            WannaBuySkuBean skuBean = wannaBuySkus.get(m);
                            try
                            {
                                // A SKU whose put fails is left out, and the remaining SKUs are
                                // still added.
                                json.put(skuBean.getSkuName(), skuBean.getSpotQuantity() + "," + 0);   //我想买
                            }
                            catch (JSONException e)
                            {
                            }
                        }
                        skuListJSON.put(json);
                    }
                }
                else
                {
                    // With no picked SKUs, every known SKU is listed with "0,0". If both lists are
                    // null or empty, this item's skuList entry is an empty object.
                    JSONObject json = new JSONObject();
                    if (null != allSkuInfos && allSkuInfos.size() > 0)
                    {
                        for (int m = 0; m < allSkuInfos.size(); m++)
                        {
                            SkuListBean skuBean = allSkuInfos.get(m);
                            try
                            {
                                json.put(skuBean.getSkuName(), "0,0");   //我想买
                            }
                            catch (JSONException e)
                            {
                            }
                        }
                    }
                    skuListJSON.put(json);
                }
            }
            // Separators go only between items, so n items give n-1 semicolons in each joined
            // field.
            if (i != mInquireInfos.size() - 1)
            {
                color.append(";");
                goodNo.append(";");
                goodPic.append(";");
                goodPrice.append(";");
                goodWillNoBuilder.append(";");
                msgType.append(";");
            }
        }

        sku.put("msgType", msgType.toString());
        sku.put("skuList", skuListJSON);

        IMJSONBean msg = new IMJSONBean();
        msg.put("goodColor", color.toString());
        msg.put("goodNo", goodNo.toString());
        // memberNo is the logged-in user's, read at the moment the message is built.
        msg.put("memberNo", ZJSJApplication.getInstance().getUserBean().memberNo);
        msg.put("goodPic", goodPic.toString());
        msg.put("goodPrice", goodPrice.toString());
        msg.put("merchantName", gInquireInfo.getMerchantName());
        msg.put("searchGoodNo", "");
        msg.put("messageType", 2);
        msg.put("reciver", "");
        msg.put("merchantNo", gInquireInfo.getMerchantNo());
        msg.put("sessionType", 1);
        msg.put("fromName", getDisplayName());
        // The SKU detail is stored as a JSON string inside the message, not as a nested object.
        msg.put("goodSku", sku.toString());
        msg.put("isNeedSendFirst", true);

        JSONObject extend = new JSONObject();
        extend.put("iconUrl", "");
        extend.put("goodsWillNo", goodWillNoBuilder.toString());
        extend.put("modelNo", gInquireInfo.getGoodsStyle());
        msg.put("extend", extend.toString());
        return msg;
    }


    /**
     * Picks the sender name: the nickname if set, else the member name, else the phone masked as
     * its first three characters, four asterisks and everything from index 7. A phone of seven or
     * fewer characters, or an empty or null one, is returned unchanged. Example: 12345678901
     * becomes 123****8901.
     */
    public static String getDisplayName()
    {
        String fromName = ZJSJApplication.getInstance().getUserBean().nickName;
        String memberName = ZJSJApplication.getInstance().getUserBean().memberName;
        String phoneNum = ZJSJApplication.getInstance().getPhone();
        if (TextUtils.isEmpty(fromName))
        {
            if (!TextUtils.isEmpty(memberName))
            {
                fromName = memberName;
            }
            else if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 7)
            {
                // The prefix length is length minus (length minus 3), which always comes to 3
                // characters.
                String mid = phoneNum.substring(3);
                fromName = phoneNum.substring(0, phoneNum.length() - mid.length()) + "****" + phoneNum.substring(7);
            }
            else
            {
                fromName = phoneNum;
            }
        }
        return fromName;
    }

    /**
     * Tests a name against each form getDisplayName can produce for the current user: nickname,
     * member name or masked phone. username must be non-null, since equals is called on it.
     */
    public static boolean isCurrentUser(String username)
    {
        String nickName = ZJSJApplication.getInstance().getUserBean().nickName;
        String memberName = ZJSJApplication.getInstance().getUserBean().memberName;
        String phoneNum = ZJSJApplication.getInstance().getPhone();
        return username.equals(nickName)
                || username.equals(memberName)
                || (!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 7 && username.equals(phoneNum.substring(0, phoneNum.length() - phoneNum.substring(3).length()) + "****" + phoneNum.substring(7)));
    }

    /**
     * Rebuilds a stored message row for sending again. fromName is taken from the current user,
     * not from the row.
     */
    public static JSONObject buildResendMessage(TableMessageBean bean) throws Exception
    {
        IMJSONBean msg = new IMJSONBean();
        msg.put("goodColor", bean.goodColor);
        // An empty goodNo leaves the key unset in the message and sets the row's own field to "_",
        // so the caller's bean is changed.
        if (TextUtils.isEmpty(bean.goodNo))
        {
            bean.goodNo = "_";
        }
        else
        {
            msg.put("goodNo", bean.goodNo);
        }
        msg.put("goodSku", bean.goodSku);
        msg.put("extend", bean.column_extend);
        msg.put("memberNo", bean.memberNo);
        msg.put("goodPic", bean.goodPic);
        msg.put("goodPrice", bean.goodPrice);
        msg.put("messageType", bean.messageType);
        msg.put("merchantName", bean.merchantName);
        msg.put("searchGoodNo", bean.serchGoodNo);
        msg.put("merchantNo", bean.merchantNo);
        // When the stored sender ends in "_0", the message goes to the stored receiver; otherwise
        // it goes back to the stored sender.
        msg.put("reciver", (bean.sender.endsWith("_0") ? bean.receiver : bean.sender));
        msg.put("fromName", IMIntentUtils.getDisplayName());
        msg.put("sessionType", bean.sessionType);
        msg.put("extend", bean.column_extend);
        return msg;
    }

    /**
     * Builds an opening message to a merchant with no goods attached. The goods fields are empty,
     * goodNo is "_", and sessionType is 0, where the goods and order builders use 1.
     */
    public static JSONObject buildMerchantGreeting(String mMerchantNo, String mMerchantName) throws Exception
    {
        IMJSONBean msg = new IMJSONBean();
        msg.put("goodColor", "");
        msg.put("goodNo", "_");
        msg.put("memberNo", ZJSJApplication.getInstance().getUserBean().memberNo);
        msg.put("goodPic", "");
        msg.put("goodPrice", "");
        msg.put("merchantName", mMerchantName);
        msg.put("searchGoodNo", "");
        msg.put("merchantNo", mMerchantNo);
        msg.put("reciver", "");
        msg.put("fromName", getDisplayName());
        msg.put("sessionType", 0);

        JSONObject extend = new JSONObject();
        extend.put("iconUrl", "");
        extend.put("goodsWillNo", "");
        msg.put("extend", extend.toString());


        return msg;
    }

    /**
     * Builds an order card (messageType 5) from an order-list entry. Each goods line adds one slot
     * to colour, number, picture, price and quantity. The order number, type, total, status and
     * quantity list go into goodSku as JSON text. Example: two lines with quantities 1 and 3 give
     * goodNum "1;3", and an empty goods list gives empty strings.
     */
    public static JSONObject buildOrderListMessage(OrderListBean.DataEntity.OrderListEntity mOrderItem) throws Exception
    {
        IMJSONBean msg = new IMJSONBean();
        List<OrderListBean.DataEntity.OrderListEntity.OrderGoodsItemsEntity> orderGoodsItems = mOrderItem.getOrderGoodsItems();
        StringBuilder color = new StringBuilder();
        StringBuilder goodNo = new StringBuilder();
        StringBuilder goodPic = new StringBuilder();
        StringBuilder goodPrice = new StringBuilder();
        StringBuilder goodNum = new StringBuilder();
        JSONObject goodSku = new JSONObject();
        for (int j = 0; j < orderGoodsItems.size(); j++)
        {
            OrderListBean.DataEntity.OrderListEntity.OrderGoodsItemsEntity orderGoodsItemsEntity = orderGoodsItems.get(j);
            color.append(orderGoodsItemsEntity.getColor());
            goodNo.append(orderGoodsItemsEntity.getGoodsNo());
            goodPic.append(orderGoodsItemsEntity.getPicUrl());
            goodPrice.append(orderGoodsItemsEntity.getPrice());
            goodNum.append(orderGoodsItemsEntity.getQuantity());
            if (j != orderGoodsItems.size() - 1)
            {
                color.append(";");
                goodNo.append(";");
                goodPic.append(";");
                goodPrice.append(";");
                goodNum.append(";");
            }
        }
        goodSku.put("orderNo", mOrderItem.getOrderCode());
        // The order type is stored as its plain string form here, with no mapping.
        goodSku.put("orderState", mOrderItem.getType() + "");
        goodSku.put("orderPrice", mOrderItem.getTotalAmount());
        goodSku.put("orderStatus", mOrderItem.getStatus());
        goodSku.put("goodNum", goodNum.toString());
        msg.put("goodColor", color.toString());
        msg.put("goodNo", goodNo.toString());
        msg.put("memberNo", ZJSJApplication.getInstance().getUserBean().memberNo);
        msg.put("goodPic", goodPic.toString());
        msg.put("goodPrice", goodPrice.toString());
        msg.put("merchantName", mOrderItem.getMerchantName());
        msg.put("searchGoodNo", "");
        msg.put("messageType", 5);
        msg.put("reciver", "");
        msg.put("merchantNo", mOrderItem.getMerchantNo());
        msg.put("sessionType", 1);
        msg.put("fromName", getDisplayName());
        msg.put("goodSku", goodSku.toString());
        msg.put("isNeedSendFirst", true);
        JSONObject extend = new JSONObject();
        extend.put("iconUrl", "");
        extend.put("goodsWillNo", "");
        extend.put("modelNo", "");
        msg.put("extend", extend.toString());
        return msg;
    }

    /**
     * Opens the photo viewer on the given URLs, passed under the photos extra.
     */
    public static void openPhotoPager(Activity context, ArrayList<String> urlList)
    {
        Intent intent = new Intent(context, PhotoPagerActivity.class);
        intent.putStringArrayListExtra("photos", urlList);
        context.startActivity(intent);
    }

    /**
     * Builds the same card as buildOrderListMessage from an order record. Merchant name and number
     * come from the arguments instead, and colour is blank per line, so three goods lines give
     * goodColor ";;".
     */
    public static JSONObject buildOrderRecordMessage(String mMerchantName, String mMerchantNo, OrderRecordBean mOrderResult) throws Exception
    {
        IMJSONBean msg = new IMJSONBean();
        List<OrderGoodsItems> orderGoodsItems = mOrderResult.getOrderGoodsItems();
        StringBuilder color = new StringBuilder();
        StringBuilder goodNo = new StringBuilder();
        StringBuilder goodPic = new StringBuilder();
        StringBuilder goodPrice = new StringBuilder();
        StringBuilder goodNum = new StringBuilder();
        JSONObject goodSku = new JSONObject();
        for (int j = 0; j < orderGoodsItems.size(); j++)
        {
            OrderGoodsItems orderGoodsItemsEntity = orderGoodsItems.get(j);
            color.append("");
            goodNo.append(orderGoodsItemsEntity.getGoodsNo());
            goodPic.append(orderGoodsItemsEntity.getPicUrl());
            goodPrice.append(orderGoodsItemsEntity.getPrice());
            goodNum.append(orderGoodsItemsEntity.getQuantity());
            if (j != orderGoodsItems.size() - 1)
            {
                color.append(";");
                goodNo.append(";");
                goodPic.append(";");
                goodPrice.append(";");
                goodNum.append(";");
            }
        }
        goodSku.put("orderNo", mOrderResult.getOrderCode());
        goodSku.put("orderState", mOrderResult.getType() + "");
        goodSku.put("orderPrice", mOrderResult.getTotalAmount());
        goodSku.put("orderStatus", mOrderResult.getStatus());
        goodSku.put("goodNum", goodNum.toString());
        msg.put("goodColor", color.toString());
        msg.put("goodNo", goodNo.toString());
        msg.put("memberNo", ZJSJApplication.getInstance().getUserBean().memberNo);
        msg.put("goodPic", goodPic.toString());
        msg.put("goodPrice", goodPrice.toString());
        msg.put("merchantName", mMerchantName);
        msg.put("searchGoodNo", "");
        msg.put("messageType", 5);
        msg.put("reciver", "");
        msg.put("merchantNo", mMerchantNo);
        msg.put("sessionType", 1);
        msg.put("fromName", getDisplayName());
        msg.put("goodSku", goodSku.toString());
        msg.put("isNeedSendFirst", true);
        JSONObject extend = new JSONObject();
        extend.put("iconUrl", "");
        extend.put("goodsWillNo", "");
        extend.put("modelNo", "");
        msg.put("extend", extend.toString());
        return msg;
    }

    /**
     * Builds the order-detail variant. The type goes through IMCoreUtils.toOrderState, and member
     * number, sender name (the consignee) and receiver (the chat account) come from the order
     * rather than the current user. The iconUrl in extend is the current user's.
     */
    public static JSONObject buildOrderDetailMessage(OrderDetailBean.DataEntity mOrderDetail) throws Exception
    {
        IMJSONBean msg = new IMJSONBean();
        List<OrderDetailBean.DataEntity.OrderGoodsItemsEntity> orderGoodsItems = mOrderDetail.getOrderGoodsItems();
        StringBuilder color = new StringBuilder();
        StringBuilder goodNo = new StringBuilder();
        StringBuilder goodPic = new StringBuilder();
        StringBuilder goodPrice = new StringBuilder();
        StringBuilder goodNum = new StringBuilder();
        JSONObject goodSku = new JSONObject();
        for (int j = 0; j < orderGoodsItems.size(); j++)
        {
            OrderDetailBean.DataEntity.OrderGoodsItemsEntity orderGoodsItemsEntity = orderGoodsItems.get(j);
            color.append(orderGoodsItemsEntity.getColor());
            goodNo.append(orderGoodsItemsEntity.getGoodsNo());
            goodPic.append(orderGoodsItemsEntity.getPicUrl());
            goodPrice.append(orderGoodsItemsEntity.getPrice());
            goodNum.append(orderGoodsItemsEntity.getQuantity());
            if (j != orderGoodsItems.size() - 1)
            {
                color.append(";");
                goodNo.append(";");
                goodPic.append(";");
                goodPrice.append(";");
                goodNum.append(";");
            }
        }
        goodSku.put("orderNo", mOrderDetail.getOrderCode());
        goodSku.put("orderState", IMCoreUtils.toOrderState(mOrderDetail.getType() + ""));
        goodSku.put("orderPrice", mOrderDetail.getTotalAmount());
        goodSku.put("orderStatus", mOrderDetail.getStatus());
        goodSku.put("goodNum", goodNum.toString());
        msg.put("goodColor", color.toString());
        msg.put("goodNo", goodNo.toString());
        msg.put("memberNo", mOrderDetail.getMemberNo());
        msg.put("goodPic", goodPic.toString());
        msg.put("goodPrice", goodPrice.toString());
        msg.put("merchantName", mOrderDetail.getMerchantName());
        msg.put("searchGoodNo", "");
        msg.put("messageType", 5);
        msg.put("reciver", "");
        msg.put("merchantNo", mOrderDetail.getMerchantNo());
        msg.put("sessionType", 1);
        msg.put("fromName", mOrderDetail.getConsigneeName());
        msg.put("goodSku", goodSku.toString());
        msg.put("reciver", mOrderDetail.getChatAccount());
        msg.put("isNeedSendFirst", true);
        JSONObject extend = new JSONObject();
        extend.put("iconUrl", ZJSJApplication.getInstance().getUserBean().iconUrl);
        extend.put("goodsWillNo", "");
        msg.put("extend", extend.toString());
        return msg;
    }
}

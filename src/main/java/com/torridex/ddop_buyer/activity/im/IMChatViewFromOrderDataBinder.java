/*
 * Renders an order card that the merchant sent into the chat: a time label, a title line, an order
 * number and a grid of goods. bindViewHolder takes the message at the given position from the
 * shared IMChatAdapter list. It asks the adapter whether to show a time label, passing the
 * previous message's time. It then parses the message's goodSku JSON for the order's state,
 * status, price, counts and number. The grid gets a MyGalleryAdapter built from
 * semicolon-separated strings. Tapping a cell opens the commodity detail screen for the goods
 * number at the same index. The adapter's bindItemView runs last, even when the JSON fails to
 * parse.
 */
package com.torridex.ddop_buyer.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.im.widget.DataBindAdapter;
import com.torridex.ddop_buyer.activity.im.widget.DataBinder;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.utils.IMCoreUtils;
import com.torridex.ddop_buyer.utils.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 订单信息（商家发送给买家的)
 */
public class IMChatViewFromOrderDataBinder extends DataBinder {

    /**
     * The same adapter handed to the superclass, kept with its concrete type so its message list
     * and helpers can be reached.
     */
    IMChatAdapter chatAdapter;

    public IMChatViewFromOrderDataBinder(DataBindAdapter imChatAdapter) {
        super(imChatAdapter);
        this.chatAdapter = ((IMChatAdapter) imChatAdapter);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent) {
        // Inflated with a null root, so the root element's layout_ attributes are not resolved
        // against the RecyclerView parent, unlike the other chat binders.
        View view = View.inflate(parent.getContext(), R.layout.im_chat_msgfromorderlist, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    public void bindViewHolder(ViewHolder v, int position) {
        TableMessageBean bean = this.chatAdapter.messages.get(position);
        TableMessageBean msgTotime;
        // The first message has no predecessor, so 0 is passed as the previous time.
        if (position - 1 >= 0) {
            msgTotime = chatAdapter.messages.get(position - 1);
        } else {
            msgTotime = null;
        }
        chatAdapter.showMessageTime(v.timeView, bean.dateTime, msgTotime == null ? 0 : msgTotime.dateTime);
        try {

            final String goodSku = bean.goodSku;
            // goodSku must hold a JSON object; a missing "orderState", "orderStatus",
            // "orderPrice", "goodNum" or "orderNo" key throws JSONException, which skips the
            // remaining text, grid and click setup but still reaches bindItemView.
            JSONObject json = new JSONObject(goodSku);

            String orderStatusStr = "[" + IMCoreUtils.getTradeTypeName(json.getString("orderState")) + "]";//订单状态类型
            String orderStatusCode = IMCoreUtils.getOrderStatusName(json.getString("orderStatus"));//订单状态
            String price = json.getString("orderPrice");
            String goodNum = json.getString("goodNum");
            final String goodNo = bean.goodNo;
            // With a price of "12.50", the title is the bracketed trade name, then the status
            // name, then " ¥12.50".
            v.titleView.setText(orderStatusStr + orderStatusCode + " ¥" + price);


            v.orderNoView.setText("订单号 " + json.getString("orderNo"));

            // A new adapter on every bind; goodPic and goodPrice come from the bean but goodNum
            // comes from the JSON, and all three are split on ';' in parallel.
            v.skuGrid.setAdapter(new MyGalleryAdapter(bean.goodPic, bean.goodPrice, goodNum));

            // Here position is the tapped grid cell, not the chat row, and it picks the entry at
            // the same index in goodNo split on ';'; any exception, such as a context that is not
            // an Activity or too few goods numbers, is caught and the tap does nothing.
            v.skuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        Activity activity = ((Activity) chatAdapter.getContext());
                        Intent intent = new Intent(chatAdapter.getContext(), CommodityDetailActivity.class);
                        String[] goodNos = goodNo.split(";");
                        intent.putExtra("goodsNo", goodNos[position]);
                        // Asks AppManager to finish an open CommodityDetailActivity before the new
                        // one is started.
                        AppManager.finishActivity(CommodityDetailActivity.class);
                        activity.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (JSONException e) {

        }
        chatAdapter.bindItemView(v.itemView, position);
    }

    /**
     * Grid adapter whose cell i shows picture i, price i and count i; getItem and getItemId return
     * null and 0 for every cell.
     */
    class MyGalleryAdapter extends BaseAdapter {

        String[] pics;
        String[] prices;
        String[] nums;

        public MyGalleryAdapter(String goodPic, String goodPrice, String goodNum) {
            pics = goodPic.split(";");
            prices = goodPrice.split(";");
            nums = goodNum.split(";");

        }


        @Override
        public int getCount() {
            // The cell count follows the pictures: "a.jpg;b.jpg" gives 2 cells, so the price and
            // count strings need at least as many ';' entries.
            return pics.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; a new cell is inflated only when none is offered.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_imgird_msgincart, null);
            }
            ImageView pic = (ImageView) com.torridex.ddop_buyer.utils.ViewHolder.getView(convertView,
                    R.id.iv_item_chatmsgincart_goodpic);
            TextView price = (TextView) com.torridex.ddop_buyer.utils.ViewHolder.getView(convertView,
                    R.id.tv_item_imgird_msgincart_price);
            // Price and count both take the main font color.
            int color = convertView.getContext().getResources().getColor(R.color.font_main_color);
            price.setTextColor(color);
            TextView quantity = (TextView) com.torridex.ddop_buyer.utils.ViewHolder.getView(convertView,
                    R.id.tv_item_imgird_msgincart_num);
            quantity.setTextColor(color);
            ImageLoader.getInstance().displayImage(pics[position], pic);
            price.setText("¥" + prices[position]);
            quantity.setText("×" + nums[position]);
            return convertView;
        }
    }

    /**
     * Looks up the four views once when the holder is created, so binding needs no further
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        GridView skuGrid;
        TextView titleView;
        TextView orderNoView;

        public ViewHolder(View itemView) {
            super(itemView);
            skuGrid = (GridView) itemView.findViewById(R.id.gv_immsginchat_dital);
            titleView = (TextView) itemView.findViewById(R.id.tv_immsginchat_orderno);
            orderNoView = (TextView) itemView.findViewById(R.id.tv_immsginchat_dital);
            timeView = (TextView) itemView.findViewById(R.id.im_chat_msgorder_item_time);
        }

    }
}

/*
 * Renders a goods or order inquiry card in the chat. bindViewHolder reads the message at the
 * position, shows the time label, then parses goodSku. A JSON object with a "msgType" key is
 * handled as several goods; anything else, including text that is not JSON, is handled as one
 * good. One good gets a single OrderDital row from addOrderView. Several goods get one OrderDital
 * per msgType entry from addSkuViews, paired by index with "skuList" and with the bean's
 * semicolon-separated fields. A tap on the card opens commodity detail for the first goods number.
 * The card shows the first picture, and the adapter's bindItemView runs last.
 */
package com.torridex.ddop_buyer.activity.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.im.widget.DataBindAdapter;
import com.torridex.ddop_buyer.activity.im.widget.DataBinder;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.utils.IMCoreUtils;
import com.torridex.ddop_buyer.im.view.AutoChangeLineViewGroup;
import com.torridex.ddop_buyer.utils.AppManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImChatViewOrderDataBinder extends DataBinder {

    IMChatAdapter chatAdapter;

    public ImChatViewOrderDataBinder(DataBindAdapter imChatAdapter) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_msgorder, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindViewHolder(ViewHolder v, int position) {
        chatAdapter.getContext();
        final TableMessageBean bean = this.chatAdapter.messages.get(position);
        // Stays null when goodSku is not valid JSON; the single path then receives null, and for
        // any messageType but 3 the spec parsing throws inside its own catch, which hides the spec
        // group.
        JSONObject skuJson = null;
        TableMessageBean msgTotime;
        // The first message has no predecessor, so 0 is passed as the previous time.
        if (position - 1 >= 0) {
            msgTotime = chatAdapter.messages.get(position - 1);
        } else {
            msgTotime = null;
        }
        chatAdapter.showMessageTime(v.timeView, bean.dateTime, msgTotime == null ? 0 : msgTotime.dateTime);
        boolean isSingle = true;
        try {
            skuJson = new JSONObject(bean.goodSku);
            // 带 msgType 的为多商品信息
            if (skuJson != null && skuJson.has("msgType")) {
                isSingle = false;
            }
        } catch (JSONException e) {
            isSingle = true;
        }
        if (isSingle) {
            // The single-good tap passes the whole goodNo string as the goods number.
            addOrderView(v.skuLayout, skuJson, bean);
            v.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = ((Activity) chatAdapter.getContext());
                    Intent intent = new Intent(chatAdapter.getContext(), CommodityDetailActivity.class);
                    intent.putExtra("goodsNo", bean.goodNo);
                    AppManager.finishActivity(CommodityDetailActivity.class);
                    activity.startActivity(intent);
                }
            });
        } else {
            try {
                // Failures are swallowed, leaving any rows that were added before the exception.
                addSkuViews(v.skuLayout, skuJson, bean);
            } catch (Exception e) {
            }
            v.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = ((Activity) chatAdapter.getContext());
                    Intent intent = new Intent(chatAdapter.getContext(), CommodityDetailActivity.class);
                    String[] goodNos = bean.goodNo.split(";");
                    // Only the first goods number is opened: "A1;B2" opens A1.
                    intent.putExtra("goodsNo", goodNos[0]);
                    AppManager.finishActivity(CommodityDetailActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
        // Shows the first picture of the semicolon list: "p1.jpg;p2.jpg" shows p1.jpg.
        ImageLoader.getInstance().displayImage(bean.goodPic.split(";")[0], v.goodPicView, this.chatAdapter.getDisplayOptions());
        chatAdapter.bindItemView(v.itemView, position);
    }

    @Deprecated
    private void addOrderView(LinearLayout skuLayout, JSONObject skuJson, TableMessageBean bean) {
        // Clears rows left from an earlier bind of this recycled holder.
        skuLayout.removeAllViews();
        OrderDital orderDital = new OrderDital(skuLayout.getContext());
        orderDital.bindInfo(skuJson, bean);
        View orderDitalView = orderDital.getView();
        skuLayout.addView(orderDitalView);
    }

    private void addSkuViews(LinearLayout skuLayout, JSONObject skuJson, TableMessageBean bean) throws Exception {
        // msgType is a ';' list of integer message types, one per good; entry i is bound with
        // skuList element i, and type 3 yields the fixed sample row instead of parsed specs.
        String msgTypes = skuJson.getString("msgType");
        String[] msgTypeSplit = msgTypes.split(";");
        JSONArray orderJsonArray = skuJson.getJSONArray("skuList");
        skuLayout.removeAllViews();
        boolean isOrder = false;
        List<OrderDital> orderDitals = new ArrayList<OrderDital>();
        // The loop follows msgType; an entry whose type is not an integer, whose skuList element
        // is missing, or whose bindSku throws is skipped and never added to the layout or the
        // list.
        for (int i = 0; i < msgTypeSplit.length; i++) {
            OrderDital orderDital = new OrderDital(skuLayout.getContext());
            try {
                orderDital.bindSku(orderJsonArray.getJSONObject(i), Integer.parseInt(msgTypeSplit[i]), bean, i);
                orderDitals.add(orderDital);
                View skuView = orderDital.getView();
                skuLayout.addView(skuView);
                // Set when any bound entry produced at least one spec row.
                if (orderDital.skuGroup.getChildCount() > 0) {
                    isOrder = true;
                }
            } catch (Exception e) {
            }
        }
        // 有规格的商品存在时，去掉没有规格的条目
        if (isOrder) {
            // With three goods where only the second has spec rows, the first and third rows are
            // removed; when no good has rows, all rows stay.
            for (OrderDital orderDital : orderDitals) {
                if (orderDital.skuGroup.getChildCount() == 0) {
                    skuLayout.removeView(orderDital.getView());
                }
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.im_chat_item_msgorder_goodpic)
        ImageView goodPicView;
        @Bind(R.id.ll_im_chat_msgorder_goodsku)
        LinearLayout skuLayout;
        @Bind(R.id.im_chat_msgorder_item_time)
        TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * One row for one good: its number, a wrapping group of spec rows, its color, its price and a
     * hint; each instance inflates its own layout and is created fresh per bind.
     */
    class OrderDital {
        View rootView;
        @Bind(R.id.im_chat_item_msgorder_goodno)
        TextView goodNoView;
        @Bind(R.id.im_chat_msgorder_skuautochangeline_vg)
        AutoChangeLineViewGroup skuGroup;
        @Bind(R.id.im_chat_item_msgorder_goodcolor)
        TextView colorView;
        @Bind(R.id.im_chat_item_msgorder_goodprice)
        TextView priceView;
        @Bind(R.id.im_chat_item_msgorder_expert)
        TextView hintView;

        public OrderDital(Context context) {
            rootView = View.inflate(context, R.layout.im_item_layout_askorderinfo, null);
            ButterKnife.bind(this, rootView);
            // Dimension values are truncated to whole pixels and used as horizontal and vertical
            // gaps between spec rows.
            int length = (int) context.getResources().getDimension(R.dimen.DIMEN_20_0PX);
            int size = (int) context.getResources().getDimension(R.dimen.DIMEN_12_0PX);
            skuGroup.setHorizontalSpacing(length);
            skuGroup.setVerticalSpacing(size);
        }

        public View getView() {
            return rootView;
        }

        public void bindInfo(JSONObject skuJson, TableMessageBean bean) {
            try {
                // The goods number comes from the "goodsWillNo" value in column_extend; if reading
                // it fails, the number view keeps its inflated text.
                String goodsWillNo = IMCoreUtils.parseJsonValue(bean.column_extend, "goodsWillNo");
                goodNoView.setText(goodsWillNo);
            } catch (Exception e) {
            }
            populateSkus(skuJson, bean.messageType);
            hintView.setVisibility(View.VISIBLE);
            colorView.setText(bean.goodColor);
            priceView.setText("¥" + bean.goodPrice);
            // With no spec rows the hint is hidden; otherwise its text is the good's color.
            if (skuGroup.getChildCount() == 0) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setText(bean.goodColor);
            }
        }

        /**
         * Clears the group first; type 3 adds only the fixed "样板 × 1" row, and any parse failure
         * hides the whole spec group.
         */
        public void populateSkus(JSONObject skuJson, int messageType) {
            skuGroup.removeAllViews();
            if (messageType == 3) {
                addDefaultSku();
            } else {
                try {
                    addSkuItems(skuJson);
                } catch (Exception e) {
                    skuGroup.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Unlike populateSkus it does not clear the group itself, but addSkuItems clears it
         * anyway, so this only differs for type 3, where the default row is added to existing
         * rows.
         */
        public void appendSkus(JSONObject skuJson, int messageType) {
            if (messageType == 3) {
                addDefaultSku();
            } else {
                try {
                    addSkuItems(skuJson);
                } catch (Exception e) {
                    skuGroup.setVisibility(View.GONE);
                }
            }
        }

        private void addDefaultSku() {
            View skuItem = View.inflate(skuGroup.getContext(), R.layout.im_chatorder_item_skuitem, null);
            TextView skuView = (TextView) skuItem.findViewById(R.id.im_item_ordersku);
            skuView.setText("样板" + " × " + 1);
            skuGroup.addView(skuItem);
        }

        /**
         * Each key is a spec label and its value a comma-separated string whose first field is a
         * count: key "Red" with value "2,15" adds "Red × 2", a leading "0" adds nothing, and a
         * non-numeric count throws NumberFormatException to the caller.
         */
        private void addSkuItems(JSONObject skuJson) throws Exception {
            skuGroup.removeAllViews();
            Iterator<String> iterator = skuJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = skuJson.getString(key);
                String[] split = value.split(",");
                int num = Integer.parseInt(split[0]);
                if (num != 0) {
                    // The regex removes every backslash character from the key before it is shown.
                    String sku = key.replaceAll("\\\\", "");
                    View skuItem = View.inflate(skuGroup.getContext(), R.layout.im_chatorder_item_skuitem, null);
                    TextView skuView = (TextView) skuItem.findViewById(R.id.im_item_ordersku);
                    skuView.setText(sku + " × " + num);
                    skuGroup.addView(skuItem);

                }

            }

        }

        /**
         * index picks the i-th ';' entry of goodsWillNo, goodColor and goodPrice; with goodPrice
         * "10;25" and index 1 the price reads "¥25"; too few color or price entries throw, and
         * addSkuViews then drops this good.
         */
        public void bindSku(JSONObject skuJson, int messageType, TableMessageBean bean, int index) throws Exception {
            // Shown first, then hidden below when no spec row was added.
            hintView.setVisibility(View.VISIBLE);
            appendSkus(skuJson, messageType);
            try {
                String goodsWillNo = IMCoreUtils.parseJsonValue(bean.column_extend, "goodsWillNo");
                goodsWillNo = goodsWillNo.split(";")[index];
                goodNoView.setText(goodsWillNo);
            } catch (Exception e) {
            }
            if (skuGroup.getChildCount() == 0) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setText(bean.goodColor.split(";")[index]);
            }
            colorView.setText(bean.goodColor.split(";")[index]);
            priceView.setText("¥" + bean.goodPrice.split(";")[index]);
        }

    }

}

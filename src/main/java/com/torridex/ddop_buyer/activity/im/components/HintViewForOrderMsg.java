/*
 * Shows a dismissible hint panel in the chat screen that summarizes the goods or the order a
 * message refers to. The panel comes from a ViewStub that is inflated on construction. The stub's
 * layout resource decides whether an order-list holder or a goods-inquiry holder fills it, and
 * bindMessage passes each message bean to that holder. Both holders read semicolon-separated
 * parallel lists from the bean (goods numbers, prices, colors, pictures) plus a JSON string in
 * goodSku. On a tap, each holder finishes any open commodity detail screen and then opens it
 * again.
 */
package com.torridex.ddop_buyer.activity.im.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.base.BaseComponents;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.utils.IMCoreUtils;
import com.torridex.ddop_buyer.utils.AppManager;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HintViewForOrderMsg extends BaseComponents{
    ViewStub viewStub;
    View dismissView;
    /**
     * Chosen once in inflateView and then used by every bindMessage call. Only the ViewStub
     * constructor inflates, so the LayoutInflater constructor leaves this unset.
     */
    BaseHolder holder;

    private interface BaseHolder{
        void bindData(TableMessageBean bean);
    }


    public HintViewForOrderMsg(Context context,ViewStub viewStub) {
        super(null, context);
        this.viewStub = viewStub;
        // Inflating here means rootView, the dismiss button and the holder all exist when this
        // constructor returns. The holder constructors need this because they look up views in
        // rootView.
        inflateView();
    }

    public HintViewForOrderMsg(LayoutInflater layoutInflater, Context context) {
        super(layoutInflater, context);
    }

    public void inflateView(){
        // A ViewStub replaces itself in its parent when inflated, so this can succeed only once
        // for each stub.
        rootView = viewStub.inflate();
        dismissView = rootView.findViewById(R.id.iv_item_chatmsgincart_dismiss);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel instead of removing it, so rootView stays attached and can be
                // made visible again.
                rootView.setVisibility(View.GONE);
            }
        });
        // The order-list layout gets the holder with the picture grid. Any other stub layout is
        // bound as a goods inquiry.
        if (viewStub.getLayoutResource() == R.layout.im_chat_hintmsgfromorderlist){
            holder = new ItemCartInHolder();
        }else{
            holder = new ItemAskOrderHolder();
        }

    }

    @Override
    public void init() {

    }

    public void bindMessage(TableMessageBean bean){
        holder.bindData(bean);
    }


    class ItemAskOrderHolder implements BaseHolder{
        LinearLayout instroLayout;
        ImageView picView;

        public ItemAskOrderHolder() {
            instroLayout = (LinearLayout) rootView.findViewById(R.id.ll_layout_hintorderinstro);
            picView = (ImageView) rootView.findViewById(R.id.hintview_order_pic);
        }

        @Override
        public void bindData(final TableMessageBean bean) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens only the first goods number, so "G1;G2" opens G1. An empty goodNo
                    // makes the tap do nothing.
                    if(!TextUtils.isEmpty(bean.goodNo)){
                        Activity activity = (Activity) context;
                        Intent intent=new Intent(context, CommodityDetailActivity.class);
                        intent.putExtra("goodsNo", bean.goodNo.split(";")[0]);
                        // Finishes any open CommodityDetailActivity through AppManager before
                        // starting a new one.
                        AppManager.finishActivity(CommodityDetailActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
            String extendStr = bean.column_extend;
            // The goodsWillNo entries set the row count. For each row j, the code reads position j
            // of goodPrice, goodColor and msgType.
            String orderNumbers = IMCoreUtils.parseJsonValue(extendStr,"goodsWillNo");
            String goodSkuStr = bean.goodSku;
            String[] orders = orderNumbers.split(";");
            ImageLoader.getInstance().displayImage(bean.goodPic.split(";")[0],picView);
            //解析msgType字段
            String[] msgTypes = null;
            JSONArray skuList = null;
            // goodSku should hold an object with a semicolon list in msgType and an array in
            // skuList. If parsing fails, whichever of the two was not yet set stays null.
            try {
                JSONObject msgSkuObj = new JSONObject(goodSkuStr);
                msgTypes = msgSkuObj.getString("msgType").split(";");
                skuList = msgSkuObj.getJSONArray("skuList");
            } catch (JSONException e) {
            }
            boolean isContainGood = false;
            for(int j=0;j<orders.length;j++) {
                int type;
                try{
                    // A null or too-short msgTypes throws here, and that row falls back to type 2,
                    // a non-sample row.
                    type = Integer.parseInt(msgTypes[j]);
                }catch (Exception e){
                    type = 2;
                }
                View child = View.inflate(context,R.layout.item_layout_hintvieworder_tvinstro,null);
                ((TextView)child.findViewById(R.id.tv_item_hintvieworder_goodno)).setText(orders[j]);
                TextView orderPriceText = (TextView) child.findViewById(R.id.tv_item_hintvieworder_price);
                // Type 3 adds the sample label before the price. The price is position j of
                // goodPrice, so "10;20" shows 20 on the second row.
                if (type == 3 ){
                    orderPriceText.setText("样板¥"+bean.goodPrice.split(";")[j]);
                }else{
                    orderPriceText.setText("¥"+bean.goodPrice.split(";")[j]);
                }

                ((TextView)child.findViewById(R.id.tv_item_hintvieworder_color)).setText(bean.goodColor.split(";")[j]);
                instroLayout.addView(child);
                //样板订单默认为有效商品；skuList有对应数据时，以最后一项的数量是否大于0为准
                boolean isGood = type == 3;
                // Each value in skuList entry j is read as a count before its first comma. For
                // example, {"M":"0,x"} gives 0, and the row is marked bad. With several keys, the
                // last one in iteration order decides the result.
                if (skuList != null && skuList.length()-1 >= j) {
                    try {
                        JSONObject obj = skuList.getJSONObject(j);
                        Iterator<String> keys = obj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String numAdress = obj.getString(key);
                            String []data = numAdress.split(",");
                            int num=Integer.parseInt(data[0]);
                            isGood = num > 0;
                        }
                    } catch (JSONException e) {
                    }
                }
                // The tag lets the pass below find rows that are already in the layout.
                if (isGood) {
                    child.setTag("good");
                    isContainGood = true;
                } else {
                    child.setTag("bad");
                }
            }
            // Rows marked bad are removed only when at least one row is good. If every row is bad,
            // they all stay visible.
            if (isContainGood) {
                for (int k = 0; k < instroLayout.getChildCount(); k++) {
                    View ch = instroLayout.getChildAt(k);
                    if (ch.getTag() instanceof String && ch.getTag().equals("bad")) {
                        instroLayout.removeView(ch);
                        // Removing a view shifts the later children down one place, so k steps
                        // back to check the child that moved into slot k.
                        k--;
                    }
                }
            }

        }
    }

    /**
     * Binds the order-list layout: a status line, the order number, and a grid of at most four
     * goods pictures.
     */
    class ItemCartInHolder implements BaseHolder{
        GridView gridView;
        TextView orderStateText;
        TextView orderNoText;
        TextView moreText;

        public ItemCartInHolder() {
            gridView = (GridView) rootView.findViewById(R.id.gv_immsginchat_dital);
            orderStateText = (TextView) rootView.findViewById(R.id.tv_immsginchat_orderLeft);
            orderNoText = (TextView) rootView.findViewById(R.id.tv_immsginchat_right);
            moreText = (TextView) rootView.findViewById(R.id.iv_item_chatmsgincart_more);
        }

        @Override
        public void bindData(final TableMessageBean bean) {
            // goodSku must be JSON with orderState, orderStatus, orderPrice, goodNum and orderNo.
            // IMCoreUtils turns the two code fields into names. A missing key throws, and the
            // catch ends binding at that point.
            try{
                String orderStatus = bean.goodSku;
                JSONObject obj = new JSONObject(orderStatus);
                String orderStateStr = "["+IMCoreUtils.getTradeTypeName(obj.getString("orderState"))+"]";
                String orderStatusStr = IMCoreUtils.getOrderStatusName(obj.getString("orderStatus"));
                String orderPrice = obj.getString("orderPrice");
                String goodNum = obj.getString("goodNum");
                orderStateText.setText(orderStateStr+orderStatusStr+" ¥"+orderPrice);
                orderNoText.setText("订单号 "+obj.getString("orderNo"));
                // The "more" marker shows only when there are more than four pictures, matching
                // the grid's four-cell cap. For example, six pictures give four cells plus the
                // marker.
                moreText.setVisibility(bean.goodPic.split(";").length > 4 ? View.VISIBLE : View.GONE);
                gridView.setAdapter(new MyGalleryAdapter(bean.goodPic,bean.goodPrice,goodNum));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        try{
                            String goodNumRes = bean.goodNo;
                            Intent intent = new Intent(context, CommodityDetailActivity.class);
                            // Grid position i picks position i of goodNo. An index past the end or
                            // a null goodNo is caught, and the tap does nothing.
                            intent.putExtra("goodsNo", goodNumRes.split(";")[i]);
                            AppManager.finishActivity(CommodityDetailActivity.class);
                            context.startActivity(intent);
                        }catch (Exception ex){}
                    }
                });
            }catch (JSONException e){}
        }
    }

    /**
     * Adapts three parallel semicolon lists (pictures, prices, quantities) by grid position.
     */
    class MyGalleryAdapter extends BaseAdapter {
        String[] pictureUrls;
        String[] prices;
        String[] nums;

        public MyGalleryAdapter(String pictureUrls, String price, String num) {
            this.pictureUrls = pictureUrls.split(";");
            this.prices = price.split(";");
            this.nums = num.split(";");
        }

        @Override
        public int getCount() {
            // Returns at most four cells: "a;b" gives 2, and seven URLs give 4. prices and nums
            // need at least as many entries, because getView reads the same index from them.
            return this.pictureUrls.length<=4?this.pictureUrls.length:4;
        }

        @Override
        public Object getItem(int i) {
            // Both return placeholders, and the click handler above uses only the position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the cell that GridView recycles and inflates a new cell only when none is
            // given.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(),R.layout.item_imgird_msgincart, null);
            }

            ImageView pictureView = (ImageView) com.torridex.ddop_buyer.utils.ViewHolder.getView(view, R.id.iv_item_chatmsgincart_goodpic);
            TextView priceText = (TextView) com.torridex.ddop_buyer.utils.ViewHolder.getView(view, R.id.tv_item_imgird_msgincart_price);
            TextView numText = (TextView) com.torridex.ddop_buyer.utils.ViewHolder.getView(view, R.id.tv_item_imgird_msgincart_num);
            priceText.setTextColor(Color.WHITE);
            numText.setTextColor(Color.WHITE);
            ImageLoader.getInstance().displayImage(pictureUrls[i], pictureView);
            priceText.setText("¥"+prices[i]);
            numText.setText("×"+ nums[i]);
            return view;
        }
    }


}

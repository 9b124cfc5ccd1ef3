/*
 * Turns the goods lines of one order into list rows for an AdapterView, reusing recycled row
 * views. getView fills each row from the item at its position and picks one of three layouts by
 * the item's cart type: normal goods, composite goods or postage. For normal goods, showGoodsSize
 * fills a flow layout with one tag per size and count. The adapter holds the caller's list and the
 * merchant name, and reads the name only for postage rows.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.OrderDetailBean;
import com.torridex.ddop_buyer.utils.ViewHolder;
import com.torridex.ddop_buyer.widget.BGAFlowLayout;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shown only on postage rows, after the postage label.
     */
    String merchantName;

    /**
     * Kept as given, not copied, so later changes to the caller's list show up once the view
     * refreshes.
     */
    private List<OrderDetailBean.DataEntity.OrderGoodsItemsEntity> mList;

    public OrderDetailAdapter(Context context, String merchantName, List<OrderDetailBean.DataEntity.OrderGoodsItemsEntity> orderGoodsItems) {
        this.context = context;
        this.merchantName = merchantName;
        this.mList = orderGoodsItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderDetailBean.DataEntity.OrderGoodsItemsEntity goodsitem = mList.get(position);

        // A row is inflated only when there is no recycled view to reuse, so every field below
        // must be set again for the current item.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.order_detail_item_layout, null);
        }
        TextView tv_goodsName = ((TextView) ViewHolder.getView(convertView, R.id.tv_goodsName));
        TextView tv_goodsColor = ((TextView) ViewHolder.getView(convertView, R.id.tv_color));
        TextView tv_goodsModel = ((TextView) ViewHolder.getView(convertView, R.id.tv_model));
        TextView tv_goodsPrice = ((TextView) ViewHolder.getView(convertView, R.id.tv_price));
        TextView tv_goodsCount = ((TextView) ViewHolder.getView(convertView, R.id.tv_Count));
        SimpleDraweeView iv_photo = ((SimpleDraweeView) ViewHolder.getView(convertView, R.id.iv_photo));
        BGAFlowLayout bgaFlowLayout = ((BGAFlowLayout) ViewHolder.getView(convertView, R.id.mFlowLayout));
        TextView tv_templet = ((TextView) ViewHolder.getView(convertView, R.id.tv_templet));

        iv_photo.setImageURI(Uri.parse(goodsitem.getPicUrl()));
        tv_goodsName.setText(goodsitem.getGoodsName());

        //商品类型（0：普通商品，1：拼版商品，2：邮费）
        switch (goodsitem.getCartType()) {
            // Recycled rows may have last shown another type, so each branch sets the visibility
            // of the views it shows or hides, not just their text.
            case "0":
                // Concatenating with an empty string turns the price into text, whatever type the
                // getter returns.
                tv_goodsPrice.setText(goodsitem.getPrice() + "");
                tv_goodsCount.setVisibility(View.VISIBLE);
                tv_goodsCount.setText("×" + goodsitem.getQuantity());
                bgaFlowLayout.setVisibility(View.VISIBLE);
                tv_goodsColor.setVisibility(View.VISIBLE);
                tv_goodsColor.setText(context.getResources().getString(R.string.color) + "：" + goodsitem.getColor());
                // The sizes themselves go into the flow layout as tags, so this line is only a
                // label.
                tv_goodsModel.setText(context.getResources().getString(R.string.size)+"：");
                tv_goodsName.setVisibility(View.VISIBLE);
                tv_goodsModel.setVisibility(View.VISIBLE);
                tv_templet.setVisibility(View.GONE);
                showGoodsSize(bgaFlowLayout, goodsitem.getSizes());
                break;
            case "1":
                tv_goodsPrice.setText(goodsitem.getPrice() + "");
                tv_goodsCount.setVisibility(View.VISIBLE);
                tv_goodsCount.setText("×" + goodsitem.getQuantity());
                tv_goodsName.setVisibility(View.VISIBLE);
                tv_goodsColor.setText(context.getResources().getString(R.string.color) + "：" + goodsitem.getColor());
                tv_goodsColor.setVisibility(View.VISIBLE);
                tv_goodsModel.setVisibility(View.GONE);
                bgaFlowLayout.setVisibility(View.GONE);
                tv_templet.setVisibility(View.VISIBLE);
                break;
            // A postage row puts the count beside the price, e.g. price 10 and quantity 2 give "10
            // × 2", and reuses the color line for the postage label and merchant name.
            case "2":
                tv_goodsPrice.setText(goodsitem.getPrice() +" × "+ goodsitem.getQuantity());
                tv_goodsCount.setVisibility(View.GONE);
                tv_goodsColor.setText(context.getResources().getString(R.string.marchent_postage)+"-"+merchantName);
                // INVISIBLE keeps the space of the name and model lines, so the row keeps its
                // height; GONE would collapse it.
                tv_goodsName.setVisibility(View.INVISIBLE);
                tv_goodsModel.setVisibility(View.INVISIBLE);
                tv_templet.setVisibility(View.GONE);
                bgaFlowLayout.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Builds one tag per "name:count" piece of a comma-separated string; for example "S:2,M:1,L"
     * gives the tags "S × 2" and "M × 1", and drops "L" because it has no colon.
     */
    private void showGoodsSize(BGAFlowLayout bgaFlowLayout, String size) {
        // the layout may come from a recycled row, drop its previous size tags
        bgaFlowLayout.removeAllViews();
        String[] goodsSize = null;
        // A null size string leaves the layout empty after the clear above.
        if (size != null) {
            goodsSize = size.split(",");
        }

        if (goodsSize != null) {
            for (int i = 0; i < goodsSize.length; i++) {
                if (goodsSize[i].contains(":")) {
                    TextView appCompatTextView = (TextView) View.inflate(context, R.layout.order_size_item_layout, null);
                    // Every colon in the piece is replaced, not just the first.
                    appCompatTextView.setText(goodsSize[i].replaceAll(":", " × "));
                    bgaFlowLayout.addView(appCompatTextView );
                }
            }
        }
    }


}

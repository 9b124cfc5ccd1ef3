/*
 * Shows an order confirmation as an expandable list: each group is a merchant with a label for its
 * type, and each child is one of that merchant's goods. Child rows are recycled through
 * ChildViewHolder. getChildView picks which views to show from the good's cart type, adds one size
 * chip per size pair, and under each merchant's last good adds that merchant's total and delivery
 * fee. setMerchants replaces the data and redraws; setGridViewHeightBasedOnChildren is a separate
 * static helper that sizes a GridView from its items.
 */
package com.torridex.ddop_buyer.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.ConfirmOrderBean;
import com.torridex.ddop_buyer.utils.ViewHolder;
import com.torridex.ddop_buyer.widget.BGAFlowLayout;

import java.text.DecimalFormat;
import java.util.List;

public class OrderAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ConfirmOrderBean.DataEntity.MerchantListEntity> merchants;
    /**
     * Formats prices with at least one integer digit and exactly two decimals, so 12.5 shows as
     * "12.50" and 0 as "0.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("######0.00");

    public OrderAdapter(Context context, List<ConfirmOrderBean.DataEntity.MerchantListEntity> merchants) {
        this.context = context;
        this.merchants = merchants;
    }

    public void setMerchants(List<ConfirmOrderBean.DataEntity.MerchantListEntity> merchants) {
        this.merchants = merchants;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null merchant list gives zero groups.
        return merchants != null ? merchants.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null merchant counts as having no goods; a non-null merchant must carry a non-null
        // goods list.
        return merchants.get(groupPosition) != null ? merchants.get(groupPosition).getGoodsList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return merchants.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return merchants.get(groupPosition).getGoodsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not track rows by id
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView mMerchantName;
        TextView mMerchantType;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.order_group_item_layout, null);
        }
        // Group views are fetched through the shared ViewHolder helper rather than a holder class;
        // both texts are set on every call, so a recycled group row shows no stale values.
        mMerchantName = (TextView) ViewHolder.getView(convertView, R.id.tv_merchantName);
        mMerchantType = (TextView) ViewHolder.getView(convertView, R.id.tv_type);

        mMerchantName.setText(merchants.get(groupPosition).getMerchantName());
        // Only the type "spot" gets the blue spot label; every other type, null included, gets the
        // purple futures label.
        if ("spot".equals(merchants.get(groupPosition).getType())) {
            mMerchantType.setTextColor(context.getResources().getColor(R.color.font_blue));
            mMerchantType.setText("【" + context.getString(R.string.single_spot) + "】");
        } else {
            mMerchantType.setTextColor(context.getResources().getColor(R.color.purple));
            mMerchantType.setText("【" + context.getString(R.string.futures_of_single) + "】");
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        ConfirmOrderBean.DataEntity.MerchantListEntity.GoodsListEntity goodsEntity = (ConfirmOrderBean.DataEntity.MerchantListEntity.GoodsListEntity) merchants.get(groupPosition).getGoodsList().get(childPosition);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.order_child_item_layout, null);
            holder = new ChildViewHolder();

            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.iv_photo);
            holder.colorView = (TextView) convertView.findViewById(R.id.tv_color);
            holder.goodsNameView = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.modelView = (TextView) convertView.findViewById(R.id.tv_model);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_Count);
            holder.colorBlockView = convertView.findViewById(R.id.view_color);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.templetView = (TextView) convertView.findViewById(R.id.tv_templet);
            holder.sizeLayout = (BGAFlowLayout) convertView.findViewById(R.id.mFlowLayout);
            holder.priceRow = (RelativeLayout) convertView.findViewById(R.id.rel_mPrice);
            holder.deliveryFeeView = (TextView) convertView.findViewById(R.id.tv_delieveryFee);
            holder.totalPriceView = (TextView) convertView.findViewById(R.id.tv_mTotalPrice);

            // The holder is stored on the row as its tag, so a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }


        // The price row and color block appear only under the merchant's last good, showing the
        // order total with a ￥ sign and the delivery fee in brackets, both through priceFormat. On
        // other rows they are hidden again, because the row may have been a last child before.
        if (isLastChild) {
            holder.priceRow.setVisibility(View.VISIBLE);
            holder.colorBlockView.setVisibility(View.VISIBLE);
            ConfirmOrderBean.DataEntity.MerchantListEntity entity = merchants.get(groupPosition);
            holder.totalPriceView.setText("￥" + priceFormat.format(entity.getOrderTotalPrice()));
            holder.deliveryFeeView.setText("(" + context.getString(R.string.total_delievery_fee) + priceFormat.format(entity.getDelieveryFee()) + ")");
        } else {
            holder.priceRow.setVisibility(View.GONE);
            holder.colorBlockView.setVisibility(View.GONE);
        }

        holder.goodsNameView.setText(goodsEntity.getGoodsName());
        holder.photoView.setImageURI(Uri.parse(goodsEntity.getPicUrl()));
        // Size chips from a previous use of this row are removed before any new ones are added.
        holder.sizeLayout.removeAllViews();
        // Cart type "0" is an ordinary good with color, size label and size chips; "1" is a
        // template good with color and template label but no sizes; "2" is a postage line named
        // after the merchant, with the quantity folded into the price text. Each case sets the
        // visibility of the views it touches, since the row may have shown another type before.
        switch (goodsEntity.getCartType()) {
            case "0"://普通商品
                holder.priceView.setText(goodsEntity.getPrice());
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText("x" + goodsEntity.getQuantity());
                holder.sizeLayout.setVisibility(View.VISIBLE);
                holder.colorView.setVisibility(View.VISIBLE);
                holder.colorView.setText(context.getResources().getString(R.string.color) + "：" + goodsEntity.getColor());
                holder.modelView.setText(context.getResources().getString(R.string.size) + "：");
                holder.goodsNameView.setVisibility(View.VISIBLE);
                holder.modelView.setVisibility(View.VISIBLE);
                holder.templetView.setVisibility(View.GONE);
                addSizeViews(holder.sizeLayout, goodsEntity.getSizes());
                break;
            case "1"://模板款
                holder.priceView.setText(goodsEntity.getPrice());
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText("×" + goodsEntity.getQuantity());
                holder.goodsNameView.setVisibility(View.VISIBLE);
                holder.colorView.setVisibility(View.VISIBLE);
                holder.templetView.setVisibility(View.VISIBLE);
                holder.colorView.setText(context.getResources().getString(R.string.color) + "：" + goodsEntity.getColor());
                holder.modelView.setVisibility(View.INVISIBLE);
                holder.sizeLayout.setVisibility(View.GONE);
                break;
            case "2": //邮费商品
                holder.priceView.setText(goodsEntity.getPrice() + " x " + goodsEntity.getQuantity());
                holder.countView.setVisibility(View.GONE);
                holder.colorView.setVisibility(View.INVISIBLE);
                holder.templetView.setVisibility(View.GONE);
                holder.goodsNameView.setText(context.getResources().getString(R.string.marchent_postage) + "-" + merchants.get(groupPosition).getMerchantName());
                holder.goodsNameView.setVisibility(View.VISIBLE);
                holder.modelView.setVisibility(View.INVISIBLE);
                holder.sizeLayout.setVisibility(View.GONE);
            default:

        }
        return convertView;
    }

    //添加规格
    private void addSizeViews(BGAFlowLayout flowLayout, String sizeStr) {
        // Splits the size string on commas and adds a chip only for parts that contain a colon,
        // with each colon turned into " × ": "S:2,M:3,L" gives the chips "S × 2" and "M × 3", and
        // "L" is skipped. A null string adds nothing.
        String[] sizeArr = null;
        if (sizeStr != null) {
            sizeArr = sizeStr.split(",");
        }

        if (sizeArr != null) {
            for (int i = 0; i < sizeArr.length; i++) {
                if (sizeArr[i].contains(":")) {
                    TextView textView = (TextView) View.inflate(context, R.layout.order_size_item_layout, null);
                    textView.setText(sizeArr[i].replaceAll(":", " × "));
                    flowLayout.addView(textView);
                }
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Goods rows are not selectable as list children.
        return false;
    }

    /**
     * Sets a GridView's height so it can show all items without scrolling, by measuring the first
     * item of each two-item row without constraints and summing the heights. The grid's layout
     * params must be margin params, since they are cast to set 10 px side margins.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取gridView的adapter
        ListAdapter gridAdapter = gridView.getAdapter();
        if (gridAdapter != null) {
            int viewHeightTotal = 0;

            View itemView = null;
            // 每行两个item，只量每行第一个的高度
            for (int i = 0; i < gridAdapter.getCount(); i += 2) {
                // Every other item is measured: with 5 items of 100 px each, items 0, 2 and 4 give
                // 300, and with a vertical spacing of 8 the height is 300 + 8 × 4 = 332.
                itemView = gridAdapter.getView(i, null, gridView);
                itemView.measure(0, 0);
                viewHeightTotal += itemView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
            // set margin
            mlp.setMargins(10, 0, 10, 0);
            layoutParams.height = viewHeightTotal + (gridView.getVerticalSpacing() * (gridAdapter.getCount() - 1));
            gridView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Caches a child row's views, found once in getChildView when the row is inflated.
     */
    public static class ChildViewHolder {
        private SimpleDraweeView photoView;
        private TextView colorView;
        private TextView goodsNameView;
        private TextView modelView;
        private TextView priceView;
        private TextView countView;
        private View colorBlockView;
        private View lineView;
        private TextView templetView;
        private BGAFlowLayout sizeLayout;
        private RelativeLayout priceRow;
        private TextView deliveryFeeView;
        private TextView totalPriceView;
    }
}

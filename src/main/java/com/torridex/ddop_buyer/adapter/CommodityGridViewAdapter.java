/*
 * Fills a GridView of goods cards from a list of CommodityBean. getView reuses convertView and
 * fetches child views through ViewHolder.getView. It fills them only when the parent is not a
 * GridViewWithHeaderAndFooter in its measuring pass. A bean with no goods number becomes an
 * invisible cell that still takes its place in the grid. Otherwise the card shows the VIP level,
 * an animated update badge, the image, name, price, batch limit and first-sale date.
 * notifyDataSetChanged(List) swaps in a new list and redraws.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.sliders.SlideInLeftAnimator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.utils.DateUtils;
import com.torridex.ddop_buyer.utils.ViewHolder;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.pulltorefresh.loadmore.GridViewWithHeaderAndFooter;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CommodityGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<CommodityBean> allList;

    public CommodityGridViewAdapter(Context context, List<CommodityBean> allList){
        this.context = context;
        this.allList = allList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the grid simply shows nothing.
        return null != allList ? allList.size() : 0;
    }

    @Override
    public CommodityBean getItem(int position) {
        return allList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_layout, null);
        }
        // Skip binding while the grid is only measuring its children
        GridViewWithHeaderAndFooter listView = parent instanceof GridViewWithHeaderAndFooter ? (GridViewWithHeaderAndFooter) parent : null;
        if ((listView == null || !listView.isOnMeasure)) {
            SimpleDraweeView photoView = (SimpleDraweeView) ViewHolder.getView(convertView, R.id.iv_photo);
            TextView nameTextView = (TextView) ViewHolder.getView(convertView, R.id.tv_name);
            EnCipherTextView priceTextView = (EnCipherTextView) ViewHolder.getView(convertView, R.id.tv_price);
            TextView updateTimeTextView = (TextView) ViewHolder.getView(convertView, R.id.tv_updateTime);
            TextView limitTextView = (TextView) ViewHolder.getView(convertView, R.id.tv_limit);
            TextView tvVip = (TextView) ViewHolder.getView(convertView, R.id.tv_vip);
            RelativeLayout rl_1 = (RelativeLayout) ViewHolder.getView(convertView, R.id.rel_layout1);
            TextView updatenum = (TextView) ViewHolder.getView(convertView, R.id.tv_updateDay);
            LinearLayout linear = (LinearLayout) ViewHolder.getView(convertView, R.id.ll_text);
            ImageView icon = (ImageView) ViewHolder.getView(convertView, R.id.iv_icon);

            CommodityBean mCommodityBean = allList.get(position);

            // INVISIBLE rather than GONE keeps the empty cell's space, so the other cards stay in
            // their grid columns.
            if (mCommodityBean.getGoodsNo() == null) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);

                // Auth flag "0" shows the VIP block, with readLevel 3 giving "V3". Any other value
                // hides the block and clears the text.
                if ("0".equals(mCommodityBean.getAuthFlag())){
                    rl_1.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    linear.setVisibility(View.VISIBLE);
                    tvVip.setText("V" + mCommodityBean.getReadLevel());
                } else {
                    rl_1.setVisibility(View.INVISIBLE);
                    icon.setVisibility(View.INVISIBLE);
                    linear.setVisibility(View.INVISIBLE);
                    tvVip.setText("");
                }

                // The badge slides in over 500 ms on every bind while isFirst is true. A dayNum of
                // "0" formats N_Days_inner with withinDays. Any other value, such as "3", is
                // followed by the shop_updateMark_before text.
                if (mCommodityBean.getGoodsName() != null && mCommodityBean.isFirst()) {
                    YoYo.with(new SlideInLeftAnimator())
                            .duration(500)
                            .playOn(updatenum);
                    updatenum.setVisibility(View.VISIBLE);
                    updatenum.setText(TextUtils.equals(mCommodityBean.getDayNum(), "0") ? context.getResources().getString(R.string.N_Days_inner, mCommodityBean.getWithinDays()) : mCommodityBean.getDayNum() + context.getResources().getString(R.string.shop_updateMark_before));
                } else {
                    updatenum.setVisibility(View.INVISIBLE);
                    updatenum.setText("");
                }

                // With an empty image URL the reused view keeps whatever picture it showed before.
                if (!TextUtils.isEmpty(mCommodityBean.getImgUrl())) {
                    photoView.setImageURI(Uri.parse(mCommodityBean.getImgUrl()));
                }

                nameTextView.setText(mCommodityBean.getGoodsName());
                // numberToString drops a trailing ".0", so "30" shows "30" and "12.50" shows
                // "12.5". A null or non-numeric price is caught and clears the text.
                try {
                    priceTextView.setText(JSONObject.numberToString(Double.valueOf(mCommodityBean.getPrice())));
                } catch (Exception e) {
                    e.printStackTrace();
                    priceTextView.setText("");
                }
                limitTextView.setText(mCommodityBean.getBatchNumLimit() + context.getResources().getString(R.string.BatchNumLimit));
                if (!TextUtils.isEmpty(mCommodityBean.getFirstOnsaleTime())) {
                    Date date = DateUtils.parseDateTime(mCommodityBean.getFirstOnsaleTime());
                    // Date months start at 0, hence the +1. A first-sale time in March, day 5,
                    // shows 3, the month text, 5, then the day text. These Date getters are
                    // deprecated, which is why getView suppresses deprecation warnings.
                    updateTimeTextView.setText((date.getMonth() + 1) + context.getString(R.string.shop_month) + date.getDate() + context.getString(R.string.shop_day));
                } else {
                    updateTimeTextView.setText("");
                }
                // This runs after the auth-flag step and overrides it. Goods type "1" hides the
                // VIP block, limit and date even when authFlag is "0". For other types rl_1 keeps
                // the visibility the auth-flag step chose.
                if ("1".equals(mCommodityBean.getGoodsType())) {
                    rl_1.setVisibility(View.INVISIBLE);
                    limitTextView.setVisibility(View.INVISIBLE);
                    updateTimeTextView.setVisibility(View.INVISIBLE);
                } else {
                    limitTextView.setVisibility(View.VISIBLE);
                    updateTimeTextView.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Keeps the given list object rather than a copy, so later changes to it appear on the next
     * redraw.
     */
    public void notifyDataSetChanged(List<CommodityBean> taskList) {
        this.allList = taskList;
        notifyDataSetChanged();
    }
}

/*
 * Fills each row of a goods list with picture, name, price, minimum batch, update date, read level
 * and update-days mark from a SingleMerchantGoodsList entry, blanking or hiding each field whose
 * value is empty so recycled rows keep no old content. The cover layout is shown or hidden by
 * comparing the signed-in user's memberLevel with the item's readLevel and authFlag. A final
 * goodsType check can then hide both the cover and the update mark, so the order of those blocks
 * decides what is visible.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.SingleMerchantGoodsList;
import com.torridex.ddop_buyer.utils.DateUtils;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

import java.util.List;

public class SingleMerchantDetailAdapter extends BaseAdapter {

    private final List<SingleMerchantGoodsList> mList;
    private final Context mContext;

    public SingleMerchantDetailAdapter(Context context, List<SingleMerchantGoodsList> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a reused view already holds its ViewHolder in its tag.
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_singlemershantdetail, null);
            holder = new ViewHolder();
            holder.coverLayout = (RelativeLayout) convertView.findViewById(R.id.rl_cover);
            holder.rank = (EnCipherTextView) convertView.findViewById(R.id.tv_rank);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.name = (EnCipherTextView) convertView.findViewById(R.id.tv_name);
            holder.price = (EnCipherTextView) convertView.findViewById(R.id.tv_price);
            holder.buyLimit = (EnCipherTextView) convertView.findViewById(R.id.tv_buyLimit);
            holder.updateTime = (EnCipherTextView) convertView.findViewById(R.id.tv_updateTime);
            holder.updateMark = (EnCipherTextView) convertView.findViewById(R.id.tv_updateMark);
            convertView.setTag(holder);
        }
        // 图片
        if (!TextUtils.isEmpty(mList.get(position).imgUrl)) {
            // Without a URL the app logo is shown, which also replaces any image left from a
            // recycled row.
            ImageLoader.getInstance().displayImage(mList.get(position).imgUrl, holder.picture);
        } else {
            holder.picture.setImageResource(R.mipmap.logo);
        }
        // 商品名
        if (!TextUtils.isEmpty(mList.get(position).goodsName)) {
            holder.name.setText(mList.get(position).goodsName);
        } else {
            holder.name.setText("");
        }
        // 价格
        if (!TextUtils.isEmpty(mList.get(position).price)) {
            // The price gets a yuan sign prefix, e.g. "12.5" becomes "￥12.5".
            holder.price.setText("￥" + mList.get(position).price);
        } else {
            holder.price.setText("");
        }
        // 起批量
        if (!TextUtils.isEmpty(mList.get(position).batchNumLimit)) {
            holder.buyLimit.setText(mList.get(position).batchNumLimit);
        } else {
            holder.buyLimit.setText("");
        }
        if (!TextUtils.isEmpty(mList.get(position).batchNumLimit)) {
            holder.buyLimit.setText(mList.get(position).batchNumLimit);
        } else {
            holder.buyLimit.setText("");
        }
        // 多少起批
        if (!TextUtils.isEmpty(mList.get(position).batchNumLimit)) {
            // The three buyLimit blocks each overwrite the text, so the row ends up showing
            // batchNumLimit followed by the BatchNumLimit string.
            holder.buyLimit.setText(mList.get(position).batchNumLimit + mContext.getString(R.string.BatchNumLimit));
        } else {
            holder.buyLimit.setText("");
        }

        // 多久更新
        if (!TextUtils.isEmpty(mList.get(position).sendTime)) {
            try {
                int month = DateUtils.parseDateTime(mList.get(position).sendTime).getMonth();
                int date = DateUtils.parseDateTime(mList.get(position).sendTime).getDate();
                // month + 1 is added as numbers before any string is joined, so a month of 2 and a
                // date of 15 give "3" + shop_month + "15" + shop_day. If parsing throws, the raw
                // sendTime plus shop_update is shown instead.
                holder.updateTime.setText(month + 1 + mContext.getString(R.string.shop_month) + date + mContext.getString(R.string.shop_day));
            } catch (Exception e) {
                holder.updateTime.setText(mList.get(position).sendTime + mContext.getString(R.string.shop_update));
                e.printStackTrace();
            }

        } else {
            holder.updateTime.setText("");
        }

        // 显示等级
        if (!TextUtils.isEmpty(mList.get(position).readLevel)) {
            // A readLevel of "2" is shown as "V2".
            holder.rank.setText("V" + mList.get(position).readLevel);
        } else {
            holder.rank.setText("");
        }

        // 根据会员等级决定是否显示等级底层
        if (!TextUtils.isEmpty(mList.get(position).readLevel)) {
            // Both levels go through Integer.parseInt, so they must be integer strings or a
            // NumberFormatException escapes getView. Example: memberLevel "3" and readLevel "2"
            // give 1, so the cover is hidden only when authFlag is "1"; memberLevel "1" against
            // readLevel "2" gives -1 and the cover is shown.
            if (Integer.parseInt(ZJSJApplication.getInstance().getUserBean().memberLevel) - Integer.parseInt(mList.get(position).readLevel) >= 0) {
                if ("1".equals(mList.get(position).authFlag)) {
                    holder.coverLayout.setVisibility(View.GONE);
                } else {
                    holder.coverLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.coverLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.coverLayout.setVisibility(View.GONE);
        }

        // 更新天数标记
        if (!TextUtils.isEmpty(mList.get(position).dayNum)) {
            // dayNum "0" shows the inner mark with a leading space; any other value, e.g. "3",
            // shows "3" followed by shop_updateMark_before.
            switch (mList.get(position).dayNum) {
                case "0":
                    holder.updateMark.setVisibility(View.VISIBLE);
                    holder.updateMark.setText(" " + mContext.getString(R.string.shop_updateMark_inner));
                    break;
                default:
                    holder.updateMark.setVisibility(View.VISIBLE);
                    holder.updateMark.setText(mList.get(position).dayNum + mContext.getString(R.string.shop_updateMark_before));
                    break;
            }
        } else {
            holder.updateMark.setVisibility(View.GONE);
            holder.updateMark.setText("");
        }

        // goodsType为1时，不显示更新标记和等级底层 // 这里要注意位置，要放在等级的判断下面
        if ("1".equals(mList.get(position).goodsType)) {
            // These run last, so they override the visibility set by the readLevel and dayNum
            // blocks above; placed earlier, those blocks would make the views visible again.
            holder.updateMark.setVisibility(View.GONE);
            holder.coverLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        RelativeLayout coverLayout; // 等级底层
        EnCipherTextView rank; // 等级
        ImageView picture; // 图片
        EnCipherTextView name; // 名称
        EnCipherTextView price; // 价格
        EnCipherTextView buyLimit; // 起批数量
        EnCipherTextView updateTime; // 更新时间
        EnCipherTextView updateMark; // 是否有更新标记
    }

}

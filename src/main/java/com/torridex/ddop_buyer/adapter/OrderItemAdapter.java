/*
 * Shows the goods lines of an order in a RecyclerView, one row with a picture, price and quantity
 * per item. There is a single view type: onCreateViewHolder always inflates the same row layout
 * inside a MerchantHolder, whose views ButterKnife binds by id. onBindViewHolder then fills that
 * holder from the item at the position. replaceItems changes the list the adapter was built with
 * instead of swapping in a new one.
 */
package com.torridex.ddop_buyer.adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.domain.OrderGoodsItems;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null from construction on; getItemCount and replaceItems use it without a check.
     */
    private List<OrderGoodsItems> goodsItems;
    private OnItemClickListener onItemClickListener;
    private Activity activity;

    public OrderItemAdapter(Activity mActivity, List<OrderGoodsItems> list) {
        this.goodsItems = list;
        this.activity = mActivity;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Works in place on the list given to the constructor, so the caller's list object changes
     * too.
     */
    public void replaceItems(List<OrderGoodsItems> list) {
        goodsItems.clear();
        goodsItems.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Passing the parent with attach set to false gives the row the parent's layout params and
        // leaves attaching to the RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_record_item, parent, false);
        MerchantHolder merchantHolder = new MerchantHolder(view);
        return merchantHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a MerchantHolder.
        bindMerchantHolder((MerchantHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return goodsItems.size();
    }

    private void bindMerchantHolder(MerchantHolder holder, int position) {
        OrderGoodsItems orderGoodsItems = goodsItems.get(position);
        // TextUtils.isEmpty is true for null and for an empty string; in either case the image is
        // cleared rather than left from the holder's last item.
        if (!TextUtils.isEmpty(orderGoodsItems.getPicUrl()))
            holder.pic.setImageURI(Uri.parse(orderGoodsItems.getPicUrl()));
        else
            holder.pic.setImageURI((Uri) null);

        // Empty values are written as empty text, so a recycled holder never keeps the price or
        // quantity of another item.
        if (!TextUtils.isEmpty(orderGoodsItems.getPrice()))
            holder.price.setText(orderGoodsItems.getPrice());
        else
            holder.price.setText("");

        if (!TextUtils.isEmpty(orderGoodsItems.getQuantity()))
            holder.amount.setText(orderGoodsItems.getQuantity());
        else
            holder.amount.setText("");
    }


    /**
     * Fields are package-private so the binder class in this package can assign them.
     */
    public static final class MerchantHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_order_pic)
         SimpleDraweeView pic;
        @Bind(R.id.tv_order_item_price)
         TextView price;
        @Bind(R.id.tv_order_amount)
         TextView amount;

        public MerchantHolder(View itemView) {
            super(itemView);
            // Fills the three @Bind fields from itemView, so they are set once the constructor
            // returns.
            ButterKnife.bind(this, itemView);
        }
    }

    ControllerListener controllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            ImageInfo info = (ImageInfo)imageInfo;
            logFinalImage(id, info, animatable);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {

        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            onIntermediateImageInfo(id, (ImageInfo)imageInfo);
        }

        public void onIntermediateImageInfo(String id, @Nullable ImageInfo imageInfo) {
        }

        public void logFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            if (imageInfo != null) {
                QualityInfo qualityInfo = imageInfo.getQualityInfo();
                FLog.d("Final image received! Size %d x %d",
                        "Quality level %d, good enough: %s, full quality: %s",
                        imageInfo.getWidth(), imageInfo.getHeight(), qualityInfo.getQuality(),
                        qualityInfo.isOfGoodEnoughQuality(), qualityInfo.isOfFullQuality());
            }
        }
    };
}

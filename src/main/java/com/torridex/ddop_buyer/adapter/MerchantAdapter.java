/*
 * Feeds a RecyclerView with one row per Merchant, built from the item_merchant layout and held in
 * a MerchantHolder whose views ButterKnife binds. onBindViewHolder passes each holder to
 * bindMerchant. That method fills the name, category, picture, stall number, goods count, badge
 * and favourite icon, and switches the row between an open and a closed look based on
 * operateStatus. Holders are recycled, so bindMerchant resets the badge, the closed panel and the
 * stall and category visibility on every bind. Clicks on the row and on the favourite icon go to
 * two listeners set from outside, which are read only when a click happens.
 */
package com.torridex.ddop_buyer.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.domain.Merchant;
import com.torridex.ddop_buyer.utils.WindowUtils;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.postprocessor.ImageBlurProcessor;

import java.util.List;

/**
 * 商户Adapter
 */
public class MerchantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_VIEW_TYPE = 1;

    /**
     * Receives clicks on a whole row. It may stay null, because every row click handler checks it
     * before calling it.
     */
    OnItemClickListener itemClickListener;
    /**
     * Receives clicks on the favourite icon, with the same null check at click time.
     */
    OnItemClickListener collectionClickListener;

    private List<Merchant> merchants;
    /**
     * Shared by every image request, so pictures are decoded no larger than this square size.
     */
    private final ResizeOptions resizeOptions;

    public MerchantAdapter(List<Merchant> merchants) {
        this.merchants = merchants;
        // The decode size is the screen width capped at 1080 and used for both sides. A
        // 720-pixel-wide screen gives 720x720; a 1440-pixel-wide screen gives 1080x1080.
        int width = WindowUtils.getScreenWidth(ZJSJApplication.getInstance());
        if (width >= 1080) {
            resizeOptions = new ResizeOptions(1080, 1080);
        } else {
            resizeOptions = new ResizeOptions(width, width);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCollectionClickListener(OnItemClickListener listener) {
        this.collectionClickListener = listener;
    }

    /**
     * Copies the new items into the list this adapter already holds instead of swapping the
     * reference, so anyone sharing that list sees the change. It does not notify the RecyclerView,
     * so the caller must call a notify method afterwards.
     */
    public void replaceMerchants(List<Merchant> merchants) {
        this.merchants.clear();
        this.merchants.addAll(merchants);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so that the layout's own layout parameters are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant, parent, false);
        MerchantHolder holder = new MerchantHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MerchantHolder instances.
        MerchantHolder merchantHolder = (MerchantHolder) holder;
        bindMerchant(merchantHolder, position);
    }

    @Override
    public int getItemCount() {
        return merchants.size();
    }

    /**
     * Fills one recycled holder from the merchant at position. Any view state changed in one
     * branch is set again in the other branch, because the holder may last have shown a different
     * merchant. The click listeners capture the position as it was at bind time.
     */
    private void bindMerchant(MerchantHolder mHolder, final int position) {
        // 商户信息添加
        final Merchant merchant = merchants.get(position);

        // 商户名称
        if (!TextUtils.isEmpty(merchant.merchantName)) {
            // Names longer than 10 characters are cut to their first 10 characters and the
            // dotdotdot string is appended. For example, a 12-character name shows its first 10
            // characters followed by that suffix.
            if (merchant.merchantName.length() <= 10) {
                mHolder.nameView.setText(merchant.merchantName);
            } else {
                mHolder.nameView.setText(
                        merchant.merchantName.substring(0, 10)
                                + ZJSJApplication.getInstance().getString(R.string.dotdotdot));
            }
        }

        // 商户分类
        if (!TextUtils.isEmpty(merchant.categoryName)) {
            mHolder.categoryView.setText(merchant.categoryName);
        }

        // The first row gets a lighter overlay (alpha 0.1) than every other row (alpha 0.4).
        if (position == 0) {
            mHolder.overlayView.setAlpha(0.1f);
        } else {
            mHolder.overlayView.setAlpha(0.4f);
        }

        // 商户图标
        if (!TextUtils.isEmpty(merchant.pictureUrl)) {
            // An operateStatus of "0" counts as open and loads the picture unchanged. Any other
            // value loads it through ImageBlurProcessor, so closed merchants show a blurred
            // picture.
            if (TextUtils.equals("0", merchant.operateStatus)) {
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(merchant.pictureUrl))
                        .setResizeOptions(resizeOptions)
                        .build();
                // Passing the view's current controller lets Fresco reuse it for the recycled view
                // instead of starting fresh on each bind.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(mHolder.pictureView.getController())
                        .build();
                mHolder.pictureView.setController(controller);
            } else {

                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(merchant.pictureUrl))
                        .setPostprocessor(ImageBlurProcessor.getInstance())
                        .setResizeOptions(resizeOptions)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(mHolder.pictureView.getController())
                        .build();
                mHolder.pictureView.setController(controller);

            }
        }

        // 摊位号
        if (!TextUtils.isEmpty(merchant.stallNo)) {
            // The stall number text and its icon are always shown or hidden together.
            mHolder.stallNoView.setVisibility(View.VISIBLE);
            mHolder.stallIconView.setVisibility(View.VISIBLE);
            mHolder.stallNoView.setText(merchant.stallNo);
        } else {
            mHolder.stallNoView.setVisibility(View.GONE);
            mHolder.stallIconView.setVisibility(View.GONE);
        }

        // 商品数量
        if (!TextUtils.isEmpty(String.valueOf(merchant.goodsNum))) {
            // String.valueOf returns a non-empty string for any value, so this check passes and
            // the goods count is written on every bind.
            mHolder.commodityNumView.setText(String.valueOf(merchant.goodsNum));
        }

        // 头标
        mHolder.mentionContainer.setVisibility(View.INVISIBLE);
        // 0-无标识  1-推荐商户 2-新品上市
        switch (merchant.flag) {
            // The badge was hidden just above, so "0" and any unknown flag leave it hidden. Only
            // "1" (recommend text) and "2" (new-commodity text) make it visible.
            case "0":
            default:
                break;
            case "1":
                mHolder.mentionContainer.setVisibility(View.VISIBLE);
                mHolder.mentionView.setText(ZJSJApplication.getInstance().getString(R.string.recommend));
                break;
            case "2":
                mHolder.mentionContainer.setVisibility(View.VISIBLE);
                mHolder.mentionView.setText(ZJSJApplication.getInstance().getString(R.string.new_commodity));
                break;
        }

        //点击逻辑
        mHolder.outOfBusinessContainer.setVisibility(View.GONE);

        // The closed panel was reset just above; this uses the same operateStatus test as the
        // picture to choose the open or the closed layout.
        if (TextUtils.equals("0", merchant.operateStatus)) {
            //营业中
            if (mHolder.stallNoContainer.getVisibility() != View.VISIBLE) {
                // These restores undo what the closed branch hides, for a holder that last showed
                // a closed merchant.
                mHolder.stallNoContainer.setVisibility(View.VISIBLE);
            }
            if (mHolder.outOfBusinessContainer.getVisibility() == View.VISIBLE) {
                mHolder.outOfBusinessContainer.setVisibility(View.GONE);
            }
            if (mHolder.categoryView.getVisibility() != View.VISIBLE) {
                mHolder.categoryView.setVisibility(View.VISIBLE);
            }

            // Open rows report the row click with the bind-time position and the merchant.
            mHolder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position, merchant);
                    }
                }
            });
        } else {
            //休业中
            mHolder.mentionContainer.setVisibility(View.INVISIBLE);
            // Closed rows hide the badge, stall number and category and show the closed panel
            // instead, whatever flag was set above.
            mHolder.outOfBusinessContainer.setVisibility(View.VISIBLE);
            mHolder.stallNoContainer.setVisibility(View.GONE);
            mHolder.categoryView.setVisibility(View.GONE);
            String startTime = merchant.closeStartTime;
            String endTime = merchant.closeEndTime;
            // The period text is only written when both ends are present. It joins them with " ~ "
            // and turns every hyphen into a slash.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                String endDate = endTime.indexOf(" ") >= 0 ? endTime.substring(0, endTime.indexOf(" ")) : endTime;
                String startDate = startTime.indexOf(" ") >= 0 ? startTime.substring(0, startTime.indexOf(" ")) : startTime;
                mHolder.outOfBusinessView.setText((startTime + " ~ " + endTime).replace("-", "/"));
            }
            // Closed rows report the row click with the same call as open rows, so the listener
            // has to read the merchant to tell them apart.
            mHolder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position, merchant);
                    }
                }
            });
        }
        //是否被拉入黑名单
        if (!TextUtils.equals("0", merchant.blacklistFlag)) {
            // Any blacklistFlag other than "0" installs another row listener with the same
            // behaviour, replacing the one set above.
            mHolder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position, merchant);
                    }
                }
            });
        }

        // 收藏商户是否
        mHolder.collectionView.setTag(merchant.merchantNo);
        // An isFavorite of "0" shows the checked icon and any other value shows the unchecked one.
        // The merchant number kept in the tag lets handlers identify the merchant from the view
        // alone.
        if (TextUtils.equals(merchant.isFavorite, "0")) {
            // 收藏
            mHolder.collectionView.setImageResource(R.mipmap.collection_checked);
        } else {
            // 未收藏
            mHolder.collectionView.setImageResource(R.mipmap.collection_unchecked);
        }
        mHolder.collectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favourite clicks go to their own listener. The icon is passed as the clicked
                // view, so its tag carries the merchant number.
                if (collectionClickListener != null) {
                    collectionClickListener.onItemClick(view, position, merchant);
                }
            }
        });
    }

    public static final class MerchantHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_merchant_show)
        SimpleDraweeView pictureView;
        @Bind(R.id.tv_merchant_mention)
        TextView mentionView;
        @Bind(R.id.tv_merchant_name)
        TextView nameView;
        @Bind(R.id.tv_merchant_type)
        TextView categoryView;
        @Bind(R.id.tv_merchant_no)
        TextView stallNoView;
        @Bind(R.id.tv_merchant_commodity_num)
        TextView commodityNumView;
        @Bind(R.id.tv_out_of_business)
        EnCipherTextView outOfBusinessView;
        @Bind(R.id.rl_merchant_mention)
        RelativeLayout mentionContainer;
        @Bind(R.id.rl_out_of_business)
        RelativeLayout outOfBusinessContainer;
        @Bind(R.id.rl_merchant_container)
        RelativeLayout containerView;
        @Bind(R.id.v_overlayer)
        View overlayView;
        @Bind(R.id.iv_collection)
        ImageView collectionView;
        @Bind(R.id.iv_merchant_stall)
        ImageView stallIconView;
        @Bind(R.id.ll_no)
        LinearLayout stallNoContainer;

        public MerchantHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

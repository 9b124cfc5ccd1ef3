/*
 * Shows merchant search results in a RecyclerView, one row per MerchantResult with a picture,
 * name, goods count, stall number, category and labels, plus a horizontal strip of that merchant's
 * goods. Goods are fetched lazily: when a row is bound and its result has no goods list,
 * loadMerchantGoods sends a request with this adapter as listener, and onSuccess finds the result
 * by merchant number, fills its goods from the "data" array and calls notifyItemChanged so the row
 * is bound again with the strip. Each row's nested ItemGoodsAdapter is reused across rebinds, with
 * the strip's tag recording which result it last showed. Taps go out through clickListener for the
 * picture and entering a shop, shopClickListener for the collection icon, and
 * onItemImgLevCheckListener for goods whose authFlag is "0"; other goods open
 * CommodityDetailActivity directly.
 */
package com.torridex.ddop_buyer.activity.gmsearch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.loopj.android.http.RequestParams;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.gmsearch.GoodsInMerchantRecycleView;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.domain.MerchantResult;
import com.torridex.ddop_buyer.http.BaseApi;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.utils.WindowUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the HTTP listener for every goods request it sends, so onSuccess and onFailure
 * receive the replies for all rows.
 */
public class MerchantResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HttpListener {
    /**
     * Held by reference, not copied: updateData changes it in place and onSuccess stores fetched
     * goods into its items, so the caller's list sees both.
     */
    List<MerchantResult> merchantResults;
    Activity activity;
    /**
     * Fired when a row's picture is tapped or when a goods strip reports entering the shop, with
     * the tapped view, row position and result.
     */
    OnItemClickListener clickListener;
    /**
     * Fired only by the collection icon.
     */
    OnItemClickListener shopClickListener;
    View topView;
    View bottomView;
    /**
     * Decode size for merchant pictures, fixed in the constructor from the screen width.
     */
    private final ResizeOptions resizeOptions;

    public void setOnItemImgLevCheckListener(OnItemImgLevCheckListener onItemImgLevCheckListener) {
        this.onItemImgLevCheckListener = onItemImgLevCheckListener;
    }

    /**
     * Receives the goodsNo of a goods tile whose authFlag is "0" when it is tapped; until it is
     * set, such taps are ignored.
     */
    OnItemImgLevCheckListener onItemImgLevCheckListener;
    public interface OnItemImgLevCheckListener{
        void onItemImgLevCheck(String goodsNo);
    }
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void setShopClickListener(OnItemClickListener shopClickListener) {
        this.shopClickListener = shopClickListener;
    }

    /**
     * Replaces the contents of the held list without notifying the RecyclerView, so the caller
     * must call a notify method afterwards for the change to show.
     */
    public void updateData(List<MerchantResult> merchantResults){
        this.merchantResults.clear();
        this.merchantResults.addAll(merchantResults);
    }

    public MerchantResultAdapter(Activity activity, List<MerchantResult> merchantResults, View topView, View bottomView) {
        this.merchantResults = merchantResults;
        this.activity = activity;
        this.topView = topView;
        this.bottomView = bottomView;

        // Width is capped at 1080 px: a 1440 px screen gives ResizeOptions(1080, height) and a 720
        // px screen gives ResizeOptions(720, height); the height is the DIMEN_432_0PX pixel offset
        // either way.
        int screenWidth = WindowUtils.getScreenWidth(activity);
        int height = activity.getResources().getDimensionPixelOffset(R.dimen.DIMEN_432_0PX);
        if (screenWidth >= 1080) {
            resizeOptions = new ResizeOptions(1080, height);
        } else {
            resizeOptions = new ResizeOptions(screenWidth, height);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored since all rows share one layout; inflating with a null parent
        // leaves the row's layout params for the RecyclerView to supply.
        View inflaterView = View.inflate(activity, R.layout.item_searchmerchant, null);

        return new MerchantResultHolder(inflaterView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final MerchantResult result = merchantResults.get(position);

        // Every holder comes from onCreateViewHolder as a MerchantResultHolder, so this cast holds
        // within this adapter.
        final MerchantResultHolder holder = (MerchantResultHolder) viewHolder;
        List<MerchantResult.MerchantGoods> goodsList = result.getGoodsList();
        // A null goods list means not yet fetched: a request is sent and a loading image shown,
        // and onSuccess later fills the list and rebinds this position. While it stays null,
        // including after a failed request, each rebind sends another request.
        if (goodsList == null) {
            loadMerchantGoods(result);

            holder.loadingImage.setVisibility(View.VISIBLE);
            holder.goodsRecycler.setVisibility(View.GONE);
        } else {
            holder.goodsRecycler.setVisibility(View.VISIBLE);
            holder.loadingImage.setVisibility(View.GONE);

            // The strip's adapter is created once per holder and then reused; the strip's tag
            // holds the MerchantResult it was last filled from.
            ItemGoodsAdapter recyclerViewAdapter = (ItemGoodsAdapter) holder.goodsRecycler.getAdapter();
            if (recyclerViewAdapter != null) {
                Object subAdapterTag = holder.goodsRecycler.getTag();
                // Identity comparison: a different result object (the holder was recycled to
                // another row, or the list was refilled) swaps in its goods and a new shop
                // listener capturing the current position and result, while the same object only
                // needs a refresh.
                if(subAdapterTag != result){
                    recyclerViewAdapter.setGoods(result.getGoodsList());
                    recyclerViewAdapter.setOnEnterShopClickListener(new BaseLoadingAdapter.OnEnterShopClickListener() {
                        @Override
                        public void onEnterShopClick() {
                            if(clickListener != null){
                                clickListener.onItemClick(holder.goodsRecycler, position, result);
                            }
                        }
                    });
                    holder.goodsRecycler.setTag(result);
                }else {
                    recyclerViewAdapter.notifyDataSetChanged();
                }
            } else {
                // First bind of this holder: creates the strip adapter with this row's goods and
                // tags the strip with the result so later binds can compare.
                ItemGoodsAdapter recyclerViewAdapter1 = new ItemGoodsAdapter(result.getGoodsList(), position, holder, holder.goodsRecycler);
                recyclerViewAdapter1.setOnEnterShopClickListener(new BaseLoadingAdapter.OnEnterShopClickListener() {
                    @Override
                    public void onEnterShopClick() {
                        if(clickListener != null){
                            clickListener.onItemClick(holder.goodsRecycler, position, result);
                        }
                    }
                });
                holder.goodsRecycler.setAdapter(recyclerViewAdapter1);
                holder.goodsRecycler.setTag(result);
            }
        }

        // Set on every bind so the listener captures the current position and result; a recycled
        // holder would otherwise report its previous row.
        holder.collectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(shopClickListener != null){
                    shopClickListener.onItemClick(view, position, result);
                }
            }
        });
        // Only the icon's tag holds merchantNo; the click listener above still receives the whole
        // result.
        holder.collectionIcon.setTag(result.merchantNo);
        // TextUtils.equals accepts null, so a missing isFavorite takes the unchecked branch; only
        // "0" shows the checked icon.
        if(TextUtils.equals(result.isFavorite, "0")){
            holder.collectionIcon.setImageResource(R.mipmap.collection_checked);
        }else{
            holder.collectionIcon.setImageResource(R.mipmap.collection_unchecked);
        }

        holder.merchantNameText.setText(result.merchantName);
        holder.goodsNumText.setText(result.goodsNum);

        // Labels are rebuilt from scratch on each bind: the category first, then each non-empty
        // piece of lebelName split on ",,".
        holder.typeLayout.removeAllViews();
        View inflaterFirstLableView = View.inflate(activity, R.layout.item_searchmerchant_label, null);
        TextView firstLabelV = (TextView) inflaterFirstLableView.findViewById(R.id.im_item_ordersku);
        firstLabelV.setText(result.categoryName);
        applyLabelMargin(firstLabelV);
        holder.typeLayout.addView(inflaterFirstLableView);

        String label = result.lebelName;
        if (!TextUtils.isEmpty(label)) {
            // Available width is the screen width minus twice DIMEN_106_0PX: for a 1080 px screen
            // and a 100 px dimension that is 880, so a label is dropped once the row measures 860
            // px or more.
            float margin = activity.getResources().getDimension(R.dimen.DIMEN_106_0PX) * 2;
            float targetWidth = WindowUtils.getScreenWidth(activity) - margin;
            // Extra separators yield empty pieces, which the check below skips; for example
            // "a,,,,b" splits into a, an empty piece and b, and adds only a and b.
            String[] labels = label.split(",,");
            for (int i = 0; i < labels.length; i++) {
                String l = labels[i];
                if (!TextUtils.isEmpty(l)) {
                    View inflaterLabelView = View.inflate(activity, R.layout.item_searchmerchant_label, null);
                    TextView labelV = (TextView) inflaterLabelView.findViewById(R.id.im_item_ordersku);
                    labelV.setBackgroundResource(R.drawable.radius_solid_e2e2e2);
                    labelV.setTextColor(Color.WHITE);
                    labelV.setText(l);
                    applyLabelMargin(labelV);
                    holder.typeLayout.addView(inflaterLabelView);
                    // drop the label again if the row no longer fits the available width
                    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int measureSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    // Both specs are UNSPECIFIED, so the row reports its full natural width
                    // including the new label, not a width clipped to its parent.
                    holder.typeLayout.measure(measureSpec, measureSpec2);
                    int measuredWidth = holder.typeLayout.getMeasuredWidth();
                    if (measuredWidth >= targetWidth - 20) {
                        // The loop goes on after a removal, so a later, shorter label can still be
                        // added if it fits.
                        holder.typeLayout.removeView(inflaterLabelView);
                    }
                }
            }
        }
        holder.merchantNoText.setText(result.stallNo);
        // The first row gets a lighter overlay than every other row.
        if (position == 0) {
            holder.overlayer.setAlpha(0.1f);
        } else {
            holder.overlayer.setAlpha(0.5f);
        }

        // With no pictureUrl, the picture and its click listener are cleared.
        if (!TextUtils.isEmpty(result.pictureUrl)) {
            // resizeOptions limits the decoded size of the merchant picture.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(result.pictureUrl))
                    .setResizeOptions(resizeOptions) //展示大小
                    .build();
            // Passing the current controller lets Fresco reuse it for the new request instead of
            // building a fresh one.
            PipelineDraweeControllerBuilder controller =
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(holder.merchantPic.getController());

            AbstractDraweeController draweeController =
                    controller.build();
            holder.merchantPic.setController(draweeController);
            holder.merchantPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        clickListener.onItemClick(view, position, result);
                    }
                }
            });
        } else {
            holder.merchantPic.setController(null);
            holder.merchantPic.setOnClickListener(null);
        }
    }

    /**
     * Replaces the label's layout params with wrap-content in both directions and a left margin of
     * DIMEN_12_0PX, leaving the other margins at zero.
     */
    private void applyLabelMargin(TextView firstLabelV) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen.DIMEN_12_0PX), 0, 0, 0);
        firstLabelV.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return merchantResults.size();
    }

    /**
     * Matches a reply to its row by comparing uri with each result's merchantNo, since
     * loadMerchantGoods passes the merchant number as the request's uri; the first match wins.
     */
    @Override
    public void onSuccess(String uri, String responseString, int statusCode) {

        // If the body is not JSON or has no "data" array, the exception is swallowed and jsonArray
        // stays null, and that null is still passed to setUpListGoods.
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            jsonArray = jsonObject.getJSONArray("data");
        } catch (Exception e) {
        }

        MerchantResult mr = null;
        int position = -1;

        for (int i = 0; i < merchantResults.size(); i ++){
            mr = merchantResults.get(i);
            if(mr.merchantNo.equals(uri)){
                position = i;
                break;
            }
        }

        // A reply whose merchant is no longer in the list, for example after updateData, leaves
        // position at -1 and is dropped.
        if (position != -1) {
            mr.setUpListGoods(jsonArray);
            // Rebinds just that row; its goods list is no longer null, so onBindViewHolder now
            // shows the strip.
            notifyItemChanged(position);
        }
    }

    /**
     * Nothing is done on failure; the row keeps its loading image until it is bound again, which
     * sends the request again.
     */
    @Override
    public void onFailure(String uri, String msg, int errCode) {

    }

    /**
     * Sends a goods request for one merchant with the app's token and merchant number; the reply
     * comes back to this adapter's onSuccess or onFailure.
     */
    private void loadMerchantGoods(MerchantResult result) {
        ZJSJRequestParams params = new ZJSJRequestParams();

        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        params.put("merchantNo", result.merchantNo);

        MerchantGoodSearchApi api = new MerchantGoodSearchApi(activity, params, this, result.merchantNo);
        HttpManager.getInstance().send(api);
    }

    /**
     * Inner, non-static holder: it reads the adapter's activity, topView and bottomView while
     * setting up its goods strip.
     */
    public final class MerchantResultHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_collection)
        ImageView collectionIcon;
        @Bind(R.id.iv_merchant_show)
        SimpleDraweeView merchantPic;
        @Bind(R.id.v_overlayer)
        View overlayer;
        @Bind(R.id.tv_merchant_name)
        TextView merchantNameText;
        @Bind(R.id.tv_merchant_commodity_num)
        TextView goodsNumText;
        @Bind(R.id.tv_merchant_no)
        TextView merchantNoText;
        @Bind(R.id.vg_merchant_type)
        LinearLayout typeLayout;
        @Bind(R.id.rl_searchgm_horizontal)
        GoodsInMerchantRecycleView goodsRecycler;
        @Bind(R.id.hint_loadingpic)
        ImageView loadingImage;

        public MerchantResultHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind must run before initGoodsList, which uses goodsRecycler.
            ButterKnife.bind(this, itemView);

            initGoodsList();
        }

        /**
         * Runs once per holder, so the layout manager and spacing decoration are added once rather
         * than on every bind.
         */
        private void initGoodsList(){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            goodsRecycler.setLayoutManager(linearLayoutManager);
            int space = activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_12_0PX);
            goodsRecycler.addItemDecoration(new SpaceItemDecoration(space));

            goodsRecycler.setViewParent(topView, bottomView);
        }

    }

    /**
     * Shows one merchant's goods as tiles in the horizontal strip; keeps its own goodsList
     * alongside the one passed to the base class, and merchantPosition and merchantHolder record
     * the row it was created for.
     */
    class ItemGoodsAdapter extends BaseLoadingAdapter<MerchantResult.MerchantGoods> {
        int merchantPosition;
        MerchantResultHolder merchantHolder;
        List<MerchantResult.MerchantGoods> goodsList;

        public ItemGoodsAdapter(List<MerchantResult.MerchantGoods> goodsList, int merchantPosition, MerchantResultHolder merchantHolder, RecyclerView target) {
            super(target, goodsList);

            this.goodsList = goodsList;
            this.merchantPosition = merchantPosition;
            this.merchantHolder = merchantHolder;
        }

        /**
         * Updates both the base class and the local goodsList, which getItemCount and
         * onBindItemViewHolder read, then refreshes every tile.
         */
        @Override
        public void setGoods(List<MerchantResult.MerchantGoods> goods) {
            super.setGoods(goods);
            this.goodsList = goods;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
            View inflaterView = View.inflate(activity, R.layout.item_merchantresult_picsroller, null);
            return new ViewHolder(inflaterView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder itemHolder = (ViewHolder) holder;

            final MerchantResult.MerchantGoods goods = goodsList.get(position);
            // authFlag has equals called on it, so it must be non-null. "0" shows the VIP overlay
            // with "V" plus readLevel, so readLevel "3" shows V3, and a tap goes to
            // onItemImgLevCheckListener instead of opening the details.
            if(goods.authFlag.equals("0")){
                itemHolder.vipHintBg.setVisibility(View.VISIBLE);
                itemHolder.vipLayout.setVisibility(View.VISIBLE);
                itemHolder.hintWhiteBg.setVisibility(View.VISIBLE);
                itemHolder.vipLevelText.setText("V"+goods.readLevel);
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onItemImgLevCheckListener != null && goods !=null && !TextUtils.isEmpty(goods.goodsNo)){
                            onItemImgLevCheckListener.onItemImgLevCheck(goods.goodsNo);
                        }
                    }
                });
            }else{
                // Any other authFlag hides the overlay, and a tap with a non-empty goodsNo opens
                // CommodityDetailActivity with that number as the "goodsNo" extra.
                itemHolder.vipHintBg.setVisibility(View.GONE);
                itemHolder.vipLayout.setVisibility(View.GONE);
                itemHolder.hintWhiteBg.setVisibility(View.GONE);
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(goods !=null && !TextUtils.isEmpty(goods.goodsNo)){
                            Intent intent=new Intent(activity, CommodityDetailActivity.class);
                            intent.putExtra("goodsNo",goods.goodsNo);
                            activity.startActivity(intent);
                        }
                    }
                });
            }

            // Goods images set no resize options, unlike merchant pictures.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(goods.imgUrl))
                    .build();
            PipelineDraweeControllerBuilder controller =
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(itemHolder.picture.getController());

            AbstractDraweeController draweeController =
                    controller.build();
            itemHolder.picture.setController(draweeController);

            // The price is hidden by default and shown only for a non-empty memberPrice.
            itemHolder.priceText.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(goods.memberPrice)){
                try {
                    // numberToString drops a zero fraction, so "10.00" shows as ¥10 and "12.50" as
                    // ¥12.5; NaN or infinite values throw JSONException and show ¥ alone.
                    itemHolder.priceText.setText("¥" + JSONObject.numberToString(Double.valueOf(Double.parseDouble(goods.memberPrice))));
                } catch (JSONException e) {
                    itemHolder.priceText.setText("¥");
                }
                itemHolder.priceText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.item_merchantresult_picscroll_pic)
            SimpleDraweeView picture;
            @Bind(R.id.item_merchantresult_picscroll_price)
            TextView priceText;

            @Bind(R.id.iv_hintvipbg)
            View vipHintBg;
            @Bind(R.id.ll_vipvisiable)
            View vipLayout;
            @Bind(R.id.tv_vip)
            TextView vipLevelText;
            @Bind(R.id.rl_hintbghintcolor)
            View hintWhiteBg;

            public ViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Request type whose uri is the merchant number, which onSuccess uses to find the row; getUrl
     * returns a fixed endpoint.
     */
    class MerchantGoodSearchApi extends BaseApi{

        protected MerchantGoodSearchApi(Context context, RequestParams params, HttpListener httpListener, String uri) {
            super(context, params, httpListener, uri);
        }

        @Override
        public String getUrl() {
            return "https://portal.shop.example/api/xb/goods/queryGoods10Num";
        }
    }


    /**
     * Adds spacing to the right of every item, including the last, and no other offsets.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;
        }
    }

}

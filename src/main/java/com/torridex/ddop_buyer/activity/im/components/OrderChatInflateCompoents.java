/*
 * Drives the inquiry-reply panel's two buttons: one edits the order, the other adds items to the
 * cart. The edit button opens a reused EditOrderDialog, and that dialog's add-to-cart callback
 * uses the same addToCart path as the direct button. The direct button takes each inquiry's sample
 * bean when it has one, or else its regular bean. addToCart totals spot and future quantities per
 * item and collects limit warnings for cart type "0" items. It then either shows those warnings in
 * a tip dialog or submits through CommodityDetailModel; on success it posts a cart-refresh event
 * and opens a summary dialog that leads home or to the cart. Nothing happens until setInquireInfos
 * supplies a list, and addToCart reads inquireInfos at the same index as each WannaBuyBean, so
 * both lists must share order.
 */
package com.torridex.ddop_buyer.activity.im.components;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.activity.im.ChatActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseComponents;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.domain.WannaBuySkuBean;
import com.torridex.ddop_buyer.domain.WrapCartInfoStringBean;
import com.torridex.ddop_buyer.event.MainActivityJumpFragmentEvent;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.commodity.CommodityDetailModel;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.KeyBoardUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.widget.dialog.EditOrderDialog;
import com.torridex.ddop_buyer.widget.dialog.InquireOrderAddCartDialog;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;
import com.torridex.ddop_buyer.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Description:询价答复订单组件 包括： 修改订单 加入购物车
 */
public class OrderChatInflateCompoents extends BaseComponents implements View.OnClickListener {

    private TextView editOrderText;
    private TextView addCartText;
    private List<InquireInfo> inquireInfos;
    /**
     * Keeps the view passed to the constructor, because the superclass receives null and the
     * inherited rootView is only filled in by init.
     */
    private View rootView2;
    private CommodityDetailModel commodityModel;
    private EditOrderDialog editOrderDialog;
    private NormalDialog normalDialog;
    TipDialog tipDialog;
    InquireOrderAddCartDialog addCartDialog;
    private boolean sampleOnly;

    public OrderChatInflateCompoents(View rootView, Context context) {
        // Passes null as the view; rootView stays unset until init copies rootView2 into it, so
        // code using rootView before init sees no view.
        super(null, context);
        this.rootView2 = rootView;
        editOrderText = (TextView) rootView.findViewById(R.id.tv_edit_order);
        addCartText = (TextView) rootView.findViewById(R.id.tv_add_cart);

        editOrderText.setOnClickListener(this);
        addCartText.setOnClickListener(this);
        commodityModel = new CommodityDetailModel();
    }

    @Override
    public void init() {
        rootView = rootView2;
    }

    public void setInquireInfos(List<InquireInfo> info) {
        inquireInfos = info;
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard only when hosted by ChatActivity; other hosts keep it open while the
        // dialogs appear.
        if (context instanceof ChatActivity) {
            KeyBoardUtils.hideSoftInput(rootView2, context);
        }
        switch (view.getId()) {
            case R.id.tv_edit_order:
                if (null != inquireInfos) {
                    // Builds the dialog once with the list current at that moment; later clicks
                    // reuse it and push the newest list through updateInquireList below. The
                    // add-to-cart listener is replaced on every click.
                    if (editOrderDialog == null) {
                        editOrderDialog = new EditOrderDialog(context, inquireInfos);
                    }
                    editOrderDialog.setCanceledOnTouchOutside(true);
                    editOrderDialog.setAddCartListener(new EditOrderDialog.AddCartClickListener() {

                        @Override
                        public void onAddToCart(List<WannaBuyBean> wannaBuys) {
                            addToCart(wannaBuys);
                        }
                    });
                    editOrderDialog.updateInquireList(inquireInfos);
                    editOrderDialog.show(R.style.AnimBottom);

                }
                break;
            /**
             * 加入购物车
             */
            case R.id.tv_add_cart:
                // With no list set, this button and the edit button both do nothing.
                if (null != inquireInfos) {
                    List<WannaBuyBean> wannaBuys = new ArrayList<>();
                    for (InquireInfo inquireInfo : inquireInfos) {
                        // A sample bean wins over the regular bean, so one WannaBuyBean per
                        // inquiry is added in the same order as inquireInfos, keeping indexes
                        // aligned for addToCart.
                        WannaBuyBean wannaBuyBean = inquireInfo.getWannaBuySample();
                        if (null != wannaBuyBean) {
                            wannaBuys.add(wannaBuyBean);
                        } else {
                            wannaBuyBean = inquireInfo.getWannaBuyBean();
                            wannaBuys.add(wannaBuyBean);
                        }
                    }
                    addToCart(wannaBuys);
                }
                break;
        }
    }


    /**
     * Casts context to BaseActivity, so the component must be hosted by one or this throws
     * ClassCastException.
     */
    final void startShoppingCart() {
        Intent intent = new Intent(context, ShoppingCarActivity.class);
        ((BaseActivity) context).startActivity(intent);
    }

    public void setSampleOnly(boolean sampleOnly) {
        this.sampleOnly = sampleOnly;
    }

    /**
     * 返回对应项的 报错
     */
    private String getLimitText(WannaBuyBean wannaBuy, int index, boolean lessLimit) {
        // Builds the warning for the item at index from its inquiry's color and limit plus the
        // total stored by addToCart. When some item has stock (lessLimit true), only items with 0
        // < quantity < limit get text: with limit 10, totals 5 and 0 give a warning for the first
        // and null for the second. When every total is zero, each item gets a warning, showing
        // quantity 0.
        InquireInfo inquireInfo = inquireInfos.get(index);
        int limit = inquireInfo.getLimit();
        int quantity = wannaBuy.getTotalQuantity();
        String limitText = "";
        if (lessLimit && quantity > 0 && quantity < limit) {
            limitText = context.getString(R.string.limit_num_text_format3, inquireInfo.getColor(),
                    limit, quantity);
        } else if (!lessLimit) {
            limitText = context.getString(R.string.limit_num_text_format3, inquireInfo.getColor(),
                    limit, quantity);
        } else {
            return null;
        }
        return limitText;
    }

    /**
     * 合并 加入购物车
     */
    private void addToCart(List<WannaBuyBean> wannaBuys) {
        List<WrapCartInfoStringBean> addCartInfoStringBeans;
        StringBuilder stringBuilder = new StringBuilder();
        // Despite the name, becomes true once any item's spot plus future total is above zero;
        // getLimitText uses it to choose which items to warn about.
        boolean lessLimit = false;
        StringBuilder tipBuilder = new StringBuilder();
        // The first pass computes every total before any warning is built, so lessLimit is final
        // when the second pass calls getLimitText.
        for (int i = 0; i < wannaBuys.size(); i++) {
            WannaBuyBean wannaBuyBean = wannaBuys.get(i);
            int total = 0;
            List<WannaBuySkuBean> skuBeens = wannaBuyBean.getSkuList();
            for (WannaBuySkuBean sku : skuBeens) {
                total += sku.getSpotQuantity();
                total += sku.getFutureQuantity();
            }
            if (!lessLimit) {
                if (total > 0) {
                    lessLimit = true;
                }
            }
            // Stored on the bean because getLimitText and the summary check below read it from
            // there.
            wannaBuyBean.setTotalQuantity(total);
        }
        addCartInfoStringBeans = new ArrayList<>();
        for (int i = 0; i < wannaBuys.size(); i++) {
            WannaBuyBean wannaBuyBean = wannaBuys.get(i);
            List<WannaBuySkuBean> skuBeens = wannaBuyBean.getSkuList();
            if (TextUtils.equals("0", wannaBuyBean.getCartType())) {
                //  不满足限定量 提示
                String text = getLimitText(wannaBuyBean, i, lessLimit);
                if (!TextUtils.isEmpty(text)) {
                    tipBuilder.append(text);
                    // Separator goes only after items that are not last in the list.
                    if (i < wannaBuys.size() - 1) {
                        tipBuilder.append(context.getString(R.string.println));
                    }
                }
            }
            LogUtil.info("wannabuy", wannaBuyBean.toString());
            boolean onlySpot = false;
            // Cart type "1" is treated as a sample: no SKU lines are listed and the entry is
            // flagged with setSampleInfo instead.
            if (TextUtils.equals("1", wannaBuyBean.getCartType())) {
                onlySpot = true;
            }
            // One builder is reused for every item's title, so it is emptied here.
            stringBuilder.delete(0, stringBuilder.length());
            // Items totalling zero get no summary entry, but they stay in wannaBuys and are still
            // submitted.
            if (wannaBuyBean.getTotalQuantity() > 0) {
                stringBuilder.append(context.getString(R.string.commodity_no));
                stringBuilder.append(inquireInfos.get(i).getCommodityNo());
                stringBuilder.append(context.getString(R.string.blank));
                stringBuilder.append(inquireInfos.get(i).getColor());
                WrapCartInfoStringBean wrapCartInfoStringBean = new WrapCartInfoStringBean();
                addCartInfoStringBeans.add(wrapCartInfoStringBean);
                wrapCartInfoStringBean.setTitleInfo(stringBuilder.toString());
                if (!onlySpot) {
                    for (int j = 0; j < skuBeens.size(); j++) {
                        WannaBuySkuBean sku = skuBeens.get(j);
                        /**
                         * 整理购物车
                         */
                        if (sku.getSpotQuantity() > 0) {
                            // Each line reads "skuName:quantity" followed by the comma resource,
                            // split into spot and future lists.
                            wrapCartInfoStringBean.getSpotInfo().add(sku.getSkuName() + ":" + sku.getSpotQuantity() + context.getString(R.string.comma));
                        }
                        if (sku.getFutureQuantity() > 0) {
                            wrapCartInfoStringBean.getFutureInfo().add(sku.getSkuName() + ":" + sku.getFutureQuantity() + context.getString(R.string.comma));
                        }
                    }

                } else {
                    wrapCartInfoStringBean.setSampleInfo(true);
                }
            }
        }
        // Any warning blocks the whole submission; the tip's only button just closes it, leaving
        // the user to raise quantities and retry.
        if (!TextUtils.isEmpty(tipBuilder.toString())) {
            // show tip
            showTip(tipBuilder.toString());
        } else {
            LogUtil.info("LIST", addCartInfoStringBeans.toString());
            submitWannaBuy(wannaBuys, addCartInfoStringBeans);
        }
    }

    private void showTip(String tip) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(context);
        }
        // A dialog already open is dismissed and shown again; title, message and button are set
        // after show, and each call replaces them.
        if (tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog.show();
        } else {
            tipDialog.show();
        }
        tipDialog.setTitleText(context.getString(R.string.no_meet_limit));

        tipDialog.setMessageText(tip);
        tipDialog.setPositiveButton(context.getString(R.string.increase_order), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Shows the loading indicator before the request; both callbacks hide it again.
     */
    public void submitWannaBuy(final List<WannaBuyBean> wannaBuys, final List<WrapCartInfoStringBean> cartInfoStringBeans) {
        ((BaseActivity) context).showLoading();

        commodityModel.submitWannaBuy(context, wannaBuys, new DefaultPresenterCallBack() {
            @Override
            public void onSuccess(Object value) {
                // Posts the cart-refresh event before the summary dialog opens, so cart listeners
                // update whichever button the user picks.
                EventBus.getDefault().post(new UpdateShoppingCart());
                ((BaseActivity) context).hideLoading();
                // The summary dialog is created once; its cart info and both button listeners are
                // reset on every success.
                if (addCartDialog == null) {
                    addCartDialog = new InquireOrderAddCartDialog(context);
                }
                addCartDialog.setCartInfos(cartInfoStringBeans);

                addCartDialog.show(R.style.myDialogAnim);
                addCartDialog.setCanceledOnTouchOutside(false);
                addCartDialog.setOnBtnLeftClickListener(new OnBtnLeftClickL() {
                    @Override
                    public void onBtnLeftClick() {
                        // 回到首页
                        EventBus.getDefault().post(new MainActivityJumpFragmentEvent(MainActivity.PAGE_COMMODITY));
                        addCartDialog.dismiss();
                        AppManager.finishCurrentActivity();
                    }
                });
                addCartDialog.setOnBtnRightClickListener(new OnBtnRightClickL() {
                    @Override
                    public void onBtnRightClick() {
                        addCartDialog.dismiss();
                        startShoppingCart();
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                ((BaseActivity) context).hideLoading();
                ((BaseActivity) context).showError(errorMsg);
            }
        });
    }
}

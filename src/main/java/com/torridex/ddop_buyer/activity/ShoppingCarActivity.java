/*
 * Shows the buyer's cart as an expandable list of merchants with their goods, and drives checkout
 * through the presenter. onCreate binds views, registers for events and requests the list. The
 * results arrive in showCartList, which resets the bottom bar, totals and edit state, then fills
 * or creates the adapter and listens for its total and select-all changes. Settling takes two
 * calls in order: checkCart comes first, and only an empty check result leads to submitOrder,
 * whose reply opens the order-confirmation screen with the same selection JSON. Pull-to-refresh
 * and UpdateShoppingCart events reload the list without the loading dialog.
 */
package com.torridex.ddop_buyer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.adapter.CarListExpandableAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.CheckCarListResultBean;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.shoppingcartpresenter.IShoppingCartPresenter;
import com.torridex.ddop_buyer.mvp.presenter.shoppingcartpresenter.ShoppingCartPresenter;
import com.torridex.ddop_buyer.mvp.view.IShoppingCartView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.ShoppingCartBiz;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

import java.util.List;

import org.json.JSONArray;

/**
 * 购物车
 */
public class ShoppingCarActivity extends BaseActivity implements IShoppingCartView {

    /**
     * The generated ViewBinder assigns these fields directly in onCreate, which is why they are
     * package-visible; they are null again after onDestroy unbinds.
     */
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;//下拉刷新控件

    @Bind(R.id.select_all_checkbox)
    ImageView selectAllCheckbox;//全选按钮

    @Bind(R.id.expandableListView)
    ExpandableListView expandableListView;

    @Bind(R.id.tvCountMoney)
    TextView countMoneyText;

    @Bind(R.id.btnSettle)
    TextView settleButton;

    @Bind(R.id.tv_to_choose)
    TextView toChooseText;  //去逛逛（...）

    @Bind(R.id.linear_layout_empty)
    RelativeLayout emptyView;

    @Bind(R.id.rlBottomBar)
    RelativeLayout bottomBar;

    /**
     * Each showLoading call replaces this field, so hideLoading dismisses only the most recently
     * created dialog.
     */
    private Dialog loadingDialog;

    /**
     * The title-bar right text toggles this flag and it is copied into the adapter; showCartList
     * and an empty updateCartVisibility force it back to false.
     */
    private boolean editMode = false;

    /**
     * The first showCartList call creates the adapter and later calls reuse it; it is null before
     * then, which is why every other use checks it first.
     */
    private CarListExpandableAdapter adapter;

    /**
     * Replaced on every showCartList, so after an empty result it holds no previous items.
     */
    List<CarListBean.DataEntity> cartList;

    private TextView rightTextView;

    /**
     * Runs the delayed scroll to a flagged merchant; onDestroy removes its pending callbacks.
     */
    Handler handler = new Handler();

    /**
     * Every use casts presenter to IShoppingCartPresenter, so whatever newPresenter returns must
     * implement it.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_fragment_layout);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must precede setupViews, which uses every bound field.
        ButterKnife.bind(this);
        eventBus.register(this);
        setupViews();
        //刷新数据
        loadData();
    }

    private void setupViews() {
        findTitleHeaderBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title shows a zero count until showCartList supplies data; until then the edit text
        // stays hidden and select-all stays disabled.
        setTitle2(getString(R.string.tab_shopping_cart) + "(0)");
        findTitleHeaderBar().setCustomizedRightStringColor(getResources().getColor(R.color.font_main_color));
        findTitleHeaderBar().setCustomizedRightString(getString(R.string.compile));
        rightTextView = findTitleHeaderBar().getRightTextVeiw();
        expandableListView.setGroupIndicator(null);
        toChooseText.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        settleButton.setOnClickListener(this);
        rightTextView.setVisibility(View.INVISIBLE);     //默认不显示编辑按钮
        expandableListView.setDivider(null);
        countMoneyText.setText(buildPriceSpan("￥0.00"));
        selectAllCheckbox.setEnabled(false);
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh disables select-all while the list reloads and passes true as the
                // last argument, where the first load passes false.
                selectAllCheckbox.setEnabled(false);
                ((IShoppingCartPresenter) presenter).loadCartList(ZJSJApplication.getInstance().getTokenId(), null, true);
            }
        });
    }

    private void loadData() {
        // Only this first load shows the dialog; pull refreshes and cart events reload without it.
        showLoading();
        ((IShoppingCartPresenter) presenter).loadCartList(ZJSJApplication.getInstance().getTokenId(), null, false);
    }

    /**
     * Protected so that a subclass can supply another presenter; createPresenter delegates here.
     */
    protected IShoppingCartPresenter newPresenter() {
        return new ShoppingCartPresenter();
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        showShortToast(message);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_choose:
                // Brings an existing MainActivity in the task forward instead of creating a new
                // one, then closes the cart.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("INTENT_DATA", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            case R.id.btnSettle:
                settle();
                break;
            // The label shows the finish string while editing and the compile string otherwise,
            // and the adapter redraws with the new mode.
            case R.id.tv_title_bar_right:
                if (!editMode) {
                    rightTextView.setText(getString(R.string.finish));
                } else {
                    rightTextView.setText(getString(R.string.compile));
                }
                editMode = !editMode;
                if (adapter != null) {
                    adapter.editMode = editMode;
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Set by submitCartOrder and read by openConfirmOrder; it stays null if submitOrder was never
     * sent from here.
     */
    JSONArray selectedJsonArray;

    /**
     * First checkout step: builds the check request from the cart and sends checkCart only when
     * the array has at least one entry; an empty array sends nothing.
     */
    private void settle() {
        if (cartList != null && cartList.size() > 0) {
            JSONArray jsonArray = ShoppingCartBiz.buildCheckCarListJson(cartList);
            // The last check's results belong to the selection it was made for: a merchant unticked
            // since then has a result but no entry in the rebuilt checkedCarList.
            if (adapter != null) {
                adapter.checkResults = null;
            }
            if (jsonArray != null && jsonArray.length() > 0) {
                ((IShoppingCartPresenter) presenter).checkCart(ZJSJApplication.getInstance().getTokenId(), jsonArray);
            }
        }
    }

    /**
     * Second checkout step, reached from showCheckedCarList on an empty check result; the array is
     * kept so that openConfirmOrder can forward it.
     */
    private void submitCartOrder() {
        if (cartList != null && cartList.size() > 0) {
            selectedJsonArray = ShoppingCartBiz.buildSubmitOrderJson(cartList);

            ((IShoppingCartPresenter) presenter).submitOrder(ZJSJApplication.getInstance().getTokenId(), ZJSJApplication.getInstance().getUserBean().memberNo, selectedJsonArray);
        }
    }

    /**
     * Each call first resets select-all, the total, edit mode and the settle button, because the
     * new list arrives with nothing selected; the adapter's cached check results and select-all
     * flag are cleared to match.
     */
    @Override
    public void showCartList(List<CarListBean.DataEntity> list, boolean isUpdate) {
        ShoppingCartBiz.updateSelectIcon(false, selectAllCheckbox);
        selectAllCheckbox.setEnabled(false);
        countMoneyText.setText(buildPriceSpan("￥0.00"));

        rightTextView.setText(getString(R.string.compile));
        editMode = false;
        settleButton.setBackgroundResource(R.color.bottom_tab_color_unchecked);

        if (null != list && list.size() > 0) {
            this.cartList = list;
            refreshLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            selectAllCheckbox.setEnabled(true);
            rightTextView.setVisibility(View.VISIBLE);
            setTitle2(getString(R.string.tab_shopping_cart) + getCountSuffix());
            if (adapter != null) {
                adapter.editMode = editMode;
                adapter.checkResults = null;
                adapter.allSelected = false;
            }
        } else {
            this.cartList = list;
            rightTextView.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            setTitle2(getString(R.string.tab_shopping_cart) + "(0)");
        }


        if (adapter == null) {
            // The adapter is created only once; later lists go through setCartGroups, so the list
            // view keeps the same adapter.
            adapter = new CarListExpandableAdapter(this, imageLoader, this, list);
            expandableListView.setAdapter(adapter);
        } else {
            adapter.setCartGroups(list);
        }

        // A fresh listener is set on every call; it keeps the total text, the title count and the
        // settle button's background in step with the adapter's selection.
        adapter.setOnShoppingCartChangeListener(new CarListExpandableAdapter.OnShoppingCartChangeListener() {
            @Override
            public void onTotalsChanged(String cartsNums, String totals) {
                try {
                    // A bare "0" total becomes "0.00", matching the shape of the initial ￥0.00;
                    // any other total is used as given.
                    String sumTotalsText = "0".equals(totals) ? "0.00" : totals;

                    String countMoney = String.format(getResources().getString(R.string.count_money), sumTotalsText);
                    countMoneyText.setText(buildPriceSpan(countMoney));
                    setTitle2(getString(R.string.tab_shopping_cart)+getCountSuffix());
                    // A non-numeric cartsNums throws in Integer.valueOf and is caught below, which
                    // leaves the button as it was; "3" gives the active background, while "0" or
                    // an empty value gives the grey one.
                    if (!TextUtils.isEmpty(cartsNums) && Integer.valueOf(cartsNums) > 0) {
                        settleButton.setBackgroundResource(R.drawable.selector_carlist_tv_pay_back);
                    } else {
                        settleButton.setBackgroundResource(R.color.bottom_tab_color_unchecked);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSelectAllChanged(boolean selectAll) {
                ShoppingCartBiz.updateSelectIcon(selectAll, selectAllCheckbox);
            }
        });
        selectAllCheckbox.setOnClickListener(adapter.getOnClickListener());
        // Every group is expanded, and group clicks are consumed by returning true, so merchants
        // cannot collapse and their goods stay visible.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);   //关键步骤1, 初始化时，将ExpandableListView以展开的方式显示
        }
        //关键步骤2, 点击不收缩
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
    }

    @Override
    public void finishRefresh() {
        // Ends the pull-to-refresh animation started by the handler set in setupViews.
        refreshLayout.refreshComplete();
    }

    @Override
    public void notifyCartChanged() {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateCartVisibility() {

        // Unlike showCartList, this leaves the title count and the adapter untouched; with items
        // it re-enables settling but greys the button, and with none it leaves edit mode and hides
        // the controls.
        if (cartList != null && !cartList.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            settleButton.setEnabled(true);
            settleButton.setBackgroundResource(R.color.bottom_tab_color_unchecked);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            rightTextView.setText(getString(R.string.compile));
            rightTextView.setVisibility(View.GONE);
            editMode = false;
            selectAllCheckbox.setEnabled(false);
            ShoppingCartBiz.updateSelectIcon(false, selectAllCheckbox);
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCheckedCarList(final List<CheckCarListResultBean.DataEntity> list) {
        // A non-empty result hides the dialog and hands the flagged merchants to the adapter; the
        // scroll runs 500 ms later, with findMerchantIndex choosing the group from the cart and
        // the results.
        if (null != list) {
            if (list.size() > 0) {
                hideLoading();
                //更新限购数量的数据显示
                if (adapter != null) {
                    adapter.checkResults = list;
                    adapter.notifyDataSetChanged();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //滚动到有限购提示的商家位置
                            expandableListView.setSelectedGroup(ShoppingCartBiz.findMerchantIndex(cartList, list));
                        }
                    }, 500);
                }
            } else {
                // An empty check result moves checkout on to submitOrder; a null list does nothing.
                submitCartOrder();
            }
        }
    }

    @Override
    public void openConfirmOrder(String orderData) {
        // Reached after submitOrder; passes the server's order data and, when it was built, the
        // selected-items JSON.
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("OrderData", orderData);
        if (selectedJsonArray != null) {
            intent.putExtra("JsonArray", selectedJsonArray.toString());
        }
        startActivity(intent);
    }

    /**
     * Applies price_text_style1 to the first character, the currency sign in the callers' strings,
     * and price_text_style0 from index 1 up to but not including the last character; for "￥0.00"
     * (length 5) that styles "￥", then "0.0", and the final "0" keeps the view's default style.
     * The string needs at least two characters, or the second span's end falls before its start.
     */
    private SpannableString buildPriceSpan(String price) {
        SpannableString spannableString = new SpannableString(price);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.price_text_style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.price_text_style0), 1, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending scroll callbacks are dropped before unbinding, because the delayed runnable
        // reads expandableListView, which unbind sets to null.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        eventBus.unregister(this);
    }

    /**
     * EventBus delivers UpdateShoppingCart posts here on the main thread while the activity is
     * registered, between onCreate and onDestroy; the reload matches a pull refresh.
     */
    public void onEventMainThread(UpdateShoppingCart updateShoppingCart) {
        //刷新数据
        ((IShoppingCartPresenter) presenter).loadCartList(ZJSJApplication.getInstance().getTokenId(), null, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    //获取真正购物车数量
    public String getCountSuffix() {
        // Counts the goods across all merchants and subtracts those whose status is not "2",
        // leaving the number with status "2"; merchants holding 3 and 2 goods, one of them with
        // another status, give 5 - 1 = "(4)". A null or empty cart gives "(0)".
        String countSuffix="(0)";
        //获取商品数量
        if(cartList != null&&!cartList.isEmpty()){
            int count = 0;
            int unpubNum = 0;
            for (int i = 0; i < cartList.size(); i++) {
                count += cartList.get(i).getCartGoodsList().size();
                for (int j = 0; j < cartList.get(i).getCartGoodsList().size(); j++) {
                    if (!"2".equals(cartList.get(i).getCartGoodsList().get(j).getGoodsStatus())) {
                        unpubNum++;
                    }
                }
            }
            countSuffix="(" + (count - unpubNum) + ")";
        }
        return countSuffix;

    }
}

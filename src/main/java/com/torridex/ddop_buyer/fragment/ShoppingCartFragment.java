/*
 * Drives the shopping cart screen as the view half of an MVP pair: it asks the presenter for the
 * cart, and the presenter answers through showCartList, showCheckedCarList, openConfirmOrder and
 * the other view callbacks. Each loaded list goes to one CarListExpandableAdapter, which is
 * created once and reused, and whose totals and select-all callbacks update the bottom bar.
 * Settling takes two steps: checkCart runs first, a non-empty check result is shown on the list,
 * and only an empty result leads to submitOrder. cartItems, adapter and editing are shared by
 * these paths, and every load resets editing and the totals.
 */
package com.torridex.ddop_buyer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.ConfirmOrderActivity;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.adapter.CarListExpandableAdapter;
import com.torridex.ddop_buyer.base.BaseFragment;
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

public class ShoppingCartFragment extends BaseFragment implements IShoppingCartView {
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;

    @Bind(R.id.expandableListView)
    ExpandableListView expandableListView;

    @Bind(R.id.select_all_checkbox)
    ImageView selectAllCheckbox;

    @Bind(R.id.tvCountMoney)
    TextView countMoney;

    @Bind(R.id.btnSettle)
    TextView settleButton;

    @Bind(R.id.tv_to_choose)
    TextView toChooseText;

    private TextView rightTitleText;

    private CarListExpandableAdapter adapter;

    /**
     * True while the title bar's right button is in its editing state; copied into
     * adapter.editMode whenever it changes.
     */
    private boolean editing = false;

    /**
     * The latest list from the presenter. settle, submitOrder and updateCartVisibility read it,
     * and it may be null.
     */
    List<CarListBean.DataEntity> cartItems;

    /**
     * Created when the fragment is constructed, so delayed work is posted to the thread that built
     * the fragment.
     */
    Handler handler = new Handler();

    /**
     * Holds only the most recently shown dialog, because showLoading replaces it on every call.
     */
    private Dialog loadingDialog;

    @Override
    protected boolean hasLeftButton() {
        return true;
    }

    @Override
    protected Presenter createPresenter() {
        return createShoppingCartPresenter();
    }

    /**
     * Subclasses can override this to supply another presenter. The result must implement
     * IShoppingCartPresenter, because every presenter call in this class casts to that type.
     */
    protected IShoppingCartPresenter createShoppingCartPresenter() {
        return new ShoppingCartPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.shopping_cart_fragment_layout, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadCart();
    }

    /**
     * This is the first load: it shows the blocking dialog and passes refresh=false.
     * Pull-to-refresh and update events pass true and show no dialog.
     */
    private void loadCart() {
        showLoading();
        ((IShoppingCartPresenter) presenter).loadCartList(ZJSJApplication.getInstance().getTokenId(), null, false);
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container,savedInstanceState);
        // Binding has to happen before initViews, which uses the bound fields at once. Registering
        // lets onEventMainThread receive UpdateShoppingCart events.
        ButterKnife.bind(this, view);
        eventBus.register(this);
        initViews();
        return view;
    }

    private void initViews() {
        getTitleHeaderBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).backToPreviousPage();
            }
        });
        setTitle(getString(R.string.tab_shopping_cart));
        getTitleHeaderBar().setCustomizedRightString(getString(R.string.compile));
        // The right title button stays invisible and select-all stays disabled until showCartList
        // receives a non-empty list.
        rightTitleText = getTitleHeaderBar().getRightTextVeiw();

        expandableListView.setGroupIndicator(null);
        toChooseText.setOnClickListener(this);
        rightTitleText.setOnClickListener(this);
        settleButton.setOnClickListener(this);
        rightTitleText.setVisibility(View.INVISIBLE);
        expandableListView.setDivider(null);
        // The bar starts at a zero total, styled the same way every later total is.
        countMoney.setText(buildPriceText("\uffe50"));
        selectAllCheckbox.setEnabled(false);
        // Consume group clicks so the groups stay expanded
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                return true;
            }
        });

        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                selectAllCheckbox.setEnabled(false);
                ((IShoppingCartPresenter) presenter).loadCartList(ZJSJApplication.getInstance().getTokenId(), null, true);
            }
        });
    }

    /**
     * Any posted UpdateShoppingCart reloads the cart as a refresh, so the list stays current after
     * changes made elsewhere.
     */
    public void onEventMainThread(UpdateShoppingCart event) {
        ((IShoppingCartPresenter) presenter).loadCartList(ZJSJApplication.getInstance().getTokenId(), null, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_choose:
                ((MainActivity) getActivity()).checkRadio(MainActivity.PAGE_COMMODITY);
                break;
            case R.id.btnSettle:
                settle();
                break;
            case R.id.tv_title_bar_right:
                // Toggles the title text between finish (editing) and compile (not editing). For
                // example, a click while editing is false shows finish and sets editing to true,
                // and the adapter redraws in edit mode.
                if (!editing) {
                    rightTitleText.setText(getString(R.string.finish));
                } else {
                    rightTitleText.setText(getString(R.string.compile));
                }
                editing = !editing;
                if (adapter != null) {
                    adapter.editMode = editing;
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void settle() {
        // Nothing is sent when the cart is null or empty. checkCart runs only if the built JSON
        // array has at least one entry.
        if (cartItems != null && cartItems.size() > 0) {
            JSONArray jsonArray = ShoppingCartBiz.buildCheckCarListJson(cartItems);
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
     * Reached only from showCheckedCarList, when a check comes back with no entries. It sends the
     * token, the member number and the order JSON.
     */
    private void submitOrder() {
        if (cartItems != null && cartItems.size() > 0) {
            JSONArray jsonArray = ShoppingCartBiz.buildSubmitOrderJson(cartItems);
            ((IShoppingCartPresenter) presenter).submitOrder(ZJSJApplication.getInstance().getTokenId(),
                    ZJSJApplication.getInstance().getUserBean().memberNo, jsonArray);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        eventBus.unregister(this);
    }

    @Override
    public void showCartList(List<CarListBean.DataEntity> cartItems, boolean refresh) {
        // Every load resets the bottom bar and title: nothing selected, zero total, not editing,
        // and the settle button in its grey state. The adapter's listener then fills in the real
        // totals.
        ShoppingCartBiz.updateSelectIcon(false, selectAllCheckbox);
        selectAllCheckbox.setEnabled(false);
        countMoney.setText(buildPriceText("\uffe50"));
        rightTitleText.setText(getString(R.string.compile));
        editing = false;
        settleButton.setBackgroundResource(R.color.bottom_tab_color_unchecked);
        settleButton.setText(getString(R.string.settle_accounts));
        // The field always takes the latest result, including a null or empty one.
        this.cartItems = cartItems;
        if (cartItems != null && cartItems.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            selectAllCheckbox.setEnabled(true);
            rightTitleText.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.editMode = editing;
                adapter.checkResults = null;
            }
        } else {
            rightTitleText.setVisibility(View.INVISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        // The adapter is built once, with this fragment passed in as its third argument. Later
        // loads only swap its data through setCartGroups, so list state such as editMode lives on.
        if (adapter == null) {
            adapter = new CarListExpandableAdapter(getActivity(), imageLoader, this,
                    cartItems);
            expandableListView.setAdapter(adapter);
        } else
            adapter.setCartGroups(cartItems);

        // The listener is attached again on every load, which replaces the previous one.
        adapter.setOnShoppingCartChangeListener(new CarListExpandableAdapter.OnShoppingCartChangeListener() {

            @Override
            public void onTotalsChanged(String count, String totalChecked) {
                String text1 = String.format(getResources().getString(R.string.count_money), totalChecked);
                String text2 = String.format(getResources().getString(R.string.count_goods), count);
                countMoney.setText(buildPriceText(text1));
                settleButton.setText(text2);
                try {
                    // count is parsed as an integer. "3" gives the active pay background, while
                    // "0" or an empty string gives the grey one. Text that is not a number throws,
                    // which is caught, so the background stays as it was.
                    if (!TextUtils.isEmpty(count)
                            && Integer.valueOf(count) > 0) {
                        settleButton.setBackgroundResource(R.drawable.selector_carlist_tv_pay_back);
                    } else {
                        settleButton.setBackgroundResource(R.color.bottom_tab_color_unchecked);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSelectAllChanged(boolean isSelected) {
                ShoppingCartBiz.updateSelectIcon(isSelected, selectAllCheckbox);
            }
        });
        // Select-all clicks are handled by the adapter, which owns the checked state of the items.
        selectAllCheckbox.setOnClickListener(adapter.getOnClickListener());
        // Group clicks are consumed, so expanding every group here keeps all items visible.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void notifyCartChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void updateCartVisibility() {
        // For a null or empty cart, this hides the list and the title button and leaves edit mode.
        // Otherwise it shows the list and re-enables settle in its grey state.
        if (cartItems == null || (cartItems != null && cartItems.size() == 0)) {
            refreshLayout.setVisibility(View.GONE);
            rightTitleText.setText(getString(R.string.compile));
            rightTitleText.setVisibility(View.GONE);
            editing = false;
            selectAllCheckbox.setEnabled(false);
            ShoppingCartBiz.updateSelectIcon(false, selectAllCheckbox);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            settleButton.setEnabled(true);
            settleButton.setBackgroundResource(R.color.bottom_tab_color_unchecked);
        }
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void hideRetry() {
    }

    @Override
    public void showCheckedCarList(final List<CheckCarListResultBean.DataEntity> groups) {
        // A null result does nothing here. An empty result means the check found nothing to
        // report, so the order is submitted. A non-empty result is drawn onto the list.
        if (groups != null) {
            if (groups.size() > 0) {
                hideLoading();

                if (adapter != null) {
                    adapter.checkResults = groups;
                    adapter.notifyDataSetChanged();
                    // The 400 ms delay gives the list time to redraw with the results before it
                    // jumps to the group that findMerchantIndex picks. The null check covers a
                    // view destroyed in the meantime, since unbind clears expandableListView.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (expandableListView == null) {
                                return;
                            }
                            int index = ShoppingCartBiz.findMerchantIndex(cartItems, groups);
                            expandableListView.setSelectedGroup(index);
                        }
                    }, 400);
                }
            } else submitOrder();
        }
    }

    @Override
    public void openConfirmOrder(String orderData) {
        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
        intent.putExtra("OrderData", orderData);
        startActivity(intent);
    }

    /**
     * The first character gets price_text_style1, the characters from index 1 up to the last get
     * price_text_style0, and the last character keeps the view's own look. The input must be at
     * least one character long, because the first span covers 0 to 1.
     */
    private SpannableString buildPriceText(String string) {
        SpannableString ss = new SpannableString(string);
        ss.setSpan(new TextAppearanceSpan(context, R.style.price_text_style1), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(context, R.style.price_text_style0), 1, ss.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}

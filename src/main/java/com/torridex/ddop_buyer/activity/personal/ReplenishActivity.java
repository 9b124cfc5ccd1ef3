/*
 * Runs the replenishment screen: two ReplenishFragment pages switched by a tab strip, a cart
 * badge, a link to the cart and an add-cart button. onCreate builds the pages, links the tabs to
 * the pager, wires the cart link, registers for cart events and asks the presenter for the cart
 * count, which comes back through showReplenishCount. Once showReplenishContent arms the add-cart
 * button, a click reads the current page's selection, checks it and hands it to submitReplenish.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.ReplenishByMerchantBean;
import com.torridex.ddop_buyer.domain.ReplenishByTimeBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.fragment.personal.ReplenishFragment;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IReplenishPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.ReplenishPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IReplenishView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.WindowUtils;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 我的补货
 */
public class ReplenishActivity extends BaseActivity implements IReplenishView {

    @Bind(R.id.stl_my_replenish)
    SlidingTabLayout tabLayout;

    @Bind(R.id.vp_my_replenish)
    ViewPager viewPager;

    @Bind(R.id.tv_cart_count)
    EnCipherTextView cartCountView;

    @Bind(R.id.rl_go_shoppingcart)
    RelativeLayout goShoppingCartLayout;

    @Bind(R.id.tv_add_cart)
    TextView addCartButton;

    @Bind(R.id.ll_replenish_no_data)
    RelativeLayout noDataContainer;

    private String[] tabTitles;
    private Dialog loadingDialog;

    /**
     * Index 0 is the by-time page and 1 the by-merchant page, which matches the order of tabTitles
     * and of fragments.
     */
    public static final int TYPE_BY_TIME = 0;
    public static final int TYPE_BY_MERCHANT = 1;

    /**
     * Pages in tab order; the pager adapter reads its count and items straight from this list, so
     * a pager or tab index is also an index into it.
     */
    List<ReplenishFragment> fragments = new ArrayList<>();

    /**
     * Created as a field, so it takes the fragment manager when the activity object is built;
     * getItem hands back the instance already stored in fragments instead of creating a new one.
     */
    FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    };

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    protected IReplenishPresenter buildPresenter() {
        return new ReplenishPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle2(getString(R.string.replenishment_list));
        setContentView(R.layout.activity_my_replenish);
        ButterKnife.bind(this);

        // The order of the titles must match the order of the fragments in setupTabs, because the
        // tab strip pairs them by index.
        tabTitles = new String[] { getString(R.string.by_time), getString(R.string.by_merchant)};
        setupTabs();
        setupListeners();
        // Registered here and unregistered in onDestroy, so cart events keep arriving while
        // another screen is on top; onEventMainThread filters for that case.
        eventBus.register(this);
        ((IReplenishPresenter) presenter).loadCartCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        eventBus.unregister(this);
    }

    /**
     * Shows a toast only while this screen is on top: the success text for -1, the not-complete
     * text for 0, and the failure text for any other count, for example 3.
     */
    public void onEventMainThread(UpdateShoppingCart event) {
        int count = event.getCount();
        if (WindowUtils.isActivityOnTop(this)) {
            if (count == -1) {
                showShortToast(getString(R.string.add_shopping_cart_success));
            } else if (count == 0) {
                showShortToast(getString(R.string.add_shopping_cart_not_complete_success));
            } else {
                showShortToast(getString(R.string.add_shopping_cart_failed));
            }
        }
    }

    /**
     * init UI
     */
    private void setupTabs() {

        fragments.add(new ReplenishFragment(0));
        fragments.add(new ReplenishFragment(1));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, tabTitles);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // With false the pager switches pages without the scroll animation; reselecting
                // the current tab does nothing.
                viewPager.setCurrentItem(position,false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * Set Listners
     */
    private void setupListeners() {
        // Only the cart link gets a listener here. The add-cart button only gets one in
        // showReplenishContent, so its click case can't fire before then.
        goShoppingCartLayout.setOnClickListener(this);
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
        return this;
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.rl_go_shoppingcart:

                // Uses the activity field inherited from BaseActivity as the context.
                activity.startActivity(new Intent(activity, ShoppingCarActivity.class));

                break;
            case R.id.tv_add_cart:

                int position = viewPager.getCurrentItem();
                List<Set<Map<SkuListBean, Integer>>> cartInfo = null;
                cartInfo = fragments.get(position).getCartInfo();

                // A null selection and an empty one give different messages, no_meet_limit for
                // null and uncheck_commodity for an empty list; only a non-empty list reaches the
                // presenter.
                if (cartInfo == null) {
                    showError(getString(R.string.no_meet_limit));
                    return;
                }

                if (cartInfo.size() == 0) {
                    showError(getString(R.string.uncheck_commodity));
                    return;
                }

                // Nothing in this class closes this dialog except hideLoading, and the class never
                // calls hideLoading itself.
                showLoading();
                ((IReplenishPresenter) presenter).submitReplenish(cartInfo);

                break;
        }
    }

    /**
     * Only makes the container visible; nothing here hides it again.
     */
    public void showNoData() {
        noDataContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the tabs, gives the add-cart button its active background and makes this activity its
     * click handler.
     */
    public void showReplenishContent() {
        tabLayout.setVisibility(View.VISIBLE);
        addCartButton.setBackgroundResource(R.drawable.selector_black_btn_noradius);
        addCartButton.setOnClickListener(this);
    }

    @Override
    public void showReplenishByTime(List<ReplenishByTimeBean> beanList) {

    }

    @Override
    public void showReplenishByMerchant(List<ReplenishByMerchantBean> beanList) {

    }

    @Override
    public void showReplenishCount(int count) {
        // Zero hides the badge with INVISIBLE, which keeps its space in the layout; any other
        // count, including a negative one, is shown as text, so 5 becomes "5".
        if (count == 0) {
            cartCountView.setVisibility(View.INVISIBLE);
        } else {
            cartCountView.setText(String.valueOf(count));
            cartCountView.setVisibility(View.VISIBLE);
        }
    }

    //把结果传回上一页并关闭
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 9 and 17 are ignored. For 9 the caller gets this screen's
        // result code and data only when data is present; for 17 only result code 13 is passed on,
        // and without data.
        switch (requestCode) {
            case 9:
                if (data != null) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            case 17:
                if (resultCode == 13) {
                    setResult(13);
                    finish();
                }
                break;
        }
    }
}

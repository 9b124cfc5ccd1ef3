/*
 * Shows the products of one channel in two tabs under a custom search bar with a sliding channel
 * menu. onCreate binds the views and registers for event bus events. It then reads the channel and
 * the cart-dot state from the launching intent. Next it builds the tab fragments, the search bar
 * and the menu fragment. The later steps read the channel field, so readChannel must run first and
 * the intent must carry a MenuItem. showChannel lets the menu switch channel in place, and cart
 * count events toggle the search bar's dot.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.activity.gmsearch.SearchActivity;
import com.torridex.ddop_buyer.adapter.CommodityResultFragmentAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.event.ShoppingCartNumEvent;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.fragment.CommodityMenuFragment;
import com.torridex.ddop_buyer.fragment.commodity.CommodityResultFragment;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.CommodityFragmentModel;
import com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter.CommodityFragmentPresenter;
import com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter.ICommodityFragmentPresenter;
import com.torridex.ddop_buyer.mvp.view.ICommodityFragmentView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.ChannelSearchBar;
import com.torridex.ddop_buyer.widget.CustomSlidingMenu;
import com.torridex.ddop_buyer.widget.tabbar.SViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品频道
 */
public class CommodityChannelActivity extends BaseActivity implements ICommodityFragmentView {
    @Bind(R.id.pager_content) SViewPager viewPager;
    @Bind(R.id.tab_content) SlidingTabLayout tabLayout;
    @Bind(R.id.hsb_channel) ChannelSearchBar searchBar;
    @Bind(R.id.slidingmenu) CustomSlidingMenu slidingMenu;
    /**
     * Current channel, set from the intent and replaced by showChannel.
     */
    MenuItem channel;
    private Dialog loadingDialog;
    String[] tabTitles;
    /**
     * Tab pages in display order: index 0 is allFragment and index 1 is myFragment, matching
     * tabTitles.
     */
    List<CommodityResultFragment> fragments;
    CommodityResultFragment allFragment;
    CommodityResultFragment myFragment;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected ICommodityFragmentPresenter newPresenter() {
        // Each activity gets its own presenter with a fresh model.
        return new CommodityFragmentPresenter(this, new CommodityFragmentModel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commoditychannel_layout);
        ButterKnife.bind(this);
        // Registration here is paired with unregistration in onDestroy, so events stop reaching a
        // destroyed activity.
        eventBus.register(this);

        boolean shopStatus = readChannel(getIntent().getParcelableExtra("channel"));
        initFragments();
        setupTitleBar(shopStatus);
        setupSlidingMenu();
    }

    private boolean readChannel(Parcelable channel) {
        // The cart dot starts hidden unless the intent sets merchantShoppingStatus to true.
        boolean shopStatus = getIntent().getBooleanExtra("merchantShoppingStatus", false);
        // A missing or non-MenuItem extra leaves channel unchanged, and the title is set only for
        // a valid one.
        if(channel != null && channel instanceof MenuItem) {
            this.channel = (MenuItem) channel;
            LogUtil.log(className, "channel:"+this.channel.getName()+"  channel id:"+this.channel.getId());
            searchBar.setTitle(this.channel.getName());
        }
        return shopStatus;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * EventBus delivers this on the main thread, so the dot can be changed directly; a count of
     * zero or below hides it.
     */
    public void onEventMainThread(ShoppingCartNumEvent event) {
        if(event.count > 0) {
            searchBar.showOrderPoint(true);
        } else {
            searchBar.showOrderPoint(false);
        }
    }

    private void setupSlidingMenu() {
        int sortId = this.channel.getId();
        CommodityMenuFragment fragment = new CommodityMenuFragment();
        // The menu fragment gets the current channel id so it can mark that channel as checked.
        fragment.setCheckedId(sortId);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.menu, fragment, "cmf")
                .show(fragment)
                .commitAllowingStateLoss();
        slidingMenu.enableTouch(true);
        slidingMenu.setRelativeViewPager(viewPager);
        slidingMenu.setFragment(8);
    }

    private void setupTitleBar(boolean shopStatus) {
        findTitleHeaderBar().setVisibility(View.GONE);
        // The activity handles all four bar clicks in onClick, switching on the clicked view's id.
        searchBar.setBackOnClickListener(this);
        searchBar.setMenuOnClickListener(this);
        searchBar.setSearchOnClickListener(this);
        searchBar.setShoppingOnClickListener(this);
        searchBar.showOrderPoint(shopStatus);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        allFragment = new CommodityResultFragment();
        Bundle bundle = new Bundle();
        // rangeFlag "0" pairs with the All_model tab and "1" with the my_visibale tab, and both
        // tabs carry the same channel id.
        bundle.putString("rangeFlag", "0");
        bundle.putInt("channelId", channel.getId());
        allFragment.setArguments(bundle);
        myFragment = new CommodityResultFragment();
        bundle = new Bundle();
        bundle.putString("rangeFlag", "1");
        bundle.putInt("channelId", channel.getId());
        myFragment.setArguments(bundle);
        fragments.add(allFragment);
        fragments.add(myFragment);
        // With only two pages, a limit of 3 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScroll(true);
        tabTitles = new String[2];
        tabTitles[0] = getString(R.string.All_model);
        tabTitles[1] = getString(R.string.my_visibale);
        viewPager.setAdapter(new CommodityResultFragmentAdapter(getSupportFragmentManager(), fragments));
        // Titles are matched to pages by index, so tabTitles and fragments must keep the same
        // length and order.
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    @Override
    public void showLoading() {
        // Each call replaces the stored dialog, so hideLoading dismisses only the latest one.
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
    public void showError(String msg) {
        showShortToast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_menu_toggle:
                slidingMenu.toggleMenu();
                break;
            case R.id.rl_shoppingcart_toggle:
                Intent intent = new Intent(this, ShoppingCarActivity.class);
                startActivityForResult(intent, 13);
                break;
            case R.id.rl_search_container:
                Intent intent2 = new Intent(this, SearchActivity.class);
                intent2.putExtra("_type", 0);
                // The search screen opens with type 0 under request code 19, the same code the
                // category screen uses.
                startActivityForResult(intent2, 19);
                break;
        }
    }

    @Override
    protected boolean hasLeftButton() {
        return true;
    }

    public CustomSlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Switches the screen to another channel, so that the menu fragment's check mark, the title
     * and, when reload is true, both tabs' searches follow it. The menu is toggled on every call,
     * which closes it if it was opened to pick the channel.
     */
    public void showChannel(MenuItem channel, boolean reload) {
        this.channel = channel;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("cmf");
        if(fragment != null && fragment instanceof CommodityMenuFragment) {
            ((CommodityMenuFragment)fragment).setCheckedId(channel.getId());
        }
        slidingMenu.toggleMenu();
        searchBar.setTitle(this.channel.getName());
        if(reload) {
            for(CommodityResultFragment f : fragments) {
                // Both tabs restart with the new channel id and null for the other two search
                // arguments.
                f.startSearch(channel.getId(), null, null);
            }
        }
    }

    public void reloadChannel() {
        // With no channel set there is nothing to redisplay.
        if(channel == null) {
            // do nothing
        } else {
            // Passing reload false refreshes the title and the menu check without re-running the
            // tab searches, but it still toggles the menu.
            showChannel(channel, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 posts an UpdateShoppingCart event for other subscribers; other
        // results are left to the base class.
        if (requestCode == 9) {
            eventBus.post(new UpdateShoppingCart());
        }
    }
}

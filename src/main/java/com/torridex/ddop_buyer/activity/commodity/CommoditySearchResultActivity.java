/*
 * Shows commodity search results for an optional category as two swipeable tabs, with a search bar
 * in place of the title bar. onCreate inflates the layout, binds the views and reads the category
 * extra, then builds the tabs and the search bar. The category has to be read first because both
 * tab fragments copy its structure number into their arguments. The two tabs differ only in the
 * rangeFlag argument, "0" and "1", matching the titles All_model and my_visibale. Tapping the
 * search bar opens SearchActivity, the back arrow closes this screen, and presenter callbacks show
 * a loading dialog or a toast.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.gmsearch.SearchActivity;
import com.torridex.ddop_buyer.activity.gmsearch.component.SearchFrameComponent;
import com.torridex.ddop_buyer.adapter.CommodityResultFragmentAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.CategoryBean;
import com.torridex.ddop_buyer.fragment.commodity.CommodityResultFragment;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.CommodityFragmentModel;
import com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter.CommodityFragmentPresenter;
import com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter.ICommodityFragmentPresenter;
import com.torridex.ddop_buyer.mvp.view.ICommodityFragmentView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.WindowUtils;
import com.torridex.ddop_buyer.widget.tabbar.SViewPager;

import java.util.ArrayList;
import java.util.List;

public class CommoditySearchResultActivity extends BaseActivity implements ICommodityFragmentView {

    @Bind(R.id.pager_content) SViewPager viewPager;
    @Bind(R.id.tab_content) SlidingTabLayout tabLayout;
    @Bind(R.id.title_category) FrameLayout categoryFrame;

    CommodityResultFragment allFragment;
    List<CommodityResultFragment> fragments;
    CommodityResultFragment myFragment;
    String[] tabTitles;
    private Dialog loadingDialog;
    private CategoryBean categoryBean;
    private SearchFrameComponent searchFrame;

    /**
     * Delegates to createFragmentPresenter, which a subclass can override to supply another
     * presenter; the presenter is built with this activity as its view.
     */
    @Override protected Presenter createPresenter() {
        return createFragmentPresenter();
    }

    protected ICommodityFragmentPresenter createFragmentPresenter() {
        return new CommodityFragmentPresenter(this, new CommodityFragmentModel());
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_commodity_result);
        // Must follow setContentView, since the binder looks the fields up in the inflated layout.
        ButterKnife.bind(this);
        // Without a CategoryBean extra, categoryBean stays null and the fragments get no
        // structureNo argument at all.
        Parcelable parcelableExtra = getIntent().getParcelableExtra("categoryBean");
        if (parcelableExtra != null && parcelableExtra instanceof CategoryBean) {
            categoryBean = (CategoryBean) parcelableExtra;

            LogUtil.log(className, categoryBean.getCategoryName());
        }

        initTabs();
        initSearchFrame();
    }

    private void initSearchFrame() {
        // The default title bar is hidden; the search frame added to categoryFrame takes its
        // place.
        findTitleHeaderBar().setVisibility(View.GONE);

        searchFrame = new SearchFrameComponent(this, SearchFrameComponent.Duty.INTENT);
        searchFrame.setType(0, null);

        View view2 = searchFrame.getView2();

        categoryFrame.addView(view2);
        // leave room for the status bar above the search frame
        view2.setPadding(0, WindowUtils.getStatusBarHeight((Context) this), 0, 0);

        // Back closes this screen; a search or a tap on the hint both open SearchActivity with the
        // type the component reports.
        searchFrame.setCallBack(new SearchFrameComponent.SearchCallBack() {
            @Override
            public void onBack(int _type, String type) {
                finish();
            }

            @Override
            public void onSearch(int _type, String type) {

                startSearchActivity(_type);
            }

            @Override
            public void onHintClick(int _type, String type) {

                startSearchActivity(_type);
            }
        });

    }

    /**
     * Passes the search type under the "_type" extra and starts SearchActivity for a result with
     * request code 19.
     */
    private void startSearchActivity(int _type) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("_type",_type);
        startActivityForResult(intent, 19);
    }


    /**
     * Builds the two pages; the order of fragments must match tabTitles, since the tab layout
     * labels page i with tabTitles[i].
     */
    private void initTabs() {
        fragments = new ArrayList<>();
        allFragment = new CommodityResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rangeFlag", "0");
        if (categoryBean != null) {
            bundle.putString("structureNo", categoryBean.getStructureNo());
        }
        allFragment.setArguments(bundle);
        myFragment = new CommodityResultFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("rangeFlag", "1");
        if (categoryBean != null) {
            bundle1.putString("structureNo", categoryBean.getStructureNo());
        }
        myFragment.setArguments(bundle1);

        fragments.add(allFragment);
        fragments.add(myFragment);
        // A limit of 3 is more than the two pages, so neither page is torn down when the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScroll(true);
        tabTitles = new String[2];
        tabTitles[0] = getString(R.string.All_model);
        tabTitles[1] = getString(R.string.my_visibale);
        viewPager.setAdapter(new CommodityResultFragmentAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    /**
     * Creates a fresh dialog on each call and keeps only the latest one in loadingDialog, which
     * hideLoading dismisses.
     */
    @Override public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, null);
        loadingDialog.show();
    }

    @Override public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override public void showRetry() {

    }

    @Override public void hideRetry() {

    }

    /**
     * Errors are shown as a short toast with the message unchanged.
     */
    @Override public void showError(String message) {
        showShortToast(message);
    }

    @Override protected boolean hasLeftButton() {
        return true;
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public void onClick(View v) {

    }
}

/*
 * Builds a two-page pager of message lists under a sliding tab strip and keeps references to both
 * pages so refresh can reload them. onCreateView binds views, runs initViews, then sets the root's
 * touch listener. initViews creates both fragments in list order, matches each to a title and
 * attaches the adapter and tabs. instantiateItem points the stored references at whichever
 * instance the pager returns. After a state restore, that can be a fragment the child manager
 * recreated rather than the one made in initViews.
 */
package com.torridex.ddop_buyer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.fragment.message.GoodsMessageFragment;
import com.torridex.ddop_buyer.fragment.message.MerchantMessageFragment;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.widget.tabbar.SViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages tab holding a pager with the goods-message page and the by-merchant page. Its root
 * consumes every touch so taps never reach views beneath it.
 */
public class DingDongFragment extends BaseFragment implements View.OnTouchListener {
    @Bind(R.id.viewPager)
    SViewPager viewPager;

    @Bind(R.id.slideBar)
    SlidingTabLayout tabLayout;


    /**
     * Pages in tab order; index 0 is goods and index 1 is by-merchant, matching titles.
     */
    List<BaseFragment> fragments;

    String[] titles;
    GoodsMessageFragment goodsFragment;
    MerchantMessageFragment merchantFragment;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning true consumes every event.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, inflate);
        initViews();
        if (inflate != null) {
            inflate.setOnTouchListener(this);
        }
        return inflate;
    }

    private void initViews() {
        setTitleText(R.string.dingdong);
        fragments = new ArrayList<>();
        goodsFragment = new GoodsMessageFragment();
        fragments.add(goodsFragment);
        merchantFragment = new MerchantMessageFragment();
        fragments.add(merchantFragment);

        // This limit keeps both pages alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCanScroll(true);

        // Must have one entry per page; the tab strip matches titles to pages by index.
        titles = new String[2];
        titles[0] = getString(R.string.news);
        titles[1] = getString(R.string.by_merchant);

        // The child fragment manager is needed because the pages are nested inside this fragment.
        // The page count is the list size.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                // Used only when the child manager has no saved fragment for this position.
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The base call may return a restored instance instead of the one from getItem, so
                // the fields are updated to keep refresh aimed at the pages on screen.
                Object item = super.instantiateItem(container, position);
                if (item instanceof GoodsMessageFragment) {
                    goodsFragment = (GoodsMessageFragment) item;
                } else if (item instanceof MerchantMessageFragment) {
                    merchantFragment = (MerchantMessageFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {

                return fragments.size();
            }
        });
        // Called after the adapter is set, because the tab strip reads its pages from the pager.
        tabLayout.setViewPager(viewPager, titles);
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ding_dong_fragment_layout, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String msg) {
        // Unlike the other view callbacks here, errors are shown to the user as a toast.
        showToast(msg);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reloads both pages. They stay null until the view is created, so calls made before that are
     * ignored.
     */
    public void refresh() {
        // goodsFragment is set in initViews, so a null check matters only before the first
        // onCreateView.
        if (goodsFragment != null)
            goodsFragment.loadMessages();
        if (merchantFragment != null)
            merchantFragment.refreshList();
    }
}

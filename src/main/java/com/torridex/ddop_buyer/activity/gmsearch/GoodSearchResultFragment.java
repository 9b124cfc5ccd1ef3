/*
 * Shows keyword search results on two pages of a swipeable pager under a sliding tab strip. Each
 * page is a CommodityResultFragment with rangeFlag "0" or "1". createView binds the views and
 * reads the "_key" argument into keyword before building the pages, because initViewPager copies
 * that keyword into each page's arguments. initData and onSearch both push the current keyword to
 * every page through dispatchKeyword; onSearch first replaces the stored keyword.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.CommodityResultFragmentAdapter;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.fragment.commodity.CommodityResultFragment;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.widget.tabbar.SViewPager;

import java.util.ArrayList;
import java.util.List;

public class GoodSearchResultFragment extends BaseFragment implements OnSearchActionListener
{
    @Bind(R.id.tab_content)
    SlidingTabLayout tabLayout;
    @Bind(R.id.pager_content)
    SViewPager      viewPager;


    String[]                     tabTitles;
    List<CommodityResultFragment> fragments;

    /**
     * readArguments overwrites this, and it becomes null when "_key" is absent from the arguments.
     */
    String keyword = "";

    @Override
    protected Presenter createPresenter()
    {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater)
    {
        View v = View.inflate(getActivity(), R.layout.fragment_layout_searchresult, null);
        ButterKnife.bind(this, v);
        getTitleHeaderBar().setVisibility(View.GONE);
        readArguments();
        initViewPager();
        return v;
    }

    private void initViewPager()
    {
        fragments = new ArrayList<>();

        CommodityResultFragment fragment = new CommodityResultFragment();
        Bundle arguments = new Bundle();
        arguments.putString("rangeFlag", "0");
        // A null or empty keyword is left out, so that page's arguments then hold only rangeFlag.
        if (!TextUtils.isEmpty(keyword))
            arguments.putString("keyword", keyword);
        fragment.setArguments(arguments);
        CommodityResultFragment fragment_my = new CommodityResultFragment();
        Bundle arguments_my = new Bundle();
        arguments_my.putString("rangeFlag", "1");
        if (!TextUtils.isEmpty(keyword))
            arguments_my.putString("keyword", keyword);
        fragment_my.setArguments(arguments_my);

        fragments.add(fragment);
        fragments.add(fragment_my);
        // With two pages the limit is 3, so both pages stay alive while off screen.
        viewPager.setOffscreenPageLimit(fragments.size() + 1);
        viewPager.setCanScroll(true);
        tabTitles = new String[2];
        tabTitles[0] = getString(R.string.All_model);
        tabTitles[1] = getString(R.string.my_visibale);

        // The adapter gets the child fragment manager because the pages are nested inside this
        // fragment.
        viewPager.setAdapter(new CommodityResultFragmentAdapter(getChildFragmentManager(), fragments));
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    @Override
    public void showLoading()
    {

    }

    @Override
    public void hideLoading()
    {

    }

    @Override
    public void showRetry()
    {

    }

    @Override
    public void hideRetry()
    {

    }

    @Override
    public void showError(String message)
    {

    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void readArguments()
    {
        // getArguments() must be non-null here, or this call throws.
        keyword = getArguments().getString("_key");
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        dispatchKeyword(keyword);
    }

    /**
     * pos, almId and smId are ignored; only the keyword is stored and forwarded.
     */
    @Override
    public void onSearch(int pos, String keyWord, String almId, String smId)
    {
        //关键字在这里接受到
        keyword = keyWord;
        dispatchKeyword(keyword);
    }

    /**
     * Relies on fragments having been built by initViewPager; called earlier, the loop would throw
     * on a null list.
     */
    private void dispatchKeyword(String newKeyword)
    {
        for (CommodityResultFragment f : fragments)
        {
            // Every page gets the same keyword, with -1 and null for the other two arguments.
            f.startSearch(-1, null, newKeyword);
        }
    }

}

/*
 * Shows the left-hand menu of top-level categories under a fixed "all merchants" header row, and
 * routes taps either back to the main list or to a search screen. onCreateView inflates and binds
 * the views, then onActivityCreated builds the presenter and starts loading. The presenter reports
 * back through the view interface methods here, which drive the spinner, the list and the reload
 * text. showMenu attaches the adapter and click handling once per view. onDestroyView unbinds the
 * views, drops the adapter and cancels pending delayed tasks. When a search returns, the header is
 * highlighted again and the adapter's checked row is cleared.
 */
package com.torridex.ddop_buyer.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.gmsearch.SearchActivity;
import com.torridex.ddop_buyer.adapter.MerchantTagAdapter;
import com.torridex.ddop_buyer.asynctask.RefreshMerchantListRunnable;
import com.torridex.ddop_buyer.asynctask.ToggleMenuForComodityRunnable;
import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.domain.TagInfoBean;
import com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter.MerchantMenuPresenter;
import com.torridex.ddop_buyer.mvp.view.IMerchantMenuView;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.WindowUtils;

import java.util.List;

/**
 * 商家大分类(哈哈哈, 其实这里翻译成商城大分类, 会比较好理解)
 */
public class MerchantMenuFragment extends Fragment implements View.OnClickListener, IMerchantMenuView {
    @Bind(R.id.menu_listview)
    ListView menuListView;
    @Bind(R.id.pb_merchant)
    ProgressBar progressBar;
    @Bind(R.id.tv_reload)
    TextView reloadView;
    /**
     * Looked up by hand because the header is inflated apart from the bound layout. For that
     * reason unbind never clears it.
     */
    TextView headerTextView;
    /**
     * Built lazily on the first showMenu call for each view. Null means the list has no adapter
     * yet.
     */
    MerchantTagAdapter tagAdapter;
    public static final int menuRequestCode = 1;
    /**
     * Used when starting every search screen from here. onActivityResult compares only against
     * this value.
     */
    public static final int searchRequestCode = 1;

    private MerchantMenuPresenter presenter;
    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the
     * fragment. The delayed menu and refresh tasks run on it.
     */
    MerchantMenuFragment.MerchantMenuHandler handler = new MerchantMenuFragment.MerchantMenuHandler();

    /**
     * Reads headerTextView, so it must run after onCreateView; onActivityCreated guarantees that
     * order. The header is highlighted before the load, so the default selection shows while the
     * menu is fetched.
     */
    public void initData(Bundle savedInstanceState) {
        //默认"所有商家"选中
        headerTextView.setText(getString(R.string.all_merchant));
        headerTextView.setBackgroundResource(R.color.menu_select);
        presenter = new MerchantMenuPresenter(this);
        presenter.loadMenu();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Covers a load that finishes after onDestroyView has unbound the views.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // Only the reload text registers this listener, in showReloadView. Hiding it first
                // stops a second tap while the new load runs.
                reloadView.setVisibility(View.GONE);
                presenter.loadMenu();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.left_menu, null);
        View headerView = inflater.inflate(R.layout.item_textview_merchant_tag, null);
        ButterKnife.bind(this, rootView);
        headerTextView = (TextView) headerView.findViewById(R.id.menu_textview);
        // Stays 0 below KitKat. On KitKat and later it holds the status bar height, which becomes
        // the root's top padding.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = WindowUtils.getStatusBarHeight(getContext());
        }
        menuListView.addHeaderView(headerView);  //要先add header到listview上才能添加adapter

        rootView.setPadding(0, result, 0, 0);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves the three bound fields null. The null checks in hideLoading, showMenu and
        // showReloadView depend on this.
        ButterKnife.unbind(this);
        LogUtil.debug("tag", "destroy view");
        // Passing null removes every pending callback and message, so no queued toggle or refresh
        // runs against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        // Makes the next showMenu build a new adapter for the recreated ListView.
        tagAdapter = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored, so returning from any search, including a cancelled
        // one, restores the "all merchants" highlight.
        if (searchRequestCode == requestCode) {
            headerTextView.setBackgroundResource(R.color.menu_select);
            //1、将adapter中记录的上一个checkedStyle设为-1
            if (tagAdapter != null)
                tagAdapter.setCheckedStyle(-1);

        }
    }

    /**
     * 展示大分类
     *
     * @param list
     */
    @Override
    public void showMenu(List<MenuItem> list) {
        // The footer, adapter and listeners are attached only on the first call for each view.
        // Later calls just refresh the existing adapter.
        if (menuListView == null) {
            // Load finished after the view was destroyed or before it was created.
            return;
        }
        if (tagAdapter == null) {
            tagAdapter = new MerchantTagAdapter(getContext(), list);
            tagAdapter.setOnClick(new MerchantTagAdapter.OnCategoryClickListener() {
                @Override
                public void onCategoryClick(TagInfoBean item) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("_type", 1);
                    intent.putExtra("_labelName", item.getLabelName());
                    startActivityForResult(intent, searchRequestCode);
                    // Posts the menu-toggle task 350 ms later on the shared handler while the
                    // search screen opens.
                    handler.postDelayed(new ToggleMenuForComodityRunnable((MainActivity) getActivity()), 350);
                }
            });
            View mFooterView = View.inflate(getContext(), R.layout.view_menu_footer, null);
            // Passing false makes the footer unselectable, so taps on it never reach onItemClick.
            menuListView.addFooterView(mFooterView, null, false);
            menuListView.setAdapter(tagAdapter);
            menuListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    if (position == 0) {//选中的是“所有商家”
                        toggleMenu();
                        // Closes the menu now and posts the list refresh 370 ms later.
                        handler.postDelayed(new RefreshMerchantListRunnable(getActivity()), 370);
                    } else {//选中的是大分类item
                        // Adapter indexes exclude the header. For example, list position 1 is
                        // adapter item 0.
                        MenuItem item = tagAdapter.getItem(position - 1);
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("_type", 1);
                        intent.putExtra("_CATEGORENO", item.getCategoryNo());
                        intent.putExtra("_labelName", item.getName());
                        startActivityForResult(intent, searchRequestCode);
                        handler.postDelayed(new ToggleMenuForComodityRunnable((MainActivity) getActivity()), 350);
                    }

                    // Positions include the header, so they shift down by one. The header (0)
                    // maps to -1, the first category (1) to 0; position 3 maps to 2.
                    position = position - 1;
                    tagAdapter.setCheckedStyle(position);
                }
            });
        } else {
            // The list passed to this call is not handed to the adapter. Only notifyDataSetChanged
            // runs.
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 切换左滑菜单开关
     */
    final void toggleMenu() {
        ((MainActivity) getActivity()).getSlidingMenu().toggleMenu();
    }

    @Override
    public void showReloadView() {
        if (reloadView != null) {
            reloadView.setVisibility(View.VISIBLE);
            // Sets the listener again on each call. This simply replaces the previous listener.
            reloadView.setOnClickListener(this);
        }
    }


    /**
     * A static nested class holds no reference to the fragment.
     */
    static class MerchantMenuHandler extends Handler {
    }
}

/*
 * Side menu of commodity entries that acts differently depending on whether MainActivity or
 * CommodityChannelActivity hosts it. onCreateView binds the views, and then onActivityCreated
 * calls initViews, which adds two fixed rows, builds the adapter and asks CommodityMenuPresenter
 * to load more rows. Those rows arrive through showMenu and are placed after the fixed ones. A tap
 * opens an activity for a result, switches the channel, or toggles the host's sliding menu after a
 * delay on a shared static Handler, and onActivityResult moves the checked row back.
 */
package com.torridex.ddop_buyer.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.commodity.CommodityCategoryActivity;
import com.torridex.ddop_buyer.activity.commodity.CommodityChannelActivity;
import com.torridex.ddop_buyer.adapter.MenuAdapter;
import com.torridex.ddop_buyer.asynctask.RefreshCommodityModelRunnable;
import com.torridex.ddop_buyer.asynctask.ToggleMenuForChannelRunnable;
import com.torridex.ddop_buyer.asynctask.ToggleMenuForComodityRunnable;
import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter.CommodityMenuPresenter;
import com.torridex.ddop_buyer.mvp.view.ICommodityMenuView;
import com.torridex.ddop_buyer.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityMenuFragment extends Fragment implements View.OnClickListener, ICommodityMenuView {

    /**
     * The request codes tell onActivityResult which launch a result comes from.
     */
    public static final int REQUEST_CATEGORY = 1;
    public static final int REQUEST_CHANNEL = 2;
    /**
     * -1 means no id has been set, and updateCheckedState then leaves each item's checked flag as
     * it is.
     */
    private int checkedId = -1;
    @Bind(R.id.menu_listview)
    ListView menuListView;
    @Bind(R.id.pb_merchant)
    ProgressBar progressBar;
    @Bind(R.id.tv_reload)
    TextView reloadText;
    /**
     * Static, so every instance of this fragment posts its delayed runnables to the same Handler.
     */
    static Handler handler = new Handler();
    CommodityMenuPresenter presenter;
    MenuAdapter adapter;
    /**
     * Index 0 is the category row and index 1 is the all-commodities row, and loaded channel items
     * follow them.
     */
    List<MenuItem> menuItems = new ArrayList<>();

    public void initViews(Bundle savedInstanceState) {
        menuItems.add(new MenuItem(getString(R.string.commodity_category)));
        menuItems.add(new MenuItem(getString(R.string.all_commodity)));
        adapter = new MenuAdapter(getContext(), menuItems);
        View footerView = View.inflate(getContext(), R.layout.view_menu_footer, null);
        menuListView.addFooterView(footerView, null, false);
        menuListView.setAdapter(adapter);

        menuListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list has no header view, so position is also the index into menuItems: 0 is
                // the category row, 1 is all commodities, and any higher position is a loaded
                // channel. The footer is added as not selectable, so it sends no clicks.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), CommodityCategoryActivity.class);
                    startActivityForResult(intent, REQUEST_CATEGORY);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        // The toggle runs 350 ms later on the shared handler, and onDestroyView
                        // drops it if the view is destroyed first.
                        handler.postDelayed(new ToggleMenuForComodityRunnable((MainActivity) getActivity()),
                                350L);
                    } else if (activity instanceof CommodityChannelActivity) {
                        handler.postDelayed(new ToggleMenuForChannelRunnable((CommodityChannelActivity) getActivity()),
                                350L);
                    }
                } else if (position == 1) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) getActivity()).getSlidingMenu().toggleMenu();
                        handler.postDelayed(new RefreshCommodityModelRunnable(),
                                350L);
                    } else if (activity instanceof CommodityChannelActivity) {
                        activity.finish();
                    }
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        Intent channel = new Intent(getActivity(), CommodityChannelActivity.class);
                        // If the item is null, no channel activity starts, but the menu toggle
                        // below is still posted.
                        MenuItem menuItem = menuItems.get(position);
                        if (menuItem != null) {
                            // The channel activity gets the item converted to a Parcelable through
                            // PG, together with whether the main activity's cart has items.
                            boolean merchantShoppingStatus = ((MainActivity) activity).hasCartItems();
                            channel.putExtra("channel", PG.convertParcelable(menuItem));
                            channel.putExtra("merchantShoppingStatus", merchantShoppingStatus);
                            startActivityForResult(channel, REQUEST_CHANNEL);
                        }
                        handler.postDelayed(new ToggleMenuForComodityRunnable((MainActivity) getActivity()),
                                350L);
                    } else if (activity instanceof CommodityChannelActivity) {
                        ((CommodityChannelActivity) activity).showChannel(menuItems.get(position), true);
                    }
                }
                // The clicked row is checked in every branch. Under MainActivity, onActivityResult
                // later moves the check back to row 1.
                adapter.setCheckedStyle(position);
            }
        });
        // Row 1 (all commodities) starts as the checked row.
        adapter.setCheckedStyle(1);
        // The presenter receives this fragment as its ICommodityMenuView.
        presenter = new CommodityMenuPresenter(this);
        presenter.loadMenu();
    }

    public void onResume() {
        super.onResume();

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reload:
                // showReloadView shows this text again and re-attaches this listener if loading
                // fails.
                reloadText.setVisibility(View.GONE);
                presenter.loadMenu();
                break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, and the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.left_menu, null);
        // This fills the @Bind fields through the generated ViewBinder, so it must run before
        // initViews touches menuListView.
        ButterKnife.bind(this, view);
        // Leave room for the status bar on KitKat and later
        int height = Build.VERSION.SDK_INT >= 19 ? WindowUtils.getStatusBarHeight(getContext()) : 0;
        view.setPadding(0, height, 0, 0);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here, after onCreateView has bound the views and while the fragment is
        // attached, so getContext and getActivity are available.
        initViews(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With a null token, every pending callback and message on the static handler is removed,
        // so no delayed toggle or refresh runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read, so any return, including a cancel, takes these
        // branches.
        switch (requestCode) {
            case REQUEST_CATEGORY:
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    adapter.setCheckedStyle(1);
                } else if (activity instanceof CommodityChannelActivity) {
                    ((CommodityChannelActivity) activity).reloadChannel();
                }
                break;
            case REQUEST_CHANNEL:
                if (getActivity() instanceof MainActivity) {
                    adapter.setCheckedStyle(1);
                }
                break;
        }
    }

    @Override
    public void showMenu(List<MenuItem> menuItems) {
        // subList(0, 2) is a view backed by the list that initViews filled. On the first load,
        // addAll inserts the loaded items right after the two fixed rows of that backing list. For
        // example, 3 channels give 5 rows: category, all commodities, and then the 3 channels.
        this.menuItems = this.menuItems.subList(0, 2);
        this.menuItems.addAll(menuItems);
        updateCheckedState();
    }

    private void updateCheckedState() {
        if (checkedId != -1) {
            for (MenuItem item : menuItems) {
                if (item.getId() == checkedId) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }
        }
        // The adapter is null until initViews runs, so setCheckedId called earlier stores the id
        // but refreshes nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showReloadView() {
        if (reloadText != null) {
            reloadText.setVisibility(View.VISIBLE);
            // The reload listener is attached only here, so the reload text responds to taps only
            // after a failed load has shown it.
            reloadText.setOnClickListener(this);
        }
    }

    /**
     * For example, setCheckedId(5) sets checked on the item whose getId() is 5 and clears it on
     * every other item, including the two fixed rows unless one of them has id 5.
     */
    public void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
        updateCheckedState();
    }
}

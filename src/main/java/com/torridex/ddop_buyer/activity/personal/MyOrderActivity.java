/*
 * Shows the buyer's orders as eight tabbed pages, or an empty state with a button back to the main
 * screen when the launching intent reports no orders. onCreate chooses between the two from the
 * TotalOrderNum extra. With orders, it fills the tab titles, attaches a state pager adapter whose
 * pages are order-list fragments given a type argument, and jumps to the page named by the type
 * extra. A tab listener and a page listener keep tabs, pages and currentPosition in step, and two
 * runnables posted to the tab layout scroll it after setup.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.asynctask.TabLayoutAutoScrollRunnable;
import com.torridex.ddop_buyer.asynctask.TabLayoutScrollToBottomRunnable;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.fragment.personal.MyOrderFragment;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.ReflectionUtils;
import com.torridex.ddop_buyer.widget.tabbar.SViewPager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * description : 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    @Bind(R.id.stl_my_order)
    SlidingTabLayout tabLayout;

    @Bind(R.id.vp_my_order)
    SViewPager viewPager;

    @Bind(R.id.ll_content)
    LinearLayout contentLayout;
    @Bind(R.id.rel_EmptyView)
    RelativeLayout emptyView;
    @Bind(R.id.tv_to_choose)
    TextView chooseButton;
    //存储当前页的position
    public int currentPosition = 0;

    /**
     * Filled in onCreate only when there are orders; index i holds the title of the page whose
     * order type is i, so the eight titles line up with the eight pages.
     */
    private final String[] titles = new String[8];

    /**
     * Page order of the pager: each constant equals its index, so a pager position, a tab index
     * and an order type are the same number (position 3 is TYPE_UNRECEIVER). getCount returns this
     * length, 8.
     */
    final int[] orderTypes = {TYPE_ALL, TYPE_UNPAY, TYPE_UNDELIVER, TYPE_UNRECEIVER, TYPE_TRADE_COMPLETED, TYPE_ORDER_CANCEL, TYPE_TRADE_CANCEL, TYPE_RETURNED_GOODS};

    public static final int TYPE_ALL = 0;//全部的意向单
    public static final int TYPE_UNPAY = 1;//待支付（待付款）的订单
    public static final int TYPE_UNDELIVER = 2;//待发货的订单
    public static final int TYPE_UNRECEIVER = 3;//待收货的订单
    public static final int TYPE_TRADE_COMPLETED = 4;//买卖完成的订单
    public static final int TYPE_ORDER_CANCEL = 5;//订单取消的订单
    public static final int TYPE_TRADE_CANCEL = 6;//交易撤销的订单
    public static final int TYPE_RETURNED_GOODS = 7;//退货的订单

    /**
     * Builds pages lazily. As a state adapter it destroys fragments that leave the offscreen
     * window and keeps only their saved state, so getItem can be called again for a position it
     * has already built.
     */
    FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

        // The fragment most recently created by getItem, not necessarily the page on screen.
        private Fragment currentFragment;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return orderTypes.length;
        }

        @Override
        public Fragment getItem(int position) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle mBundle = new Bundle();
            switch (position) {
                case TYPE_ALL:
                    currentFragment = new MyOrderFragment();
                    mBundle.putInt("type", TYPE_ALL);
                    transaction.add(currentFragment, "ALLORDER");
                    break;
                case TYPE_UNPAY:
                    currentFragment = new MyOrderFragment();
                    mBundle.putInt("type", TYPE_UNPAY);
                    transaction.add(currentFragment, "UNPAY");
                    break;
                case TYPE_UNDELIVER:
                    currentFragment = new MyOrderFragment();
                    mBundle.putInt("type", TYPE_UNDELIVER);
                    transaction.add(currentFragment, "UNDELIVER");
                    break;
                case TYPE_UNRECEIVER:
                    currentFragment = new MyOrderFragment();
                    mBundle.putInt("type", TYPE_UNRECEIVER);
                    transaction.add(currentFragment, "UNRECEIVER");
                    break;
                case TYPE_TRADE_COMPLETED:
                    currentFragment = new MyOrderFragment();
                    mBundle.putInt("type", TYPE_TRADE_COMPLETED);
                    transaction.add(currentFragment, "TRADE_COMPLETED");
                    break;
                case TYPE_ORDER_CANCEL:
                    currentFragment = new MyOrderFragment();
                    mBundle.putInt("type", TYPE_ORDER_CANCEL);
                    transaction.add(currentFragment, "ORDER_CANCEL");
                    break;
                case TYPE_TRADE_CANCEL:
                    currentFragment = new MyOrderFragment();
                    mBundle.putInt("type", TYPE_TRADE_CANCEL);
                    transaction.add(currentFragment, "TRADE_CANCEL");
                    break;
                case TYPE_RETURNED_GOODS:
                    currentFragment = new MyOrderFragment();
                    mBundle.putInt("type", TYPE_RETURNED_GOODS);
                    transaction.add(currentFragment, "RETURNED_GOODS");
                    break;
            }

            currentFragment.setArguments(mBundle);
            return currentFragment;
        }
    };

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    /**
     * Returns the bound tab layout, which is null before ButterKnife.bind in onCreate and after
     * unbind.
     */
    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle2(getString(R.string.my_order));
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        // A missing extra counts as zero, so a launch without TotalOrderNum shows the empty state.
        int totalNum = getIntent().getIntExtra("TotalOrderNum", 0);
        if (totalNum <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            // Clicks go to onClick below, and the button gets this listener in the empty branch.
            chooseButton.setOnClickListener(this);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            initOrderContent();
            titles[0] = getString(R.string.All_model);
            titles[1] = getString(R.string.unpay);
            titles[2] = getString(R.string.undeliver);
            titles[3] = getString(R.string.unreceiver);
            titles[4] = getString(R.string.deal_close);
            titles[5] = getString(R.string.order_cancel);
            titles[6] = getString(R.string.trade_reversals);
            titles[7] = getString(R.string.returns);

            viewPager.setCanScroll(true);
            // Keeps three pages on each side of the current one alive. From page 0, pages 0 to 3
            // exist, and a page four or more away is destroyed and later rebuilt through getItem.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(pagerAdapter);
            // The tab layout is given the pager only after the adapter is set, and it builds one
            // tab per title.
            tabLayout.setViewPager(viewPager, titles);

            //获取传过来的type，定位到对应的页面
            int mDatas = getIntent().getIntExtra("type", -1);
            // A type from 0 to 7 opens that page at once without animation; for example, type 2
            // shows the undelivered tab. The default -1, or any other value, matches no case and
            // leaves the pager on page 0.
            switch (mDatas) {
                case TYPE_ALL:
                    viewPager.setCurrentItem(mDatas, false);
                    break;
                case TYPE_UNPAY:
                    viewPager.setCurrentItem(mDatas, false);
                    break;
                case TYPE_UNDELIVER:
                    viewPager.setCurrentItem(mDatas, false);
                    break;
                case TYPE_UNRECEIVER:
                    viewPager.setCurrentItem(mDatas, false);
                    break;
                case TYPE_TRADE_COMPLETED:
                    viewPager.setCurrentItem(mDatas, false);
                    break;
                case TYPE_ORDER_CANCEL:
                    viewPager.setCurrentItem(mDatas, false);
                    break;
                case TYPE_TRADE_CANCEL:
                    viewPager.setCurrentItem(mDatas, false);
                case TYPE_RETURNED_GOODS:
                    viewPager.setCurrentItem(mDatas, false);
                    break;


            }
            // A tab tap jumps straight to its page without a swipe animation. Tapping the already
            // selected tab does nothing.
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    viewPager.setCurrentItem(position, false);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // ViewPager reports the page at the left edge during a swipe, so dragging from
                    // page 2 toward 3 keeps this at 2 until page 3 fully covers the screen. It is
                    // updated on every scroll frame, not on selection.
                    currentPosition = position;
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Both runnables are queued on the tab layout's handler and receive this activity. The
            // first runs after the current message, including this onCreate, finishes; the second
            // runs at least 900 ms later.
            tabLayout.post(new TabLayoutScrollToBottomRunnable(this));
            tabLayout.postDelayed(new TabLayoutAutoScrollRunnable(this), 900);
        }
    }

    /** 通过反射调用标签栏滚动器的extendDuration方法 */
    private void extendTabScrollDuration() {
        // ReflectionUtils reads the tab layout's mScroller field, and a null result makes this
        // method do nothing.
        Object mScroller = ReflectionUtils.getFieldValue(tabLayout, "mScroller");
        if (mScroller != null) {
            try {
                // getDeclaredMethods lists only methods declared by the scroller's own class, so
                // an extendDuration inherited from a superclass is not found.
                Method[] methods = mScroller.getClass().getDeclaredMethods();
                for (int i = 0, length = methods.length; i < length; i++) {
                    Method method = methods[i];
                    if (TextUtils.equals("extendDuration", method.getName())) {
                        LogUtil.debug(className, method.getName());
                        method.setAccessible(true);
                        // Calls the first method named extendDuration with the single argument 0
                        // and logs its name. It also logs the simple class name of any non-null
                        // result, then stops searching.
                        Object obj = method.invoke(mScroller, 0);
                        if (obj != null) {
                            LogUtil.debug(className, obj.getClass().getSimpleName());
                        }
                        break;
                    }
                }

            } catch (InvocationTargetException e) {
                // A call that throws or is refused access is printed, and the method then returns
                // normally.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    private void initOrderContent() {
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
    public void showError(String message) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_choose:
                // Opens the main screen with INTENT_DATA "1". FLAG_ACTIVITY_REORDER_TO_FRONT
                // brings an existing MainActivity in this task forward instead of creating
                // another, and finish removes this screen so Back does not return to it.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("INTENT_DATA", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
        }

    }
}

/*
 * Builds its header in code in every constructor: a progress wheel beside a title and a
 * last-update line, handed to the parent through setHeaderView. The parent drives it through two
 * hooks. onPtrStatusChanged sets the wheel and title for each status and reads or writes the last
 * refresh time. onPositionChanged flips the title while the user is still pulling. Refresh times
 * live in a private SharedPreferences file, keyed by the class name of the object given to
 * setLastUpdateTimeRelateObject.
 */
package com.torridex.ddop_buyer.widget.pulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PtrFrameLayout with a text header: "下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成", and under it
 * how long ago the screen set with setLastUpdateTimeRelateObject was last refreshed.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    /**
     * Private preferences file holding one long per key: the time in milliseconds of the last
     * completed refresh.
     */
    private static final String PREFS_NAME = "ptr_classic_last_update";

    private TextView titleView;
    private TextView lastUpdateView;
    private ProgressBar progressBar;
    /**
     * Key of the last refresh time; empty until setLastUpdateTimeRelateObject.
     */
    private String lastUpdateKey;
    /**
     * Whether the last reported offset was at or past the refresh offset; onPositionChanged
     * compares against it so the title is set only when the pull crosses the line, not on every
     * move.
     */
    private boolean overRefreshOffset;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    /**
     * Converts dp to pixels for this screen's density, truncating; 12dp at density 2 gives 24 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Runs right after the parent constructor, so the header is the first child, before any
     * inflated content; the parent's onFinishInflate later brings it to the front.
     */
    private void initHeader() {
        Context context = getContext();
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, dp(12), 0, dp(12));

        progressBar = new ProgressBar(context);
        // INVISIBLE rather than GONE, so the wheel keeps its 20dp and the texts do not shift when
        // it appears.
        progressBar.setVisibility(View.INVISIBLE);
        header.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(dp(10), 0, dp(30), 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#666666"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(titleView);
        lastUpdateView = new TextView(context);
        lastUpdateView.setTextColor(Color.parseColor("#999999"));
        lastUpdateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Hidden until showLastUpdate finds a saved time.
        lastUpdateView.setVisibility(View.GONE);
        texts.addView(lastUpdateView);
        header.addView(texts, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView.setText("下拉刷新");
        setHeaderView(header);
    }

    /**
     * The header shows when this screen (by the object's class) was last refreshed; the time is
     * saved at each completed refresh.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // Only the class counts: two objects of one class share a key and so a time. A null object
        // throws here.
        lastUpdateKey = object.getClass().getName();
    }

    @Override
    protected void onPtrStatusChanged(byte status) {
        switch (status) {
            // INIT comes once the header has slid fully closed; the last-update line keeps what it
            // showed last.
            case PTR_STATUS_INIT:
                progressBar.setVisibility(View.INVISIBLE);
                titleView.setText("下拉刷新");
                break;
            case PTR_STATUS_PREPARE:
                // Reset at the start of each pull, so the first position report sets the title if
                // the pull is already past the line.
                overRefreshOffset = false;
                progressBar.setVisibility(View.INVISIBLE);
                titleView.setText("下拉刷新");
                // Read each time a pull starts, so the relative time is current whenever the
                // header appears.
                showLastUpdate();
                break;
            case PTR_STATUS_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                titleView.setText("正在刷新...");
                showLastUpdate();
                break;
            case PTR_STATUS_COMPLETE:
                progressBar.setVisibility(View.INVISIBLE);
                titleView.setText("刷新完成");
                // Saved only at completion, so the time shown while loading is still that of the
                // previous refresh.
                saveLastUpdate();
                break;
        }
    }

    @Override
    protected void onPositionChanged(int offset, int refreshOffset) {
        // Only a user pull in PREPARE changes the title; slides during loading or completion must
        // not overwrite those texts.
        if (getStatus() != PTR_STATUS_PREPARE) {
            return;
        }
        // With refreshOffset 72 px, offsets 0..71 read 下拉刷新, and 72 and beyond read 释放立即刷新.
        boolean over = offset >= refreshOffset;
        if (over != overRefreshOffset) {
            overRefreshOffset = over;
            titleView.setText(over ? "释放立即刷新" : "下拉刷新");
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void saveLastUpdate() {
        // Without a key from setLastUpdateTimeRelateObject nothing is saved; apply writes without
        // waiting for the disk.
        if (!TextUtils.isEmpty(lastUpdateKey)) {
            prefs().edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
        }
    }

    private void showLastUpdate() {
        // -1 stands for no key or no saved time, and both hide the line.
        long last = TextUtils.isEmpty(lastUpdateKey) ? -1 : prefs().getLong(lastUpdateKey, -1);
        if (last <= 0) {
            lastUpdateView.setVisibility(View.GONE);
            return;
        }
        // Whole seconds, truncated: 90 s shows 1分钟前, and 7200 s shows 2小时前. From one day on, the
        // line shows the month, day and time of the refresh instead.
        long seconds = (System.currentTimeMillis() - last) / 1000;
        String when;
        if (seconds < 60) {
            when = seconds + "秒前";
        } else if (seconds < 3600) {
            when = seconds / 60 + "分钟前";
        } else if (seconds < 24 * 3600) {
            when = seconds / 3600 + "小时前";
        } else {
            when = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last));
        }
        lastUpdateView.setText("上次更新: " + when);
        lastUpdateView.setVisibility(View.VISIBLE);
    }
}

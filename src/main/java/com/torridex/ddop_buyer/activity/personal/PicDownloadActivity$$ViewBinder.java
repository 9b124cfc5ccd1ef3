/*
 * Connects PicDownloadActivity's view fields to its layout through ButterKnife. bind looks up each
 * field's resource id in the source and stores the cast view on the target, and unbind sets the
 * same fields back to null. The two methods must list the same fields, so a new bound view in the
 * activity needs a line in each.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.R;

/**
 * PicDownloadActivity对应的ViewBinder类
 */
public class PicDownloadActivity$$ViewBinder<T extends PicDownloadActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each line asks the finder for a required view, so a layout without one of these ids makes
     * ButterKnife throw with the quoted field description instead of leaving a null field.
     * castView then checks the view against the field's declared type and uses the same
     * description in its error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        //初始化剩余下载次数tv
        target.restCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.rest_count, "field 'restCount'"), R.id.rest_count, "field 'restCount'");
        // mRestDownloadCount is the label that showRestCount and showDownloadData write the
        // remaining count or the no-limit text into.
        target.mRestDownloadCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.etv_rest_download_count, "field 'mRestDownloadCount'"), R.id.etv_rest_download_count, "field 'mRestDownloadCount'");
        target.mRestBuyTimes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rest_buy_times, "field 'mRestBuyTimes'"), R.id.tv_rest_buy_times, "field 'mRestBuyTimes'");
        // This container and the other LinearLayout containers bound below are the bottom-bar
        // panels whose visibility updateViewsForTab switches between.
        target.mRestDownloadContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_rest_download_container, "field 'mRestDownloadContainer'"), R.id.ll_rest_download_container, "field 'mRestDownloadContainer'");
        target.mAlredyDownSelectAll = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_alredy_down_select_all, "field 'mAlredyDownSelectAll'"), R.id.cb_alredy_down_select_all, "field 'mAlredyDownSelectAll'");
        target.mAlredyDownBuyAgain = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_alredy_down_buy_times, "field 'mAlredyDownBuyAgain'"), R.id.tv_alredy_down_buy_times, "field 'mAlredyDownBuyAgain'");
        target.mAlredyDownClear = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_alredy_down_clear, "field 'mAlredyDownClear'"), R.id.tv_alredy_down_clear, "field 'mAlredyDownClear'");
        target.mAlredyDownEditContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_alredy_down_edit_container, "field 'mAlredyDownEditContainer'"), R.id.ll_alredy_down_edit_container, "field 'mAlredyDownEditContainer'");
        target.mDownloadingSelectAll = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_downloading_select_all, "field 'mDownloadingSelectAll'"), R.id.cb_downloading_select_all, "field 'mDownloadingSelectAll'");
        target.mDownloadingDelete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_downloading_delete, "field 'mDownloadingDelete'"), R.id.tv_downloading_delete, "field 'mDownloadingDelete'");
        target.mDownloadingEditContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_downloading_edit_container, "field 'mDownloadingEditContainer'"), R.id.ll_downloading_edit_container, "field 'mDownloadingEditContainer'");
        target.mFirst = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_first, "field 'mFirst'"), R.id.tv_first, "field 'mFirst'");
        target.mFirstCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.etv_first_count, "field 'mFirstCount'"), R.id.etv_first_count, "field 'mFirstCount'");
        target.mFirstTimes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_first_times, "field 'mFirstTimes'"), R.id.tv_first_times, "field 'mFirstTimes'");
        target.mFirstContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_first_container, "field 'mFirstContainer'"), R.id.ll_first_container, "field 'mFirstContainer'");
        // vDownload is declared as a plain View, so it skips castView and takes the found view
        // directly.
        target.vDownload = (View) finder.findRequiredView(source, R.id.v_download, "field 'vDownload'");
        // The tab strip and the pager must both be bound before the activity's initTabs attaches
        // the adapter and the titles to them.
        target.mTabLayout = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.stl_my_download, "field 'mTabLayout'"), R.id.stl_my_download, "field 'mTabLayout'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_my_download, "field 'mViewPager'"), R.id.vp_my_download, "field 'mViewPager'");
    }

    /**
     * Clearing every field drops the activity's references to the view hierarchy. Any activity
     * method that touches these fields after this point finds null, so unbind belongs after the
     * views are no longer used.
     */
    @Override public void unbind(T target) {
        target.restCount = null;
        target.mRestDownloadCount = null;
        target.mRestBuyTimes = null;
        target.mRestDownloadContainer = null;
        target.mAlredyDownSelectAll = null;
        target.mAlredyDownBuyAgain = null;
        target.mAlredyDownClear = null;
        target.mAlredyDownEditContainer = null;
        target.mDownloadingSelectAll = null;
        target.mDownloadingDelete = null;
        target.mDownloadingEditContainer = null;
        target.mFirst = null;
        target.mFirstCount = null;
        target.mFirstTimes = null;
        target.mFirstContainer = null;
        target.vDownload = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}

/*
 * Wires a notice row holder to its layout: bind looks up each required view by id in source, casts
 * it and stores it in the matching holder field, and unbind sets those fields back to null. The
 * quoted field text is what ButterKnife puts in its error when a required view is missing from the
 * layout.
 */
package com.torridex.ddop_buyer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class NoticeStationListAdapter$TradeHolder$$ViewBinder<T extends NoticeStationListAdapter.TradeHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, so a layout
        // lacking any of these six views fails at bind time rather than at first use.
        view = finder.castView((View) finder.findRequiredView(source, R.id.iv_notice_icon, "field 'mNoticeIcon'"), R.id.iv_notice_icon, "field 'mNoticeIcon'");
        target.iconView = (ImageView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.iv_red_point, "field 'mRedPoint'"), R.id.iv_red_point, "field 'mRedPoint'");
        target.redPoint = (ImageView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.tv_notice_title, "field 'mNoticeTitle'"), R.id.tv_notice_title, "field 'mNoticeTitle'");
        target.titleView = (TextView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.tv_notice_content, "field 'mNoticeContent'"), R.id.tv_notice_content, "field 'mNoticeContent'");
        target.contentView = (TextView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.tv_notice_time, "field 'mNoticeTime'"), R.id.tv_notice_time, "field 'mNoticeTime'");
        target.timeView = (TextView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.LinearRoot, "field 'mLinearRoot'"), R.id.LinearRoot, "field 'mLinearRoot'");
        target.rootLayout = (LinearLayout) view;
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row's views.
        target.iconView = null;
        target.redPoint = null;
        target.titleView = null;
        target.contentView = null;
        target.timeView = null;
        target.rootLayout = null;
    }
}

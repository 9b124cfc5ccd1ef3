/*
 * Binds the three views of the system news list screen to fields of the activity and clears them
 * again. bind looks up each view by id with findRequiredView, so every id must be present in the
 * layout, then casts it to the field's type. The quoted text passed with each id is the
 * description ButterKnife uses in its error message if the lookup or cast fails.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

public class SystemNewsActivity$$ViewBinder<T extends SystemNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_news, "field 'mRecycleView'");
    target.newsList = finder.castView(view, R.id.rv_news, "field 'mRecycleView'");
    view = (View) finder.findRequiredView(source, R.id.pull_news, "field 'mPullRefresh'");
    target.refreshLayout = finder.castView(view, R.id.pull_news, "field 'mPullRefresh'");
    view = (View) finder.findRequiredView(source, R.id.tv_noNews, "field 'mNoNews'");
    target.noNewsReminder = finder.castView(view, R.id.tv_noNews, "field 'mNoNews'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views once unbind is called.
    target.newsList = null;
    target.refreshLayout = null;
    target.noNewsReminder = null;
  }
}

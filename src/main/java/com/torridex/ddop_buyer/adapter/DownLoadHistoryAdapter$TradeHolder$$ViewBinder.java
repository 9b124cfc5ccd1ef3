/*
 * Binds the five TextViews of a download-history row to the fields of a
 * DownLoadHistoryAdapter.TradeHolder and clears them again. bind finds each view by id in source,
 * casts it to TextView and assigns it. unbind sets the same five fields to null so the holder
 * stops referencing the row's views.
 */
package com.torridex.ddop_buyer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class DownLoadHistoryAdapter$TradeHolder$$ViewBinder<T extends DownLoadHistoryAdapter.TradeHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails when source has no view with this id. A layout without any of these
    // ids therefore fails during binding, and the quoted label only names the field in that error.
    target.payDownload = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_pay_download, "field 'mPayDownload'"), R.id.tv_pay_download, "field 'mPayDownload'"));
    target.downloadNumber = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_download_number, "field 'mDownloadNumber'"), R.id.tv_download_number, "field 'mDownloadNumber'"));
    target.downloadDate = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_download_data, "field 'mDownloadData'"), R.id.tv_download_data, "field 'mDownloadData'"));
    target.downloadCount = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_download_count, "field 'mDownloadCount'"), R.id.tv_download_count, "field 'mDownloadCount'"));
    target.downloadMoney = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_download_money, "field 'mDownloadMoney'"), R.id.tv_download_money, "field 'mDownloadMoney'"));
  }

  @Override
  public void unbind(T target)
  {
    target.payDownload = null;
    target.downloadNumber = null;
    target.downloadDate = null;
    target.downloadCount = null;
    target.downloadMoney = null;
  }
}

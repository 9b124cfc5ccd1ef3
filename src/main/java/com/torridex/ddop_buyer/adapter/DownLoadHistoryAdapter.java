/*
 * Shows a history of picture downloads in a RecyclerView, one item_downloadhistory row per entry.
 * onCreateViewHolder inflates the row into a TradeHolder whose TextViews ButterKnife injects.
 * onBindViewHolder then passes the holder and position to bindItem. bindItem writes the entry's
 * digest, order code, time, quantity and total amount as text, blanking any field that is null or
 * empty.
 */
package com.torridex.ddop_buyer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.domain.PicDownloadsHistoryBean;

import java.util.List;

public class DownLoadHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list given to the constructor is kept as is. setItems clears and refills this same
     * object, so it must be mutable.
     */
    private List<PicDownloadsHistoryBean.DownList> items;
    private Activity activity;
    private OnItemClickListener itemClickListener;

    public DownLoadHistoryAdapter(Activity activity, List<PicDownloadsHistoryBean.DownList> items) {
        this.items = items;
        this.activity = activity;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 刷新数据
     *
     * @param items 刷新
     */
    public void setItems(List<PicDownloadsHistoryBean.DownList> items) {
        // Clearing first means passing the held list itself would leave it empty, so the argument
        // must be another list. The adapter is not notified here, so the caller triggers the
        // redraw.
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloadhistory, parent, false);
        return new TradeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast: onCreateViewHolder creates only TradeHolder instances.
        bindItem((TradeHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * 绑定数据
     *
     * @param position
     */
    private void bindItem(TradeHolder holder, final int position) {
        // Each field is tested with TextUtils.isEmpty. Null or "" shows an empty string, so a
        // recycled row never keeps the previous entry's text.
        PicDownloadsHistoryBean.DownList item = items.get(position);
        if (!TextUtils.isEmpty(item.digest)) {
            // Digest and order code get a leading space. For example, order code "A12" shows as "
            // A12".
            holder.payDownload.setText(" " + item.digest);
        } else {
            holder.payDownload.setText("");
        }
        if (!TextUtils.isEmpty(item.orderCode)) {
            holder.downloadNumber.setText(" " + item.orderCode);
        } else {
            holder.downloadNumber.setText("");
        }
        if (!TextUtils.isEmpty(item.createTime)) {
            holder.downloadDate.setText(item.createTime);
        } else {
            holder.downloadDate.setText("");
        }
        if (!TextUtils.isEmpty(item.quantity)) {
            // Quantity and total amount are strings and are shown unchanged, with no unit or sign
            // added.
            holder.downloadCount.setText(item.quantity);
        } else {
            holder.downloadCount.setText("");
        }
        if (!TextUtils.isEmpty(item.totalAmount)) {
            holder.downloadMoney.setText(item.totalAmount);
        } else {
            holder.downloadMoney.setText("");
        }

    }

    /**
     * ViewHolder
     */
    public static final class TradeHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_pay_download)
        TextView payDownload;
        @Bind(R.id.tv_download_number)
        TextView downloadNumber;
        @Bind(R.id.tv_download_data)
        TextView downloadDate;
        @Bind(R.id.tv_download_count)
        TextView downloadCount;
        @Bind(R.id.tv_download_money)
        TextView downloadMoney;


        public TradeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


}

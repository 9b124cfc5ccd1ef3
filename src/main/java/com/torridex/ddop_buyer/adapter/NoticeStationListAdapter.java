/*
 * Shows a list of notices in a RecyclerView. Each row is a TradeHolder whose views ButterKnife
 * binds, and bindItem fills it with the notice's picture, title, content, date and read mark.
 * Clicks on a row's root layout go to the OnItemClickListener set with setOnItemClickListener,
 * along with the row position and the notice.
 */
package com.torridex.ddop_buyer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.domain.NoticeStationListBean;

import java.util.List;

public class NoticeStationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NoticeStationListBean.NoticeList> notices;
    private Activity activity;
    /**
     * Called for every row click; it has to be set before any row is tapped, since onClick calls
     * it without a null check.
     */
    OnItemClickListener onItemClickListener;

    public NoticeStationListAdapter(Activity activity, List<NoticeStationListBean.NoticeList> notices) {
        this.notices = notices;
        this.activity = activity;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Swaps the contents of the list given to the constructor in place; no notify call is made
     * here, so the RecyclerView shows the new rows only once the adapter is notified.
     */
    public void replaceData(List<NoticeStationListBean.NoticeList> list) {
        notices.clear();
        notices.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        // Every row uses the single item_notice layout, which is why onBindViewHolder can cast any
        // holder to TradeHolder.
        return new TradeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TradeHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    private void bindItem(TradeHolder holder, final int position) {
        final NoticeStationListBean.NoticeList noticeList = notices.get(position);
        // The icon is hidden first and shown again only when the notice has a picture URL, so a
        // recycled row without a picture does not show the previous row's image.
        holder.iconView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(noticeList.listPic)){
            holder.iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(noticeList.listPic, holder.iconView);
        }
        // Empty text fields are cleared, so a recycled row does not keep the last row's text.
        if (!TextUtils.isEmpty(noticeList.infoTitle)) {
            holder.titleView.setText(noticeList.infoTitle);
        } else {
            holder.titleView.setText("");
        }
        if (!TextUtils.isEmpty(noticeList.infoContent)) {
            holder.contentView.setText(noticeList.infoContent);
        } else {
            holder.contentView.setText("");
        }

        if(!TextUtils.isEmpty(noticeList.createDate)) holder.timeView.setText(noticeList.createDate);
        else holder.timeView.setText("");

        // Each bind sets a new listener capturing this row's position and notice, replacing the
        // one from the row's previous use.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v,position,noticeList);
            }
        });
        // The notice id is kept as the red dot's tag. A readStatus of exactly "1" shows the dot;
        // any other value, null included, hides it while keeping its space.
        holder.redPoint.setTag(noticeList.id);
        if (TextUtils.equals("1", noticeList.readStatus)) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.INVISIBLE);
        }
    }

    public static final class TradeHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_notice_title)
        TextView titleView;
        @Bind(R.id.tv_notice_time)
        TextView timeView;
        @Bind(R.id.tv_notice_content)
        TextView contentView;
        @Bind(R.id.iv_notice_icon)
        ImageView iconView;
        @Bind(R.id.LinearRoot)
        LinearLayout rootLayout;
        @Bind(R.id.iv_red_point)
        ImageView redPoint;

        public TradeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

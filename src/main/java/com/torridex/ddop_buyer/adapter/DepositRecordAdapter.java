/*
 * Feeds deposit records from a list into a RecyclerView. Each row is an item_depositrecords layout
 * held by a TradeHolder whose views ButterKnife injects. bindItem copies the subject, pay method,
 * time and amount into the row and attaches a click handler. That handler reports the row's
 * position and record to the registered OnItemClickListener.
 */
package com.torridex.ddop_buyer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.domain.DepositRecordsItems;

import java.util.List;

public class DepositRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed to the constructor is kept, not copied. setItems then clears and refills
     * that same object, so the caller's list changes too and must be mutable.
     */
    private List<DepositRecordsItems> items;
    private Activity activity;
    /**
     * The row click handler calls this without a null check, so it must be set before any row can
     * be tapped.
     */
    OnItemClickListener itemClickListener;

    public DepositRecordAdapter(Activity activity, List<DepositRecordsItems> items) {
        this.items = items;
        this.activity = activity;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The argument must be a different list from the one held, because clear runs before addAll.
     * No notify call happens here, so the caller has to notify the adapter for the rows to redraw.
     */
    public void setItems(List<DepositRecordsItems> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_depositrecords, parent, false);
        return new TradeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns TradeHolder instances.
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
        final DepositRecordsItems item = items.get(position);
        // A null or empty field clears the view's text.
        if (!TextUtils.isEmpty(item.subject)) {
            holder.recordTypeTitle.setText(item.subject);
        } else {
            holder.recordTypeTitle.setText("");
        }
        if (!TextUtils.isEmpty(item.paymethod)) {
            holder.recordType.setText(item.paymethod);
        } else {
            holder.recordType.setText("");
        }
        if (!TextUtils.isEmpty(item.createTime)) {
            holder.recordDate.setText(item.createTime);
        } else {
            holder.recordDate.setText("");
        }
        if (!TextUtils.isEmpty(item.amount)) {
            // The amount is prefixed with a plus sign and the money_unit string. For example,
            // amount "50" shows as "+", then the unit text, then "50".
            holder.tradeMoney.setText("+" + activity.getResources().getString(R.string.money_unit) + item.amount);
        } else {
            holder.tradeMoney.setText("");
        }
        // A fresh listener is set on every bind. It captures this bind's position and record, so a
        // recycled row reports the record it currently shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view, position, item);
            }
        });
    }

    /**
     * ViewHolder
     */
    public static final class TradeHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_record_type_title)
        TextView recordTypeTitle;
        @Bind(R.id.tv_record_type)
        TextView recordType;
        @Bind(R.id.tv_record_date)
        TextView recordDate;
        @Bind(R.id.tv_trade_money)
        TextView tradeMoney;
        @Bind(R.id.rl_item_root)
        RelativeLayout root;


        public TradeHolder(View view) {
            super(view);
            // Fills the @Bind fields through the generated ViewBinder. After this, every field
            // refers to a view inside this row's layout.
            ButterKnife.bind(this, view);
        }

    }


}

/*
 * Fills a RecyclerView with transaction rows from a list of record beans. Every row uses one
 * layout and one holder type. The constructor fixes a display mode, and onBindViewHolder then
 * writes each record's run number, business-type title, date and signed amount into the holder's
 * text views. The adapter keeps and changes the list it was given, so the caller and the adapter
 * share that list.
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
import com.torridex.ddop_buyer.domain.TradeRecordBean;

import java.util.List;

public class TradeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mode flags for the constructor's viewType. Only TYPE_RECORD adds the run number and
     * business-type title; any other mode shows just the date and the amount.
     */
    public final static int TYPE_RECORD = 0x01;
    public final static int TYPE_SUMMARY = 0x02;

    private Activity activity;
    private List<TradeRecordBean.RecordList> records;
    private OnItemClickListener itemClickListener;
    /**
     * A whole-list display mode. It is separate from RecyclerView's per-item view type, which
     * onCreateViewHolder receives but does not use.
     */
    private final int viewType;

    public TradeRecordAdapter(Activity activity, List<TradeRecordBean.RecordList> records, int viewType) {
        this.records = records;
        this.activity = activity;
        this.viewType = viewType;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Empties the list first and then copies in the new records. It does not notify the
     * RecyclerView, so the caller must request a refresh afterwards.
     */
    public void replaceRecords(List<TradeRecordBean.RecordList> records) {
        this.records.clear();
        this.records.addAll(records);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traderecord, parent, false);
        viewHolder = new TradeHolder(item);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TradeHolder tradeHolder = (TradeHolder) holder;
        bindTradeHolder(tradeHolder, position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    private void bindTradeHolder(TradeHolder holder, int position) {
        // position comes from RecyclerView and stays below getItemCount, which is the size of this
        // same list.
        TradeRecordBean.RecordList record = records.get(position);
        // The switch uses the adapter's fixed mode rather than anything in the record.
        switch (viewType) {
            case TYPE_RECORD:
                if (!TextUtils.isEmpty(record.recordId)) {
                    holder.runNumber.setText(" " + record.recordId);
                } else {
                    holder.runNumber.setText("");
                }
                if (!TextUtils.isEmpty(record.businessType)) {
                    // Each known businessType sets the title label. Only "pay" shows the
                    // trade-number view, filled with outBizNo. The other three cases hide it, and
                    // an unrecognised type changes neither view.
                    switch (record.businessType) {
                        case "topupVip":
                            holder.tradeNumberTitle.setText("购买等级");
                            holder.tradeNumber.setVisibility(View.GONE);
                            break;
                        case "topup":
                            holder.tradeNumberTitle.setText("充值");
                            holder.tradeNumber.setVisibility(View.GONE);
                            break;
                        case "topupPic":
                            holder.tradeNumberTitle.setText("购买图片下载");
                            holder.tradeNumber.setVisibility(View.GONE);
                            break;
                        case "pay":
                            holder.tradeNumberTitle.setText("采购单:");
                            holder.tradeNumber.setVisibility(View.VISIBLE);
                            holder.tradeNumber.setText(record.outBizNo);
                            break;
                    }
                }
                break;
        }
        if (!TextUtils.isEmpty(record.createTime)) {
            holder.tradeDate.setText(record.createTime);
        }
        if (!TextUtils.isEmpty(record.type)) {
            // type is first turned into a flag: "credit" gives 0x00, "debit" gives 0x01, and
            // anything else gives 0xff. The second switch then picks the sign from that flag.
            char directionFlag = 0x00;
            String direction = record.type;
            switch (direction) {
                case "credit":
                    directionFlag = 0x00;
                    break;
                case "debit":
                    directionFlag = 0x01;
                    break;
                default:
                    directionFlag = 0xff;
                    break;
            }
            // For example, a debit record with amount "12.50" shows "－", then the money_unit
            // string, then "12.50". For the 0xff flag the money text is left as it is.
            switch (directionFlag) {
                case 0x00:
                    if (!TextUtils.isEmpty(record.amount)) {
                        holder.tradeMoney.setText("＋" + activity.getResources().getString(R.string.money_unit) + record.amount);
                    } else {
                        holder.tradeMoney.setText("");
                    }
                    break;
                case 0x01:
                    if (!TextUtils.isEmpty(record.amount)) {
                        holder.tradeMoney.setText("－" + activity.getResources().getString(R.string.money_unit) + record.amount);
                    } else {
                        holder.tradeMoney.setText("");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public static final class TradeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_running_number_title)
        TextView runNumberTitle;
        @Bind(R.id.tv_running_number)
        TextView runNumber;
        @Bind(R.id.tv_trade_number_title)
        TextView tradeNumberTitle;
        @Bind(R.id.tv_trade_number)
        TextView tradeNumber;
        @Bind(R.id.tv_trade_data)
        TextView tradeDate;
        @Bind(R.id.tv_trade_money)
        TextView tradeMoney;

        public TradeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

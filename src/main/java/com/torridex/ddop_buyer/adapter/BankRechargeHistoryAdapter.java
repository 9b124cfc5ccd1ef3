/*
 * Shows a list of bank transfer records in a RecyclerView, one item_bankrechargehistory row per
 * record. onCreateViewHolder always builds a TradeHolder, whose views ButterKnife fills through
 * the ViewBinder. onBindViewHolder hands each holder to bindTradeHolder, which picks the title,
 * status text, amount colour, pay method, date and signed amount from the record. It also points
 * the row click at the listener. updateItems rewrites the list held by the adapter but does not
 * notify the RecyclerView, so callers must do that afterwards.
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
import com.torridex.ddop_buyer.domain.CreditTransferBean;

import java.util.List;

public class BankRechargeHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * This is the caller's list object itself, so updateItems changes the list the caller passed
     * in as well.
     */
    private List<CreditTransferBean.BankTransList> items;
    private Activity activity;
    /**
     * Needs to be set before any row is clicked, because the click handler calls it without
     * checking for null.
     */
    OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    public BankRechargeHistoryAdapter(Activity activity, List<CreditTransferBean.BankTransList> items){
        this.items = items;
        this.activity = activity;
    }

    /**
     * Clears the list, then copies the new items in. If the argument is the very list already
     * held, clear empties it first and the adapter ends up with no items.
     */
    public void updateItems(List<CreditTransferBean.BankTransList> items){
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bankrechargehistory,parent,false);
        RecyclerView.ViewHolder viewHolder;
        viewHolder = new TradeHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder only ever returns a TradeHolder.
        bindTradeHolder((TradeHolder)holder,position);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindTradeHolder(TradeHolder tradeHolder,final int position){
        final CreditTransferBean.BankTransList item = items.get(position);
        // The record's own subject is shown only when subject and level are both non-empty and
        // level is not "0". For example, subject "Bonus" with level "2" shows "Bonus", while level
        // "0" or an empty level shows the recharge string.
        if(TextUtils.isEmpty(item.subject)){
            tradeHolder.titleView.setText(activity.getString(R.string.recharge));
        }else {
            if(TextUtils.isEmpty(item.level)){
                tradeHolder.titleView.setText(activity.getString(R.string.recharge));
            }else {
                if("0".equals(item.level)){
                    tradeHolder.titleView.setText(activity.getString(R.string.recharge));
                }
                else {
                    tradeHolder.titleView.setText(item.subject);
                }
            }
        }
        // Statuses "0", "1" and "3" set a status text and the theme colour for the amount. "2"
        // clears the status and uses Color_673ab7. An empty or unlisted status changes neither
        // view, so a recycled row keeps its previous text and colour.
        if(!TextUtils.isEmpty(item.auditStatus)){
            switch (item.auditStatus){
                case "0":
                    tradeHolder.statusView.setText(activity.getResources().getString(R.string.waiting_for_nuclear_account));
                    tradeHolder.moneyView.setTextColor(activity.getResources().getColor(R.color.theme));
                    break;
                case "1":
                    tradeHolder.statusView.setText(activity.getResources().getString(R.string.yet_to_the_account));
                    tradeHolder.moneyView.setTextColor(activity.getResources().getColor(R.color.theme));
                    break;
                case "2":
                    tradeHolder.statusView.setText("");
                    tradeHolder.moneyView.setTextColor(activity.getResources().getColor(R.color.Color_673ab7));
                    break;
                case "3":
                    tradeHolder.statusView.setText(activity.getResources().getString(R.string.check_not_pass));
                    tradeHolder.moneyView.setTextColor(activity.getResources().getColor(R.color.theme));
                    break;
            }
        }
        if(!TextUtils.isEmpty(item.paymethod)){
            tradeHolder.typeView.setText(item.paymethod);
        }else {
            tradeHolder.typeView.setText("");
        }
        if(!TextUtils.isEmpty(item.createDate)){
            tradeHolder.dateView.setText(item.createDate);
        }else {
            tradeHolder.dateView.setText("");
        }

        if(!TextUtils.isEmpty(item.amount)){
            // An amount of "100" becomes "+", then the money unit string, then "100". The sign is
            // always plus.
            String payMoney = "+"+activity.getResources().getString(R.string.money_unit)+item.amount;
            tradeHolder.moneyView.setText(payMoney);
        }else {
            tradeHolder.moneyView.setText("");
        }
        tradeHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position and record captured when this row was last bound.
                itemClickListener.onItemClick(v,position,item);
            }
        });
    }
    /**
     * Its fields are package-private so the ViewBinder can assign them. ButterKnife.bind in the
     * constructor fills them before the holder is used.
     */
    public static final class TradeHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.rl_item_root)
        RelativeLayout rootLayout;
        @Bind(R.id.tv_record_type_title)
        TextView titleView;
        @Bind(R.id.tv_recharge_status)
        TextView statusView;
        @Bind(R.id.tv_record_type)
        TextView typeView;
        @Bind(R.id.tv_record_date)
        TextView dateView;
        @Bind(R.id.tv_trade_money)
        TextView moneyView;
        public TradeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}

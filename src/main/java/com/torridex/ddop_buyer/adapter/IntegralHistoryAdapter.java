/*
 * Lists points-history records in a RecyclerView, one row per record with a date and an amount,
 * and reports row taps to a listener. The first entry of the list is never shown: getItemCount
 * returns one less than the list size, and bindItem reads the entry one past the row position.
 * These two offsets have to change together.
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
import com.torridex.ddop_buyer.domain.getIntegralListBean;

import java.util.List;

public class IntegralHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<getIntegralListBean.IntegralData> integralList;
    private Activity activity;
    /**
     * Called on every row tap, so it has to be set before rows are tapped, because bindItem's
     * click handler calls it without a check.
     */
    OnItemClickListener itemClickListener;
    public IntegralHistoryAdapter(Activity activity,List<getIntegralListBean.IntegralData> integralList) {
        this.integralList = integralList;
        this.activity=activity;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 替换数据
     */
    public void replaceData( List<getIntegralListBean.IntegralData> data) {
        integralList.clear();
        integralList.addAll(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integralhistory,parent,false);
        return new TradeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((TradeHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        // One row fewer than the list holds, so five entries give four rows.
        return integralList.size()-1;
    }

    private void bindItem(TradeHolder holder, final int position) {
        // Row 0 shows list entry 1, and row 3 shows entry 4.
        final getIntegralListBean.IntegralData data=integralList.get(position+1);
        if (!TextUtils.isEmpty(data.time))
            holder.historyDate.setText(data.time);
        // A missing amount is shown as "0.00".
        if (!TextUtils.isEmpty(data.integralNum))
            holder.integral.setText(data.integralNum);
        else
            holder.integral.setText("0.00");
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the index in the full list, which matches the entry shown, not
                // the row position.
                itemClickListener.onItemClick(v,position+1, data);
            }
        });
    }

    public static final class TradeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_integralhistory_data)
        TextView historyDate;
        @Bind(R.id.tv_integral)
        TextView integral;
        @Bind(R.id.rl_item_integral_root)
        RelativeLayout itemRoot;

        public TradeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

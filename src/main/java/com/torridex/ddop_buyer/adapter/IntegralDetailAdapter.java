/*
 * Shows a month's points records in a RecyclerView, each row giving a merchant name, an order
 * code, a time and a signed points amount. onCreateViewHolder inflates item_integraldetail into a
 * TradeHolder, whose fields ButterKnife fills. onBindViewHolder hands the holder and its position
 * to bindItem, which reads the matching entry of the list the adapter holds by reference.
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
import com.torridex.ddop_buyer.domain.getIntegralByMonthBean;

import java.util.List;

public class IntegralDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<getIntegralByMonthBean.IntegralByMonthData> integralList;
    private OnItemClickListener itemClickListener;
    private Activity activity;
    public IntegralDetailAdapter(Activity activity,List<getIntegralByMonthBean.IntegralByMonthData> integralList){
        this.integralList=integralList;
        this.activity=activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;
    }

    /**
     * 替换数据
     */
    public void replaceData( List<getIntegralByMonthBean.IntegralByMonthData> data) {
        // Refills the held list in place but does not notify the RecyclerView, so callers notify
        // it afterwards for the new rows to appear.
        integralList.clear();
        integralList.addAll(data);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integraldetail,parent,false);
        return new TradeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((TradeHolder)holder,position);

    }

    @Override
    public int getItemCount() {
        return integralList.size();
    }

    private void bindItem(TradeHolder holder, final int position) {
        final getIntegralByMonthBean.IntegralByMonthData data = integralList.get(position);
        // Empty fields are written as empty text rather than skipped, so a recycled holder never
        // shows the previous row's values.
        if (!TextUtils.isEmpty(data.merchantName))
            holder.shopName.setText(data.merchantName);
        else
            holder.shopName.setText("");
        if (!TextUtils.isEmpty(data.orderCode))
            holder.orderNumber.setText(" "+data.orderCode);
        else
            holder.orderNumber.setText("");
        if (!TextUtils.isEmpty(data.time))
            holder.orderDate.setText(data.time);
        else
            holder.orderDate.setText("");
        // A value whose text contains a minus sign is shown as it is, and any other value gets a
        // plus sign: -20 shows "-20", 15 shows "+15".
        if (!TextUtils.isEmpty(String.valueOf(data.integralNum))) {
            if (String.valueOf(data.integralNum).contains("-")){
                holder.tradeMoney.setText(data.integralNum + "");
            }else {
                holder.tradeMoney.setText("+" + data.integralNum);
            }
        }
        else
            holder.tradeMoney.setText("");

    }

    public static final class TradeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_shop_name)
        TextView shopName;
        @Bind(R.id.tv_order_number)
        TextView orderNumber;
        @Bind(R.id.tv_order_data)
        TextView orderDate;
        @Bind(R.id.tv_integral_detail_money)
        TextView tradeMoney;
        public TradeHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView, so they are set before bindItem uses them.
            ButterKnife.bind(this,itemView);
        }
    }
}

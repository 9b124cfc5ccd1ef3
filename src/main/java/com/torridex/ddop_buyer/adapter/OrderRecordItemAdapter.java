/*
 * Binds each order record to a row showing a bracketed order-kind label in its own colour, the
 * order code, a status text, the amount and a horizontal list of the order's goods. The goods list
 * is filled by a nested OrderItemAdapter. Tapping a row goes through sendResultIntent, which
 * passes the order to OrderRecordActivity.openChat and then closes that activity. The BaseActivity
 * given at construction supplies every string, colour and context the row needs.
 */
package com.torridex.ddop_buyer.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.im.OrderRecordActivity;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.OrderRecordBean;
import com.torridex.ddop_buyer.widget.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordItemAdapter extends LIBBaseAdapter<OrderRecordBean> {

    /** 关闭交易 */
    private static final int ORDER_CANCEL = 0;
    /** 待付款 */
    private static final int UNPAY = 1;
    /** 待卖家发货 */
    private static final int UNDELIVER = 2;
    /** 待买家收货 */
    private static final int UNRECIVER = 3;
    /** 取消交易 */
    private static final int TRADE_CANCEL = 4;
    /** 交易完成 */
    private static final int TRADE_DONE = 5;
    private boolean enableShow;
    private ArrayList<String > urlList = new ArrayList<>();
    /** 高 */
    private int resizeHeight;
    /** 宽 */
    private int resizeWidth;
    private float aspectRatio = 0.66f;
    private BaseActivity mActivity;

    /**
     * mActivity must be non-null, because every bind reads strings and colours from it and also
     * uses it to build the nested layout manager and adapter.
     */
    public OrderRecordItemAdapter(List<OrderRecordBean> list, BaseActivity mActivity) {
        super(list);
        this.mActivity = mActivity;

    }

    @Override
    public int getLayoutId(OrderRecordBean obj, int shape, int index) {
        return R.layout.item_order_record;
    }

    /**
     * Every row uses the single item_order_record layout, so one view type (always 0) is enough
     * and any recycled row can be reused for any position.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void convert(ViewHolder holder, final OrderRecordBean obj, int shape, int index) {

        // The listener is replaced on each bind, so a recycled row always sends the order it
        // currently shows rather than the one it was first bound to.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResultIntent(obj);
            }
        });
        TextView tv = holder.findView(R.id.tv_order_type);
        // Only type 0 gets the futures label and colour; every other type value, including unknown
        // ones, falls through to the spot label.
        if (obj.getType() == 0){
            holder.setText(R.id.tv_order_type ,"【"+mActivity.getString(R.string.futures_of_single)+
                    "】");
            tv.setTextColor(mActivity.getResources().getColor(R.color.qihuo_color));
        } else {
            holder.setText(R.id.tv_order_type ,"【"+mActivity.getString(R.string.single_spot)+"】");
            tv.setTextColor(mActivity.getResources().getColor(R.color.xianhuo_color));
        }
        // With a null or empty order code the text is left unchanged, so a recycled row keeps
        // whatever code it showed before.
        if (!TextUtils.isEmpty(obj.getOrderCode())){
            holder.setText(R.id.tv_order_no , obj.getOrderCode());
        }
        // Status codes 0 to 5 map to the constants above; any other value matches no case and
        // leaves the status view's existing text.
        switch(obj.getStatus()){
            case ORDER_CANCEL:
                holder.setText(R.id.tv_order_status , mActivity.getString(R.string.order_cancel));
                break;
            case UNPAY:
                holder.setText(R.id.tv_order_status , mActivity.getString(R.string.unpay));
                break;
            case UNDELIVER:
                holder.setText(R.id.tv_order_status , mActivity.getString(R.string.undeliver));
                break;
            case UNRECIVER:
                holder.setText(R.id.tv_order_status , mActivity.getString(R.string.unreceiver));
                break;
            case TRADE_CANCEL:
                holder.setText(R.id.tv_order_status , mActivity.getString(R.string.trade_reversals));
                break;
            case TRADE_DONE:
                holder.setText(R.id.tv_order_status , mActivity.getString(R.string.deal_close));
                break;
        }
        if (!TextUtils.isEmpty(obj.getOrderCode())){
            holder.setText(R.id.tv_order_price , obj.getTotalAmount());
        }
        // A fresh horizontal layout manager and OrderItemAdapter are built on every bind, so the
        // goods list always reflects obj.getOrderGoodsItems() even in a recycled row.
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.prcy_order_record);
        FullyLinearLayoutManager fullyGridLayoutManager = new FullyLinearLayoutManager(mActivity);
        fullyGridLayoutManager.setOrientation(FullyLinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(fullyGridLayoutManager);
        final OrderItemAdapter adapter = new OrderItemAdapter(mActivity, obj.getOrderGoodsItems());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The tap does nothing unless the host is an OrderRecordActivity. openChat runs before finish,
     * so the order is handed over while the activity is still alive.
     */
    final void sendResultIntent(OrderRecordBean order) {

        if (mActivity instanceof OrderRecordActivity) {
                ((OrderRecordActivity) mActivity).openChat(order);

            mActivity.finish();
        }
    }
}

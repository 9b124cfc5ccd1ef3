/*
 * Binds each SKU of one goods to a quantity stepper view and passes every stepper change through
 * this adapter to the single listener set by setOnSkuListener. ReplenishExpandableAdapter installs
 * that listener on each row bind and keeps the counts; after forwarding, the SKU's quantity is
 * overwritten with the new count.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.widget.SingleAddAndSubView;

import java.util.List;

/**
 * 补货模块 SKU 适配器
 */
public class ReplenishSkuAdapter extends LIBBaseAdapter<SkuListBean> implements SingleAddAndSubView.OnSkuClickListener {


    private Context context;
    SingleAddAndSubView.OnSkuClickListener mListener;

    public ReplenishSkuAdapter(Context context, List<SkuListBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, SkuListBean bean, int position, int viewtype) {
        SingleAddAndSubView view = (SingleAddAndSubView) holder.findView(R.id.saas_rep);
        view.setSkuBean(bean);
        // The stepper's stock is read from the SKU's quantity field, the same field that
        // onSKUClick overwrites with the chosen count.
        view.setSkuStock(bean.getQuantity());
        view.setOnChangeListener(this);
        view.setSkuName(bean.getSkuName());
    }

    @Override
    public int getLayoutId(SkuListBean bean, int position, int viewtype) {
        return R.layout.item_single_add_sub;
    }

    public void setOnSkuListener(SingleAddAndSubView.OnSkuClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onSKUClick(SkuListBean bean, int num, int lossQuantity) {
        // With no listener set, the event is dropped and the quantity is left unchanged.
        if(mListener!=null){
            mListener.onSKUClick(bean,num,lossQuantity);
            bean.setQuantity(num);
        }
    }


}

/*
 * Lists WannaBuyBean items through LIBBaseAdapter with a single view type, inflating
 * item_message_wrap for every row.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.view.View;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.domain.WannaBuyBean;

import java.util.List;

public class MessageAdapter extends LIBBaseAdapter<WannaBuyBean> implements View.OnClickListener{
    public MessageAdapter(List<WannaBuyBean> datas, Context context) {
        super(datas);

    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getLayoutId(WannaBuyBean bean, int position, int itemViewType) {
        return R.layout.item_message_wrap;
    }

    /**
     * Binds nothing, so each row shows the layout exactly as inflated.
     */
    @Override
    public void convert(ViewHolder viewHolder, WannaBuyBean bean, int position, int itemViewType) {

    }

    /**
     * The switch handles no view id, so clicks routed here have no effect.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {


        }

    }
}

/*
 * Lists the delivery records of an order. Each row shows a delivery-time line, then either a
 * receipt image for type 1 or a courier number and company for type 2. Rows are inflated once and
 * reused through convertView.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.OrderDetailBean;
import com.torridex.ddop_buyer.utils.ViewHolder;

import java.util.List;

/**
 * @类名：ExpressImageAdapter
 * @描述：快递物流和订单的图片
 * @项目：DDOP_Buyer
 */
public class ExpressImageAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetailBean.DataEntity.OrderDeliveryEntity> mList;


    public ExpressImageAdapter(Context context, List<OrderDetailBean.DataEntity.OrderDeliveryEntity> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // The layout is inflated only when no recycled view is given; the child lookups then
            // run on either one.
            convertView = View.inflate(context, R.layout.express_item_layout, null);
        }
        SimpleDraweeView image = ViewHolder.getView(convertView, R.id.iv_image);
        TextView tv_DeliverTime = ViewHolder.getView(convertView, R.id.tv_DeliverTime);

        LinearLayout linearCompany = ViewHolder.getView(convertView, R.id.linearCompany);
        TextView tv_order = ViewHolder.getView(convertView, R.id.tv_order);
        TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
        LinearLayout linearEnter = ViewHolder.getView(convertView, R.id.linearEnter);
        OrderDetailBean.DataEntity.OrderDeliveryEntity deliveryEntity = mList.get(position);

        // The first row uses the plain delivery-time label; later rows fill the deliver_time
        // format with a 1-based index, so position 2 shows 3.
        if (position == 0) {
            tv_DeliverTime.setText(context.getString(R.string.delivery_time) + "：" + deliveryEntity.getCreateTime());
        } else {
            tv_DeliverTime.setText(String.format(context.getString(R.string.deliver_time), position + 1) + deliveryEntity.getCreateTime());
        }

        int orderType = deliveryEntity.getType();
        // Type 1 hides the courier blocks and loads the receipt image from its parsed URI into the
        // SimpleDraweeView.
        if (orderType == 1) {
            linearCompany.setVisibility(View.GONE);
            linearEnter.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            image.setImageURI(Uri.parse(mList.get(position).getDeliveryReceiptImage()));
        } else if (orderType == 2) {
            linearCompany.setVisibility(View.VISIBLE);
            linearEnter.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            tv_order.setText(context.getString(R.string.express_number) + deliveryEntity.getLogisticTrackNo());
            tv_name.setText(context.getString(R.string.express_company_text) + deliveryEntity.getLogisticName());
        }


        return convertView;
    }
}

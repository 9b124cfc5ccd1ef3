/*
 * Renders a chat row that recommends a good, filling its picture, number, colour, price and time
 * from one message in the adapter's message list. The adapter passed in must be an IMChatAdapter,
 * because the constructor casts it and every bind reads that adapter's messages, context, display
 * options and time helper. The list calls createViewHolder and then bindItem, which forward to
 * inflateViewHolder and bindViewHolder. Tapping the detail button opens CommodityDetailActivity
 * for the good.
 */
package com.torridex.ddop_buyer.activity.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.im.widget.DataBindAdapter;
import com.torridex.ddop_buyer.activity.im.widget.DataBinder;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.utils.IMDataExchangeUtils;
import com.torridex.ddop_buyer.utils.AppManager;

public class ImChatViewRecommendGoodBinder extends DataBinder {
    IMChatAdapter chatAdapter;
    public ImChatViewRecommendGoodBinder(DataBindAdapter dataBindAdapter) {
        super(dataBindAdapter);
        // Any other DataBindAdapter fails here with ClassCastException; keeping the typed
        // reference lets each bind reach messages and helpers without casting again.
        chatAdapter = (IMChatAdapter)dataBindAdapter;
    }


    public ViewHolder inflateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_msgrecommendgoods, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder( ViewHolder holder, int position) {
        Context mContext = chatAdapter.getContext();
        final String msgthemefor = mContext.getString(R.string.im_chat_item_searchorder_color);
        final String msgimgnopre = mContext.getString(R.string.im_chat_item_searchorder_goodno);
        final TableMessageBean imMessageBean = chatAdapter.messages.get(position);
        TableMessageBean imMessageBean_previous = null;
        // Row 0 has no predecessor, so 0 is passed as the previous time; every other row passes
        // its neighbour's dateTime, which showMessageTime can compare against.
        if(position-1>=0){
            imMessageBean_previous = chatAdapter.messages.get(position-1);
        }
        chatAdapter.showMessageTime(holder.time, imMessageBean.dateTime,imMessageBean_previous==null?0:imMessageBean_previous.dateTime);
        holder.color.setText(String.format(msgthemefor,imMessageBean.goodColor));
        holder.price.setText("￥"+imMessageBean.goodPrice);
        // goodsWillNo from the JSON in column_extend wins when it is non-empty; for example, an
        // extension holding goodsWillNo "A1" shows A1, while a null or empty result falls back to
        // goodNo.
        String goodsWillNo = IMDataExchangeUtils.getJsonValue(imMessageBean.column_extend,"goodsWillNo");
        if(!TextUtils.isEmpty(goodsWillNo)){
            holder.goodNo.setText(String.format(msgimgnopre, goodsWillNo));
        }else{
            holder.goodNo.setText(String.format(msgimgnopre, imMessageBean.goodNo));
        }
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's context must be an Activity, or this cast throws when the button
                // is tapped.
                Activity activity = (Activity) chatAdapter.getContext();
                Intent intent = new Intent(chatAdapter.getContext(), CommodityDetailActivity.class);
                // The detail page always receives goodNo, even when the row is showing
                // goodsWillNo.
                intent.putExtra("goodsNo",imMessageBean.goodNo);
                AppManager.finishActivity(CommodityDetailActivity.class);
                activity.startActivity(intent);

            }
        });
        // Universal Image Loader loads the picture asynchronously, using the adapter's shared
        // display options.
        ImageLoader.getInstance().displayImage(imMessageBean.goodPic, holder.picture, chatAdapter.getDisplayOptions());
        chatAdapter.bindItemView(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        // The count is fixed at one, whatever the size of the message list.
        return 1;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position ) {
        // The holder must come from this binder's createViewHolder, or the cast fails.
        this.bindViewHolder( (ImChatViewRecommendGoodBinder.ViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }


    /**
     * Each view is looked up once, when the row is inflated, and then reused on every rebind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView goodNo;
        TextView color;
        TextView price;
        TextView detailButton;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView)itemView.findViewById(R.id.im_chat_item_msgrecomgood_goodpic);
            goodNo = (TextView)itemView.findViewById(R.id.im_chat_item_msgrecomgood_goodno);
            price = (TextView)itemView.findViewById(R.id.im_chat_recommedgood_price);
            color = (TextView)itemView.findViewById(R.id.im_chat_item_msgrecomgood_goodcolor);
            detailButton = (TextView)itemView.findViewById(R.id.im_chat_item_msgrecomgood_showdital);
            time = (TextView)itemView.findViewById(R.id.im_chat_msgrecommend_item_time);
        }
    }
}

/*
 * Shows a summary of a multi-order payment: how many orders can be paid now and how many cannot,
 * with each group in its own list. bindData stores the response, writes two count sentences with
 * the counts in red, and attaches one inner adapter per list. Both adapters read the shared data
 * field directly. Pressing continue opens the pay type screen for the trade and finishes the
 * hosting order activity; close notifies an optional listener before dismissing. bindData uses
 * views found in onCreateView, so it must run after them, and continue needs bindData to have run.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;
import com.torridex.ddop_buyer.domain.MulitiConfirmPayBean;
import com.torridex.ddop_buyer.utils.ViewHolder;

public class PayDialog extends BaseDialog implements View.OnClickListener{
    private ListView unpaidList;
    private TextView continuePayButton;
    private TextView closeButton;
    private TextView countText;
    private TextView unpaidCountText;
    private ListView paidList;
    /**
     * Response set by bindData and read by both adapters and the continue button; null until
     * bindData runs.
     */
    private MulitiConfirmPayBean.Data data;
    private View divider;
    /**
     * Optional; called before dismiss when the close button is pressed.
     */
    private OnBtnLeftClickL closeListener;

    public PayDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        setWidthScale(0.9f);
        View contentView=View.inflate(weakContext.get(), R.layout.pay_dialog_layout,null);
        closeButton=(TextView)findViewOf(contentView,R.id.tv_closed);
        unpaidList=(ListView)findViewOf(contentView,R.id.lv_bottom);
        countText=(TextView)findViewOf(contentView,R.id.tv_Count);
        continuePayButton=(TextView)findViewOf(contentView,R.id.tv_ContinuePay);
        unpaidCountText=(TextView)findViewOf(contentView,R.id.tv_UnPayCount);
        paidList=(ListView)findViewOf(contentView,R.id.lv_head);
        divider=findViewOf(contentView,R.id.viewLine);
        closeButton.setOnClickListener(this);
        continuePayButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public boolean onBindView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_closed:
                if (closeListener!=null)closeListener.onBtnLeftClick();
                dismiss();
                break;
            case R.id.tv_ContinuePay:
                // Trade number and total come from the bound data's tradeData; the total becomes
                // text by string concatenation, so the target receives it as a String extra.
                Intent intent=new Intent(weakContext.get(), SelectPayTypeActivity.class);
                intent.putExtra("tradeNo",data.tradeData.tradeNo);
                intent.putExtra("totalMoney",data.tradeData.totalAmount+"");
                // The context is then cast to MyOrderActivity and finished, so this dialog must be
                // created with that activity as its context.
                weakContext.get().startActivity(intent);
                ((MyOrderActivity)weakContext.get()).finish();
                break;

        }
    }
    private View findViewOf(View contentView,int id) {
        return contentView.findViewById(id);
    }

    public void bindData(MulitiConfirmPayBean.Data data) {
        this.data=data;
        // A missing order list counts as zero, so a response without canPayOrders gives 0 and
        // hides the paid section below.
        int canPaySize=0;
        if (data.canPayOrders!=null){
            canPaySize=data.canPayOrders.size();
        }
        int noPaySize=0;
        if (data.cannotPayOrders!=null){
            noPaySize=data.cannotPayOrders.size();
        }
        // The first template gets the total order count and the payable count with its 个 suffix;
        // e.g. 2 payable and 1 not gives 3 and "2个".
        String text=String.format(weakContext.get().getString(R.string.pay_dialog_content1),canPaySize+noPaySize,canPaySize+"个");
    int[] poss= {text.indexOf(canPaySize+"个")};
        SpannableStringBuilder red = new SpannableStringBuilder(text);
        // Colors the first occurrence of the suffixed count red: for "2个" the span starts at its
        // index and covers 2 characters.
        red.setSpan(new ForegroundColorSpan(Color.RED), poss[0], poss[0] + (canPaySize+"个").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        countText.setText(red);
        // The second sentence repeats the same coloring for the unpaid count alone.
        String text2=String.format(weakContext.get().getString(R.string.pay_dialog_content2),noPaySize+"个");
        int[] poss2= {text2.indexOf(noPaySize+"个")};
        SpannableStringBuilder red2 = new SpannableStringBuilder(text2);
        red2.setSpan(new ForegroundColorSpan(Color.RED), poss2[0], poss2[0] + (noPaySize+"个").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        unpaidCountText.setText(red2);
        // With no payable orders, the paid list, continue button and divider are all hidden,
        // leaving only the unpaid list and close.
        if (canPaySize!=0)paidList.setAdapter(new PayDialogDadapter(PayDialogDadapter.PAY_TTPE));
        else {
            paidList.setVisibility(View.GONE);
            continuePayButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // Set unconditionally; with no unpaid orders getCount returns 0 and the list stays empty.
        unpaidList.setAdapter(new PayDialogDadapter(PayDialogDadapter.UN_PAY_TTPE));
    }

    public void setCloseListener(OnBtnLeftClickL closeListener) {
        this.closeListener=closeListener;
    }

    /**
     * Inner class so it reads the enclosing dialog's data and context; mType picks which of the
     * two order lists it shows.
     */
    public class PayDialogDadapter extends BaseAdapter {
        private  int mType;

        public PayDialogDadapter(int type){
            this.mType=type;
        }

        public static final int PAY_TTPE=0;
        public static final int UN_PAY_TTPE=1;

        @Override
        public int getCount() {
            // A null list gives 0 rows, and so does a type other than the two constants.
            int size=0;
            if (mType==PAY_TTPE){
                    if (data.canPayOrders != null)size = data.canPayOrders.size();
            } else if (mType==UN_PAY_TTPE){
                if (data.cannotPayOrders != null)size = data.cannotPayOrders.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            // No null check here: this is only reached for rows getCount reported, which needs a
            // non-null list.
            Object object=null;
            if (mType==PAY_TTPE){
               object=data. canPayOrders.get(position);
            } else if (mType==UN_PAY_TTPE){
                object=data.cannotPayOrders.get(position);
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in; otherwise the recycled
            // row's fields are overwritten.
            if (convertView==null){
                convertView=View.inflate(weakContext.get(),R.layout.pay_dialog_list_itme_layout,null);
            }
            TextView orderType=(TextView)ViewHolder.getView(convertView,R.id.tv_OrderType);
            TextView merchantName=(TextView)ViewHolder.getView(convertView,R.id.tv_name);
            TextView patNote=(TextView)ViewHolder.getView(convertView,R.id.tv_PatState);
            TextView price=(TextView)ViewHolder.getView(convertView,R.id.tv_price);
            if (mType==PAY_TTPE){
                MulitiConfirmPayBean.Data.CanPayOrders canPayOrders=data. canPayOrders.get(position);
                // orderType 0 gets the purple futures_of_single label; every other value gets the
                // blue single_spot label.
                if (canPayOrders.orderType==0){
                    orderType.setTextColor(weakContext.get().getResources().getColor(R.color.purple));
                    orderType.setText("【"+weakContext.get().getString(R.string.futures_of_single)+"】");
                } else {
                    orderType.setTextColor(weakContext.get().getResources().getColor(R.color.font_blue));
                    orderType.setText("【"+weakContext.get().getString(R.string.single_spot)+"】");
                }
                merchantName.setText(canPayOrders.merchantName);
                // Payable rows get this amount label; the unpaid branch below uses the
                // original-amount label. Both prefix the amount with ￥.
                patNote.setText("订单应付:");
                price.setText("￥"+canPayOrders.totalAmount);
            } else if (mType==UN_PAY_TTPE){
                MulitiConfirmPayBean.Data.CannotPayOrders cannotPayOrders=data.cannotPayOrders.get(position);
                if (cannotPayOrders.orderType==0){
                    orderType.setTextColor(weakContext.get().getResources().getColor(R.color.purple));
                    orderType.setText("【"+weakContext.get().getString(R.string.futures_of_single)+"】");
                } else {
                    orderType.setTextColor(weakContext.get().getResources().getColor(R.color.font_blue));
                    orderType.setText("【"+weakContext.get().getString(R.string.single_spot)+"】");
                }
                merchantName.setText(cannotPayOrders.merchantName);
                patNote.setText("原订单金额:");
                price.setText("￥"+cannotPayOrders.totalAmount);
            }
            return convertView;
        }
    }
}

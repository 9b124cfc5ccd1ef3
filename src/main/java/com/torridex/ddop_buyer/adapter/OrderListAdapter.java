/*
 * Binds an order list into an expandable list: each group row is one order's header, and each
 * child row is one goods item of that order. The last child of each group also holds the order
 * footer, with the quantity, total, pay state and the status-specific action buttons. Actions go
 * either to the shared IOrderPresenter (cancel, pay, delay receipt, confirm receipt) or start
 * activities (merchant detail, chat). When listType is 1, group rows carry a checkbox that flips
 * each order's selected flag and reports through OnOrderCheckedListener whether any order is still
 * selected.
 */
package com.torridex.ddop_buyer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.domain.OrderListBean;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.mvp.presenter.orderpresenter.IOrderPresenter;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.ViewHolder;
import com.torridex.ddop_buyer.widget.BGAFlowLayout;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import java.util.List;

/**
 * 我的订单列表adapter
 */
public class OrderListAdapter extends BaseExpandableListAdapter {

    /**
     * The list is held by reference, not copied; the checkbox handler writes selection flags
     * straight into these entities, and setOrders swaps the reference.
     */
    List<OrderListBean.DataEntity.OrderListEntity> orders;
    Context context;
    IOrderPresenter presenter;
    private Dialog loadingDialog;
    /**
     * The value 1 selects the header layout with a checkbox; the value is also passed back to the
     * presenter on cancel and confirm-receipt calls.
     */
    int listType;
    OnOrderCheckedListener checkedListener;

    public OrderListAdapter(Context context, IOrderPresenter presenter, int listType, List<OrderListBean.DataEntity.OrderListEntity> orders) {
        this.context = context;
        this.presenter = presenter;
        this.listType = listType;
        this.orders = orders;
    }

    @Override
    public int getGroupCount() {
        return (orders != null ? orders.size() : 0);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each order's goods list must be non-null, because its size is read with no check; a null
        // orders list gives zero children.
        return orders != null ? orders.get(groupPosition).getOrderGoodsItems().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orders.get(groupPosition).getOrderGoodsItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift whenever the list changes; hasStableIds reports
        // false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // listType is fixed for the adapter's lifetime, so a recycled header always comes from the
        // same layout and can be reused as is.
        if (convertView == null) {
            if (listType == 1) {
                convertView = View.inflate(context, R.layout.my_order_list_group_item_other_layout, null);
            } else {
                convertView = View.inflate(context, R.layout.my_order_list_group_item_layout, null);
            }
        }

        final OrderListBean.DataEntity.OrderListEntity entity = orders.get(groupPosition);
        TextView merchantName = ViewHolder.getView(convertView, R.id.tv_merchantName);
        TextView type = ViewHolder.getView(convertView, R.id.tv_type);
        TextView state = ViewHolder.getView(convertView, R.id.tv_orderState);
        ViewHolder.getView(convertView, R.id.viewHead);
        LinearLayout service = ViewHolder.getView(convertView, R.id.ll_service);
        // The checkbox exists only in the listType 1 layout, so it is looked up and wired only
        // then.
        if (listType == 1) {
            CheckBox checkBox = ViewHolder.getView(convertView, R.id.checkbox);
            // The box is set from the model on every bind, so a recycled row shows this order's
            // selection rather than the previous one's.
            checkBox.setChecked(entity.isSelected());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click has already toggled the box on screen; flipping the entity flag
                    // here keeps the model in step. The listener then gets the aggregate over all
                    // orders, not just this one.
                    entity.setIsSelected(!entity.isSelected());
                    if (checkedListener != null) {
                        checkedListener.onCheckedChanged(hasSelected(orders), groupPosition);
                    }
                }
            });
        }
        merchantName.setText(orders.get(groupPosition).getMerchantName());
        merchantName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleMerchantDetailActivity.class);
                intent.putExtra("merchantNo", entity.getMerchantNo());
                context.startActivity(intent);
            }
        });
        // getOrderStateText also sets the state label's colour as a side effect, so this call must
        // stay before anything else that styles that view.
        state.setText(getOrderStateText(state, orders.get(groupPosition)));
        // Type 0 gets the red futures_of_single tag; every other type value, not only 1, gets the
        // green single_spot tag.
        if (entity.getType() == 0) {
            type.setTextColor(context.getResources().getColor(R.color.message_red));
            type.setText("【" + context.getString(R.string.futures_of_single) + "】");
        } else {
            type.setTextColor(context.getResources().getColor(R.color.order_green));
            type.setText("【" + context.getString(R.string.single_spot) + "】");
        }
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The cast needs the adapter's context to be an Activity; if it is not, or
                    // building the chat intent fails, the catch only prints the stack trace and no
                    // chat opens.
                    Intent intent = IMIntentUtils.createChatIntent(IMIntentUtils.buildOrderListMessage(entity), (Activity) context);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * Stops at the first selected order. For example, flags [false, true, false] return true after
     * two checks, and an empty list returns false.
     */
    public boolean hasSelected(List<OrderListBean.DataEntity.OrderListEntity> orders) {
        boolean hasSelected = false;
        for (OrderListBean.DataEntity.OrderListEntity order : orders) {
            if (order.isSelected()) {
                return true;
            }
        }
        return hasSelected;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // The item is resolved before the recycling check, because every branch below needs it.
        final OrderListBean.DataEntity.OrderListEntity.OrderGoodsItemsEntity entity = orders.get(groupPosition).getOrderGoodsItems().get(childPosition);
        // The first inflation caches every child view in a ChildViewHolder stored as the row tag;
        // later binds of a recycled row read the holder back instead of calling findViewById
        // again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.myorder_list_child_item_layout, null);
            holder = new ChildViewHolder();
            holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.iv_photo);
            holder.color = (TextView) convertView.findViewById(R.id.tv_color);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.model = (TextView) convertView.findViewById(R.id.tv_model);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.count = (TextView) convertView.findViewById(R.id.tv_Count);
            holder.colorDivider = convertView.findViewById(R.id.view_color);
            holder.totalPriceLayout = (RelativeLayout) convertView.findViewById(R.id.rel_totalPrice);
            holder.payLayout = (RelativeLayout) convertView.findViewById(R.id.rel_pay);
            holder.flowLayout = (BGAFlowLayout) convertView.findViewById(R.id.mFlowLayout);
            holder.groupCount = (TextView) convertView.findViewById(R.id.tv_groupCount);
            holder.payState = (TextView) convertView.findViewById(R.id.tv_payState);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.totalPrice);
            holder.cancelOrder = (TextView) convertView.findViewById(R.id.tv_cancelOrder);
            holder.payButton = (TextView) convertView.findViewById(R.id.tv_pay);
            holder.colorLayout = (LinearLayout) convertView.findViewById(R.id.ll_color);
            holder.templet = (TextView) convertView.findViewById(R.id.tv_templet);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Only the last item of an order carries the footer, so the quantity, total and buttons
        // appear once per order, below its final goods row. Other rows hide all three parts, since
        // a recycled row may have been a footer before.
        if (isLastChild) {
            holder.totalPriceLayout.setVisibility(View.VISIBLE);
            holder.colorDivider.setVisibility(View.VISIBLE);
            holder.payLayout.setVisibility(View.VISIBLE);
            holder.groupCount.setText(context.getResources().getString(R.string.gong) + orders.get(groupPosition).getQuantity() + context.getResources().getString(R.string.jian) + context.getResources().getString(R.string.tab_commodity));
            holder.totalPrice.setText("" + orders.get(groupPosition).getTotalAmount());
            String refundStatus = orders.get(groupPosition).getRefundStatus();
            // A non-empty refund status takes over the footer. The action buttons are hidden and
            // the pay label uses out_of_pocket, whatever the order status is, matching the red
            // refund text in the header.
            if (TextUtils.isEmpty(refundStatus)) {
                bindOrderStatus(holder, orders.get(groupPosition));
            } else {
                holder.payLayout.setVisibility(View.GONE);
                holder.payState.setText(context.getResources().getString(R.string.out_of_pocket) + ":");
            }
            // The divider between orders is dropped after the very last order, so nothing trails
            // the end of the list.
            if (groupPosition == (orders.size() - 1)) {
                holder.colorDivider.setVisibility(View.GONE);
            } else {
                holder.colorDivider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.totalPriceLayout.setVisibility(View.GONE);
            holder.colorDivider.setVisibility(View.GONE);
            holder.payLayout.setVisibility(View.GONE);
        }
        holder.goodsName.setText(entity.getGoodsName());
        holder.photo.setImageURI(Uri.parse((entity.getPicUrl())));


        // Size chips are cleared before each bind; without this, a recycled row would keep the
        // previous item's chips and add new ones on top.
        holder.flowLayout.removeAllViews();
        // cartType chooses the row shape. "0" shows colour, the size label and size chips. "1"
        // shows colour and the templet label but no sizes. "2" is a merchant postage line whose
        // name is built from the merchant name, with colour and model hidden. A value outside
        // these three leaves the fields as the reused view last had them.
        switch (entity.getCartType()) {
            case "0":
                holder.price.setText(entity.getPrice());
                holder.count.setText("" + entity.getQuantity());
                holder.flowLayout.setVisibility(View.VISIBLE);
                holder.colorLayout.setVisibility(View.VISIBLE);
                holder.color.setText(entity.getColor());
                holder.model.setText(context.getResources().getString(R.string.size) + "：");
                holder.goodsName.setVisibility(View.VISIBLE);
                holder.model.setVisibility(View.VISIBLE);
                holder.templet.setVisibility(View.GONE);
                addSizeViews(holder.flowLayout, entity.getSizes());
                break;

            case "1":
                holder.price.setText(entity.getPrice());
                holder.count.setText("" + entity.getQuantity());
                holder.goodsName.setVisibility(View.VISIBLE);
                holder.colorLayout.setVisibility(View.VISIBLE);
                holder.color.setText(entity.getColor());
                holder.model.setVisibility(View.GONE);
                holder.templet.setVisibility(View.VISIBLE);
                holder.flowLayout.setVisibility(View.GONE);
                break;
            case "2":
                holder.price.setText(entity.getPrice());
                holder.count.setText("" + entity.getQuantity());
                holder.colorLayout.setVisibility(View.INVISIBLE);
                holder.templet.setVisibility(View.GONE);
                holder.goodsName.setText(context.getResources().getString(R.string.marchent_postage) + "-" + orders.get(groupPosition).getMerchantName());
                holder.model.setVisibility(View.INVISIBLE);
                holder.flowLayout.setVisibility(View.GONE);
                break;
        }


        return convertView;
    }


    /**
     * Sets the footer's pay label and action buttons from the order status, and only runs when
     * there is no refund status. Statuses 1 and 3 show two buttons and reattach click listeners on
     * every bind, so a recycled footer always acts on the current order. Statuses 0, 2, 4 and 5
     * hide the buttons; any other status changes nothing.
     */
    private void bindOrderStatus(ChildViewHolder holder, final OrderListBean.DataEntity.OrderListEntity entity) {
        switch (entity.getStatus()) {
            case 0:// 交易取消
                holder.payLayout.setVisibility(View.GONE);
                holder.payState.setText(context.getResources().getString(R.string.deal_with) + ":");
                break;
            case 1:// 待付款
                holder.payLayout.setVisibility(View.VISIBLE);
                holder.cancelOrder.setVisibility(View.VISIBLE);
                holder.payState.setText(context.getResources().getString(R.string.deal_with) + ":");
                holder.cancelOrder.setText(context.getResources().getString(R.string.cancel_order));
                holder.payButton.setText(context.getResources().getString(R.string.pay));
                holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling asks for confirmation first. The dialog is already showing
                        // when createConfirmDialog returns, so only the confirm action still has
                        // to be attached.
                        final NormalDialog dialog = createConfirmDialog(context.getResources().getString(R.string.confirm_cancel_order), 17, false, null, 20);
                        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                            @Override
                            public void onBtnRightClick() {
                                dialog.dismiss();
                                presenter.cancelUnpaidOrder(entity, listType);
                            }
                        });
                    }
                });
                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Paying goes straight to the presenter with just the order code, with no
                        // confirmation step.
                        presenter.payOrder(entity.getOrderCode());
                    }
                });
                break;
            case 2:// 待发货
                holder.payLayout.setVisibility(View.GONE);
                holder.payState.setText(context.getResources().getString(R.string.out_of_pocket) + ":");
                break;
            case 3:// 待收货
                holder.payLayout.setVisibility(View.VISIBLE);
                holder.cancelOrder.setVisibility(View.VISIBLE);
                // In status 3, the left button becomes the delay-receipt action and the right
                // button becomes confirm receipt.
                holder.cancelOrder.setText(context.getResources().getString(R.string.delay_receive));
                holder.payState.setText(context.getResources().getString(R.string.out_of_pocket) + ":");
                holder.payButton.setText(context.getResources().getString(R.string.confirmation_of_goods));
                holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //延迟收货按钮
                        String balanceQuantitystr = entity.getBalanceQuantity();
                        // The remaining extension count comes as a string and is parsed as a
                        // decimal int before the comparison below.
                        int balanceQuantity = Integer.valueOf(balanceQuantitystr).intValue();
                        // The delay dialog is offered only while the remaining count is above 0;
                        // at 0 only the toast is shown.
                        if (balanceQuantity > 0) {//延迟收货
                            // The dialog body shows the remaining count, for example ":2" after
                            // The_remaining_extension_number, and it is the only confirm dialog
                            // here that shows a title.
                            final NormalDialog dialog = createConfirmDialog(context.getResources().getString(R.string.The_remaining_extension_number) + ":" + entity.getBalanceQuantity(), 16, true, context.getResources().getString(R.string.confirm_delay_receive), 18);
                            dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                                @Override
                                public void onBtnRightClick() {
                                    dialog.dismiss();
                                    presenter.delayReceipt(entity);
                                }
                            });


                        } else {
                            showToast(context.getString(R.string.delay_the_goods_finished));
                        }


                    }
                });
                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确认收货按钮
                        final NormalDialog dialog = createConfirmDialog(context.getResources().getString(R.string.confirm_sign_for) + "？", 17, false, null, 20);
                        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                            @Override
                            public void onBtnRightClick() {
                                dialog.dismiss();
                                // Confirming receipt calls presenter.confirmReceipt with the order
                                // and list type.
                                presenter.confirmReceipt(entity, listType);
                            }
                        });
                    }
                });
                break;
            case 4:// 交易冲正
                holder.payLayout.setVisibility(View.GONE);
                holder.payState.setText(context.getResources().getString(R.string.out_of_pocket) + ":");
                break;

            case 5:// 交易关闭
                holder.payLayout.setVisibility(View.GONE);
                holder.payState.setText(context.getResources().getString(R.string.out_of_pocket) + ":");
                break;
        }
    }

    /**
     * Builds, styles and shows a two-button dialog at once, and returns it so the caller can
     * attach the confirm action. The left (cancel) button only dismisses it. In the shown code,
     * textSize and titleTextSize do not affect the result.
     */
    final NormalDialog createConfirmDialog(String message, int textSize, boolean hasTitle, String title, int titleTextSize) {
        final NormalDialog dialog = new NormalDialog(context);
        // Title text, colour and style are only set when a title is wanted; showTitle below then
        // shows or hides the title bar.
        if (hasTitle) {
            dialog.title(title).titleTextColor(context.getResources().getColor(R.color.font_main_color)).style(1);
        }
        dialog.showTitle(hasTitle).contentGravity(17).contentTextColor(context.getResources().getColor(R.color.font_main_color)).content(message).btnTextColor(context.getResources().getColor(R.color.font_blue), context.getResources().getColor(R.color.font_blue)).btnText(context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.confirm)).cornerRadius(5f);
        // The width scale is set before show so that it applies to the dialog when it appears.
        dialog.setWidthScale(0.5f);
        dialog.show(R.style.myDialogAnim);
        // Outside touches are disabled, so the dialog can only be closed with one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Adds one item per "size:count" entry, e.g. B:200,C:150
     */
    private void addSizeViews(BGAFlowLayout flowLayout, String str) {
        String[] sizes = null;
        if (str != null) {
            // Null input adds no chips. Otherwise each comma-separated entry becomes one chip, for
            // example "B:200,C:150" gives "B × 200" and "C × 150".
            sizes = str.split(",");
        }
        if (sizes != null) {
            for (int i = 0; i < sizes.length; i++) {
                // Entries without a colon are skipped, so stray pieces such as an empty entry left
                // by a trailing comma add nothing. Every colon in an entry is replaced, not just
                // the first.
                if (sizes[i].contains(":")) {
                    TextView t = (TextView) View.inflate(context, R.layout.order_size_item_layout, null);
                    t.setText(sizes[i].replaceAll(":", " × "));
                    flowLayout.addView(t);
                }
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Picks the header status text and its colour. A non-empty refund status wins, showing red
     * refund text; otherwise status 0 to 5 maps to an order-state string in the main font colour.
     * For example, refund "" with status 3 gives unreceiver, while refund "2" with status 3 gives
     * refund_processing.
     */
    private String getOrderStateText(TextView view, OrderListBean.DataEntity.OrderListEntity entity) {
        String refundStatus = entity.getRefundStatus();
        int orderStatus = entity.getStatus();
        String statusText;
        if (!TextUtils.isEmpty(refundStatus)) {
            view.setTextColor(context.getResources().getColor(R.color.message_red));
            statusText = getRefundStatusText(refundStatus);
        } else {
            view.setTextColor(context.getResources().getColor(R.color.font_main_color));
            switch (orderStatus) {
                case 0:
                    statusText = context.getResources().getString(R.string.order_cancel);// 交易取消
                    break;
                case 1:
                    statusText = context.getResources().getString(R.string.unpay);// 待付款
                    break;
                case 2:
                    statusText = context.getResources().getString(R.string.undeliver);// 待发货
                    break;
                case 3:
                    statusText = context.getResources().getString(R.string.unreceiver);// 待收货
                    break;
                case 4:
                    statusText = context.getResources().getString(R.string.trade_reversals);// 交易冲正
                    break;
                case 5:
                    statusText = context.getResources().getString(R.string.deal_close);// 交易关闭
                    break;
                default:
                    // An unknown order status gives an empty label rather than a failure.
                    statusText = "";
                    break;
            }
        }


        return statusText;
    }

    /**
     * Maps refund codes "0" to "6" to text; any other code gives null, since there is no default
     * branch.
     */
    private String getRefundStatusText(String refundStatus) {
        String statusText = null;
        switch (refundStatus) {
            case "0":
                statusText = context.getResources().getString(R.string.return_processing);// 退货处理中
                break;
            case "1":
                statusText = context.getResources().getString(R.string.return_work_out);// 退货完成
                break;
            case "2":
                statusText = context.getResources().getString(R.string.refund_processing);// 退款处理中
                break;
            case "3":
                statusText = context.getResources().getString(R.string.refund_work_out);// 退款完成
                break;
            case "4":
                statusText = context.getResources().getString(R.string.replacing_goods_processing);// 换货处理中
                break;
            case "5":
                statusText = context.getResources().getString(R.string.replacing_goods_work_out);// 换货完成
                break;
            case "6":
                statusText = context.getResources().getString(R.string.return_cancle);// 退货取消
                break;
        }
        return statusText;
    }

    /**
     * Swaps in the new list by reference and tells the list view to rebind all rows.
     */
    public void setOrders(List<OrderListBean.DataEntity.OrderListEntity> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * 显示加载Dialog
     */
    public void showLoadingDialog() {
        // A null text is passed, so the loading dialog carries no caller-supplied message.
        String loadingText = null;
        // Each call replaces the stored dialog, so dismissLoadingDialog only reaches the one
        // created most recently.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(context, loadingText);
        loadingDialog.show();
    }

    /**
     * 关闭loading dialog
     */
    public void dismissLoadingDialog() {
        UIUtils.dismissDialog(loadingDialog);
    }

    /**
     * 显示Toast
     */
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * At most one listener is kept; a new call replaces the old one, and null turns off the
     * callbacks.
     */
    public void setOnOrderCheckedListener(OnOrderCheckedListener l) {
        this.checkedListener = l;
    }

    public interface OnOrderCheckedListener {
        /**
         * hasSelected is true when at least one order in the whole list is selected after the
         * click; groupPosition is the order that was clicked.
         */
        void onCheckedChanged(boolean hasSelected, int groupPosition);
    }


    public SpannableString createLeadingCharSpan(String targetText) {
        SpannableString ss = new SpannableString(targetText);
        // Enlarges only the first character (index 0 to 1) to the DIMEN_32_0PX size and leaves the
        // rest of the text as it was. The string must have at least one character for the span
        // range to be valid.
        ss.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.DIMEN_32_0PX)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Caches one child row's views, which are found once in getChildView and stored as the row
     * tag. The footer fields (totalPriceLayout, payLayout and the views inside them) are only
     * meaningful on the last child of an order.
     */
    public static class ChildViewHolder {
        private ImageView photo;
        private TextView color;
        private TextView model;
        private TextView count;
        private TextView price;
        private TextView goodsName;
        private View colorDivider;
        private RelativeLayout totalPriceLayout;
        private TextView totalPrice;
        private TextView groupCount;
        private RelativeLayout payLayout;
        private TextView payState;
        private TextView cancelOrder;
        private TextView payButton;
        private BGAFlowLayout flowLayout;
        private LinearLayout colorLayout;
        private TextView templet;
    }
}

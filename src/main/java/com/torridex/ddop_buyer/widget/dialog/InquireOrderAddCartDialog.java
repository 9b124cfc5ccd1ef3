/*
 * A dialog listing cart entries from an inquiry order, with left and right action buttons and a
 * close view. The list's height is capped. onCreateView reads the maximum and the item spacing
 * from dimension resources, adds a blank header and footer, attaches the adapter and sizes the
 * list through UIUtils.setListViewHeightWithLimit. setCartInfos may run before or after
 * onCreateView, and after it the list is resized for the new data. The buttons only forward to
 * their listeners and never dismiss; the close view dismisses while the dialog is showing.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.AddCartAdapter;
import com.torridex.ddop_buyer.domain.WrapCartInfoStringBean;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.MyListView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 询价单商品添加到购物车
 */

public class InquireOrderAddCartDialog extends BaseDialog implements View.OnClickListener {

    TextView titleView;
    MyListView listView;
    TextView closeView;
    private TextView leftButton;
    private TextView rightButton;

    private List<WrapCartInfoStringBean> cartInfos;
    private OnBtnLeftClickL leftListener;
    private OnBtnRightClickL rightListener;

    AddCartAdapter adapter;

    /**
     * Upper bound in pixels for the list's height, used both by MyListView.setMaxHeight and by the
     * height calculation.
     */
    int maxListHeight;

    private int itemSpacing;

    public InquireOrderAddCartDialog(Context context) {
        super(context);
        this.weakContext = new WeakReference<>(context);
    }

    @Override
    public boolean onBindView() {
        return false;
    }

    @Override
    public View onCreateView() {

        setWidthScale(0.9f);

        maxListHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.DIMEN_760_0PX);
        itemSpacing = getContext().getResources().getDimensionPixelOffset(R.dimen.DIMEN_20_0PX);

        View view = View.inflate(weakContext.get(), R.layout.dialog_inquire_add, null);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        closeView = (TextView) view.findViewById(R.id.tv_closed);

        leftButton = (TextView) view.findViewById(R.id.tv_btn_left);
        rightButton = (TextView) view.findViewById(R.id.tv_btn_right);
        listView = (MyListView) view.findViewById(R.id.lv_add_cart_info);

        listView.setMaxHeight(maxListHeight);

        // The blank header and footer add spacing from the DIMEN_10_0PX dimension at both ends of
        // the list; their dividers are turned off so no lines are drawn around them.
        View topView = new View(weakContext.get());
        View botView = new View(weakContext.get());
        topView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, weakContext.get().getResources().getDimensionPixelOffset(R.dimen.DIMEN_10_0PX)));
        botView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, weakContext.get().getResources().getDimensionPixelOffset(R.dimen.DIMEN_10_0PX)));
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        listView.addHeaderView(topView);
        listView.addFooterView(botView);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        // adapter is still null here unless setCartInfos ran before onCreateView.
        listView.setAdapter(adapter);

        UIUtils.setListViewHeightWithLimit(listView, maxListHeight, itemSpacing);



        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        return view;
    }


    public void setCartInfos(List<WrapCartInfoStringBean> cartInfos) {

        this.cartInfos = cartInfos;

        // The first call builds the adapter and attaches it if the list already exists. Later
        // calls hand the new data to the same adapter.
        if(adapter==null){
            adapter=new AddCartAdapter(cartInfos,weakContext.get());
            if(listView!=null){
                listView.setAdapter(adapter);
            }
        }else{
            adapter.setData(cartInfos);
        }

        // Before onCreateView the list view is null. onCreateView then sizes the list itself after
        // attaching the adapter.
        if(listView!=null){
            UIUtils.setListViewHeightWithLimit(listView, maxListHeight, itemSpacing);
        }
    }

    /**
     * titleView exists only after onCreateView.
     */
    public void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_closed:
                if (this != null && this.isShowing()) {
                    UIUtils.dismissDialog(this);
                }
                break;

            case R.id.tv_btn_left:
                // Left and right clicks leave dismissing to their listeners, and with no listener
                // the click is ignored.
                if (leftListener != null) {
                    leftListener.onBtnLeftClick();
                }
                break;
            case R.id.tv_btn_right:
                if (rightListener != null) {
                    rightListener.onBtnRightClick();
                }
                break;
            default:
                break;
        }
    }


    public void setOnBtnLeftClickListener(OnBtnLeftClickL onBtnClickL) {
        this.leftListener = onBtnClickL;
    }


    public void setOnBtnRightClickListener(OnBtnRightClickL onBtnClickL) {
        this.rightListener = onBtnClickL;
    }


}

/*
 * Displays one refund request for an order and lets the buyer cancel it or reopen it for editing.
 * initData reads orderCode from the arguments and asks the detail presenter to load it. The
 * presenter answers through showRefundDetail, which stores the bean in refundDetail and fills the
 * labels, rows and picture grid from its status, type, reason, fee, remark and pics. The cancel
 * button opens a confirm dialog whose right button sends the refund number to cancelRefund;
 * closeRefundDetail then posts refresh events and finishes the host activity. The modify button
 * copies the stored bean into presenter5's refund info and calls navigateTo, so it acts only once
 * setPresenter has been called and a detail has arrived.
 */
package com.torridex.ddop_buyer.activity.refundgoods.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.PicGridViewAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.RefundDetailBean;
import com.torridex.ddop_buyer.domain.UploadIdBean;
import com.torridex.ddop_buyer.event.UpdateOrderDetailEvent;
import com.torridex.ddop_buyer.event.UpdateOrderListEvent;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.refundpresenter.IRefundDetailPresenter;
import com.torridex.ddop_buyer.mvp.presenter.refundpresenter.RefundDetailPresenter;
import com.torridex.ddop_buyer.mvp.presenter.refundpresenter.RefundManagerPresenter;
import com.torridex.ddop_buyer.mvp.view.refundview.IRefundDetailView;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import de.greenrobot.event.EventBus;
import me.iwf.photopicker.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 退款详情
 */
public class RefundDetailFragment extends BaseFragment implements IRefundDetailView {

    @Bind(R.id.tv_refundgood_state)
    TextView mRefundDetailState;
    @Bind(R.id.btn_refund_detail_cancel)
    Button mRefundDetailCancel;
    @Bind(R.id.btn_refund_detail_modify)
    Button mRefundDetailModify;
    @Bind(R.id.rl_refund_detail_hwzt)
    RelativeLayout mRefundDetailHwzt;
    @Bind(R.id.rl_refund_detail_tkje)
    RelativeLayout mRefundDetailTkje;

    String orderCode;

    @Bind(R.id.tv_refund_detail_des_sqfw)
    TextView mRefundDetailDesSqfw;
    @Bind(R.id.tv_refund_detail_des_hwzt)
    TextView mRefundDetailDesHwzt;
    @Bind(R.id.tv_refund_detail_des_thyy)
    TextView mRefundDetailDesThyy;
    @Bind(R.id.tv_refund_detail_des_tkje)
    TextView mRefundDetailDesTkje;
    @Bind(R.id.tv_refund_detail_des_bcsm)
    TextView mRefundDetailDesBcsm;
    @Bind(R.id.tv_refund_detail_des_tppz)
    TextView mRefundDetailDesTppz;
    @Bind(R.id.gv_refund_detail_tpppz)
    GridView mGridView;
    @Bind(R.id.tv_refundgood_menu)
    LinearLayout mRefundgoodMenu;
    /**
     * A single dialog is created lazily in showCancelDialog and reused on later taps. Both
     * onDestroyView and closeRefundDetail dismiss it.
     */
    NormalDialog mCancelDialog;
    /**
     * Holds the last bean passed to showRefundDetail and stays null until a load arrives. Both
     * button paths check it before using it.
     */
    RefundDetailBean refundDetail;
    /**
     * Built on the first showPics call, from that call's picture list.
     */
    private PicGridViewAdapter adapter;

    @Override
    protected Presenter createPresenter() {
        return createRefundDetailPresenter();
    }

    /**
     * A separate protected factory, so a subclass can supply another detail presenter. Whatever it
     * returns must implement IRefundDetailPresenter, because initData and the cancel dialog cast
     * presenter to that type.
     */
    protected IRefundDetailPresenter createRefundDetailPresenter() {
        return new RefundDetailPresenter();
    }


    @Override
    public View createView(LayoutInflater inflater) {
        View view = View.inflate(getActivity(), R.layout.refund_layout_gooddetail, null);
        getTitleHeaderBar().setVisibility(View.GONE);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // With no arguments or an empty orderCode, nothing is requested and the views keep their
        // layout defaults.
        if (arguments != null) {
            orderCode = arguments.getString("orderCode");
            if (!TextUtils.isEmpty(orderCode)) {
                ((IRefundDetailPresenter) presenter).loadDetail(orderCode);
            }
        }
    }

    /**
     * Both loading methods cast the host activity to BaseActivity, so this fragment has to be
     * hosted by one.
     */
    @Override
    public void showLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) getActivity()).hideLoading();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The fields are bound to the view the superclass returns, so they are usable only after
        // this call; onDestroyView undoes it.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, every @Bind field is null. The dialog is dismissed so it does not outlive
        // the view, and clearing presenter5 makes the modify branch of onClick do nothing.
        ButterKnife.unbind(this);
        UIUtils.dismissDialog(mCancelDialog);
        this.presenter5 = null;
    }

    @Override
    @OnClick({R.id.btn_refund_detail_cancel, R.id.btn_refund_detail_modify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refund_detail_cancel:
                showCancelDialog();
                break;
            case R.id.btn_refund_detail_modify:
                // Modify needs both a presenter from setPresenter and a loaded detail; otherwise
                // the tap is ignored.
                if (presenter5 != null && refundDetail != null) {
                    int refundType = refundDetail.getRefundType();
                    int goodsStatus = refundDetail.getGoodsStatus();
                    int refundReason = refundDetail.getRefundReason();
                    double refundFee = refundDetail.getRefundFee();
                    String remark = refundDetail.getRemark();
                    String pics = refundDetail.getPics();
                    // The goods-state option is looked up by the bean's goodsStatus code and
                    // passed on as it comes back, null included.
                    UploadIdBean goodState = Constants.getGoodsStateOptions().get(goodsStatus);
                    //:退货原因中的数据
                    UploadIdBean reason1 = Constants.getRefundReasonSellerOptions().get
                            (refundReason);
                    //退款原因的数据
                    UploadIdBean reason2 = null;
                    // Seller reason options are tried first, and the general reason options are
                    // consulted only when that lookup gives null. For example, a code found in the
                    // seller options leaves reason2 null, so reason1 is stored below; a code found
                    // in neither leaves both null, and null is stored.
                    if (reason1 == null) {
                        reason2 = Constants.getRefundReasonOptions().get(refundReason);
                    }
                    presenter5.getRefundInfo().setService(refundType);
                    presenter5.getRefundInfo().setGoodStatus(goodState);
                    if (reason2 != null) {
                        presenter5.getRefundInfo().setRefundReason(reason2);
                    } else {
                        presenter5.getRefundInfo().setRefundReason(reason1);
                    }
                    presenter5.getRefundInfo().setAmount(refundFee);
                    presenter5.getRefundInfo().setComment(remark);
                    presenter5.getRefundInfo().setRefundNo(refundDetail.getRefundNo());
                    // Marks the refund info as an update of the existing refund, which is
                    // identified by the refund number set just above.
                    presenter5.getRefundInfo().setUpdateFlag(true);
                    if (!TextUtils.isEmpty(pics)) {
                        // pics holds picture URLs joined by the R.string.comma separator, so two
                        // URLs joined that way give a two-element list, fixed in size by
                        // Arrays.asList. When pics is empty, the refund info's image list is left
                        // as it was.
                        List<String> imgUrls = Arrays.asList(pics.split(getString(R.string.comma)));
                        presenter5.getRefundInfo().setImgUrls(imgUrls);
                    }
                    // Passes the same first argument and type codes that RefundTypeFragment uses
                    // when a type is chosen, so the edit continues with the type already stored on
                    // the refund.
                    presenter5.navigateTo(2, refundType);
                }
                break;
        }
    }

    private void showCancelDialog() {
        if (mCancelDialog == null) {
            mCancelDialog = new NormalDialog(context);
        }
        mCancelDialog.showTitle(false)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(context.getResources().getColor(R.color.font_main_color))
                .content(getString(R.string.confirm_cancel_refund))
                .btnTextColor(context.getResources().getColor(R.color.font_blue), context
                        .getResources().getColor
                                (R.color.font_blue))
                .btnText(context.getString(R.string.cancel), context.getString(R.string
                        .confirm))
                .cornerRadius(5)
                .show(R.style.myDialogAnim);
        // Touches outside the dialog do not close it, so the buyer has to pick one of the two
        // buttons.
        mCancelDialog.setCanceledOnTouchOutside(false);
        // The listeners are set again on every call, replacing the previous pair on the reused
        // dialog.
        mCancelDialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                mCancelDialog.dismiss();
            }
        });
        mCancelDialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                // Once the cancel request completes, the result comes back through closeRefundDetail.
                if (refundDetail != null) {
                    ((IRefundDetailPresenter) presenter).cancelRefund(refundDetail.getRefundNo());
                }
                mCancelDialog.dismiss();
            }
        });
    }

    @Override
    public void showRefundDetail(RefundDetailBean refundDetail) {
        // Stored before any view is touched, so the cancel and modify actions work on this detail.
        this.refundDetail = refundDetail;

        int refundType = refundDetail.getRefundType();
        int goodsStatus = refundDetail.getGoodsStatus();
        double refundFee = refundDetail.getRefundFee();
        int status = refundDetail.getRefundStatus();
        int refundReason = refundDetail.getRefundReason();
        String remark = refundDetail.getRemark();
        String pics = refundDetail.getPics();
        List<String> imgurls = null;
        // An empty pics string leaves imgurls null. Below, that makes the Tppz text visible
        // instead of filling the grid.
        if (!TextUtils.isEmpty(pics)) {
            imgurls = Arrays.asList(pics.split(getString(R.string.comma)));
        }
        // 奇数状态隐藏状态文字和按钮栏
        if (status % 2 != 0) {
            if (mRefundDetailState.getVisibility() != View.GONE) {
                mRefundDetailState.setVisibility(View.GONE);
            }
            if (mRefundgoodMenu.getVisibility() != View.GONE) {
                mRefundgoodMenu.setVisibility(View.GONE);
            }
        } else {
            // Status 6 leaves both views as they were. For 0, 2 and 4 the menu is shown, but the
            // state text is made visible only for 0 and 2; with 4 it keeps its current visibility
            // even though its text is set below. For example, status 5 is odd, so both views are
            // hidden, and the switch below leaves stateDes null.
            if (status != 6) {
                if (status != 4 && mRefundDetailState
                        .getVisibility() != View
                        .VISIBLE) {
                    mRefundDetailState.setVisibility(View.VISIBLE);
                }
                if (mRefundgoodMenu.getVisibility() != View.VISIBLE) {
                    mRefundgoodMenu.setVisibility(View.VISIBLE);
                }
            }
        }
        String stateDes = null;
        // Odd statuses set no text. Statuses 2 and 4 also hide the cancel button, leaving modify
        // as the only button in the menu.
        switch (status) {
            case 0:
                stateDes = getString(R.string.wating_seller_confirm_and_refund);
                break;
            case 1:

                break;
            case 2:
                stateDes = getString(R.string.wating_seller_confirm_refund_money);
                mRefundDetailCancel.setVisibility(View.GONE);
                break;
            case 3:
                break;
            case 4:
                stateDes = getString(R.string.wating_seller_confirm_refund_goods);
                mRefundDetailCancel.setVisibility(View.GONE);
                break;
            case 5:
                break;
            case 6:
                // Status 6 reports the cancellation as a toast through showError and sets no state
                // text.
                showError("refund is cancel");
                break;
        }
        // A null description leaves the state text from the layout or from an earlier call.
        if (!TextUtils.isEmpty(stateDes)) {
            mRefundDetailState.setText(stateDes);
        }

        //通过id显示一些控件
        String service = null;
        // Type 0 shows the fee row, type 1 shows the goods-state row and the fee row, and type 2
        // shows neither. Any other value sets no service text.
        switch (refundType) {
            case 0:
                mRefundDetailTkje.setVisibility(View.VISIBLE);
                service = getString(R.string.refund_moneyandgood);
                break;
            case 1:
                mRefundDetailHwzt.setVisibility(View.VISIBLE);
                mRefundDetailTkje.setVisibility(View.VISIBLE);
                service = getString(R.string.refund_money);
                break;
            case 2:
                service = getString(R.string.refund_good);
                break;
        }
        if (!TextUtils.isEmpty(service)) {
            mRefundDetailDesSqfw.setText(service);
        }
        // Only type 1 fills the goods-state text, using the wheel name of the option looked up by
        // goodsStatus.
        if (refundType == 1) {
            String goodsStatusDes = Constants.getGoodsStateOptions().get(goodsStatus)
                    .getWheelName();
            mRefundDetailDesHwzt.setText(goodsStatusDes);
        }
        //退货退款做区分
        UploadIdBean refundReaText = Constants.getRefundReasonSellerOptions
                ().get(refundReason);
        // Uses the same seller-first reason lookup as the modify path in onClick. When neither
        // table has the code, the reason text is left unchanged.
        if (refundReaText == null) {
            refundReaText = Constants.getRefundReasonOptions().get(refundReason);
        }
        if (refundReaText != null) {
            String refundReason1 = refundReaText.getWheelName();
            mRefundDetailDesThyy.setText(refundReason1);
        }

        if (refundType == 0 || refundType == 1) {
            // For types 0 and 1, the fee is shown as the money-unit string followed by
            // StringUtils.formatDecimal of refundFee.
            String formatDecimal = StringUtils.formatDecimal(refundFee);
            mRefundDetailDesTkje.setText(getString(R.string.money_unit) + formatDecimal);
        }

        if (!TextUtils.isEmpty(remark)) {
            mRefundDetailDesBcsm.setText(remark);
        }
        // A non-empty picture list goes to the grid; otherwise the Tppz text view is made visible.
        if (imgurls != null && imgurls.size() > 0) {
            showPics(imgurls);
        } else {
            mRefundDetailDesTppz.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by the host through setPresenter and cleared in onDestroyView. Only the modify button
     * uses it.
     */
    RefundManagerPresenter presenter5;


    @Override
    public void closeRefundDetail(boolean isClosed) {
        //提示已状态改变
        if (isClosed) {
            // The toast appears only when isClosed is true. The refresh events, the dialog
            // dismissal and the finish happen in every case.
            showError(getString(R.string.status_has_changed));
        }
        //通知刷新
        EventBus.getDefault().post(new UpdateOrderListEvent());
        EventBus.getDefault().post(new UpdateOrderDetailEvent());
        if (mCancelDialog != null) {
            mCancelDialog.dismiss();
        }
        getActivity().finish();
    }

    private void showPics(List<String> imgurls) {
        // The adapter is built only on the first call, with that call's list. Later calls keep it
        // and only replace the click listener.
        if (adapter == null) {
            adapter = new PicGridViewAdapter(getActivity(), imgurls);
            mGridView.setAdapter(adapter);
        }
        // The list is copied into an ArrayList, the type sent as the photos extra, so taps use
        // this call's list.
        final ArrayList<String> temp = new ArrayList<>(imgurls);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                    // current_item opens the pager at the tapped picture; for example, position 1
                    // shows the second URL. show_delete is passed as true.
                    intent.putExtra("current_item",
                            position);
                    intent.putExtra("photos",
                            temp);
                    intent.putExtra("show_delete", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Has to be called for the modify button to work, since onClick ignores the tap while
     * presenter5 is null.
     */
    public void setPresenter(RefundManagerPresenter presenter) {
        this.presenter5 = presenter;
    }


}

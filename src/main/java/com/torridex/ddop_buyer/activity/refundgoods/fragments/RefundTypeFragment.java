/*
 * Shows the three refund-type choices and, when one is tapped, asks the page manager presenter to
 * move on with the chosen type code. No presenter is created here: createPresenter returns null,
 * and the host hands one in through attachPresenter. That has to happen before any row is tapped,
 * because the handlers call mPresenter without a null check.
 */
package com.torridex.ddop_buyer.activity.refundgoods.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.refundgoods.IRefundTransListener;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.refundpresenter.IRefundPageManagerPresenter;

/**
 * 退款类型选择的Fragment
 */
public class RefundTypeFragment extends BaseFragment implements IRefundTransListener {

    @Bind(R.id.rl_refund_goodsandmoney)
    View mViewRefundMoneyAndGood;
    @Bind(R.id.rl_refund_moeny)
    View mViewRefundMoney;
    @Bind(R.id.rl_refund_goods)
    View mViewRefundGood;

    IRefundPageManagerPresenter mPresenter;

    @Override
    protected Presenter createPresenter() {
        return null;
    }


    @Override
    public View createView(LayoutInflater inflater) {
        View view = View.inflate(getActivity(), R.layout.refund_layout_typeselect, null);
        // Binding inside createView is what sets the three row fields and attaches their tap
        // handlers.
        ButterKnife.bind(this, view);
        getTitleHeaderBar().setVisibility(View.GONE);
        return view;
    }

    @OnClick(R.id.rl_refund_goodsandmoney)
    public void actionRefundMoneyAndGood(View view) {
        // All three handlers pass 2 as the first argument and differ only in the type code: 0 for
        // the money-and-good row, 1 for the money row and 2 for the goods row.
        // RefundDetailFragment reads these same codes from getRefundType.
        mPresenter.navigateTo(2, 0);
    }

    @OnClick(R.id.rl_refund_moeny)
    public void actionRefundMoney(View view) {
        mPresenter.navigateTo(2, 1);
    }

    @OnClick(R.id.rl_refund_goods)
    public void actionRefundGood(View view) {
        mPresenter.navigateTo(2, 2);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stores the presenter the three handlers call; nothing else in this class sets mPresenter.
     */
    @Override
    public void attachPresenter(IRefundPageManagerPresenter presenter) {
        this.mPresenter = presenter;
    }
}

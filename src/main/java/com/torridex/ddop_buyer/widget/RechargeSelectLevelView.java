/*
 * Selectable recharge option that inflates view_recharge_selectlevel and shows a target level, an
 * amount and a checkbox whose state decides the backgrounds of both texts. Start values come from
 * XML attributes through initView, and setData later fills the texts from a PrepayList and keeps
 * it for getData. Checked state and backgrounds are kept in step by three paths: initView for the
 * start state, the checkbox listener for user toggles, and setClick for selection from code.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.api_bean.PrepayList;

public class RechargeSelectLevelView extends LinearLayout {

    TextView mLevel;
    TextView mMoney;
    private CheckBox mCheck;
    private LinearLayout mRoot;
    /**
     * Null until setData is called.
     */
    private PrepayList mPrepayData;

    public RechargeSelectLevelView(Context context) {
        this(context, null);
    }

    public RechargeSelectLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeSelectLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RechargeSelectLevelView);

        boolean isCheck = a.getBoolean(0, false);
        String levelStr = a.getString(1);
        String moneyStr = a.getString(2);

        a.recycle();
        initView(context, isCheck, levelStr, moneyStr);
    }

    private void initView(Context context, boolean isCheck, String levelStr, String moneyStr){
        LayoutInflater.from(context).inflate(R.layout.view_recharge_selectlevel, this);

        mRoot = (LinearLayout) findViewById(R.id.ll_root);
        mCheck = (CheckBox) findViewById(R.id.cb_cheeckbox);
        mLevel = (TextView) findViewById(R.id.tv_level);
        mMoney = (TextView) findViewById(R.id.tv_money);

        // The checked state is set before the listener is attached, so the listener does not run
        // for it; the branch below therefore applies the start backgrounds itself.
        mCheck.setChecked(isCheck);

        if(!TextUtils.isEmpty(levelStr))
            mLevel.setText("升级至" + levelStr);

        if(!TextUtils.isEmpty(moneyStr))
            mMoney.setText("充值￥" + moneyStr);

        if(mCheck.isChecked()){
            mLevel.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius4_solid_black));
            mMoney.setBackgroundResource(R.mipmap.bankcard_money_bg_press);
        }else{
            mLevel.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_solid_999));
            mMoney.setBackgroundResource(R.mipmap.bankcard_money_bg_default);
        }

        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mLevel.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius4_solid_black));
                    mMoney.setBackgroundResource(R.mipmap.bankcard_money_bg_press);
                }else{
                    mLevel.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_solid_999));
                    mMoney.setBackgroundResource(R.mipmap.bankcard_money_bg_default);
                }
            }
        });

    }

    //设置选中状态,并同步背景
    public void setClick(boolean isPerson){
        // Backgrounds are set here too because CheckBox only notifies its listener when the state
        // actually changes; setClick(true) on an already checked box still reapplies the pressed
        // backgrounds.
        if(isPerson){
            mCheck.setChecked(true);
            mLevel.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius4_solid_black));
            mMoney.setBackgroundResource(R.mipmap.bankcard_money_bg_press);
        }else{
            mCheck.setChecked(false);
            mLevel.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_solid_999));
            mMoney.setBackgroundResource(R.mipmap.bankcard_money_bg_default) ;
        }
    }

    /**
     * The listener is attached to the inner ll_root layout rather than to this view itself.
     */
    public void setOnMyClickListener(OnClickListener listener){
        mRoot.setOnClickListener(listener);
    }

    public PrepayList getData() {
        return mPrepayData;
    }

    /**
     * data must be non-null, since its fields are read directly. Empty fields leave the previous
     * text, and level gets a V prefix the XML path does not add: level "3" shows 升级至V3,
     * advancePayment "500" shows 充值￥500.
     */
    public void setData(PrepayList data){
        this.mPrepayData = data;
        if(!TextUtils.isEmpty(data.level))
            mLevel.setText("升级至V" + data.level);

        if(!TextUtils.isEmpty(data.advancePayment))
            mMoney.setText("充值￥" + data.advancePayment);
    }
}

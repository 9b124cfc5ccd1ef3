/*
 * Shows a shop's details: title, stall number, address, category, phone, weichat and description.
 * Chained setters store the strings, ButterKnife.bind in onCreateView fills the annotated views,
 * and onBindView copies the strings onto them. Setters called after binding are not shown until
 * the view is bound again. The stall number gets a rounded black background sized by cornerRadius.
 * Close dismisses the dialog and then notifies an optional CallBack.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

public class ShopDetailDialog extends BaseDialog implements
        View.OnClickListener {

    /**
     * Filled by ButterKnife.bind, not by findViewById; each annotated id must exist in
     * dialog_shopdetail.
     */
    @Bind(R.id.tv_title)
    EnCipherTextView titleText;

    @Bind(R.id.tv_closed)
    EnCipherTextView closeButton;

    @Bind(R.id.stallNo)
    TextView stallNoText;

    @Bind(R.id.address)
    EnCipherTextView addressText;

    @Bind(R.id.category)
    EnCipherTextView categoryText;

    @Bind(R.id.phone)
    EnCipherTextView phoneText;

    @Bind(R.id.weichat)
    EnCipherTextView weichatText;

    @Bind(R.id.description)
    EnCipherTextView descriptionText;

    @Bind(R.id.rl_title)
    RelativeLayout titleLayout;

    @Bind(R.id.ll_content)
    LinearLayout contentLayout;

    /**
     * Stored by the chained setters and shown only when onBindView runs.
     */
    private String title;
    private String stallNo;
    private String address;
    private String category;
    private String phone;
    private String weichat;
    private String description;

    // 回调接口
    private CallBack callback;

    // 圆角度数
    private float cornerRadius = 3;

    private int lightColor = Color.parseColor("#ffffff");
    // 背景颜色
    private int backgroundColor = Color.parseColor("#000000");

    public ShopDetailDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        setWidthScale(0.88f);
        View contentView = View.inflate(weakContext.get(), R.layout.dialog_shopdetail, null);
        // Fills the @Bind fields from contentView; onBindView uses them, so this must come first.
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public boolean onBindView() {
        // The listener is attached here, so close responds only after binding.
        closeButton.setOnClickListener(this);
        // Converts the dp radius to pixels; setCornerRadius must be called before binding to take
        // effect.
        float radius = dpToPx(cornerRadius);
        Drawable drawable = CornerUtils.cornerDrawable(backgroundColor, radius);
        stallNoText.setBackgroundDrawable(drawable);

        titleText.setText(title);
        stallNoText.setText(stallNo);
        addressText.setText(address);
        categoryText.setText(category);
        phoneText.setText(phone);
        weichatText.setText(weichat);
        descriptionText.setText(description);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_closed: // 取消点击事件
                if (this != null && isShowing()) {
                    // Dismiss runs first and onClose after it; nothing happens if the dialog is
                    // not showing.
                    dismiss();
                    if (callback != null) {
                        callback.onClose();
                    }
                }
                break;
        }
    }

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    /**
     * Returns this so setters can be chained; the title is applied in onBindView.
     */
    public ShopDetailDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public ShopDetailDialog setStallNo(String stallNo){
        this.stallNo = stallNo;
        return this;
    }

    public ShopDetailDialog setAddress(String address){
        this.address = address;
        return this;
    }

    public ShopDetailDialog setCategory(String category){
        this.category = category;
        return this;
    }

    public ShopDetailDialog setPhone(String phone){
        this.phone = phone;
        return this;
    }

    public ShopDetailDialog setWeichat(String weichat){
        this.weichat = weichat;
        return this;
    }

    public ShopDetailDialog setDescription(String description){
        this.description = description;
        return this;
    }

    /**
     * The value is in dp and is converted when onBindView runs.
     */
    public ShopDetailDialog setCornerRadius(float radius) {
        cornerRadius = radius;
        return this;
    }

    public interface CallBack {

        void onClose();
    }
}

/*
 * A bottom popup offering two picture sources, camera and gallery, that dims the activity while
 * shown. The click callbacks and the dismiss handler are attached in prepareAndApplyDim, which
 * both show methods call first. So the left and right listeners must be set before showing, and a
 * listener set later takes effect on the next show.
 */
package com.torridex.ddop_buyer.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

/**
 * 拍照、从相册中选取
 */
public class SelectPicturePopupWindow extends PopupWindow {

	/**
	 * Layouts of this popup's two choices, held per instance.
	 */
	private RelativeLayout selectCameraLayout;
	private RelativeLayout selectPictureLayout;
	private TextView cameraText;
	private TextView pictureText;
	OnBtnLeftClickL leftClickListener;
	OnBtnRightClickL rightClickListener;
	Activity activity;

	@SuppressWarnings("deprecation")
	public SelectPicturePopupWindow(Activity context) {
		// The activity is held strongly and used for its window when dimming and showing.
		super(context);
		this.activity = context;
		View view = View.inflate(context, R.layout.selectpicture_pupupwindow,
				null);
		selectPictureLayout = (RelativeLayout) view.findViewById(R.id.rl_selectPicture);
		selectCameraLayout = (RelativeLayout) view.findViewById(R.id.rl_selectCamera);
		cameraText = (TextView) view.findViewById(R.id.tv_selectCamera);
		pictureText = (TextView) view.findViewById(R.id.tv_selectPicture);

		this.setAnimationStyle(R.style.popwin_anim_style);
		this.setContentView(view);
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
	}

	public void setPictureText(String text){
		pictureText.setText(text);
	}

	public void setCameraText(String text){
		cameraText.setText(text);
	}

	/**
	 * 显示popWindow
	 */
	public void show() {
		prepareAndApplyDim();
		// The decor view only anchors the popup to the activity window. The position comes from
		// gravity and the zero offsets.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM
						| Gravity.RIGHT, 0,
				0);
	}

	/**
	 * Unlike show, this anchors the popup to the given view's window; gravity and zero offsets
	 * still place it at the bottom right.
	 */
	public void showAt(View v) {
		prepareAndApplyDim();
		showAtLocation(v, Gravity.BOTTOM
						| Gravity.RIGHT, 0,
				0);
	}

	private void prepareAndApplyDim() {
		final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Alpha 0.7 dims the activity window while the popup is up.
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);
		/*
         *设置按钮监听
         */
		if (leftClickListener != null) {
			// The left listener belongs to the gallery row and the right one to the camera row.
			// Each row closes the popup before its callback runs, and an unset listener leaves its
			// row without a click handler.
			selectPictureLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SelectPicturePopupWindow.this.dismiss();
					leftClickListener.onBtnLeftClick();
				}
			});
		}
		if (rightClickListener != null) {
			selectCameraLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SelectPicturePopupWindow.this.dismiss();
					rightClickListener.onBtnRightClick();
				}
			});
		}
		//关闭时恢复窗口透明度
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// The same attributes object captured at show time is reset to full opacity.
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});
	}

	public void setLeftClickListener(OnBtnLeftClickL leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(OnBtnRightClickL rightClickListener) {
		this.rightClickListener = rightClickListener;
	}
}

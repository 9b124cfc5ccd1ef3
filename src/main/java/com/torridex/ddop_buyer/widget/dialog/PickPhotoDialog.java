/*
 * Bottom sheet spanning the full width with camera, album and cancel buttons. The caller's
 * listener is shared by camera and album, and the dialog does not dismiss itself after those
 * clicks. Cancel only dismisses.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.torridex.ddop_buyer.R;

public class PickPhotoDialog extends BaseDialog {
	View.OnClickListener itemClickListener;
	private Button cameraButton;
	private Button cancelButton;
	private Button albumButton;

	public PickPhotoDialog(Context context, View.OnClickListener itemClickListener) {
		super(context);
		this.itemClickListener = itemClickListener;
	}

	@Override
	public View onCreateView() {
		setWidthScale(1.0f);
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		View contentView = View.inflate(weakContext.get(), R.layout.item_popupwindows, null);
		cameraButton = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
		cancelButton = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
		albumButton = (Button) contentView.findViewById(R.id.item_popupwindows_Photo);
		return contentView;
	}

	@Override
	public boolean onBindView() {
		// Listeners are attached here rather than in onCreateView, so they take effect once the
		// view is bound.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
			}
		});
		// The same listener serves both buttons; it must use the clicked view's id to tell camera
		// from album.
		cameraButton.setOnClickListener(itemClickListener);
		albumButton.setOnClickListener(itemClickListener);
		return false;
	}

}

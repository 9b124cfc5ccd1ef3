/*
 * Shows a bottom popup that offers two picture sources, and a confirm dialog for placing a phone
 * call, and keeps the state for both in static fields. showPopupWindow saves the activity, dims
 * its window to 0.7 alpha and wires the listeners. Picking starts the photo picker with request
 * code 1, the camera row goes through openCamera, which stores the target file in the public
 * photoFile and photoTimeStamp, and any dismissal restores full alpha. openCamera uses the
 * activity stored by the latest showPopupWindow call, so that call has to come first.
 */
package com.torridex.ddop_buyer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 弹出框的工具类
 */
public class PopupWindowUtils {

	/**
	 * The camera intent is started with this request code, and the activity's result handling has
	 * to match it.
	 */
	private static final int REQUEST_CAMERA = 2;
	/**
	 * Replaced on each showPopupWindow call and read by openCamera; it keeps a reference to the
	 * latest activity until then.
	 */
	private static Activity activity;
	private static final String APP_DIR_NAME = "ddop_buyer";
	private static RelativeLayout pictureLayout;
	private static RelativeLayout cameraLayout;
	/**
	 * Current time in milliseconds as text, set by openCamera and used as photoFile's name, which
	 * has no extension.
	 */
	public static String photoTimeStamp;
	public static File photoFile;

	/**
	 * Equals the literal 1 that PickPictureClickListener passes to startActivityForResult.
	 */
	public static final int REQUEST_PICK_PICTURE = 1;
	/**
	 * Replaced on each show and read by both row listeners, so they can dismiss the popup before
	 * they launch anything.
	 */
	static PopupWindow popupWindow = null;
	/**
	 * Holds the dialog from the latest showCallDialog. Both button listeners dismiss whatever this
	 * field holds when clicked, so a second dialog shown before the first closes redirects them.
	 */
	static NormalDialog dialog ;

	/** 展示弹出框 */
	public static PopupWindow showPopupWindow(final Activity activity) {
		PopupWindowUtils.activity = activity;
		View view = View.inflate(activity, R.layout.selectpicture_pupupwindow,
				null);
		pictureLayout = (RelativeLayout) view
				.findViewById(R.id.rl_selectPicture);
		cameraLayout = (RelativeLayout) view.findViewById(R.id.rl_selectCamera);

		pictureLayout.setOnClickListener(new PickPictureClickListener(activity));
		cameraLayout.setOnClickListener(new OpenCameraClickListener());

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new RestoreAlphaDismissListener(activity));
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);// 使其聚集 ,要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失

		//设置背景半透明
		WindowManager.LayoutParams lp= activity.getWindow().getAttributes();
		// Dims the whole activity window while the popup is up; RestoreAlphaDismissListener sets
		// it back to 1.0 on any dismissal, including an outside tap.
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);

		// 显示的布局，还可以通过设置一个View showAtLocation(View parent, int gravity, int x,
		// int y) ，这里的parent 其实是其父控件，执行效果是以这个父控件来确定本身的显示的位置。gravity 可以理解为游览器的方向，x和y是偏移量。
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

		return popupWindow;
	}
	/** 打开照相机 */
	public static void openCamera() {
		// Does nothing when external storage is not mounted.
		if (isSdCardMounted()) {
			try {
				// The capture target sits in a ddop_buyer folder under the external storage root,
				// created on demand.
				File directory =  new File(Environment.getExternalStorageDirectory() + "/" + APP_DIR_NAME);
				if(!directory.exists()){
					directory.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Each capture gets a fresh name from the current millisecond time, so photoFile
				// and photoTimeStamp change on every call.
				photoTimeStamp = new Long(new Date().getTime()).toString();
				photoFile = new File(directory, photoTimeStamp);
				Uri capturedImageUri = Uri.fromFile(photoFile);

				intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
				// If no app handles the capture intent, ActivityNotFoundException is caught and a
				// toast is shown instead.
				activity.startActivityForResult(intent, REQUEST_CAMERA);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "没有找到储存目录", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * True only when the state equals MEDIA_MOUNTED; a read-only mount reports a different state
	 * and counts as not mounted.
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Builds a title-less dialog whose strings and colours come from application resources. The
	 * left button only dismisses; the right button dials phone.
	 */
	public static void showCallDialog(final Activity activity, final String phone) {
		dialog = new NormalDialog(activity);
		dialog.showTitle(false)
				.contentGravity(Gravity.CENTER)
				.contentTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_main_color))
				.content(ZJSJApplication.getInstance().getString(R.string.call_phone))
				.btnTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue),
						ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
				.btnText(ZJSJApplication.getInstance().getString(R.string.cancel),
						ZJSJApplication.getInstance().getString(R.string.confirm))
				.cornerRadius(4f)
				.show(R.style.myDialogAnim);

		// With outside taps disabled, the two buttons are the only on-screen way to close it. Both
		// listeners reach the dialog through the static field.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnBtnLeftClickL(new CancelCallClickListener());
		dialog.setOnBtnRightClickL(new CallPhoneClickListener(phone, activity));
	}
	/**
	 * Computed once when the class is initialized, so every read returns the same name for the
	 * life of the process. hh is the 12-hour field, so morning and evening times produce the same
	 * digits.
	 */
	public static final String photoFileName;
	static {
		photoFileName = new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
	}

	/**
	 * Dismisses the popup, then opens the photo picker limited to one photo with its camera entry
	 * hidden, so capture only comes from the other row.
	 */
	static final class PickPictureClickListener implements View.OnClickListener {
		final Activity activity;

		PickPictureClickListener(Activity paramActivity) {
			this.activity = paramActivity;
		}

		public void onClick(View paramView) {
			if (PopupWindowUtils.popupWindow != null)
				PopupWindowUtils.popupWindow.dismiss();
			PhotoPickerIntent localPhotoPickerIntent = new PhotoPickerIntent(this.activity);
			localPhotoPickerIntent.setPhotoCount(1);
			localPhotoPickerIntent.setShowCamera(false);
			this.activity.startActivityForResult(localPhotoPickerIntent, 1);
		}
	}

	/**
	 * Dismisses the popup, then starts the capture through the activity stored in the static
	 * field.
	 */
	static final class OpenCameraClickListener implements View.OnClickListener {
		public void onClick(View paramView) {
			if (PopupWindowUtils.popupWindow != null)
				PopupWindowUtils.popupWindow.dismiss();
			PopupWindowUtils.openCamera();
		}
	}

	/**
	 * Undoes the 0.7 dim applied in showPopupWindow by writing alpha 1.0 back to the window.
	 */
	static final class RestoreAlphaDismissListener implements PopupWindow.OnDismissListener {
		final Activity activity;

		RestoreAlphaDismissListener(Activity paramActivity) {
			this.activity = paramActivity;
		}

		public void onDismiss() {
			WindowManager.LayoutParams localLayoutParams = this.activity.getWindow().getAttributes();
			localLayoutParams.alpha = 1.0F;
			this.activity.getWindow().setAttributes(localLayoutParams);
		}
	}

	/**
	 * Dismisses the dialog held in the static field, which is the most recently created one.
	 */
	static final class CancelCallClickListener implements OnBtnLeftClickL {
		@Override
		public void onBtnLeftClick() {
			PopupWindowUtils.dialog.dismiss();
		}
	}

	static final class CallPhoneClickListener implements OnBtnRightClickL {
		final String phoneNumber;
		final Activity activity;

		CallPhoneClickListener(String phoneNumber, Activity activity) {
			this.phoneNumber=phoneNumber;
			this.activity=activity;
		}

		@Override
		public void onBtnRightClick() {
			String str = StringUtils.stripDashesAndSpaces(this.phoneNumber);
			Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + str));
			this.activity.startActivity(localIntent);
			PopupWindowUtils.dialog.dismiss();
		}
	}
}

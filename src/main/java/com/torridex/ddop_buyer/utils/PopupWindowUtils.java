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

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 弹出框的工具类
 */
public class PopupWindowUtils {

	/**
	 * Request code 2 marks camera results, 1 marks picker results.
	 */
	private static final int REQUEST_CAMERA = 2;
	/**
	 * Set by showPopupWindow. openCamera takes no activity and relies on this being set first.
	 */
	private static Activity activity;
	private static final String APP_DIR_NAME = "ddop_buyer";
	private static RelativeLayout pictureLayout;
	private static RelativeLayout cameraLayout;
	/**
	 * Both are overwritten on every openCamera call. They name the file the camera was asked to
	 * write.
	 */
	public static String photoTimeStamp;
	public static File photoFile;

	public static final int REQUEST_PICK_PICTURE = 1;
	/**
	 * Shared with the click listeners, which dismiss it. A new showPopupWindow call replaces it.
	 */
	static PopupWindow popupWindow = null;
	static NormalDialog dialog ;

	/** 展示弹出框 */
	public static PopupWindow showPopupWindow(final Activity activity) {
		PopupWindowUtils.activity = activity;
		View view = View.inflate(activity, R.layout.selectpicture_pupupwindow,
				null);
		pictureLayout = (RelativeLayout) view
				.findViewById(R.id.rl_selectPicture);
		cameraLayout = (RelativeLayout) view.findViewById(R.id.rl_selectCamera);

		pictureLayout.setOnClickListener(new PopupWindowUtils$1(activity));
		cameraLayout.setOnClickListener(new PopupWindowUtils$2());

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new PopupWindowUtils$3(activity));
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// Outside-touch dismissal relies on a background being set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);// 使其聚集 ,要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失

		//设置背景半透明
		WindowManager.LayoutParams lp= activity.getWindow().getAttributes();
		// Dims the whole activity to 70% opacity. The dismiss listener sets it back to 1.0.
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);

		// 显示的布局，还可以通过设置一个View showAtLocation(View parent, int gravity, int x,
		// int y) ，这里的parent 其实是其父控件，执行效果是以这个父控件来确定本身的显示的位置。gravity 可以理解为游览器的方向，x和y是偏移量。
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

		return popupWindow;
	}
	/** 打开照相机 */
	public static void openCamera() {
		// When external storage is not mounted, nothing happens and no message is shown.
		if (isSdCardMounted()) {
			try {
				File directory =  new File(Environment.getExternalStorageDirectory() + "/" + APP_DIR_NAME);
				if(!directory.exists()){
					directory.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name is the current time in milliseconds, without an extension.
				photoTimeStamp = new Long(new Date().getTime()).toString();
				photoFile = new File(directory, photoTimeStamp);
				Uri capturedImageUri = Uri.fromFile(photoFile);

				intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
				// With EXTRA_OUTPUT, the camera writes the full image to photoFile instead of
				// returning a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
				activity.startActivityForResult(intent, REQUEST_CAMERA);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "没有找到储存目录", Toast.LENGTH_LONG).show();
			}
		}
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static void showCallDialog(final Activity activity, final String phone) {
		// Kept static so the button callbacks can dismiss it. A later call replaces it.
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

		// Touching outside does not close the dialog; only its buttons do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnBtnLeftClickL(new PopupWindowUtils$4());
		dialog.setOnBtnRightClickL(new PopupWindowUtils$5(phone, activity));
	}
	public static final String photoFileName;
	static {
		// Fixed once at class load, so every use gets the same name. hh is the 12-hour field with
		// no AM/PM marker.
		photoFileName = new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
	}
}

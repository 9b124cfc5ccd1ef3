/*
 * Provides the chat tools panel's image actions: it takes a photo with the camera or picks one
 * from the gallery, then reports the chosen file path. init inflates the panel and wires both
 * buttons, and each button starts an activity for a result from the host Activity. The host must
 * forward its onActivityResult here so the path reaches the registered OnImgSelectedListener. The
 * camera's target path is kept in fields between starting the capture and receiving its result.
 */
package com.torridex.ddop_buyer.activity.im.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseComponents;
import com.torridex.ddop_buyer.utils.Constants;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 展示图片+相机+图片选择器
 */
public class ImageSlectedComponents extends BaseComponents implements IActivityBradge {
    private final String logTag = "ImageSlectedComponents";
    View cameraLayout;
    /**
     * Set each time the camera opens. onActivityResult reports it after a successful capture.
     */
    public  String capturePath;
    public  String captureName;
    File picDir;
    View localPicLayout;

    /**
     * The request code shared by openCamera and onActivityResult. The picker uses 9162, so the two
     * codes must stay different.
     */
    public static int REQUEST_IMAGE_CAPTURE = 101;
    OnImgSelectedListener imageListener;
    OnGoodRecommendListener recommendListener;


    @Override
    public void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.im_chat_activity_toolspanel_img,null);
        cameraLayout = rootView.findViewById(R.id.im_chttools_camear_ll);
        localPicLayout = rootView.findViewById(R.id.im_chttools_localpic_ll);
        setCameraListener();
        setLocalPicListener();
        // openCamera builds its file in picDir, which is set here, so init must run before any
        // camera tap.
        ensureCaptureDir();
    }

    private void ensureCaptureDir() {
        picDir = Constants.APP_DIR;
        // mkdirs also creates any missing parent folders.
        if(!Constants.APP_DIR.exists()){
            Constants.APP_DIR.mkdirs();
        }
    }
    public ImageSlectedComponents(LayoutInflater layoutInflater, Context context) {
        super(layoutInflater, context);
    }

    public ImageSlectedComponents(Context context) {
        super(null, context);
    }

    private void setCameraListener(){
        cameraLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });
    }
    private void setLocalPicListener(){
        localPicLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                openPicker();
            }
        });
    }

    public void openCamera() {
        Activity activity = (Activity) context;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File captureFile = createCaptureFile();
        // The camera app writes the photo to this file. That is why the result is reported from
        // capturePath and not from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        activity.startActivityForResult(intent,REQUEST_IMAGE_CAPTURE);
    }

    private File createCaptureFile(){
        // Names the file with the current millisecond timestamp plus ".jpg", so captures made at
        // different moments get different names.
        captureName = System.currentTimeMillis()+".jpg";
        File file = new File(picDir,captureName);
        capturePath = file.getAbsolutePath();
        return file;
    }

    /**
     * 打开Picker
     */
    final void openPicker(){
        Activity activity = (Activity) context;
        PhotoPickerIntent intent = new PhotoPickerIntent(context);
        // Allows only one photo, which is why onActivityResult reads only the first entry.
        intent.setPhotoCount(1);
        intent.setShowCamera(false);
        // 9162 must match the check in onActivityResult.
        activity.startActivityForResult(intent,9162);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both requests.
        if(resultCode==Activity.RESULT_OK){
            if(requestCode==9162){
                if(data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // SELECTED_PHOTOS holds the picker's chosen paths, and only index 0 is used.
                    String imagePath=photos.get(0);
                    if(imageListener!=null && !TextUtils.isEmpty(imagePath))
                        imageListener.onImageSelected(imagePath);
                }
            }else if(requestCode == REQUEST_IMAGE_CAPTURE){
                // Reports the path without checking that the camera actually wrote the file.
                if(capturePath!=null){
                    if(imageListener!=null){
                        imageListener.onImageSelected(capturePath);
                    }
                }
            }
        }
    }

    public void setImageListener(OnImgSelectedListener imageListener) {
        this.imageListener = imageListener;
    }

    public interface OnImgSelectedListener{
        public void onImageSelected(String imagePath);
    }
    public interface OnGoodRecommendListener{
        public void onGoodRecommend();
    }
}

/*
 * Shows the signed-in user's profile and lets the user replace the portrait or open an editor for
 * the other fields. In onCreate the presenter loads the user; its answer reaches showUserInfo,
 * which fills the rows, keeps the UserBean and only then attaches the click listeners. A portrait
 * tap opens a dialog offering camera or album. Either result from onActivityResult goes to a
 * square crop, and the cropped image is compressed and uploaded. The new icon URL is then sent
 * back through the presenter, while cameraDir and cameraImagePath carry state between these steps.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.asynctask.CompressPicAsyncTask;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IPersonalInfoPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.PersonalInfoPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IPersonalInfoView;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.PersonalItemView;
import com.torridex.ddop_buyer.widget.clipimage.crop.Crop;
import com.torridex.ddop_buyer.widget.dialog.PickPhotoDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView {
    @Bind(R.id.civ_portrait)
    CircleImageView portrait;
    @Bind(R.id.piv_nickname)
    PersonalItemView nickname;
    @Bind(R.id.piv_name)
    PersonalItemView name;
    @Bind(R.id.piv_mobilephone)
    PersonalItemView mobilePhone;
    @Bind(R.id.piv_telephone)
    PersonalItemView telephone;
    @Bind(R.id.piv_wechat)
    PersonalItemView wechat;
    @Bind(R.id.piv_district)
    PersonalItemView district;
    @Bind(R.id.piv_address)
    PersonalItemView address;
    @Bind(R.id.piv_postcode)
    PersonalItemView postcode;
    @Bind(R.id.tv_modify)
    TextView modifyView;

    /**
     * Request code shared by openCamera and onActivityResult. The album and crop requests use the
     * literal codes 9162 and 6709 instead, so every start call and its matching branch must keep
     * the same value.
     */
    private final static int CAPTURE_CAMERA_REQUEST_CODE = 1458;
    /**
     * Path the camera was told to write to. onActivityResult reads it from this field, not from
     * the returned Intent, and it stays null until openCamera runs.
     */
    private String cameraImagePath;
    /**
     * Folder for both camera and crop output. It is set only by a portrait tap, so openCamera and
     * startCrop depend on that tap having happened first.
     */
    private File cameraDir;
    PickPhotoDialog pickPhotoDialog;
    private final int mode = 1;
    private UserBean user;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    protected IPersonalInfoPresenter buildPresenter() {
        return new PersonalInfoPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        setTitle2(getString(R.string.personal_info));
        // Binding must come before the loadUserInfo call that follows, because that call ends in
        // showUserInfo writing into these fields.
        ButterKnife.bind(this);
        ((IPersonalInfoPresenter)this.presenter).loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIUtils.dismissDialog(pickPhotoDialog);
    }

    /**
     * Called only from showUserInfo, so neither tap responds until user data has arrived. This is
     * also what keeps user non-null when tv_modify is tapped.
     */
    private void bindListeners() {
        modifyView.setOnClickListener(this);//修改用户信息
        portrait.setOnClickListener(this);//修改头像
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
    public void showError(String message) {
        showShortToast(message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.civ_portrait://修改头像
                // cameraDir is fixed before either photo source can be chosen, because both the
                // capture file and the crop file are created inside it; the folder is made on
                // first use.
                cameraDir = Constants.APP_DIR;
                if(!Constants.APP_DIR.exists())
                    Constants.APP_DIR.mkdirs();
                pickPhotoDialog = new PickPhotoDialog(this, clickListener);
                pickPhotoDialog.show(R.style.AnimBottom);
                break;
            case R.id.tv_modify://修改用户信息
                Intent intent = new Intent(this, ModifyInfoActivity.class);
                // PG wraps the UserBean as a Parcelable so it can go into the "user" extra.
                intent.putExtra("user", PG.convertParcelable(user));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode ==
                    9162) {
                // setPhotoCount(1) limits the picker to one photo, so only the first entry of
                // SELECTED_PHOTOS is read and passed to the crop step.
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
                startCrop(Uri.fromFile(new File(photos.get(0))));
            } else if (requestCode == 6709) {//剪切后的图片处理
                handleCropResult(resultCode, data);
            } else if (requestCode == CAPTURE_CAMERA_REQUEST_CODE) {//相机拍照后处理
                System.out.println(" REQUEST_CODE_CAPTURE_CAMEIA " + cameraImagePath);
                // The camera wrote its image to the path stored by openCamera, so the crop reads
                // the file from there.
                if (cameraImagePath != null) {
                    startCrop(Uri.fromFile(new File(cameraImagePath)));
                }
            }
        }
    }

    /**
     * 打开相册选择照片
     */
    final void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setPhotoCount(1);
        intent.setShowCamera(true);
        startActivityForResult(intent, 9162);
    }

    /**
     * 打开相机选择拍照
     */
    protected void openCamera() {
        Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
        Uri imageUri = Uri.fromFile(new File(cameraDir, fileName));
        // EXTRA_OUTPUT makes the camera save the full image at imageUri. The millisecond timestamp
        // in the name gives each capture a separate file in cameraDir, and the path is kept for
        // onActivityResult.
        captureImage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        cameraImagePath = imageUri.getPath();
        startActivityForResult(captureImage, CAPTURE_CAMERA_REQUEST_CODE);
    }

    /**
     * 剪切图片后的处理
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Crop.getOutput returns the output Uri set in startCrop. CompressPicAsyncTask
            // receives that Uri's string form, not a plain file path.
            String pathStr = Crop.getOutput(result).toString();
            LogUtil.log(className, pathStr);
            // Fields sent with the upload: the session token from the application, plus the fixed
            // values appType "2" and type "4".
            ZJSJRequestParams params = new ZJSJRequestParams(false);
            params.putExtraParams("tokenId", ZJSJApplication.getInstance().getTokenId());
            params.putExtraParams("appType", "2");
            params.putExtraParams("type","4");
            new CompressPicAsyncTask(this, params, new CompressPicAsyncTask.UploadPicsCallBack() {
                @Override
                public void onPicUploaded(String image,String s) {
                    // On success the cache entry for the returned URL is removed. The
                    // application-wide UserBean, not this activity's user field, gets the new
                    // iconUrl, and that whole bean is passed to uploadUserInfo.
                    AccountUtils.removeCachedImage(image);
                    UserBean user = ZJSJApplication.getInstance().getUserBean();
                    user.iconUrl = image;
                    ((IPersonalInfoPresenter)presenter).uploadUserInfo(user);
                }
                @Override
                public void onError(String message) {
                    showError(message);
                }
            }).execute(pathStr);
        } else if (resultCode == 404) {
            showError(getString(R.string.crop__pick_error));
        }
    }

    /**
     * 剪切图片
     */
    private void startCrop(Uri source) {
        String fileName = "Temp_" + String.valueOf(System.currentTimeMillis());
        Uri output = Uri.fromFile(new File(cameraDir, fileName));
        // The crop output also goes into cameraDir under a timestamped name. setSquare(true) fixes
        // a 1:1 crop, and the result returns under 6709.
        new Crop(source).setOutput(output).setSquare(true).start(this, 6709);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UIUtils.dismissDialog(pickPhotoDialog);
            switch (v.getId()) {
                case R.id.item_popupwindows_camera:
                    openCamera();
                    break;
                case R.id.item_popupwindows_Photo:
                    openPhotoPicker();
                    break;
            }
        }
    };

    @Override
    public void showUserInfo(UserBean user) {
        // Kept for the tv_modify tap. The portrait is loaded only when iconUrl is non-empty;
        // otherwise the image view keeps what it already showed.
        this.user = user;
        //头像
        if(!TextUtils.isEmpty(user.iconUrl))
        ImageLoader.getInstance().displayImage(user.iconUrl, portrait);
        //昵称
        if(!TextUtils.isEmpty(user.nickName)){
            // The text rows all follow one pattern: a null or empty value (TextUtils.isEmpty
            // treats both the same) shows R.string.empty instead, so a row never keeps text from
            // an earlier call.
            nickname.setDescription(user.nickName);
        }else{
            nickname.setDescription(getString(R.string.empty));
        }
        //真实姓名
        if(!TextUtils.isEmpty(user.memberName)){
            name.setDescription(user.memberName);
        }else{
            name.setDescription(getString(R.string.empty));
        }
        //性别
        if(!TextUtils.isEmpty(user.sex)){
            // Sex "1" shows male and any other non-empty value shows female; the result is written
            // onto the name row. An empty sex leaves that row's sex text unchanged.
            if(user.sex.equals("1")){
                name.setSex(getString(R.string.male));
            }else{
                name.setSex(getString(R.string.female));
            }
        }
        //手机
        if(!TextUtils.isEmpty(user.mobilePhone)){
            mobilePhone.setDescription(user.mobilePhone);
        }else{
            mobilePhone.setDescription(getString(R.string.empty));
        }
        //固定电话
        if(!TextUtils.isEmpty(user.telephone)){
            telephone.setDescription(user.telephone);
        }else{
            telephone.setDescription(getString(R.string.empty));
        }
        //微信号
        if(!TextUtils.isEmpty(user.wechatNo)){
            wechat.setDescription(user.wechatNo);
        }else{
            wechat.setDescription(getString(R.string.empty));
        }
        //地区
        StringBuilder sb = new StringBuilder();
        // The district is built from the province, city and county names joined with no separator,
        // skipping empty parts, so "A", "", "C" gives "AC". If all three are empty the row is not
        // touched, unlike the other rows.
        if(!TextUtils.isEmpty(user.provinceName))sb.append(user.provinceName);
        if(!TextUtils.isEmpty(user.cityName))sb.append(user.cityName);
        if(!TextUtils.isEmpty(user.countyName))sb.append(user.countyName);
        if(!TextUtils.isEmpty(sb.toString()))district.setDescription(sb.toString());

        //地址
        if(!TextUtils.isEmpty(user.detailAddress)){
            address.setDescription(user.detailAddress);
        }else{
            address.setDescription(ZJSJApplication.getInstance().getResources().getString(R.string.empty));
        }
        //邮政编码
        if(!TextUtils.isEmpty(user.postalCode)){
            postcode.setDescription(user.postalCode);
        }else{
            postcode.setDescription(getString(R.string.empty));
        }
        bindListeners();
    }
}

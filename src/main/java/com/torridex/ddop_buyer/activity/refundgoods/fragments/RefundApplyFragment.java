/*
 * Builds the return or refund application form. The user picks a service type with radio buttons,
 * a goods status and a reason from bottom wheel windows, an amount, a remark and up to five
 * pictures, then submits. Every choice is written straight into the RefundApplyInfoBean held by
 * the injected RefundManagerPresenter, which also validates and sends it, so the presenter must be
 * set with setPresenter before initData runs. Opening a wheel window slides the scroll view up by
 * the radio panel's height, and closing it slides the view back. On submit, local pictures are
 * compressed and uploaded first, and their returned URLs are stored on the info before
 * submitRefund is called.
 */
package com.torridex.ddop_buyer.activity.refundgoods.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.YoYo;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.adapter.PicSelectorAdapter;
import com.torridex.ddop_buyer.adapter.base.PriceTextWatcher;
import com.torridex.ddop_buyer.asynctask.CompressPicAsyncTask;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.RefundApplyInfoBean;
import com.torridex.ddop_buyer.domain.UploadIdBean;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.refundpresenter.RefundManagerPresenter;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.Animator.TranslateYAnimator;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;
import com.torridex.ddop_buyer.widget.popupwindow.BasePopupwindow;
import com.torridex.ddop_buyer.widget.popupwindow.SelectPicturePopupWindow;
import com.torridex.ddop_buyer.widget.popupwindow.WheelSelectorWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 申请退货
 */
public class RefundApplyFragment extends BaseFragment {

    /**
     * Service code for a money-only refund. It equals the value the money radio button stores with
     * setService, is the fallback for the "refundType" argument, and is what showReason tests to
     * make the reason list depend on the goods status.
     */
    public static final int REFUND_TYPE_DEFAULT = 1;
    @Bind(R.id.rg_refund_apply)
    RadioGroup radioGroup;
    @Bind(R.id.rb_refund_mag)
    RadioButton refundMagButton;
    @Bind(R.id.rb_refund_g)
    RadioButton refundGoodsButton;
    @Bind(R.id.rb_refund_m)
    RadioButton refundMoneyButton;
    @Bind(R.id.bt_refund_sendapply)
    Button commitButton;

    @Bind(R.id.et_refund_thyy)
    EditText reasonEdit;

    @Bind(R.id.et_refund_good_status)
    EditText goodsStatusEdit;

    @Bind(R.id.et_refund_money)
    EditText moneyEdit;

    @Bind(R.id.et_refund_bcsm)
    EditText remarkEdit;

    @Bind(R.id.rl_refund_money)
    RelativeLayout moneyContainer;

    @Bind(R.id.rl_refund_goods_status_container)
    RelativeLayout goodsStatusContainer;

    @Bind(R.id.mgv_refund_gridView)
    GridView gridView;

    @Bind(R.id.tv_refund_hintthyy)
    TextView hintText;

    @Bind(R.id.tv_refund_item_mention)
    TextView mentionLeft;

    @Bind(R.id.tv_refund_item_mention2)
    TextView mentionMiddle;

    @Bind(R.id.tv_refund_item_mention3)
    TextView mentionRight;

    @Bind(R.id.sv_refund_appply)
    ScrollView scrollView;

    /**
     * Built once in setupPicGrid over imageList itself, so changes to imageList need updateView or
     * notifyDataSetChanged before they show.
     */
    PicSelectorAdapter picAdapter;
    ArrayList<String> imageList = new ArrayList<String>();

    /**
     * Request code for the camera intent. Its result is not read for a path; cameraPath is used
     * instead.
     */
    private static final int CAMERA_REQUEST_CODE = 1458;
    /**
     * Request code for the picture pager, whose result replaces imageList rather than adding to
     * it.
     */
    public static final int REQUEST_PHOTO_PREVIEW = 2;
    File photoDir;
    /**
     * Path of the file the camera was told to write to, kept until onActivityResult adds it to
     * imageList.
     */
    String cameraPath;

    /**
     * The last slide animation, kept so that a new slide is skipped while it is still running.
     */
    private TranslateYAnimator panelAnimator;
    /**
     * True while the panel is slid up for a wheel window; the click handlers use it to close the
     * panel instead of opening another window.
     */
    private boolean panelShown;
    /**
     * Owner of the RefundApplyInfoBean that every input is written to. It is only assigned through
     * setPresenter, as createPresenter returns null.
     */
    RefundManagerPresenter presenter4;
    /**
     * Number of local pictures whose upload callback has succeeded in the current submission,
     * compared with the local total to decide when to submit.
     */
    int uploadedCount = 0;

    ArrayList<String> uploadedUrls = new ArrayList<String>();
    NormalDialog dialog;
    /**
     * Cleared by an upload error; the upload loop checks it before starting each further task.
     */
    boolean uploadOk = true;
    /**
     * Id of the radio button last accepted, or -1 before any, which lets the first check pass the
     * not-yet-delivered guard.
     */
    int lastCheckedId = -1;
    /**
     * Picture limit shared by the adapter, the gallery picker count and the hint placement.
     */
    int maxPicNum = 5;

    //=========== 退货状态选择 ===================
    @Override
    public void onUserVisibleChanged(boolean visibile) {
        // The flag is recorded even when the early return below skips the animation.
        panelShown = visibile;
        //上次动画未结束时不再播放
        if (panelAnimator != null && panelAnimator.isRunning()) {
            return;
        }
        // Measured lazily on first use, so the radio group must already be laid out. The value is
        // the radio group's measured height plus a fixed dimension.
        if (panelHeight == -1) {
            //初始化
            panelHeight = radioGroup.getMeasuredHeight() + getResources().getDimensionPixelOffset
                    (R.dimen.DIMEN_30_0PX);
        }
        // Showing slides the scroll view from 0 to minus panelHeight, and hiding slides it back
        // from minus panelHeight to 0, each over 300 ms.
        if (visibile) {
            panelAnimator = new TranslateYAnimator(new float[]{0, -panelHeight});
        } else {
            panelAnimator = new TranslateYAnimator(new float[]{-panelHeight, 0});
        }
        //属性动画
        YoYo.with(panelAnimator).duration(300L).playOn(scrollView);
    }

    private WheelSelectorWindow<UploadIdBean> reasonWindow;
    private WheelSelectorWindow<UploadIdBean> undeliverReasonWindow;

    private WheelSelectorWindow<UploadIdBean> goodsStatusWindow;

    /**
     * Tapping the goods-status row closes an open panel first. For an order not yet delivered the
     * status is fixed, so only a toast appears. Otherwise the panel slides up and a status wheel
     * window, built on first use, opens at the bottom of the container.
     */
    @OnClick(R.id.rl_refund_apply_good_status)
    public void showStatus(View view) {
        if (panelShown) {
            onUserVisibleChanged(!panelShown);
        } else if (presenter4.getRefundInfo().isUndeliver()) {
            showToast(getString(R.string.can_notchoose_other_status));
        } else {
            onUserVisibleChanged(true);
            if (goodsStatusWindow == null) {
                Map<Integer, UploadIdBean> map = Constants.getGoodsStateOptions();
                goodsStatusWindow = new WheelSelectorWindow<>(getActivity(), map);
                goodsStatusWindow.setOnSelectedListener(new BasePopupwindow
                        .OnSelectedListener<UploadIdBean>() {
                    @Override
                    public void onSelected(UploadIdBean t) {
                        LogUtil.info(className, t.getWheelName());
                        goodsStatusEdit.setText(t.getWheelName());
                        presenter4.getRefundInfo().setGoodStatus(t);
                        // The reason list offered in showReason depends on the chosen status, so a
                        // new status clears the stored reason, its text and its hint.
                        reasonEdit.setHint(R.string.please_select_refundmoney_reason);
                        reasonEdit.setText(R.string.empty);
                        presenter4.getRefundInfo().setRefundReason(null);
                        onUserVisibleChanged(false);
                    }

                    @Override
                    public void onCancel() {
                        onUserVisibleChanged(false);
                    }
                });
            }
            goodsStatusWindow.showAtLocation((View) getActivity().findViewById(R.id
                            .rl_refund_apply_container),
                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Picks the reason list. Not-yet-delivered orders always use the seller-side list. For a money
     * refund (service 1) the list follows the goods status: id 0 gives the seller-side list, id 1
     * the general list, and no status yet gives an error. Other services use the general list. If
     * the panel is already open, the tap only closes it.
     */
    @OnClick(R.id.rl_refund_apply_gettype)
    public void showReason(View view) {
        if (panelShown) {
            onUserVisibleChanged(!panelShown);
        } else if (presenter4.getRefundInfo().isUndeliver()) {
            //未发货状态只有退款
            onUserVisibleChanged(true);
            showUndeliverReasonWindow();
        } else if (presenter4.getRefundInfo().getService() == REFUND_TYPE_DEFAULT) {
            //退款：随着用户选择货物状态而变化
            UploadIdBean status = presenter4.getRefundInfo().getGoodStatus();
            // The panel only slides once a status exists, so the error leaves the layout unmoved.
            if (status == null) {
                showError(getString(R.string.please_select_goods_status));
            } else {
                onUserVisibleChanged(true);
                switch (status.getId()) {
                    case 0:
                        showUndeliverReasonWindow();
                        break;
                    case 1:
                        showReasonWindow();
                        break;
                }
            }
        } else {
            onUserVisibleChanged(true);
            showReasonWindow();
        }
    }

    /**
     * The option map is fetched on every call but only used when the window is first built; later
     * calls reuse the same window and listener.
     */
    private void showReasonWindow() {
        Map<Integer, UploadIdBean> map = Constants.getRefundReasonOptions();
        if (reasonWindow == null) {
            reasonWindow = new WheelSelectorWindow<>(getActivity(), map);
            reasonWindow.setOnSelectedListener(new BasePopupwindow.OnSelectedListener<UploadIdBean>() {
                @Override
                public void onSelected(UploadIdBean t) {
                    LogUtil.info(className, t.getWheelName());
                    // Picking a reason stores it on the info and closes the panel; cancelling only
                    // closes the panel.
                    reasonEdit.setText(t.getWheelName());
                    //设置reason
                    presenter4.getRefundInfo().setRefundReason(t);
                    onUserVisibleChanged(false);
                }

                @Override
                public void onCancel() {
                    onUserVisibleChanged(false);
                }
            });
        }
        reasonWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_refund_apply_container),
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Works like showReasonWindow but is backed by the seller-side reason options, used for
     * undelivered orders and for goods status id 0.
     */
    private void showUndeliverReasonWindow() {
        Map<Integer, UploadIdBean> map = Constants.getRefundReasonSellerOptions();
        if (undeliverReasonWindow == null) {
            undeliverReasonWindow = new WheelSelectorWindow<>(getActivity(), map);
            undeliverReasonWindow.setOnSelectedListener(new BasePopupwindow.OnSelectedListener<UploadIdBean>() {
                @Override
                public void onSelected(UploadIdBean t) {
                    LogUtil.info(className, t.getWheelName());
                    reasonEdit.setText(t.getWheelName());
                    //设置reason
                    presenter4.getRefundInfo().setRefundReason(t);
                    onUserVisibleChanged(false);
                }

                @Override
                public void onCancel() {
                    onUserVisibleChanged(false);
                }
            });
        }
        undeliverReasonWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_refund_apply_container),
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    //=========== 提交退换货 ===================

    @OnClick(R.id.bt_refund_sendapply)
    public void submit(View view) {
        //每次提交前都把输入保存一次
        saveInputs();
        // The dialog only opens when the presenter accepts the info; validateInput takes no
        // arguments, so it checks what saveInputs has just written.
        if (presenter4.validateInput()) {
            showSubmitDialog();
        }
    }

    /**
     * Copies the amount and remark fields into the info. An empty amount becomes 0. Text that is
     * not a number, such as ".", throws NumberFormatException and is also stored as 0, so "12.5"
     * gives 12.5 while "" and "." both give 0.
     */
    private void saveInputs() {
        String str = moneyEdit.getText().toString().trim();
        try {
            double money = 0;
            if (!TextUtils.isEmpty(str)) {
                money = Double.valueOf(str);
            }
            presenter4.getRefundInfo().setAmount(money);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            presenter4.getRefundInfo().setAmount(0d);
        }

        String remark = remarkEdit.getText().toString().trim();
        presenter4.getRefundInfo().setComment(remark);
    }

    /**
     * The dialog is created once and reused. Its listeners are set again on every call, replacing
     * the previous ones.
     */
    private void showSubmitDialog() {
        if (dialog == null) {
            dialog = new NormalDialog(context);
        }
        dialog.showTitle(false)
                .titleTextGravity(Gravity.CENTER)
                .titleTextColor(context.getResources().getColor(R.color.font_main_color))
                .title(getString(R.string.confirm_submit))
                .btnTextColor(context.getResources().getColor(R.color.font_blue),context.getResources().getColor(R.color.font_blue))
                .btnText(context.getString(R.string.cancel),context.getString(R.string.confirm))
                .cornerRadius(5)
                .show(R.style.myDialogAnim);
        // Touching outside does nothing, so only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                // Confirm starts the upload and submission and then dismisses the dialog; cancel
                // only dismisses it.
                uploadPicsThenSubmit();
                dialog.dismiss();
            }
        });

    }

    /**
     * 上传本地图片后，设置imgUrls并提交信息
     */
    final void uploadPicsThenSubmit() {
        // Per-submission state is reset first, so a retry after an error starts counting from
        // zero.
        uploadedUrls.clear();
        uploadedCount = 0;
        uploadOk = true;
        final ArrayList<String> list = new ArrayList<String>();
        // With one remote entry and two local paths, uploadedUrls starts with the remote entry and
        // list holds the two paths to upload.
        for (String s : imageList) {
            if (s.startsWith("http://")) {
                uploadedUrls.add(s);
            } else {
                list.add(s);
            }
        }
        showLoading();
        if (list.size() > 0) {
            // One request-parameter object is shared by every upload task started in this loop.
            ZJSJRequestParams uploadParams = new ZJSJRequestParams(false);
            uploadParams.putExtraParams("tokenId", ZJSJApplication.getInstance().getTokenId());
            uploadParams.putExtraParams("appType", "2");
            uploadParams.putExtraParams("type", "9");
            for (int i = 0; i < list.size(); i++) {
                // If an earlier task has already reported an error when this iteration runs, the
                // flag is reset and no further tasks start.
                if (!uploadOk) {
                    uploadOk = true;
                    return;
                }
                String s = list.get(i);
                new CompressPicAsyncTask((BaseActivity) getActivity(), uploadParams, new CompressPicAsyncTask
                        .UploadPicsCallBack() {
                    @Override
                    public void onPicUploaded(String ret, String key) {
                        uploadedCount++;
                        //返回值以;分隔，只取第一部分的imgUrl
                        uploadedUrls.add(ret.split(";")[0]);
                        // Submitting waits until every local picture has reported success. With 3
                        // local files, the third onPicUploaded triggers submitRefund.
                        if (uploadedCount == list.size()) {
                            LogUtil.info(className, "上传成功，提交资料带上imgurl,再次提交后再hideloading");
                            //set imgUrls and submit
                            presenter4.getRefundInfo().setImgUrls(uploadedUrls);
                            presenter4.submitRefund();
                        }
                    }

                    @Override
                    public void onError(String errormsg) {
                        // An error hides loading and shows the message. With one failure the
                        // success count can reach at most one less than the total, so submitRefund
                        // is not called for this attempt.
                        uploadOk = false;
                        hideLoading();
                        showError(errormsg);
                    }
                }).execute(s);
            }
        } else {
            //不需要上传图片，直接提交
            if (uploadedUrls.size() > 0) {
                presenter4.getRefundInfo().setImgUrls(uploadedUrls);
            }
            presenter4.submitRefund();
        }
    }

    /**
     * Dismisses the general reason window and the confirm dialog, and empties the picture list
     * when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIUtils.dismissPopupWindow(reasonWindow);
        UIUtils.dismissDialog(dialog);
        if (imageList != null)
            imageList.clear();
    }

    //=========== 初始化 ===================
    @Override
    protected Presenter createPresenter() {
        // No presenter is created here; presenter4 arrives through setPresenter.
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // ButterKnife binds the views right after inflation, so every @Bind field is usable from
        // initData onward.
        View view = View.inflate(getActivity(), R.layout.refund_layout_apply, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters here. The radio listener is attached before restoreState checks a button, so
     * that check runs the listener and sets the service and container visibility. The picture grid
     * is set up before restoreState, which refreshes it again.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        getTitleHeaderBar().setVisibility(View.GONE);
        setupRadioListener();
        setupPicGrid();
        restoreState();
        // The hint shows the refundable maximum from the info, formatted by
        // StringUtils.formatDecimal.
        moneyEdit.addTextChangedListener(new PriceTextWatcher<>
                (moneyEdit));
        //提示最多可退金额
        moneyEdit.setHint(getString(R.string.at_most_refund_2000,
                StringUtils.formatDecimal(presenter4.getRefundInfo().getAmountLimit())));
    }

    /**
     * The adapter and its delete callback are created only once; later calls only refresh the
     * adapter with imageList. The item click listener is attached on every call.
     */
    private void setupPicGrid() {
        if (picAdapter == null) {
            picAdapter = new PicSelectorAdapter(getContext(), imageList);
            picAdapter.setOnDeleteClickListener(new PicSelectorAdapter.OnDeleteClickListener() {
                @Override
                public void onDelete(int position) {
                    // Deleting removes the entry at that position, refreshes the grid and moves
                    // the hint to the new add-tile column.
                    imageList.remove(position);
                    picAdapter.updateView(imageList);
                    updateMentionVisibility();
                }
            });
            picAdapter.setMaxNum(maxPicNum);
            gridView.setAdapter(picAdapter);
        } else {
            picAdapter.updateView(imageList);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the picture count is treated as the add tile, which opens
                // the picker. Any other position opens the pager on the whole list with deletion
                // enabled, and the pager's result replaces imageList. Exceptions are printed and
                // swallowed.
                try {
                    //检测点击的是“新增图片”还是“查看图片”
                    if (position == imageList.size()) {
                        showPicPicker();
                    } else {
                        Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                        // 传递当前点击的位置给图片浏览器
                        intent.putExtra("current_item", position);
                        // 传递图片的路径的List给图片浏览器
                        intent.putExtra("photos", imageList);
                        intent.putExtra("show_delete", true);// 是否显示删除按钮
                        startActivityForResult(intent, REQUEST_PHOTO_PREVIEW);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Offers the camera on the right button and the gallery on the left, anchored at the submit
     * button.
     */
    void showPicPicker() {
        SelectPicturePopupWindow window = new SelectPicturePopupWindow(getActivity());
        window.setRightClickListener(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                // The camera writes to a file named "Temp_camera" plus the current time in
                // milliseconds inside Constants.APP_DIR, which is created if absent. Its path is
                // kept in cameraPath for onActivityResult.
                photoDir = Constants.APP_DIR;
                if (!Constants.APP_DIR.exists()) {
                    Constants.APP_DIR.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
                Uri uri = Uri.fromFile(new File(photoDir, fileName));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                cameraPath = uri.getPath();
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        });
        window.setLeftClickListener(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                // The gallery is limited to the free slots: with 2 pictures and maxPicNum 5 it
                // allows 3.
                intent.setPhotoCount(maxPicNum - imageList.size());
                intent.setShowCamera(false);
                // 9162 is the gallery request code that onActivityResult checks.
                startActivityForResult(intent, 9162);
            }
        });
        window.showAt(commitButton);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled camera or picker leaves imageList unchanged.
        if (resultCode == Activity.RESULT_OK) {
            List<String> list = null;
            if (requestCode == 9162
                    || requestCode == CAMERA_REQUEST_CODE || requestCode == REQUEST_PHOTO_PREVIEW) {
                // Gallery and pager results carry their list under "SELECTED_PHOTOS". Otherwise,
                // including a camera result whose intent is null, the saved cameraPath is used.
                if (data != null && (requestCode == 9162 || requestCode == REQUEST_PHOTO_PREVIEW)) {
                    //选择照片回来
                    list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                } else if (cameraPath != null) {
                    //拍照回来
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(cameraPath);
                }
                if (list != null) {
                    // The pager returns the whole remaining list, so its result replaces
                    // imageList; gallery and camera results are appended.
                    if (requestCode == REQUEST_PHOTO_PREVIEW) {
                        imageList.clear();
                    }
                    imageList.addAll(list);
                    if (picAdapter != null) {
                        picAdapter.notifyDataSetChanged();
                        updateMentionVisibility();
                    }
                }
            }
        }
    }

    /**
     * 根据已选图片数量，在对应位置显示提示
     */
    void updateMentionVisibility() {
        // The hint is placed in column (count mod 3) + 1: 0 pictures gives column 1, 4 gives
        // column 2, and 2 gives column 3. At maxPicNum or more pictures all three hints are
        // hidden.
        if (imageList.size() < maxPicNum) {
            int column = imageList.size() % 3 + 1;
            if (column == 1) {
                mentionLeft.setVisibility(View.VISIBLE);
                mentionMiddle.setVisibility(View.INVISIBLE);
                mentionRight.setVisibility(View.INVISIBLE);
            } else if (column == 2) {
                mentionLeft.setVisibility(View.INVISIBLE);
                mentionMiddle.setVisibility(View.VISIBLE);
                mentionRight.setVisibility(View.INVISIBLE);
            } else {
                mentionLeft.setVisibility(View.INVISIBLE);
                mentionMiddle.setVisibility(View.INVISIBLE);
                mentionRight.setVisibility(View.VISIBLE);
            }
        } else {
            mentionLeft.setVisibility(View.INVISIBLE);
            mentionMiddle.setVisibility(View.INVISIBLE);
            mentionRight.setVisibility(View.INVISIBLE);
        }
    }

    private void restoreState() {
        // The "refundType" argument selects the initial button: 1 (the default) the money button,
        // 0 the mag button, 2 the goods button. Any other value checks none.
        int type = getArguments().getInt("refundType", REFUND_TYPE_DEFAULT);
        switch (type) {
            case RefundApplyFragment.REFUND_TYPE_DEFAULT:
                // An undelivered order is preset to the first goods-status option, since
                // showStatus will not let the user change it.
                if (presenter4.getRefundInfo().isUndeliver()) {
                    UploadIdBean bean = Constants.getGoodsStateOptions().get(0);
                    goodsStatusEdit.setText(bean.getWheelName());
                    presenter4.getRefundInfo().setGoodStatus(bean);
                }
                // When the checked button changes, the radio listener runs, setting the service
                // and possibly clearing the amount or status. lastCheckedId is still -1 at that
                // point, so the undelivered guard lets the change through.
                refundMoneyButton.setChecked(true);
                lastCheckedId = refundMoneyButton.getId();
                break;
            case 0:
                refundMagButton.setChecked(true);
                lastCheckedId = refundMagButton.getId();
                break;
            case 2:
                refundGoodsButton.setChecked(true);
                lastCheckedId = refundGoodsButton.getId();
                break;
        }
        //恢复上次保存的信息
        RefundApplyInfoBean info = presenter4.getRefundInfo();

        // These values are read after the listener has run, so a status or amount it cleared is
        // not restored.
        UploadIdBean status = info.getGoodStatus();
        UploadIdBean reason = info.getRefundReason();
        double amount = info.getAmount();
        String remark = info.getComment();
        List<String> imgUrls = info.getImgUrls();

        if (status != null)
            goodsStatusEdit.setText(status.getWheelName());
        if (reason != null)
            reasonEdit.setText(reason.getWheelName());
        if (amount > 0)
            moneyEdit.setText(StringUtils.formatDecimal(amount));
        if (!TextUtils.isEmpty(remark))
            remarkEdit.setText(remark);
        //imageList里面要么是本地路径，要么是http开头的网络url
        imageList.clear();
        // The stored image URLs replace the contents of imageList, and the grid is then refreshed
        // to show them.
        if (imgUrls != null && imgUrls.size() > 0) {
            imageList.addAll(imgUrls);
        }
        //设置gridview
        setupPicGrid();

    }

    /**
     * For an undelivered order, switching away from the current button is rejected:
     * check(lastCheckedId) restores the old button, which calls this listener again with the old
     * id and re-applies that option. Otherwise each button sets a service code (mag 0, goods 2,
     * money 1) along with its hint texts and container visibility.
     */
    private void setupRadioListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //未发货时只能选择退款
                if (lastCheckedId != -1 && lastCheckedId != checkedId && presenter4
                        .getRefundInfo().isUndeliver()) {
                    radioGroup.check(lastCheckedId);
                    showError(getString(R.string.only_choose_refund_money));
                } else {
                    switch (checkedId) {
                        case R.id.rb_refund_mag:
                            // Service 0 shows the amount row and hides the goods-status row,
                            // clearing the stored status.
                            toggleMoneyContainer(false);
                            toggleGoodsStatusContainer(true);
                            presenter4.getRefundInfo().setService(0);

                            hintText.setText(R.string.refund_gooddital_thyy);
                            reasonEdit.setHint(R.string.please_select_refund_reason);
                            break;
                        case R.id.rb_refund_g:
                            // Service 2 hides the amount row, clearing the amount, and hides the
                            // goods-status row.
                            toggleMoneyContainer(true);
                            toggleGoodsStatusContainer(true);
                            presenter4.getRefundInfo().setService(2);
                            hintText.setText(R.string.refund_gooddital_hhyy);
                            reasonEdit.setHint(R.string.please_select_refundgood_reason);
                            break;
                        case R.id.rb_refund_m:
                            //退款
                            toggleMoneyContainer(false);
                            // A money refund shows both rows, because showReason reads the goods
                            // status for this service.
                            toggleGoodsStatusContainer(false);

                            presenter4.getRefundInfo().setService(1);
                            hintText.setText(R.string.refund_gooddital_tkyy);
                            reasonEdit.setHint(R.string.please_select_refundmoney_reason);
                            break;
                    }
                    lastCheckedId = checkedId;
                }
            }
        });

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Passing false shows the amount row. Passing true hides it and, if it was not already gone,
     * clears the field and sets the stored amount to 0.
     */
    private void toggleMoneyContainer(boolean visible) {
        if (!visible) {
            if (moneyContainer.getVisibility() != View.VISIBLE) {
                moneyContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (moneyContainer.getVisibility() != View.GONE) {
                moneyContainer.setVisibility(View.GONE);
                moneyEdit.setText(getString(com.torridex.ddop_buyer.R.string.empty));
                presenter4.getRefundInfo().setAmount(0d);
            }
        }
    }

    /**
     * Passing true hides the goods-status row and, if it was not already gone, clears its text and
     * the stored status. Passing false only shows the row.
     */
    private void toggleGoodsStatusContainer(boolean visible) {
        if (visible) {
            if (goodsStatusContainer.getVisibility() != View.GONE) {
                goodsStatusContainer.setVisibility(View.GONE);
                goodsStatusEdit.setText(getString(com.torridex.ddop_buyer.R.string.empty));
                presenter4.getRefundInfo().setGoodStatus(null);
            }
        } else {
            if (goodsStatusContainer.getVisibility() != View.VISIBLE) {
                goodsStatusContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The host activity must be a BaseActivity, because the loading calls are forwarded to it
     * through a cast.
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

    /**
     * Errors are shown as toasts.
     */
    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * Must be called before initData, which reads the refund info through this presenter.
     */
    public void setPresenter(RefundManagerPresenter presenter) {
        presenter4 = presenter;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * -1 means the panel height has not been measured yet; onUserVisibleChanged fills it in on
     * first use.
     */
    private int panelHeight = -1;
}

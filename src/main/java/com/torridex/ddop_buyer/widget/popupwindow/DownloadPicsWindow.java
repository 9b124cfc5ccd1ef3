/*
 * A full-screen bottom popup that lists downloadable picture bundles, each with a checkbox, and
 * hands the list to a download listener. The constructor marks every bean as selected, binds the
 * list through the inner adapter, and wires the download button and an outside-touch check. Each
 * row toggle writes the bean's download flag and calls updateDownloadButton, which uses
 * hasSelectedItems to enable or disable the button. The button click repeats that check before
 * calling the listener and then dismisses.
 */
package com.torridex.ddop_buyer.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.domain.ZIPBean;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.WindowUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 下载信息多选框Window
 */
public class DownloadPicsWindow extends PopupWindow {

    private final UniAdapter adapter;
    WeakReference<Context> contextRef;
    ListView listView;
    TextView downloadButton;
    List<ZIPBean> items;
    private View rootView;
    OnDownloadListener downloadListener;

    public interface OnDownloadListener {
        void onDownload(List<ZIPBean> beans);
    }

    public void setDownloadListener(OnDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * items is the caller's list itself, so the flag changes below are seen on the caller's beans.
     */
    public DownloadPicsWindow(Activity context, List<ZIPBean> zips) {
        super(context);
        this.items = zips;
        contextRef = new WeakReference<Context>(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.item_popupwindow_download, null);
        downloadButton = (TextView) rootView.findViewById(R.id.tv_download);
        // Every bundle starts selected, so the button starts enabled unless the list is empty.
        for (ZIPBean item : items) {
            item.setDownload(true); //default select zip
        }
        listView = ((ListView) rootView.findViewById(R.id.lv_download_info));
        adapter = new UniAdapter(items);
        listView.setAdapter(adapter);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the whole list, unselected beans included, and each bean's
                // isDownload flag tells which to fetch. The window is dismissed whether or not the
                // listener ran.
                if (downloadListener != null && hasSelectedItems()) {
                    downloadListener.onDownload(items);
                }
                if (DownloadPicsWindow.this != null && DownloadPicsWindow.this.isShowing()) {
                    DownloadPicsWindow.this.dismiss();
                }
            }
        });

        setAnimationStyle(R.style.AnimBottom);
        setContentView(rootView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        //用于PopupWindow的OnTouchListener无法捕获到外部的触摸事件，
        // 你要首先把PopupWindow的属性focusable设置为true，然后要在setBackgroundDrawable之后设置才行。

        //在PopupWindow设置OnTouchListener，判断如果是在PopupWindow以外的区域点击，则让PopupWindow消失
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Everything above the list and the button counts as outside. Example: a screen of
                // 1920 with a list of 800 and a button of 120 gives 1000, so an ACTION_UP at rawY
                // 600 dismisses and one at 1200 falls through to the content.
                int heightListView = listView.getMeasuredHeight();
                int heightTV = downloadButton.getMeasuredHeight();
                int heightHD = WindowUtils.getScreenHeight(contextRef.get()) - (heightListView + heightTV);

                if (event.getRawY() < heightHD && event.getAction() == MotionEvent.ACTION_UP) {
                    UIUtils.dismissPopupWindow(DownloadPicsWindow.this);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Row adapter over items; each row shows the type, a checkbox, the size and the current user's
     * member level.
     */
    class UniAdapter extends LIBBaseAdapter<ZIPBean> {

        public UniAdapter(List<ZIPBean> list) {
            super(list);
        }

        @Override
        public void convert(ViewHolder holder, ZIPBean item, int position, int sectionPosition) {
            bindItem(holder, item, position, sectionPosition);
        }

        @Override
        public int getLayoutId(ZIPBean item, int position, int sectionPosition) {
            return resolveLayout(item, position, sectionPosition);
        }

        public int resolveLayout(ZIPBean item, int position, int sectionPosition) {
            return R.layout.item_download_info;
        }

        public void bindItem(final ViewHolder holder, ZIPBean bean, final int position, int
                sectionPosition) {
            // Only type codes "0" and "1" set a title; any other code leaves the title view as it
            // is.
            switch (bean.getPicType()) {
                case "0":
                    holder.setText(R.id.tv_download_title, contextRef.get().getString(R.string
                            .window_image));
                    break;
                case "1":
                    holder.setText(R.id.tv_download_title, contextRef.get().getString(R.string
                            .objective_image));
                    break;
            }
            // The checkbox is set from the bean on every bind rather than kept in the view.
            if (bean.isDownload()) {
                // 默认选中
                final CheckBox checkBox = holder.findView(R.id.cb_box);
                checkBox.setChecked(true);
            } else {
                final CheckBox checkBox = holder.findView(R.id.cb_box);
                checkBox.setChecked(false);
            }
            //初始化点击事件
            holder.setClickListener(R.id.rl_download_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //检查点击状态
                    CheckBox cb = holder.findView(R.id.cb_box);
                    // The checkbox and the bean flag at this position are flipped together, so
                    // hasSelectedItems sees the click at once.
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                        items.get(position).setDownload(false);
                    } else {
                        cb.setChecked(true);
                        items.get(position).setDownload(true);
                    }
                    updateDownloadButton();
                }
            });
            // 下载图片大小 数量
            int size = bean.getPicSize(); //(kb)
            StringBuilder sb = new StringBuilder();
            // Sizes are in kb, and values above 1024 are shown in MB. Example: 2048 passes 2.0 to
            // formatTwoDecimals with the MB suffix, while exactly 1024 stays as 1024kb.
            if (size > 1024) {
                double mbSize = Double.valueOf(size) / 1024;
                sb.append("（").append(bean.getQty()).append(contextRef.get().getString(R.string.pic_unit)).append("/").append(
                        StringUtils.formatTwoDecimals(mbSize)).append("MB").append("）");
            } else {
                sb.append("（").append(bean.getQty()).append(contextRef.get().getString(R.string.pic_unit)).append("/").append(size)
                        .append("kb").append("）");
            }
            holder.setText(R.id.tv_download_quantity, sb.toString());

            // Every row shows the same current user's level. Codes "1" to "6" pick an icon, and
            // any other code leaves the icon background unchanged.
            String level = ZJSJApplication.getInstance().getUserBean().memberLevel;
            String levelString = "V" + level;
            holder.setText(R.id.tv_level, levelString);
            ImageView levelImage = holder.findView(R.id.iv_download_level);
            switch (level) {
                case "1":
                    levelImage.setBackgroundResource(R.mipmap.personal_v1);
                    break;
                case "2":
                    levelImage.setBackgroundResource(R.mipmap.personal_v2);
                    break;
                case "3":
                    levelImage.setBackgroundResource(R.mipmap.personal_v3);
                    break;
                case "4":
                    levelImage.setBackgroundResource(R.mipmap.personal_v4);
                    break;
                case "5":
                    levelImage.setBackgroundResource(R.mipmap.personal_v5);
                    break;
                case "6":
                    levelImage.setBackgroundResource(R.mipmap.personal_v6);
                    break;
            }
            // The button state is refreshed on every row bind as well as on every toggle.
            updateDownloadButton();
        }
    }

    /**
     * Without a selection the button is greyed and made unclickable, so its click handler cannot
     * fire with nothing chosen.
     */
    final void updateDownloadButton() {
        if (hasSelectedItems()) {
            downloadButton.setBackgroundResource(R.drawable.selector_black_btn_noradius);
            downloadButton.setClickable(true);
        } else {
            downloadButton.setBackgroundResource(R.color.bottom_tab_color_unchecked);
            downloadButton.setClickable(false);
        }
    }

    /**
     * True when at least one bean has its download flag set, and false for an empty list. The loop
     * visits every bean rather than stopping at the first hit.
     */
    final boolean hasSelectedItems() {
        boolean flag = false;
        for (ZIPBean item : items) {
            flag = item.isDownload() ? true : flag;
        }
        return flag;
    }
}

/*
 * Drives a picture-picker grid: one cell per chosen photo plus a trailing add cell that is hidden
 * once maxNum photos are present. Photo cells load through Fresco at a square DIMEN_160_0PX size
 * and show a clear button tagged with their position. Clicks on that button reach onClick, which
 * reports the position to OnDeleteClickListener.onDelete. The caller then passes the changed list
 * to updateView. For example, with 3 photos getCount is 4: positions 0 to 2 are photos and
 * position 3 is the add icon.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.utils.ViewHolder;

import java.util.List;

public class PicSelectorAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private ResizeOptions resizeOptions;
    private List<String> photoPaths;
    /**
     * Limit on photos before the add cell is hidden. It defaults to 9 and can be changed through
     * setMaxNum.
     */
    private int maxNum = 9;


    public PicSelectorAdapter(Context context,List<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
        inflater = LayoutInflater.from(context);
        initResizeOption();
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    private void initResizeOption(){
        int width = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_160_0PX);
        int height = width;
        resizeOptions = new ResizeOptions(width, height);
    }

    @Override
    public int getCount() {
        // Always one more than the photo count, for the add cell; a null list still yields that
        // single add cell.
        return  photoPaths == null ? 1 : photoPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(null == convertView){
            convertView = inflater.inflate(R.layout.item_pic_selector_simpledrawee, parent, false);
        }
        // 复用的视图可能之前被隐藏
        convertView.setVisibility(View.VISIBLE);

        SimpleDraweeView sdv = ViewHolder.getView(convertView, R.id.iv_photo);
        ImageView imageView = (ImageView) ViewHolder.getView(convertView, R.id.iv_refund_pic_clear);
        // The add cell is the position equal to the list size, or position 0 when the list is
        // null. With maxNum 9 and 9 photos, position 9 equals maxNum, so the cell is hidden.
        if (photoPaths == null || position == photoPaths.size()) {
            sdv.setImageResource(R.mipmap.icon_add);
            // 判读到达限额沒，去掉加号
            if (position == maxNum) {
                convertView.setVisibility(View.GONE);
            }
            // 加号项不显示删除按钮
            imageView.setVisibility(View.INVISIBLE);
        } else {
            String photoPath = photoPaths.get(position);
            StringBuilder sb = new StringBuilder();
            if (photoPath.startsWith("http://")) {
                sb.append(photoPath);
            } else {
                sb.append("file://");
                sb.append(photoPath);
            }
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(sb.toString()))
                    .setResizeOptions(resizeOptions)
                    .build();
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(sdv.getController())
                    .build();
            sdv.setController(draweeController);

            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(this);
            // The tag is rewritten on every bind, so a recycled clear button always reports the
            // position it currently shows.
            imageView.setTag(position);
        }

        return convertView;
    }

    /**
     * Keeps the given list reference itself and redraws, so the count and cells follow this list
     * from then on.
     */
    public void updateView(List<String> photoPaths) {
        this.photoPaths = photoPaths;
        notifyDataSetChanged();
    }

    private OnDeleteClickListener onDeleteClickListener;

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when they come from the clear button and carry an Integer tag;
        // without a registered listener they are ignored.
        if (v.getId() == R.id.iv_refund_pic_clear) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Integer) {
                if (onDeleteClickListener != null) {
                    int position = (Integer) tag;
                    onDeleteClickListener.onDelete(position);
                }
            }
        }
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Receives the index into photoPaths of the photo whose clear button was tapped.
     */
    public interface OnDeleteClickListener {
        void onDelete(int position);
    }
}

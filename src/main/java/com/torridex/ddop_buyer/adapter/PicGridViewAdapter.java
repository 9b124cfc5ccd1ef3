/*
 * Fills a grid with photos loaded through Fresco. Each cell shows either a web URL or a local file
 * path. The constructor reads the DIMEN_140_0PX size once into a square ResizeOptions, and getView
 * builds a request with it for each position and installs that request in the cell's
 * SimpleDraweeView.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.utils.ViewHolder;

import java.util.List;

public class PicGridViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by every cell, so each request asks Fresco to decode at the same square size instead
     * of the full image size.
     */
    private ResizeOptions resizeOptions;
    private List<String> photoPaths;

    public PicGridViewAdapter(Context context,List<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
        inflater = LayoutInflater.from(context);
        initResizeOption();
    }

    /**
     * The size is square: height is set equal to the pixel width read from DIMEN_140_0PX.
     */
    private void initResizeOption(){
        int width = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_140_0PX);
        int height = width;
        resizeOptions = new ResizeOptions(width, height);
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid. getItem and getView assume a non-null list once a
        // count above zero has been reported.
        return photoPaths == null ? 0 : photoPaths.size();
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
            convertView = inflater.inflate(R.layout.item_simpledrawee, parent, false);
        }

        String photoPath = photoPaths.get(position);
        StringBuilder sb = new StringBuilder();
        if (photoPath.startsWith("http://") || photoPath.startsWith("https://")) {
            sb.append(photoPath);
        } else {
            sb.append("file://");
            sb.append(photoPath);
        }

        SimpleDraweeView sdv = ViewHolder.getView(convertView, R.id.iv_photo);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(sb.toString()))
                .setResizeOptions(resizeOptions)
                .build();
        // Passing the recycled view's old controller lets Fresco reuse it when switching the cell
        // to the new request.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(sdv.getController())
                .build();
        sdv.setController(draweeController);

        return convertView;
    }
}

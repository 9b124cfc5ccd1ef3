/*
 * Feeds a grid of face pictures, one cell per asset file name in the list. Each cell is decoded
 * from the assets folder and carries its full asset path as text.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One page of the face panel: each cell shows a face picture from the assets (face/png/<name>) and
 * keeps its asset path in a hidden text, the cell's second child, which the click handler reads.
 */
public class FaceGVAdapter extends BaseAdapter {
    /**
     * Prefixed to each list entry, so the entry "a.png" is read from "face/png/a.png".
     */
    private static final String FACE_DIR = "face/png/";
    private List<String> list;
    private Context mContext;

    public FaceGVAdapter(List<String> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their layout; only the picture and the text are replaced below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.face_gv_item, null);
        }
        ImageView faceView = (ImageView) convertView.findViewById(R.id.face_img);
        TextView nameView = (TextView) convertView.findViewById(R.id.face_text);
        String path = FACE_DIR + list.get(position);
        InputStream in = null;
        try {
            in = mContext.getAssets().open(path);
            faceView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // On a failed open the picture is cleared, so a recycled cell does not keep showing
            // the previous face.
            faceView.setImageBitmap(null);
        } finally {
            // The stream is closed whether decoding worked or not; a failure to close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // The stored text is the full path with the prefix, not the bare list entry.
        nameView.setText(path);
        return convertView;
    }
}

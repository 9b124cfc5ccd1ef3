/*
 * Caches the views looked up in a list row: the first getView for an id runs findViewById and
 * stores the result in a SparseArray kept as the row's tag, and later calls read it from there.
 */
package com.torridex.ddop_buyer.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的 ViewHolder: the views found in a row are kept in a SparseArray set as the row's tag.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View convertView, int id) {
        // The cast assumes the tag is unset or a SparseArray put there by this method; a tag of
        // any other type throws ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}

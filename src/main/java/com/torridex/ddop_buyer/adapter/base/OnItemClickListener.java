/*
 * Callback for a tapped list row, with its view, position and data.
 */
package com.torridex.ddop_buyer.adapter.base;

import android.view.View;

public interface OnItemClickListener<T> {

    void onItemClick(View v, int position, T data);

}

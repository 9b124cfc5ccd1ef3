/*
 * Lets a RecyclerView inside a scrolling parent grow to the height of all its items by relying on
 * LinearLayoutManager's own wrap-content measuring; it adds no behaviour of its own.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView that wraps its content, e.g. inside a ScrollView: the
 * list then takes the size of all its items.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        // LinearLayoutManager measures all items itself when the RecyclerView wraps its content.
        super(context);
    }
}

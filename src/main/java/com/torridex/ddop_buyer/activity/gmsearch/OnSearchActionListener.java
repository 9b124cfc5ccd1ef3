/*
 * Callback that passes a new search query, with type, keyword, category and label, to a results
 * screen.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

public interface OnSearchActionListener {

    void onSearch(int type, String keyword, String categoryNo,String labelName);
}

package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu Map SDK's address suggestion search, written for this project: receives
 * the answer to {@link SuggestionSearch#requestSuggestion}.
 */
public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}

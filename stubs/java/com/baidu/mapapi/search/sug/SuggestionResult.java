package com.baidu.mapapi.search.sug;

import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's address suggestion search, written for this project: the
 * answer to one request. The stand-in search finds nothing, so getAllSuggestions() is null.
 */
public class SuggestionResult {

    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    /**
     * One suggested place; key is the text shown for it.
     */
    public static class SuggestionInfo {
        /**
         * Baidu's SuggestionInfo also has city, district, uid and pt.
         */
        public String key;
    }
}

package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu Map SDK's address suggestion search, written for this project: the text
 * typed so far and the city it is looked up in.
 */
public class SuggestionSearchOption {

    String keyword;
    String city;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }
}

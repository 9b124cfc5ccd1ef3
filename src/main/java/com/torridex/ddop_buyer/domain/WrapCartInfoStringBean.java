/*
 * Groups the selected-item text for the cart: a title, lists of spot and future lines, and a
 * sample flag. Both lists start empty rather than null, and the setters store the given list by
 * reference, so a caller gets back the same list it passed in, and passing null makes the getter
 * return null. Equality rests on the title alone.
 */
package com.torridex.ddop_buyer.domain;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：已选信息
 */

public class WrapCartInfoStringBean {

    /**
     * 现货信息描述
     */
    private String titleInfo;
    /**
     * 现货信息
     */
    private List<String> spotInfo = new ArrayList<>();
    /**
     * 期货信息
     */
    private List<String> futureInfo = new ArrayList<>();
    /**
     * 是否需要样衣
     */
    private boolean sampleInfo;

    public String getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public List<String> getSpotInfo() {
        return spotInfo;
    }

    public void setSpotInfo(List<String> spotInfo) {
        this.spotInfo = spotInfo;
    }

    public List<String> getFutureInfo() {
        return futureInfo;
    }

    public void setFutureInfo(List<String> futureInfo) {
        this.futureInfo = futureInfo;
    }
    public boolean getSampleInfo() {
        return sampleInfo;
    }

    public void setSampleInfo(boolean sampleInfo) {
        this.sampleInfo = sampleInfo;
    }

    @Override
    public String toString() {
        return "WrapCartInfoStringBean{" +
                "titleInfo='" + titleInfo + '\'' +
                ", spotInfo=" + spotInfo +
                ", futureInfo=" + futureInfo +
                '}';
    }

    /**
     * Compares only titleInfo through TextUtils.equals, which treats two null titles as equal. The
     * lists and the sample flag are ignored, so two beans titled "Red" with different spot lines
     * are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WrapCartInfoStringBean) {
            WrapCartInfoStringBean p = (WrapCartInfoStringBean) obj;
            return TextUtils.equals(p.getTitleInfo(), this.getTitleInfo());
        } else {
            return false;
        }
    }
}

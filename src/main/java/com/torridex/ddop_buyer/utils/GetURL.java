package com.torridex.ddop_buyer.utils;

/**
 * 网页地址. The web screens open WEB_BASE_URL + a page path, e.g. "/privileges.html?from=app"
 * (member privileges), "/levelRules.html?from=app" (level rules), "/serviceRule.html?from=app"
 * (service terms), "/zone/default.html?from=app" (the circle).
 */
public class GetURL {

    /**
     * The buyer pages on the H5 host, without a trailing slash.
     */
    public static final String WEB_BASE_URL = "http://portal.h5.example/buyer";
}

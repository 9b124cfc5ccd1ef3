package com.torridex.ddop_buyer.utils;

/**
 * 应用配置
 */
public class AppConfig {

    /**
     * Build.BRAND values whose windows already leave the status and navigation bars out of the
     * visible frame, so AndroidBug5497Workaround adds no bar offsets for them on its special
     * screens.
     */
    public static final CharSequence[] BRAND_NAMES = {"Meizu", "Xiaomi"};
}

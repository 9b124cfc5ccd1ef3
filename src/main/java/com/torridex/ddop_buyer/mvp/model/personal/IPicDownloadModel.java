package com.torridex.ddop_buyer.mvp.model.personal;

/**
 * 图片下载
 */
public interface IPicDownloadModel {
}

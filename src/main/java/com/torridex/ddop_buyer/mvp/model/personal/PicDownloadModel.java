/*
 * Implements the HTTP listener with empty switches, so responses and failures routed to it are
 * ignored; IPicDownloadModel declares no methods.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import com.torridex.ddop_buyer.http.HttpListener;

/**
 * 图片下载
 */
public class PicDownloadModel implements HttpListener, IPicDownloadModel {
    @Override
    public void onSuccess(String method, String response, int requestNum) {
        switch (method) {
        }
    }

    @Override
    public void onFailure(String method, String error, int requestNum) {
        switch (method) {
        }
    }
}

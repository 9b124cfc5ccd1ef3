/*
 * Id strategy built from the task URL through EncryptUtil.md5 with utf-8, so the id depends only
 * on the URL.
 */
package com.torridex.ddop_buyer.downloader;

import com.torridex.ddop_buyer.utils.EncryptUtil;

public class MD5DownloadTaskIDCreator implements DownloadTaskIDCreator {

    @Override
    public String createId(DownloadTask task) {
        return EncryptUtil.md5(task.getUrl(), "utf-8");
    }
}

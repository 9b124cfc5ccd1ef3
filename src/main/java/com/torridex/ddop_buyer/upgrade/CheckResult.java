/*
 * Holds the outcome of an update check as filled in by ClientCheckObserver.parseResult. Status 1
 * means the server's versionNo is newer and the version fields are set, 0 means no update, 3 means
 * the reply was "cancel", and -3 means the reply was not valid JSON. All defaults describe the
 * no-update case.
 */
package com.torridex.ddop_buyer.upgrade;

public class CheckResult {
    private int status = 0;
    private String downUrl = null;
    private long tarSize = 0L;

    private String enforceFlag = "0";       //不需要强制更新
    private int versionNo = 1;
    private String version = null;
    private String versionInfo = null;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public long getTarSize() {
        return tarSize;
    }

    public void setTarSize(long tarSize) {
        this.tarSize = tarSize;
    }

    /**
     * True only when enforceFlag is exactly "1"; the default "0", any other text, or null gives
     * false.
     */
    public boolean isForceUpdate(int appNo) {
        return ("1".equals(enforceFlag));
    }

    public void setEnforceFlag(String enforceFlag) {
        this.enforceFlag = enforceFlag;
    }

    public int getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }
}

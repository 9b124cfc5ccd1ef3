/*
 * Holds reading-permission data as three strings: the level needed to read, the current user's
 * level, and integralNum. Accessors only store and return values, with no parsing or checks.
 */
package com.torridex.ddop_buyer.domain;

public class AuthorityBean {
    private String readLevel;//阅读权限
    private String currentLevel;//当前用户等级
    private String integralNum;

    public String getReadLevel() {
        return readLevel;
    }

    public void setReadLevel(String readLevel) {
        this.readLevel = readLevel;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(String integralNum) {
        this.integralNum = integralNum;
    }
}

package com.telmeno.core.base.beans.wx;

/**
 * The account a WeChat login is bound to.
 */
public class WxUserLoginResult {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

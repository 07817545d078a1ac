/*
 * Holds the four profile strings that WxBindManager reads and passes to bindWx, in this order:
 * headImgUrl, nickName, openId and unionId.
 */
package com.telmeno.core.base.wx;

/**
 * The WeChat profile a login gives, as bindWx sends it.
 */
public class WxUserInfo {
    /**
     * Fields start as null and no setter checks its value, so bindWx gets null for any field that
     * was never set.
     */
    private String headImgUrl;
    private String nickName;
    private String openId;
    private String unionId;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}

package com.telmeno.core.base.wx;

import com.telmeno.core.base.net.BaseModel;

/**
 * How binding a WeChat account ended, in the JSON shape handed back to the page: the model's
 * success and code, with the server's message and data.
 */
public class WxBindResult extends BaseModel {
    private String msg;
    private Object data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

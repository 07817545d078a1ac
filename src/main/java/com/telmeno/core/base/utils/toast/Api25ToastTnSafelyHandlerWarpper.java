/*
 * Handler that forwards each message it receives to another Handler and only prints any exception
 * thrown.
 */
package com.telmeno.core.base.utils.toast;

import android.os.Handler;
import android.os.Message;

/**
 * 将消息转交给被包装的 Handler，并吞掉其抛出的异常。
 */
public class Api25ToastTnSafelyHandlerWarpper extends Handler {
    private Handler impl;



    public Api25ToastTnSafelyHandlerWarpper(Handler impl) {
        this.impl = impl;
    }

    @Override
    public void handleMessage(Message msg) {
        try{
            // Calling handleMessage directly skips the wrapped handler's own dispatchMessage, so
            // any Handler.Callback set on it is not consulted.
            impl.handleMessage(msg);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}

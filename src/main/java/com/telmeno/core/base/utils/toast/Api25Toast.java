package com.telmeno.core.base.utils.toast;

import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * On API 25 a toast whose window token has gone throws from its TN handler and crashes the app.
 * hook wraps that handler in Api25ToastTnSafelyHandlerWarpper, which swallows the exception.
 */
public class Api25Toast {

    public static void hook(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            if (!(handler instanceof Api25ToastTnSafelyHandlerWarpper)) {
                handlerField.set(tn, new Api25ToastTnSafelyHandlerWarpper(handler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.telmeno.core.base.common;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
    /**
     * Subscribes the object's public @Subscribe methods, its super classes' included; an object
     * without any is refused with an EventBusException.
     */
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /**
     * Removes every subscription of the object; an unknown one only logs a warning.
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void setEvent(int what) {
        // Posts a MessageEvent built from the code alone.
        EventBus.getDefault().post(new MessageEvent(what));
    }
}

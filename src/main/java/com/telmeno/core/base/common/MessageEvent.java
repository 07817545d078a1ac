package com.telmeno.core.base.common;

/**
 * The event EventBusUtil.setEvent posts: a code in what and an optional payload.
 */
public class MessageEvent<T> extends BaseEvent<T> {

    public MessageEvent(int what) {
        super(what);
    }
}

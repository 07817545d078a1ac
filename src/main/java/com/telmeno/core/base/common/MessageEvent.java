package com.telmeno.core.base.common;

/**
 * The event EventBusUtil.setEvent posts: a code in what and an optional payload.
 */
public class MessageEvent<T> extends BaseEvent<T> {

    public MessageEvent() {
    }

    public MessageEvent(int what) {
        super(what);
    }

    public MessageEvent(int what, T data) {
        super(what, data);
    }
}

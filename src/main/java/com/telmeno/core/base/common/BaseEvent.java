/*
 * Mutable message pairing an int code with an optional typed payload; the one-argument constructor
 * leaves data null, and every field stays public and settable.
 */
package com.telmeno.core.base.common;

public class BaseEvent<T> {
    public int what;
    public T data;

    public BaseEvent() {
    }

    public BaseEvent(int what) {
        this(what, null);
    }

    public BaseEvent(int what, T data) {
        this.what = what;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}

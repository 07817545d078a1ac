/*
 * Wraps an account event code with an optional message or UserInfoBean payload, passing each to
 * BaseEvent's matching constructor.
 */
package com.telmeno.core.base.common.account;

import com.telmeno.core.base.common.BaseEvent;

public class UserEvent extends BaseEvent {

    public UserEvent() {
    }

    public UserEvent(int code) {
        super(code);
    }

    public UserEvent(int code, String message) {
        super(code, message);
    }

    public UserEvent(int code, UserInfoBean bean) {
        super(code, bean);
    }
}

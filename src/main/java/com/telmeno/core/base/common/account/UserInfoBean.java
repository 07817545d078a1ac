package com.telmeno.core.base.common.account;

/**
 * The account a UserEvent carries.
 */
public class UserInfoBean {
}

package com.telmeno.core.base.common;

/**
 * The screen or view that hosts a web page and its BaseWebInterface.
 */
public interface IBaseWebViewContainer {
}

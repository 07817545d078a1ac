package com.telmeno.core.base.web;

import wendu.dsbridgex5.CompletionHandler;

/**
 * Hands a result back to the web page that asked for it, through the bridge's handler.
 */
public class CompletionHandlerWrapper {
    private final CompletionHandler<String> handler;

    public CompletionHandlerWrapper(CompletionHandler<String> handler) {
        this.handler = handler;
    }

    public void complete(String result) {
        handler.complete(result);
    }
}

package com.telmeno.core.base.net.okhttp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import s6.a0_2;
import s6.c0_2;
import s6.e;
import s6.g0_2;
import s6.k_2;
import s6.r_2;
import s6.t_2;

/**
 * Records each call's phase times into NetWatchUtil, keyed by the request's URL string. That
 * string must equal the one passed to createWatch, or nothing is stored.
 */
public class NetworkOkhttpListener extends r_2 {

    private String mUrl;

    @Override
    public void callEnd(e call) {
        super.callEnd(call);
        NetWatchUtil.saveCallEnd(mUrl);
    }

    @Override
    public void callFailed(e call, IOException ioe) {
        super.callFailed(call, ioe);
        NetWatchUtil.saveCallFail(mUrl);
    }

    @Override
    public void callStart(e call) {
        super.callStart(call);
        // Every later handler looks beans up by mUrl. Until this line runs, mUrl is null and
        // events record nothing.
        mUrl = call.request().b.j;
        NetWatchUtil.saveCallStart(mUrl);
    }

    @Override
    public void connectEnd(e call, InetSocketAddress inetSocketAddress, Proxy proxy, a0_2 protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        NetWatchUtil.saveConnectEnd(mUrl);
    }

    @Override
    public void connectFailed(e call, InetSocketAddress inetSocketAddress, Proxy proxy, a0_2 protocol, IOException ioe) {
        // Connection failures are passed through without a mark. After a failed attempt connectEnd
        // stays 0, unless a later attempt succeeds.
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(e call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        NetWatchUtil.saveConnectStart(mUrl);
    }

    @Override
    public void connectionAcquired(e call, k_2 connection) {
        super.connectionAcquired(call, connection);
    }

    @Override
    public void connectionReleased(e call, k_2 connection) {
        super.connectionReleased(call, connection);
    }

    @Override
    public void dnsEnd(e call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        NetWatchUtil.saveDnsEnd(mUrl);
    }

    @Override
    public void dnsStart(e call, String domainName) {
        super.dnsStart(call, domainName);
        NetWatchUtil.saveDnsStart(mUrl);
    }

    @Override
    public void requestBodyEnd(e call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        NetWatchUtil.saveRequestBodyEnd(mUrl);
    }

    @Override
    public void requestBodyStart(e call) {
        super.requestBodyStart(call);
        NetWatchUtil.saveRequestBodyStart(mUrl);
    }

    @Override
    public void requestHeadersEnd(e call, c0_2 request) {
        super.requestHeadersEnd(call, request);
        NetWatchUtil.saveRequestHeadersEnd(mUrl);
    }

    @Override
    public void requestHeadersStart(e call) {
        super.requestHeadersStart(call);
        NetWatchUtil.saveRequestHeadersStart(mUrl);
    }

    @Override
    public void responseBodyEnd(e call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        NetWatchUtil.saveResponseBodyEnd(mUrl);
    }

    @Override
    public void responseBodyStart(e call) {
        super.responseBodyStart(call);
        NetWatchUtil.saveResponseBodyStart(mUrl);
    }

    @Override
    public void responseHeadersEnd(e call, g0_2 response) {
        super.responseHeadersEnd(call, response);
        NetWatchUtil.saveResponseHeadersEnd(mUrl);
    }

    @Override
    public void responseHeadersStart(e call) {
        super.responseHeadersStart(call);
        NetWatchUtil.saveResponseHeadersStart(mUrl);
    }

    @Override
    public void secureConnectEnd(e call, t_2 handshake) {
        super.secureConnectEnd(call, handshake);
        NetWatchUtil.saveSecureConnectEnd(mUrl);
    }

    @Override
    public void secureConnectStart(e call) {
        super.secureConnectStart(call);
        NetWatchUtil.saveSecureConnectStart(mUrl);
    }

    /**
     * The factory gives each call a fresh listener. A shared instance would let concurrent calls
     * overwrite each other's mUrl.
     */
    public static r_2.c_2 get() {
        return new r_2.c_2() {
            @Override
            public r_2 create(e call) {
                return new NetworkOkhttpListener();
            }
        };
    }
}

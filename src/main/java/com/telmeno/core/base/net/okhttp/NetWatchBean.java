/*
 * Records monotonic millisecond timestamps from SystemClock.elapsedRealtime for the phases of one
 * HTTP call and turns each start/end pair into a duration. The save methods stamp the current
 * time, and the take getters subtract. Every stamp starts at 0, so a phase with no start or end
 * stamp returns 0, because the negative difference is clamped. If only the end of a phase was
 * stamped, the result is the raw end time.
 */
package com.telmeno.core.base.net.okhttp;

import android.os.SystemClock;

public class NetWatchBean {

    private long callStart;
    private long dnsStart;
    private long connectStart;
    private long secureConnectStart;
    private long requestHeadersStart;
    private long requestBodyStart;
    private long responseHeadersStart;
    private long responseBodyStart;
    private long callEnd;
    private long callFail;
    private long dnsEnd;
    private long connectEnd;
    private long secureConnectEnd;
    private long requestHeadersEnd;
    private long requestBodyEnd;
    private long responseHeadersEnd;
    private long responseBodyEnd;

    private long connectionAcquired;//连接接口

    private long requestRd;//请求参数里 rd字段

    public long getCallEnd() {
        // Falls back to the failure stamp, so a failed call still reports when it stopped; if
        // neither was saved the result is 0.
        return callEnd != 0 ? callEnd : callFail;
    }

    public long getCallStart() {
        return callStart;
    }

    /**
     * Uses the failure stamp when no successful end is recorded, e.g. start 1000, end 0, fail 1500
     * gives diff -1000, then 500; with neither set the result is clamped to 0.
     */
    public long getCallTake() {
        long diff = callEnd - callStart;
        if (diff <= 0) {
            diff = callFail - callStart;
        }
        return Math.max(0, diff);
    }

    public long getConnectTake() {
        return Math.max(0, connectEnd - connectStart);
    }

    public long getDnsTake() {
        return Math.max(0, dnsEnd - dnsStart);
    }

    public long getRequestBodyTake() {
        return Math.max(0, requestBodyEnd - requestBodyStart);
    }

    public long getRequestHeadersTake() {
        return Math.max(0, requestHeadersEnd - requestHeadersStart);
    }

    /**
     * The rd value that NetWatchUtil parsed from the URL's query, or 0 when it was absent or not a
     * number.
     */
    public long getRequestRd() {
        return requestRd;
    }

    public long getResponseBodyTake() {
        return Math.max(0, responseBodyEnd - responseBodyStart);
    }

    public long getResponseHeadersTake() {
        return Math.max(0, responseHeadersEnd - responseHeadersStart);
    }

    public long getSecureConnectTake() {
        return Math.max(0, secureConnectEnd - secureConnectStart);
    }

    /**
     * Each save overwrites the earlier stamp, so a phase repeated within a call keeps only its
     * latest time.
     */
    public void saveCallEnd() {
        this.callEnd = SystemClock.elapsedRealtime();
    }

    public void saveCallFail() {
        this.callFail = SystemClock.elapsedRealtime();
    }

    public void saveCallStart() {
        this.callStart = SystemClock.elapsedRealtime();
    }

    public void saveConnectEnd() {
        this.connectEnd = SystemClock.elapsedRealtime();
    }

    public void saveConnectStart() {
        this.connectStart = SystemClock.elapsedRealtime();
    }

    public void saveDnsEnd() {
        this.dnsEnd = SystemClock.elapsedRealtime();
    }

    public void saveDnsStart() {
        this.dnsStart = SystemClock.elapsedRealtime();
    }

    public void saveRequestBodyEnd() {
        this.requestBodyEnd = SystemClock.elapsedRealtime();
    }

    public void saveRequestBodyStart() {
        this.requestBodyStart = SystemClock.elapsedRealtime();
    }

    public void saveRequestHeadersEnd() {
        this.requestHeadersEnd = SystemClock.elapsedRealtime();
    }

    public void saveRequestHeadersStart() {
        this.requestHeadersStart = SystemClock.elapsedRealtime();
    }

    public void saveRequestRd(long rd) {
        this.requestRd = rd;
    }

    public void saveResponseBodyEnd() {
        this.responseBodyEnd = SystemClock.elapsedRealtime();
    }

    public void saveResponseBodyStart() {
        this.responseBodyStart = SystemClock.elapsedRealtime();
    }

    public void saveResponseHeadersEnd() {
        this.responseHeadersEnd = SystemClock.elapsedRealtime();
    }

    public void saveResponseHeadersStart() {
        this.responseHeadersStart = SystemClock.elapsedRealtime();
    }

    public void saveSecureConnectEnd() {
        this.secureConnectEnd = SystemClock.elapsedRealtime();
    }

    public void saveSecureConnectStart() {
        this.secureConnectStart = SystemClock.elapsedRealtime();
    }
}

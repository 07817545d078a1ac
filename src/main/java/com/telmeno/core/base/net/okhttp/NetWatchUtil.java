/*
 * Static registry that maps a request URL string to its NetWatchBean. createWatch must run first
 * for a URL; every save method looks the bean up by the same string and does nothing when none
 * exists. The keys must match the string NetworkOkhttpListener takes from the call, so a URL is
 * only timed if createWatch received that exact form. Calling createWatch again for the same URL
 * replaces the bean, so two calls to an identical URL share one entry.
 */
package com.telmeno.core.base.net.okhttp;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class NetWatchUtil {
    /**
     * Keyed by the full URL including its query, so URLs that differ only in a parameter are
     * tracked separately.
     */
    private static Map<String, NetWatchBean> sMap = new HashMap<>();

    public static void createWatch(String url) {
        NetWatchBean netWatchBean = new NetWatchBean();
        long rd = 0;
        StringTokenizer st = new StringTokenizer(url, "?&", false);
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token != null) {
                if (token.startsWith("rd=")) {
                    try {
                        // A value that is not a number, e.g. "rd=42#top", fails to parse and rd
                        // stays 0.
                        rd = Long.parseLong(token.replace("rd=", ""));
                    } catch (Exception e) {
                    }
                    // Stops at the first rd token even when parsing failed, so a later rd
                    // parameter is never read.
                    break;
                }
            }
        }
        netWatchBean.saveRequestRd(rd);
        // Stored even when rd is 0.
        sMap.put(url, netWatchBean);
    }

    public static NetWatchBean getWatchBean(String url) {
        // Null when createWatch was never called for this exact string.
        return sMap.get(url);
    }

    /**
     * Every save method below follows this shape: look up the bean, and skip silently if there is
     * none, so events for unregistered URLs are dropped.
     */
    public static void saveCallEnd(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveCallEnd();
        }
    }

    /**
     * This stamp is what getCallEnd and getCallTake fall back to when no successful end exists.
     */
    public static void saveCallFail(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveCallFail();
        }
    }

    public static void saveCallStart(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveCallStart();
        }
    }

    public static void saveConnectEnd(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveConnectEnd();
        }
    }

    public static void saveConnectStart(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveConnectStart();
        }
    }

    public static void saveDnsEnd(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveDnsEnd();
        }
    }

    public static void saveDnsStart(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveDnsStart();
        }
    }

    public static void saveRequestBodyEnd(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveRequestBodyEnd();
        }
    }

    public static void saveRequestBodyStart(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveRequestBodyStart();
        }
    }

    public static void saveRequestHeadersEnd(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveRequestHeadersEnd();
        }
    }

    public static void saveRequestHeadersStart(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveRequestHeadersStart();
        }
    }

    public static void saveResponseBodyEnd(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveResponseBodyEnd();
        }
    }

    public static void saveResponseBodyStart(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveResponseBodyStart();
        }
    }

    public static void saveResponseHeadersEnd(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveResponseHeadersEnd();
        }
    }

    public static void saveResponseHeadersStart(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveResponseHeadersStart();
        }
    }

    public static void saveSecureConnectEnd(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveSecureConnectEnd();
        }
    }

    public static void saveSecureConnectStart(String url) {
        NetWatchBean netWatchBean = sMap.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveSecureConnectStart();
        }
    }
}

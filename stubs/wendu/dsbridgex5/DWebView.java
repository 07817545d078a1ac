/*
 * Stand-in for the DSBridge web view of the X5 engine (wendu.dsbridgex5, not served by any
 * registry), with what WebActivity, JsBridge and the layout call. It builds on the served engine
 * SDK's WebView and does a JS bridge's work: the page calls _dsbridge.call(method, args), the
 * named @JavascriptInterface method of the Java object gets the JSON "data" argument, a
 * synchronous method's result goes back as {"code":0,"data":...}, and an asynchronous one gets a
 * CompletionHandler whose value is handed to the page's callback named by "_dscbstub".
 */
package wendu.dsbridgex5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class DWebView extends WebView {
    /** Message 1 runs the script in obj; message 2 loads the URL in obj. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                evaluateJavascript((String) msg.obj, null);
            } else if (msg.what == 2) {
                loadUrl((String) msg.obj);
            }
        }
    };

    private Object javascriptInterface;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), "_dsbridge");
    }

    public void setJavascriptInterface(Object object) {
        javascriptInterface = object;
    }

    private void runScript(String script) {
        mainHandler.sendMessage(mainHandler.obtainMessage(1, script));
    }

    /** What the page sees as window._dsbridge. */
    public final class PageBridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject reply = new JSONObject();
            try {
                JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
                JSONObject data = args.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                final String callback = args.optString("_dscbstub", null);
                Object target = javascriptInterface;
                Method method = target == null ? null : find(target.getClass(), methodName, callback != null);
                if (method == null) {
                    reply.put("code", -1);
                    reply.put("data", "no such method: " + methodName);
                    return reply.toString();
                }
                if (method.getParameterTypes().length == 2) {
                    method.invoke(target, data, new PageCompletionHandler(callback));
                    reply.put("code", 0);
                } else {
                    Object result = method.invoke(target, data);
                    reply.put("code", 0);
                    reply.put("data", result == null ? JSONObject.NULL : result);
                }
            } catch (Exception e) {
                try {
                    reply.put("code", -1);
                    reply.put("data", String.valueOf(e.getCause() != null ? e.getCause() : e));
                } catch (JSONException ignored) {
                    // keys are fixed strings: put cannot fail here
                }
            }
            return reply.toString();
        }

        private Method find(Class<?> type, String name, boolean async) {
            for (Method method : type.getMethods()) {
                if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                boolean isAsync = params.length == 2 && params[1] == CompletionHandler.class;
                if (params.length >= 1 && params[0] == JSONObject.class && isAsync == async) {
                    return method;
                }
            }
            return null;
        }
    }

    private final class PageCompletionHandler implements CompletionHandler<Object> {
        private final String callback;

        PageCompletionHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object value) {
            JSONObject reply = new JSONObject();
            try {
                reply.put("code", 0);
                reply.put("data", value == null ? JSONObject.NULL : value);
            } catch (JSONException ignored) {
                // keys are fixed strings: put cannot fail here
            }
            String script = "try{window." + callback + "(" + JSONObject.quote(reply.toString()) + ");"
                    + "delete window." + callback + ";}catch(e){}";
            runScript(script);
        }
    }
}

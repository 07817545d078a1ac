/*
 * Sends a JSON request through a controller's builder and turns the outcome into a Result for a
 * callback. The body comes from creatParameter, which lets the caller's listener fill a fresh
 * JSONObject before the request is built. On success the response is mapped onto clazz with Gson,
 * marked successful and wrapped in a Result. On error, a StarbabaServerError becomes an empty
 * clazz instance carrying the server's code, and anything else becomes a bare failure Result.
 */
package com.telmeno.core.base.net;

import callback.Callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.Primitives;

import org.json.JSONObject;

import result.Result;

public class RequestUtil {
    public RequestUtil() {
    }

    /**
     * Returns a new object on every call, filled by the listener. A null listener is allowed, and any
     * exception the listener throws is printed and swallowed so that the request is still sent.
     */
    private static JSONObject creatParameter(Callback<JSONObject> listener) {
        JSONObject body = new JSONObject();
        if (listener == null) {
            return body;
        }
        try {
            listener.call(body);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return body;
    }

    public static <T> void post(Object tag, String relUrl, Class<T> clazz, Callback<JSONObject> listener, Callback<Result<T>> callback) {
    }


    /**
     * The controller supplies both the builder and the full URL for relUrl. The parameter listener
     * runs synchronously here, while the request is being built, not when it is sent.
     */
    public static <T extends BaseModel> void request(BaseNetController controller, Object tag, int method, String relUrl, Class<T> clazz, Callback<JSONObject> listener, Callback<Result<T>> callback) {
        controller.requestBuilder()
                .Url(controller.getUrl(relUrl))
                .Json(RequestUtil.creatParameter(listener))
                .Success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The whole response object is mapped onto clazz, so its field names
                            // must match the model's.
                            Gson mapper = new GsonBuilder().create();
                            Object parsed = mapper.fromJson(response.toString(), clazz);
                            // 基本类型换成对应的包装类型再做转换
                            // A primitive class is swapped for its wrapper so that cast() does not
                            // reject the boxed value. For a BaseModel subclass the lookup returns
                            // null and clazz itself is used.
                            Class<?> wrapperType = Primitives.wrap(clazz);
                            BaseModel baseModel = (BaseModel) (wrapperType != null ? wrapperType : clazz).cast(parsed);
                            // Marks a parsed response as successful; the error path below marks
                            // its model false instead.
                            baseModel.setSuccess(true);
                            T resultModel = clazz.cast(baseModel);
                            Result<T> result;
                            if (resultModel == null) {
                                result = new Result<>(Result.FAILURE_CODE);
                            } else {
                                result = new Result<>(resultModel);
                            }
                            callback.call(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.call(new Result<>(Result.FAILURE_CODE));
                        }
                    }
                }).Fail(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A StarbabaServerError is raised by the request classes when the response's
                // "code" differs from the success code. It carries that code, which is copied into
                // the model below.
                if (error instanceof StarbabaServerError) {
                    T baseModel = null;
                    try {

                        // Needs a no-argument constructor that this code can reach. If
                        // instantiation fails, the two catches below print the error and fall
                        // through to the generic failure.
                        baseModel = clazz.newInstance();
                        baseModel.setCode(((StarbabaServerError) error).getErrorCode());
                        baseModel.setSuccess(false);
                        T resultModel = clazz.cast(baseModel);
                        Result<T> result;
                        if (resultModel == null) {
                            result = new Result<>(Result.FAILURE_CODE);
                        } else {
                            result = new Result<>(resultModel);
                        }
                        callback.call(result);
                        // The return stops the generic failure below from reaching the callback a
                        // second time.
                        return;
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for network and parse errors, and when the model could not be
                // instantiated.
                callback.call(new Result<>(Result.FAILURE_CODE));
            }
        })
                .Method(method)
                .build()
                .request();

    }

}

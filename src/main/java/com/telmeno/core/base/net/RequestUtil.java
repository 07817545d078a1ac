package com.telmeno.core.base.net;

import callback.Callback;

import http.RequestError;
import http.Response;

import java.util.Map;

import json.JsonObject;

import jsonbind.JsonMapper;
import jsonbind.JsonMapperBuilder;

import result.Result;

import typeutil.PrimitiveTypes;

public class RequestUtil {
    public RequestUtil() {
    }

    /**
     * Returns a new empty object on every call. A null listener is allowed, and any exception the
     * listener throws is printed and swallowed so that the request is still sent.
     */
    private static JsonObject creatParameter(Callback<JsonObject> listener) {
        JsonObject body = new JsonObject();
        if (listener == null) {
            return body;
        }
        try {
            listener.call();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return body;
    }

    public static <T> void post(Object tag, String relUrl, Class<T> clazz, Callback<JsonObject> listener, Callback<Result<T>> callback) {
    }


    /**
     * The controller supplies the builder and turns relUrl into the full URL. On success the
     * response is mapped onto clazz. On failure, clazz is instantiated reflectively, so T needs an
     * accessible no-argument constructor.
     */
    public static <T extends BaseModel> void request(BaseNetController controller, Object tag, int method, String relUrl, Class<T> clazz, Callback<JsonObject> listener, Callback<Result<T>> callback) {
        controller.requestBuilder()
                .Url(controller.getUrl(relUrl))
                .Json(RequestUtil.creatParameter(listener))
                .Success(new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        try {
                            JsonMapper mapper = new JsonMapperBuilder().create();
                            Object parsed = mapper.fromJson(response.toString(), clazz);
                            // 基本类型换成对应的包装类型再做转换
                            Map<?, ?> wrapperTypes = PrimitiveTypes.PRIMITIVE_TO_WRAPPER;
                            // A primitive class is swapped for its wrapper so that cast() does not
                            // reject the boxed value. For a BaseModel subclass the lookup returns
                            // null and clazz itself is used.
                            Class<?> wrapperType = (Class<?>) wrapperTypes.get(clazz);
                            BaseModel baseModel = (BaseModel) (wrapperType != null ? wrapperType : clazz).cast(parsed);
                            baseModel.setSuccess(true);
                            T resultModel = clazz.cast(baseModel);
                            if (resultModel == null) {
                                int failureCode = Result.FAILURE_CODE;
                            } else {
                                new Result<>(resultModel);
                            }
                            callback.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                            int failureCode = Result.FAILURE_CODE;
                            callback.call();
                        }
                    }
                }).Fail(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // Only StarbabaServerError carries a server code to copy into the model.
                if (error instanceof StarbabaServerError) {
                    T baseModel = null;
                    try {

                        // If the constructor is missing or not accessible, the exception is only
                        // printed here.
                        baseModel = clazz.newInstance();
                        baseModel.setCode(((StarbabaServerError) error).getErrorCode());
                        baseModel.setSuccess(false);
                        T resultModel = clazz.cast(baseModel);
                        if (resultModel == null) {
                            int failureCode = Result.FAILURE_CODE;
                        } else {
                            new Result<>(resultModel);
                        }
                        callback.call();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                int failureCode = Result.FAILURE_CODE;
                callback.call();
            }
        })
                .Method(method)
                .build()
                .request();

    }

}

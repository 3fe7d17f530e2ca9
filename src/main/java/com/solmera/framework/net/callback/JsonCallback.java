/*
 * Parses an in-memory response body as JSON. The bytes first pass through the process-wide
 * decryptor if one is set, are decoded as UTF-8, and are logged with the request's URL and params.
 * They are then mapped with Gson to the class given to setType, or into an org.json JSONObject
 * when no type was set. An empty body and any parse failure are both turned into a ParseException
 * that carries the URL, the body and each request parameter.
 */
package com.solmera.framework.net.callback;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solmera.framework.json.AnnotationExclusionStrategy;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.net.exception.ParseException;
import com.solmera.framework.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于将响应的字符串数据解析为自定义的对象，未设置类型时解析为JSONObject
 */
public abstract class JsonCallback<T> extends MemoryCallback<T> {

    /**
     * Shared Gson with the annotation exclusion strategy, used whenever no custom Gson was set on
     * the instance.
     */
    public static final Gson gson = new GsonBuilder().setExclusionStrategies(new
            AnnotationExclusionStrategy()).create();
    private Gson customGson;//用户自定义的json解析
    /**
     * Static, so once set it applies to every JsonCallback instance.
     */
    private static ByteDecryptor decryptor;//对数据解密回调

    public JsonCallback<T> setCustomGson(Gson customGson) {
        this.customGson = customGson;
        return this;
    }


    @Override
    public T buildResult() {
        byte[] buf = buffer.toByteArray();
        if (decryptor != null) {
            // The decryptor's output replaces the raw bytes; a null result is caught by the
            // emptiness check below.
            buf = decryptor.decrypt(buf);
        }
        String result = null;
        Object parsed;
        try {
            if (buf == null || "".equals(buf) || buf.length == 0) {
                return throwParseError(null, new NullPointerException("数据绑定出现空数据"));
            }

            result = new String(buf, "UTF-8");

            // These log lines dereference the task directly, so the weak reference must still
            // resolve at this point.
            DebugLog.logInfo("JsonCallback", "url : " + requestRef.get().getUrl());
            DebugLog.logLongInfo("JsonCallback", "post : " + requestRef.get().getParams());
            DebugLog.logLongInfo("JsonCallback", "response : " + result);

            if (type != null) {
                if (customGson == null) {
                    parsed = gson.fromJson(result, type);
                } else {
                    parsed = customGson.fromJson(result, type);
                }
            } else {
                // Without a type, only a top-level JSON object parses; anything else raises
                // JSONException and becomes a ParseException.
                parsed = new JSONObject(result);
            }
        } catch (JsonSyntaxException e) {
            return throwParseError(result, e);
        } catch (UnsupportedEncodingException e) {
            return throwParseError(result, e);
        } catch (JSONException e) {
            return throwParseError(result, e);
        }
        // Drops the byte buffer once parsing succeeds; createStream makes a new one for each
        // response.
        buffer = null;
        return (T) parsed;
    }

    /**
     * Never returns normally; the return type lets callers write return throwParseError(...)
     * inside methods returning T.
     */
    private T throwParseError(String result, Exception e) {
        DownloadTask originalTask = requestRef.get();
        StringBuffer errorMessage = new StringBuffer();
        if (originalTask != null) {
            try {
                errorMessage.append("server response is not json data\r\n" + "\r\n");
                errorMessage.append("request url:" + originalTask.getUrl() + "\r\n" + "\r\n");
                errorMessage.append("response data:" + result + "\r\n" + "\r\n");
                Map<String, Object> paramsMap = originalTask.getParams();
                if (paramsMap != null) {
                    Set<String> keys = paramsMap.keySet();
                    if (keys != null) {
                        for (String key : keys) {
                            errorMessage.append("request param: " + key + "/" + originalTask.getParams().get(key) + "\r\n");
                        }
                    }
                }

            } catch (Exception ex) {
                // A failure while building the message is only printed, and the ParseException is
                // still thrown with whatever text was collected.
                ex.printStackTrace();
            }
        }

        throw new ParseException("a JsonSyntaxException occurred in bindData function\r\n" + "\r\n" + errorMessage.toString(), e);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    /**
     * 设置数据解密接口
     */
    public static void setDecryptor(ByteDecryptor decryptor) {
        JsonCallback.decryptor = decryptor;
    }

}

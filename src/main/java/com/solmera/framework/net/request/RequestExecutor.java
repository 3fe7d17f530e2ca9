/*
 * Opens the HTTP connection for a DownloadTask according to its state, through HttpHelper, as a
 * POST, a GET or a multipart upload. A static interceptor, when set, is called before connecting,
 * sees the opened connection and may transform the POST body; its timeout is copied once, when it
 * is set. The request's own connection hook runs after the interceptor. HttpRequestException and
 * IOException are printed and swallowed, so the returned connection can be null and the caller's
 * handler then receives null.
 */
package com.solmera.framework.net.request;

import android.text.TextUtils;

import com.solmera.framework.http.RequestInterceptor;
import com.solmera.framework.net.exception.HttpRequestException;
import com.solmera.framework.util.HttpHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络连接请求，通过GET、POST请求
 */
public class RequestExecutor {
    private static RequestInterceptor interceptor;
    /**
     * Stays 0 until setInterceptor runs; each connection reads this copy, not the interceptor.
     */
    private static int timeout;

    public static void setInterceptor(RequestInterceptor interceptor) {
        RequestExecutor.interceptor = interceptor;
        // The interceptor must be non-null, because its timeout is read here.
        timeout = interceptor.getTimeout();
    }

    public static HttpURLConnection openConnection(DownloadTask request) {
        if (interceptor != null) {
            interceptor.onPrepare(request);
        }
        HttpURLConnection http = null;
        // Any state other than 0, 1 or 2 opens nothing and returns null.
        switch (request.getState()) {
            case 0: // post
                try {
                    // In every branch the query-string params go on the URL, while the body params
                    // go in the POST body.
                    http = HttpHelper.getInstance().openPost(
                            request.getUrl() + request.encodeStringParams(),
                                request.getHeaders(),timeout);
                    if (interceptor != null) {
                        interceptor.onConnected(http);
                    }
                    if (request.getConnectionHook() != null) {
                        request.getConnectionHook().onConnected(http);
                    }
                    // The body is URL-encoded and turned into bytes in the platform default
                    // charset; the transform runs after encoding, so it sees the final bytes.
                    byte[] bytes = encodeParams(request.getParams()).getBytes();
                    if (interceptor != null) {
                        bytes = interceptor.transform(bytes);
                    }
                    OutputStream out =  http.getOutputStream();
                    out.write(bytes);
                    // Closing the stream finishes the body; reading the response is left to the
                    // handler.
                    out.close();
                } catch (HttpRequestException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1: // get
                try {
                    http = HttpHelper.getInstance().openGet(request.getUrl() + request.encodeStringParams(),
                            request.getHeaders(),timeout);
                    if (interceptor != null) {
                        interceptor.onConnected(http);
                    }
                    if (request.getConnectionHook() != null) {
                        request.getConnectionHook().onConnected(http);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2: // stream upload
                try {
                    // The multipart body is left to HttpHelper, and no transform is applied in
                    // this branch.
                    http = HttpHelper.getInstance().openMultipartPost(
                        request.getUrl() + request.encodeStringParams(), request.getParams(),
                        request.getStreams(), request.getHeaders(),timeout);
                    if (interceptor != null) {
                        interceptor.onConnected(http);
                    }
                    if (request.getConnectionHook() != null) {
                        request.getConnectionHook().onConnected(http);
                    }
                } catch (HttpRequestException e) {
                    e.printStackTrace();
                }
                break;
        }
        return http;
    }

	/**
	 * Works like DownloadTask.encodeMap but URL-encodes each value as UTF-8, leaving keys
	 * unencoded; e.g. {q: "a b"} gives q=a+b.
	 */
	private static String encodeParams(Map params) throws UnsupportedEncodingException {
		if (params == null)
			return "";
		StringBuilder encodedParams = new StringBuilder();
		for (Object k : params.keySet()) {
			if (!TextUtils.isEmpty(k.toString())) {
				encodedParams.append(k.toString());
				encodedParams.append("=");
				encodedParams.append(URLEncoder.encode(params.get(k).toString(), "UTF-8"));
				encodedParams.append("&");
			} else {
				encodedParams.append(URLEncoder.encode(params.get(k).toString(), "UTF-8"));
			}
		}
		if (encodedParams.toString().substring(encodedParams.length() - 1).equalsIgnoreCase("&")) {
			return encodedParams.substring(0, encodedParams.length() - 1);
		} else {
			return encodedParams.toString();
		}
	}

}

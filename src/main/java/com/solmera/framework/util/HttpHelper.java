/*
 * Builds configured HttpURLConnection objects for GET, form POST and multipart POST requests
 * through one lazily created helper instance. Each method turns caching off and sets a connect
 * timeout (5000 ms when 0 is passed), a 15000 ms read timeout and a UTF-8 charset property. It
 * then applies the caller's extra headers, which replace any earlier property of the same name.
 * GET and form POST return an unsent connection for the caller to write to and read, while
 * multipart POST writes its whole body first.
 */
package com.solmera.framework.util;

import com.solmera.framework.net.exception.HttpRequestException;
import com.solmera.framework.net.request.FormFile;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HttpConnection创建辅助类
 */
public class HttpHelper {

    private static HttpHelper instance = null;

    public static HttpHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        // The second check inside the lock stops a thread that waited on the lock from creating
        // another instance.
        synchronized (HttpHelper.class) {
            if (instance == null) {
                instance = new HttpHelper();
            }
        }
        return instance;
    }

    private void setHeaders(HttpURLConnection conn, Map<String, Object> headers) {
        if (headers != null) {
            for (Object key : headers.keySet()) {
                // Each key and value goes through toString, so a null header value throws.
                conn.setRequestProperty(key.toString(), headers.get(key).toString());
            }
        }
    }

    public HttpURLConnection openGet(String url, Map<String, Object> headers, int timeout) {
        HttpURLConnection conn = null;
        try {
            URL getUrl = new URL(url);
            conn = (HttpURLConnection) getUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(timeout == 0 ? 5000 : timeout);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Charset", "UTF-8");
            setHeaders(conn, headers);

        } catch (Exception e) {
            // Failures are only printed. The caller gets whatever connection existed at that
            // point, which is null if the URL or connection could not be created.
            e.printStackTrace();
        }
        return conn;
    }

    public HttpURLConnection openPost(String url, Map<String, Object> headers, int timeout)
            throws HttpRequestException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setConnectTimeout(timeout == 0 ? 5000 : timeout);

            conn.setReadTimeout(15000);

            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            setHeaders(conn, headers);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike openGet, any setup failure reaches the caller as an HttpRequestException
            // carrying the original message.
            throw new HttpRequestException(e.getMessage());
        }

        return conn;
    }

    /**
     * Writes the whole multipart body before returning; the caller only reads the response. A request
     * with files only has null params; files must not be null.
     */
    public HttpURLConnection openMultipartPost(String url, Map<String, Object> params,
                                               Map<FormFile, InputStream> files, Map<String, Object> headers, int timeout) throws HttpRequestException {
        HttpURLConnection conn = null;
        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setDoInput(true); // 允许输入
            conn.setDoOutput(true); // 允许输出
            conn.setUseCaches(false); // 不使用Cache
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeout == 0 ? 5000 : timeout);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The same boundary string is used here, before every part and in the closing marker.
            // Changing it in one place only would break parsing of the body.
            conn.setRequestProperty("Content-Type", "multipart/form-data"
                    + "; boundary=" + "7d4a6d158c9");
            setHeaders(conn, headers);

            StringBuilder sb = new StringBuilder();

            // 上传 非文件字段的参数值
            for (Object key : params == null ? java.util.Collections.emptySet() : params.keySet()) {
                sb.append("--");
                sb.append("7d4a6d158c9");
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\""
                        + key.toString() + "\"" + "\r\n\r\n");
                sb.append(params.get(key).toString());
                sb.append("\r\n");
            }

            // Getting the output stream starts the request, so every header must already be set by
            // this point.
            OutputStream os = conn.getOutputStream();
            DataOutputStream ds = new DataOutputStream(os);
            ds.write(sb.toString().getBytes());

            // 准备上传文件的数据
            byte[] buf = new byte[1024];
            int len;
            for (FormFile formFile : files.keySet()) {
                sb = new StringBuilder();
                sb.append("--");
                sb.append("7d4a6d158c9");
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data;" + "name=\""
                        + formFile.parameterName + "\";" + "filename=\""
                        + formFile.fileName + "\"" + "\r\n");

                // The type comes from the text after the first dot. "avatar.jpg" gives "jpg" and
                // image/jpeg, while a name with no dot keeps the whole name and, like any unlisted
                // suffix, is sent as application/octet-stream.
                String contentType = formFile.fileName.substring(formFile.fileName.indexOf(".") + 1);

                // 设置上传文件类型
                if (contentType.equalsIgnoreCase("png")) {
                    sb.append("Content-Type: image/png\r\n\r\n");
                } else if (contentType.equalsIgnoreCase("jpeg")) {
                    sb.append("Content-Type: image/jpeg\r\n\r\n");
                } else if (contentType.equalsIgnoreCase("jpg")) {
                    sb.append("Content-Type: image/jpeg\r\n\r\n");
                } else if (contentType.equalsIgnoreCase("gif")) {
                    sb.append("Content-Type: image/gif\r\n\r\n");
                } else {
                    sb.append("Content-Type: application/octet-stream\r\n\r\n");
                }
                ds.write(sb.toString().getBytes());
                InputStream is = files.get(formFile);
                // Each stream is copied in 1024-byte chunks until it reports end of input, then
                // CRLF ends the part.
                while ((len = is.read(buf)) != -1) {
                    ds.write(buf, 0, len);
                }

                ds.write("\r\n".getBytes());
            }
            // 请求结束标志
            byte[] end_data = ("--" + "7d4a6d158c9" + "--" + "\r\n")
                    .getBytes();
            // The boundary followed by "--" marks the end of the multipart body.
            ds.write(end_data);
        } catch (Exception e) {
            // Any failure, including an unreadable file stream, surfaces as an
            // HttpRequestException, and no connection is returned.
            throw new HttpRequestException(e.getMessage());
        }
        return conn;
    }

}

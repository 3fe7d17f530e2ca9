/*
 * Reads an HTTP response body into an output stream chosen by a subclass, then lets the subclass
 * turn what was written into a result. handle keeps a weak reference to the download task and
 * calls execute. execute asks the optional validator whether to skip the body, copies it through
 * writeResponse, and calls buildResult only when writing returned true. writeResponse reports
 * progress to the task's listener and stops when the task's info is cancelled. It closes both
 * streams and turns I/O failures into NetworkException, or into RetryException when the response
 * code was -1.
 */
package com.solmera.framework.net.callback;

import com.solmera.framework.net.request.DownloadInfo;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.net.DownloadListener;
import com.solmera.framework.net.exception.NetworkException;
import com.solmera.framework.net.exception.RetryException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

/**
 * 响应回调基类，封装了请求成功后对响应数据流的读缓冲写操作
 * @param <T>
 */
public abstract class BaseCallback<T> implements ResponseCallback<T> {
    // 已写入的字节数
    private int totalBytes = 0;
    /**
     * 其他必要的初始化参数
     */
    protected Class type;// 如需要解析字符串为对象 则必须设置为对应的类型 如使用JsonCallback 此参数必须指定
    protected ResponseValidator validator;//自定义验证器
    /**
     * Expected body size used for progress; if it is still 0 when writing starts, it is taken from
     * the Content-Length header, which reports -1 when the length is unknown.
     */
    protected int contentLength;
    /**
     * Set by handle; writeResponse dereferences it without a null check, so handle must run before
     * execute.
     */
    protected WeakReference<DownloadTask> requestRef;

    /**
     * 创建响应数据的输出流 供子类实现 如可以为选择字节流对象或文件流对象
     * @return
     */
    public abstract OutputStream createStream();

    /**
     * 将响应流缓冲为输出流的具体实现
     * @param httpURLConnection
     * @param out
     * @return 任务未被停止时返回true
     */
    protected boolean writeResponse(HttpURLConnection httpURLConnection, OutputStream out) {
        // -100 means the code was never read, so the catch block can tell a real -1 apart from a
        // failure that happened before getResponseCode.
        int responseCode = -100;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            is = httpURLConnection.getInputStream();
            responseCode = httpURLConnection.getResponseCode();
            if (contentLength == 0) {
                contentLength = httpURLConnection.getContentLength();
            }
            if (is == null) {
                throw new NetworkException("inputStream is : " + is);
            }
            // responseCode 有时候会等于-1
            if (responseCode == -1) {
                throw new RetryException("responseCode return -1 ,let's try again ");
            }

            bis = new BufferedInputStream(is);

            byte[] buf = new byte[1024];
            int readBytes = -1;

            // If the task was already collected, the body is still copied, but with no progress
            // reports and no cancellation checks.
            DownloadTask downloadTask = null;
            DownloadInfo downloadInfo = null;
            DownloadListener progressCallback = null;
            downloadTask = requestRef.get();
            if (downloadTask != null) {
                downloadInfo = downloadTask.getTask();
                progressCallback = downloadTask.getProgressCallback();
            }
            // Copies in chunks of up to 1024 bytes; a 2500-byte body read as 1024, 1024 and 452
            // reports totals of 1024, 2048 and 2500 against contentLength.
            while ((readBytes = bis.read(buf, 0, 1024)) != -1) {
                if (downloadInfo == null || (downloadInfo != null && !downloadInfo.isCancelled())) {
                    out.write(buf, 0, readBytes);
                    if (progressCallback != null) {
                        // totalBytes is an instance field, so it keeps growing if the same
                        // callback object handles a second response.
                        totalBytes += readBytes;
                        progressCallback.onProgressState(totalBytes, contentLength, downloadInfo);
                    }
                } else {
                    break;
                }
            }
            // onFinish fires only for a cancelled download, with the bytes written so far.
            if (progressCallback != null && downloadInfo != null && downloadInfo.isCancelled()) {
                progressCallback.onFinish(totalBytes, contentLength);
            }
            // 任务是否停止
            boolean isContinue = true;
            if (downloadInfo != null && downloadInfo.isCancelled()) {
                isContinue = false;
            }

            // False only when the task info reports cancellation, which makes execute skip
            // buildResult.
            return isContinue;
        } catch (IOException e) {
            if (responseCode == -1) {
                throw new RetryException("responseCode return -1 ,let's try again ");
            }
            throw new NetworkException(e);
        } finally {
            // The output stream is closed here even after an exception, so buildResult works from
            // what the subclass kept, such as its byte buffer or file path.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    throw new NetworkException(e);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    throw new NetworkException(e);
                }
            }

        }
    }

    /**
     * 构建最终响应结果 在响应完整写入输出流后调用
     * @return 自定义对象
     */
    public T buildResult() {
        return null;
    };

    public T execute(HttpURLConnection httpURLConnection) {
        // 没有自定义验证器或验证器未拦截时，才将响应写入输出流
        boolean isWritten = false;
        // With no validator the body is always written; a validator whose intercept returns true
        // skips writing, and execute then returns null.
        if ((getValidator() != null ? !getValidator().intercept(httpURLConnection) : true)) {
            isWritten = writeResponse(httpURLConnection, createStream());
        }
        // 响应完整写入且任务未停止时才构建结果
        T result = null;
        if (isWritten) {
            result = buildResult();
        }

        return result;
    }

    @Override
    public T handle(HttpURLConnection httpURLConnection, DownloadTask downloadTask) {
        this.requestRef = new WeakReference(downloadTask);
        return execute(httpURLConnection);
    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * 创建一个回调对象
     * @param type 如需要解析数据为自定义对象时 必须设置此类型 否则无效
     * @return
     */
    public BaseCallback<T> setType(Class<T> type) {
        this.type = type;
        return (BaseCallback<T>) this;
    }

    public ResponseValidator getValidator() {
        return validator;
    }
}

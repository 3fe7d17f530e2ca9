/*
 * Background task that runs one DownloadTask. On the worker thread it opens the connection through
 * RequestExecutor and hands it to the request's handler. On completion it asks the shared parser
 * for a state and routes the result to the handler and listener. Exceptions become the result
 * instead of being thrown, and a RetryException reruns the request up to three times. State 1
 * suppresses handler callbacks, state 3 reports a ResultException, and any other state reports
 * success.
 */
package com.solmera.framework.net.request;

import com.solmera.framework.http.ResponseParser;
import com.solmera.framework.http.ResultException;
import com.solmera.framework.net.exception.RetryException;
import com.solmera.framework.task.BackgroundTask;

import java.net.HttpURLConnection;

/**
 * 执行网络请求的异步任务
 *
 */
public class DownloadInfo extends BackgroundTask<Object, Long, Object> {
    /**
     * Static, so one parser set through setParser serves every task; with none set, the state
     * stays 0.
     */
    private static ResponseParser parser;

    private DownloadTask request; //请求的实体数据

    @Override
    protected void onProgressUpdate(Long... values) {
        notifyProgress(values);
    }

    public DownloadInfo(DownloadTask request) {
        this.request = request;
    }

    private DownloadInfo() {

    }

    //手动执行
    public void execute() {
        super.execute();
    }

    @Override
    protected void onPreExecute() {
        if (request.getListener() != null) {
            request.getListener().onStart(); //启动监听
        }
        super.onPreExecute();
    }

    protected void notifyProgress(Long... values) {
        if (request.getProgressCallback() != null) {
            // values must hold at least two entries, transferred first and max second.
            request.getProgressCallback().onProgress(values[0], values[1]);
        }
    }

    //子线程异步处理数据请求
    @Override
    protected Object doInBackground(Object... params) {
        Object response = null;
        try {
            //请求反馈
            if (request.getListener() != null) {
                request.getListener().onRequest(request);
            }
            //连接服务器
            HttpURLConnection http = RequestExecutor.openConnection(request);
            if (request.getHandler() != null) {
                response = request.getHandler().handle(http, request);
            }
            // A null response is replaced by a NullPointerException object, so onPostExecute
            // treats it as a failure; onSuccess runs only for a non-null response.
            if (response == null) {
                response = new NullPointerException("return value is null");
            } else if (request.getListener() != null) {
                request.getListener().onSuccess(response); //处理服务器返回来的数据
            }
        } catch (Exception e) {
            // The exception is returned rather than thrown and reaches onPostExecute as the
            // result.
            response = e;
            e.printStackTrace();
        }
        return response;
    }

    //上面的子线程异步工作完成后，执行的动作
    @Override
    public void onPostExecute(Object result) {
        // When the context has been garbage collected, nothing is reported to the handler or
        // listener.
        if (request.getContext() != null) {
            int state = 0;
            //处理反馈
            if (parser != null) {
                state = parser.parse(result, request);
            }
            //异常反馈
            if (result instanceof Exception) {
                if (result instanceof RetryException) {
                    //最多重试3次
                    if (request.getRetryCount() < 3) {
                        request.incrementRetry();
                        // A new DownloadInfo reruns the same request, with the same handler and
                        // listener; the request points at it, so its callback checks the new task.
                        request.execute(request.getContext());
                    }
                    cancel(true);
                    return;
                }
                if (request.getHandler() != null) {
                    request.getHandler().onError((Throwable) result);
                }
                // With state 1, an exception result skips the listener's onUpdate and
                // super.onPostExecute.
                if (state == 1) return;
            } else if (request.getHandler() != null) {
                switch (state) {
				case 1:
					break;
				case 3:
					request.getHandler().onError(new ResultException());
					break;
				default:
					request.getHandler().onSuccess(result);
					break;
				}
            }
            // The listener receives onUpdate for both successes and exceptions, except when the
            // state is 3.
            if (request.getListener() != null && state != 3) {
                request.getListener().onUpdate(result);
            }
            super.onPostExecute(result);
        }
    }

    public static void setParser(ResponseParser parser) {
        DownloadInfo.parser = parser;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (request.getListener() != null) {
            request.getListener().onFinish();
        }
    }
}

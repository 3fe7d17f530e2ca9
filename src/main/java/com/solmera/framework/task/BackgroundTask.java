package com.solmera.framework.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>This class allows to perform background operations and publish results on the UI
 * thread without having to manipulate threads and/or handlers.</p>
 * <p/>
 * <p>An asynchronous task is defined by a computation that runs on a background thread and
 * whose result is published on the UI thread. An asynchronous task is defined
 * by 3 generic types, called <code>Params</code>, <code>Progress</code> and <code>Result</code>,
 * and 4 steps, called <code>onPreExecute</code>, <code>doInBackground</code>,
 * <code>onProgressUpdate</code> and <code>onPostExecute</code>.</p>
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    private static final ThreadFactory threadFactory;

    static {
        threadFactory = new TaskThreadFactory();
    }

    /**
     * Bounded at 10. The pool grows past its 5 core threads only when this queue is full, up to
     * 128. Beyond that, execute throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue(10);
    /**
     * Idle threads above the 5 core threads end after 1 second.
     */
    public static final Executor threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, workQueue, threadFactory);
    public static final Executor serialExecutor = new SerialExecutor();
    private static volatile Executor defaultExecutor = threadPoolExecutor;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, hence the rule that
     * construction happens on the UI thread.
     */
    private final TaskHandler handler = new TaskHandler();
    private final FutureTask<Result> future;
    private volatile TaskStatus status = TaskStatus.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set when doInBackground starts, so postResultIfNotInvoked never posts a second result.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final WorkerTask<Params, Result> worker = new WorkerCallable(this);

    /**
     * <p>Creates a new asynchronous task. This constructor must be invoked on the UI thread.</p>
     */
    public BackgroundTask() {
        future = new TaskFuture(this, worker);
    }

    /**
     * Posts only if the worker never started, so finish is not reached twice.
     */
    void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get())
            postResult(result);
    }

    final Result postResult(Result result) {
        // TaskHandler handles message 1 by calling finish(result) on the handler's thread.
        handler.obtainMessage(1, new TaskMessage(this, result)).sendToTarget();
        return result;
    }

    /**
     * <p>Returns the current status of this task.</p>
     */
    public final TaskStatus getStatus() {
        return status;
    }

    /**
     * <p>Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.</p>
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * <p>Runs on the UI thread before {@link #doInBackground}.</p>
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    protected void onPreExecute() {

    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground} if the task was not cancelled.</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelledResult(Object)
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Runs on the UI thread when a progress message is handled.
     *
     * @param values The values indicating progress.
     * @see #doInBackground
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * <p>Runs on the UI thread after {@link #cancel(boolean)} is invoked and
     * {@link #doInBackground(Object[])} has finished.</p>
     * <p/>
     *
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelledResult(Result result) {
        onCancelled();
    }

    /**
     * <p>Applications should preferably override {@link #onCancelledResult(Object)}.
     * This method is invoked by the default implementation of
     * {@link #onCancelledResult(Object)}.</p>
     *
     * @see #onCancelledResult(Object)
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelled() {
    }

    /**
     * Returns <tt>true</tt> if {@link #cancel(boolean)} has been called on this task.
     *
     * @return <tt>true</tt> if task was cancelled
     * @see #cancel(boolean)
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * <p>Attempts to cancel execution of this task.  This attempt will
     * fail if the task has already completed, already been cancelled,
     * or could not be cancelled for some other reason. If successful,
     * and this task has not started when <tt>cancel</tt> is called,
     * this task should never run. If the task has already started,
     * then the <tt>mayInterruptIfRunning</tt> parameter determines
     * whether the thread executing this task should be interrupted in
     * an attempt to stop the task.</p>
     *
     * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this
     *                              task should be interrupted; otherwise, in-progress tasks are allowed
     *                              to complete.
     * @return <tt>false</tt> if the task could not be cancelled,
     * typically because it has already completed normally;
     * <tt>true</tt> otherwise
     * @see #isCancelled()
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set even when future.cancel fails, so finish then calls onCancelledResult
        // instead of onPostExecute.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * <p>Executes the task with the specified parameters on the default executor.
     * The task returns itself (this) so that the caller can keep a reference to it.</p>
     *
     * @param params The parameters of the task.
     * @return This instance of the task.
     * @see #executeOnExecutor(Executor, Object[])
     */
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    /**
     * <p>Executes the task with the specified parameters. The task returns
     * itself (this) so that the caller can keep a reference to it.</p>
     * <p/>
     * <p>This method is typically used with {@link #threadPoolExecutor} to
     * allow multiple tasks to run in parallel on a pool of threads, however you
     * can also use your own {@link Executor} for custom behavior.</p>
     *
     * @param executor The executor to use. {@link #threadPoolExecutor} is available as a
     *                 convenient process-wide thread pool for tasks that are loosely coupled.
     * @param params   The parameters of the task.
     * @return This instance of the task.
     * @see #execute(Object[])
     */
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        // A task runs at most once; a second call throws whether it is running or finished.
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }

        // Status is set before onPreExecute, so calling execute again from onPreExecute throws.
        status = TaskStatus.RUNNING;
        onPreExecute();
        // params must be stored before submitting, because the worker reads them on another
        // thread.
        worker.params = params;
        executor.execute(future);

        return this;
    }

    final void finish(Result result) {
        if (isCancelled()) {
            onCancelledResult(result);
        } else {
            onPostExecute(result);
        }
        // FINISHED is set after the callback, so getStatus inside onPostExecute still reports
        // RUNNING.
        status = TaskStatus.FINISHED;
    }

}

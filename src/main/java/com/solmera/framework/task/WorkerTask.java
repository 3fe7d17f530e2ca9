/*
 * Callable base holding the parameters that executeOnExecutor stores before the future runs.
 */
package com.solmera.framework.task;

import java.util.concurrent.Callable;

abstract class WorkerTask<Params, Result> implements Callable<Result> {
    Params[] params;//传进来的参数
}

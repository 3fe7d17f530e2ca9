/*
 * Collects each response body in a fresh ByteArrayOutputStream, kept in buffer for a subclass's
 * buildResult.
 */
package com.solmera.framework.net.callback;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * 保存网络响应数据到内存的基类
 * @param <T>
 */
public abstract class MemoryCallback<T> extends BaseCallback<T> {

    protected ByteArrayOutputStream buffer;

    @Override
    public OutputStream createStream()  {
        buffer = new ByteArrayOutputStream();
        return buffer;
    }

}

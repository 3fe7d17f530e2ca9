/*
 * Writes the response body to the file at path, created through FileUtils, and leaves building the
 * result to subclasses.
 */
package com.solmera.framework.net.callback;

import com.solmera.framework.net.exception.NetworkException;
import com.solmera.framework.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 将响应流保存为文件的抽象实现
 * @param <T>
 */
public abstract class FileCallback<T> extends BaseCallback<T> {

    // 要保存响应为文件 文件存放地址
    protected String path;
    private OutputStream fileStream;

    @Override
    public OutputStream createStream() {
        File file = null;
        try {
            file = FileUtils.createFile(path);
            // The file is opened in append mode, so any bytes already in it stay and new data is
            // added after them; writeResponse closes this stream.
            return fileStream = new BufferedOutputStream(new FileOutputStream(file, true));
        } catch (IOException e) {
            // Failure to create or open the file surfaces as NetworkException.
            throw new NetworkException("the file can't be create ", e);
        }
    }

    /**
     * 创建一个回调对象
     * @param path 回调结果要保存的地址
     * @return
     */
    public ResponseCallback setPath(String path) {
        this.path = path;
        return this;
    }
}

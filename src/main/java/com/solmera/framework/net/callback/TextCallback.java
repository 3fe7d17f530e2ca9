/*
 * Decodes the in-memory response body as a UTF-8 string and returns it as the result; an
 * unsupported encoding error becomes ParseException.
 */
package com.solmera.framework.net.callback;

import com.solmera.framework.net.exception.ParseException;

import java.io.UnsupportedEncodingException;

/**
 * 用于字符串文本类数据的处理的回调
 */
public abstract class TextCallback extends MemoryCallback {

    @Override
    public Object buildResult() {
        return getText();
    }

    public String getText() {
        byte[] buf = buffer.toByteArray();
        String result = null;
        try {
            result = new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new ParseException(e);
        }
        return result;
    }
}

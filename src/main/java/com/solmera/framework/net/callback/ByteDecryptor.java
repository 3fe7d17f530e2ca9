/*
 * Hook that transforms raw response bytes before JsonCallback decodes them.
 */
package com.solmera.framework.net.callback;

public interface ByteDecryptor {
    public byte[] decrypt(byte[] data);
}

/*
 * Copies one chunk from an input stream to an output stream per call, reusing the caller's buffer,
 * and returns the count read: -1 at end of stream, in which case nothing is written.
 */
package com.britevex.fb;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

class TransferDataCallable implements Callable<Integer> {
    public TransferDataCallable(InputStream bis, OutputStream fos, byte[] buffer) {
        this.bis = bis;
        this.fos = fos;
        this.buffer = buffer;
    }

    protected InputStream bis;
    protected OutputStream fos;
    byte[] buffer;

    @Override
    public Integer call() throws Exception {
        int len = bis.read(buffer);
        if(len > 0) {
            fos.write(buffer, 0, len);
        }

        return len;
    }
}

/*
 * Wraps an OkHttp response body so that reading its bytes reports progress to an optional
 * listener. The constructor passes the delegate's content length to onStart. source() wraps the
 * delegate's source once and counts bytes as they are read, calling onProgress after every read
 * with the running total and whether the end was reached.
 */
package com.fensazo.android.child.service;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * ProgressResponseBody is to notify download progress state
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody delegate;
    private final ProgressResponseBody.ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        delegate = responseBody;
        listener = progressListener;

        if(listener != null) {
            listener.onStart(contentLength());
        }
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        if(bufferedSource == null) {
            // The wrapped source is built once and cached, so its running byte count covers every
            // read made through this body.
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Running total of bytes read so far, kept per wrapped source.
            long totalBytes = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // At end of stream read returns -1, which is not added to the total. For example,
                // reads of 8192 and then -1 report (8192, false) and then (8192, true).
                totalBytes += read != -1 ? read : 0;

                if(listener != null) {
                    listener.onProgress(totalBytes, read == -1);
                }
                return read;
            }
        };
    }

    public interface ProgressListener {
        void onStart(long totalLength);

        void onProgress(long totalBytes, boolean done);

        void onError(Throwable throwable);
    }
}

/*
 * Wraps another RequestBody and reports how many bytes have been written so far. The content type
 * and length come from the wrapped body. writeTo sends its output through a CountingSink, which
 * adds up each write's byte count and calls the listener with the running total and contentLength.
 */
package com.valsadex.nbnit.net.client.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

public class ProgressRequestBody extends RequestBody {

    protected RequestBody body;
    protected ProgressListener listener;
    protected CountingSink sink;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        long contentLength;
        try {
            contentLength = body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // A length that cannot be read is reported as -1, and that value reaches the listener
            // as the total.
            contentLength = -1;
        }
        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // A new CountingSink is made on each call, so a body written twice starts counting again
        // from zero.
        sink = new CountingSink(bufferedSink);
        BufferedSink bufferedOutSink = Okio.buffer(sink);

        body.writeTo(bufferedOutSink);
        // The flush pushes the buffered bytes through the counting sink; without it, the last
        // writes would not reach the sink or be counted.
        bufferedOutSink.flush();
    }

    public interface ProgressListener {
        void onProgress(long progress, long total);
    }

    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The count is added only after the delegate write returns, so a write that throws is
            // not reported. Example: writes of 8192 and then 1000 bytes report 8192 and then 9192.
            bytesWritten += byteCount;
            listener.onProgress(bytesWritten, ProgressRequestBody.this.contentLength());
        }
    }
}

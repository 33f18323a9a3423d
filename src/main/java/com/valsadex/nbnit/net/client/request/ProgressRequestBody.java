package com.valsadex.nbnit.net.client.request;

import b.ae;
import b.an;

import c.k;
import c.p;
import c.y;

import java.io.IOException;

/**
 * Wraps another body and reports the running count of written bytes to the listener while the
 * wrapped body is streamed out.
 */
public class ProgressRequestBody extends an {

    protected an body;
    protected ProgressListener listener;
    protected CountingSink sink;

    public ProgressRequestBody(an body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public ae a() {
        return body.a();
    }

    @Override
    public long b() {
        long contentLength;
        try {
            contentLength = body.b();
        } catch (IOException e) {
            e.printStackTrace();
            // A length that cannot be read is reported as -1, and listeners then receive -1 as the
            // total.
            contentLength = -1;
        }
        return contentLength;
    }

    @Override
    public void a(c.g bufferedSink) throws IOException {
        // A new counting sink is made on each write, so a body written a second time counts again
        // from zero.
        sink = new CountingSink(bufferedSink);
        c.g bufferedOutSink = p.a(sink);

        body.a(bufferedOutSink);
        bufferedOutSink.flush();
    }

    public interface ProgressListener {
        void onProgress(long progress, long total);
    }

    protected final class CountingSink extends k {
        private long bytesWritten = 0;

        public CountingSink(y delegate) {
            super(delegate);
        }

        @Override
        public void a_(c.e source, long byteCount) throws IOException {
            super.a_(source, byteCount);
            bytesWritten += byteCount;
            // The total is read again on every chunk instead of once per write.
            listener.onProgress(bytesWritten, ProgressRequestBody.this.b());
        }
    }
}

/*
 * Wraps another HttpEntity and hands every metadata and content call to it unchanged. Only writeTo
 * differs: with a listener set, the delegate writes through ProgressOutputStream, which reports
 * the running byte total after each piece it passes on. The listener must be set before writeTo to
 * see any progress.
 */
package app.network;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A request body that can notify when the body is consumed
 */
public class ProgressRequestBody implements HttpEntity {
	/**
	 * Flushes after every piece so the reported count matches bytes already pushed to the wrapped
	 * stream.
	 */
	static class ProgressOutputStream extends FilterOutputStream {
		private final ProgressListener listener;
		/**
		 * Running total for this stream; each writeTo makes a new stream, so counting restarts at
		 * zero for each write.
		 */
		private long bytesWritten;
		
		private final int chunkSize = 32768; // 32kb

		ProgressOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
			bytesWritten = 0;
		}

		@Override
		public void write(byte[] buffer, int offset, int length) throws IOException {
			// We can avoid "slicing" the buffer into smaller arrays
			int i;
			// Writes whole chunks while more than chunkSize bytes remain. For length 70000 it
			// writes at i = 0 and 32768, stops at 65536, and the tail writes 4464, reporting
			// 32768, 65536 and 70000.
			for(i = 0; i < (length-chunkSize); i+= chunkSize) {
				out.write(buffer, offset + i, chunkSize);
				out.flush();
				bytesWritten += chunkSize;
				listener.onProgress(bytesWritten);
			}
			// Writes the last 1 to chunkSize bytes; for length 0 it writes nothing and reports the
			// unchanged total.
			out.write(buffer, offset + i, length-i);
			out.flush();
			bytesWritten += (length-i);
			listener.onProgress(bytesWritten);
		}

		@Override
		public void write(int byteValue) throws IOException {
			// The single-byte path also flushes and reports after every byte.
			out.write(byteValue);
			out.flush();
			bytesWritten++;
			listener.onProgress(bytesWritten);
		}
	}

	public interface ProgressListener {
		void onProgress(long bytesConsumed);
	}

	private final HttpEntity delegate;

	private ProgressListener progressListener = null;

	public ProgressRequestBody(HttpEntity delegate) {
		this.delegate = delegate;
	}

	@Override
	public void writeTo(OutputStream outputStream) throws IOException {
		// Without a listener the delegate writes straight to the given stream, with no counting.
		if(progressListener != null) {
			delegate.writeTo(new ProgressOutputStream(outputStream, progressListener));
		} else {
			delegate.writeTo(outputStream);
		}
	}

	public void setProgressListener(ProgressListener listener) {
		progressListener = listener;
	}

	@Override
	public long getContentLength() {
		return delegate.getContentLength();
	}

	@Override
	public boolean isChunked() {
		return delegate.isChunked();
	}

	@Override
	public boolean isStreaming() {
		return delegate.isStreaming();
	}

	@Override
	public Header getContentEncoding() {
		return delegate.getContentEncoding();
	}

	@Override
	public Header getContentType() {
		return delegate.getContentType();
	}

	@Override
	public boolean isRepeatable() {
		return delegate.isRepeatable();
	}

	@Override
	public InputStream getContent() throws IOException {
		return delegate.getContent();
	}

	@Override
	@Deprecated
	public void consumeContent() throws IOException {
		delegate.consumeContent();
	}
}

/*
 * Wraps a stream and, after each read that returns data, adds the byte count to a running total.
 * It reports that total to the listener, not the increment.
 */
package com.mivilor.main.sam.im.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取时报告已读字节数
 */
public class CountingInputStream extends FilterInputStream {
	private final ProgressListener listener;
	private long transferred;

	public CountingInputStream(InputStream in, ProgressListener listener) {
		super(in);
		this.listener = listener;
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		// -1 marks the end of the stream, so only real bytes are counted.
		if (b >= 0) {
			count(1);
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int n = super.read(buffer, offset, length);
		if (n > 0) {
			count(n);
		}
		return n;
	}

	private void count(int n) {
		transferred += n;
		if (listener != null) {
			listener.transferred(transferred);
		}
	}
}

/*
 * Wraps an HTTP entity so that writing it passes through a counting stream, which reports the
 * running total of bytes written to the listener.
 */
package com.mivilor.main.sam.im.utils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传时报告已写出的字节数
 */
public class ProgressOutHttpEntity extends HttpEntityWrapper {
	private final ProgressListener listener;

	public ProgressOutHttpEntity(HttpEntity entity, ProgressListener listener) {
		super(entity);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		wrappedEntity.writeTo(new FilterOutputStream(out) {
			private long transferred;

			// Overridden alongside write(int) because FilterOutputStream's array write would
			// otherwise go byte by byte through write(int). Here each call writes the block at
			// once and counts it once.
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				count(len);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				count(1);
			}

			private void count(int n) {
				transferred += n;
				if (listener != null) {
					listener.transferred(transferred);
				}
			}
		});
	}
}

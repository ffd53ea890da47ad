/*
 * Extends the JDK byte-array stream with setInput, which swaps in a new buffer and resets
 * position, mark and end so the stream can be reused.
 */
package com.garrotia.protobuf.io;

public class ByteArrayInputStream extends java.io.ByteArrayInputStream {
	
	protected ByteArrayInputStream(byte[] b) {
		super(b);
	}
	
	public ByteArrayInputStream(byte[] buf, int pos, int count) {
		super(buf, pos, count);
	}
	
	public void setInput(byte[] buf) {
		this.buf = buf;
		pos = 0;
		mark = 0;
		this.count = buf.length;
	}
	
	public void setInput(byte[] buf, int offset, int length) {
		this.buf = buf;
		this.pos = offset;
		// The end is clamped to the array, e.g. offset 8 and length 10 on a 12-byte array stop at
		// 12.
		this.count = Math.min(offset+length, buf.length);
		this.mark = offset;
	}
}

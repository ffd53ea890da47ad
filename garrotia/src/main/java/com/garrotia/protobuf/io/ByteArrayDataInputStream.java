/*
 * A DataInputStream over the package's resettable byte stream, so one reader can be pointed at a
 * new buffer through setInput instead of being rebuilt.
 */
package com.garrotia.protobuf.io;

import java.io.DataInputStream;

public class ByteArrayDataInputStream extends DataInputStream
{
    public ByteArrayDataInputStream (byte[] buf) {
		super(new ByteArrayInputStream(buf));
	}
	
	public ByteArrayDataInputStream (byte[] buf, int offset, int length) {
		super(new ByteArrayInputStream(buf, offset, length));
	}
	
	public void setInput (byte[] buf) {
		((ByteArrayInputStream)in).setInput(buf);
	}
	
	public void setInput (byte[] buf, int offset, int length) {
		((ByteArrayInputStream)in).setInput(buf,offset,length);
	}
}

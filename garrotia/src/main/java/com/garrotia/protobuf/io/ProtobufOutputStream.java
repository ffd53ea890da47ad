/*
 * Writes each ProtobufProvider as an int registry type code followed by the bytes of the message
 * its transform returns, writes null as a lone zero code, and hands any other object to the parent
 * stream. writeBareObject holds the object in _current only while defaultWriteObject runs, so
 * defaultWriteObject rejects calls made outside that window.
 */
package com.garrotia.protobuf.io;

import com.garrotia.NaryaLog;
import com.garrotia.io.ObjectInputStream;
import com.garrotia.io.ObjectOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An object output stream which writes {@link ProtobufProvider} objects as
 * their registered type code followed by their protobuf encoding.
 */
public class ProtobufOutputStream extends ObjectOutputStream
{
    public ProtobufOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void writeObject(Object obj) throws IOException {
	    if (obj == null){
	    	// null is written as a zero int type code
	    	writeInt(0);
	    	return;
	    }
		if (obj instanceof ProtobufProvider) {
			// Throws RuntimeException if the class was never registered, before anything is
			// written.
			int type = ProtobufRegistry.getTypeByStreamable(obj.getClass());
			if (ObjectInputStream.STREAM_DEBUG) {
                NaryaLog.log.info(hashCode() + ": Write with " + obj.getClass() + ".obj=" + obj);
            }
			writeInt(type);
			writeBareObject(obj);
		} else {
			System.err.println("write nocoded class="+obj.getClass());
			super.writeObject(obj);
		}
	}

	@Override
	public void writeBareObject(Object object) throws IOException {
    	_current = object;
    	try {
    		defaultWriteObject();
    	} finally {
    		_current = null;
    	}
	}
	
	@Override
	public void defaultWriteObject() throws IOException {
		if (_current == null) {
    		throw new RuntimeException("defaultWriteObject() called illegally.");
    	}
    	if (_current instanceof ProtobufProvider) {
			// No length precedes the message bytes.
			write(((ProtobufProvider<?>) _current).transform().toByteArray());
		}
	}
}

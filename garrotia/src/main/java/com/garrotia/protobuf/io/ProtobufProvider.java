/*
 * Two-way conversion between an object and its protobuf message type K, plus a builder.
 */
package com.garrotia.protobuf.io;

import com.google.protobuf.Message;

import java.io.IOException;

public interface ProtobufProvider <K extends Message>{

	
	void populate(K in) throws IOException;
	
	
	K transform() throws IOException;
	
	
	Message.Builder getBuilder();
}

/*
 * Contract for a message that decodes itself from bytes and reports its protobuf message and type
 * id.
 */
package com.garrotia.io;

import com.google.protobuf.Message;

public interface ProtocolMessage {
	
	/**
	 * 反序列化
	 */
	public void parseFrom(byte[] in);
	
	/**
	 * 真实的protobuffer实例
	 * @return
	 */
	public Message getMessageClass();
	
	/**
	 * 自己的类型id
	 * @return
	 */
	public int getMessageType();
	
}

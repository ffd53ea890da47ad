/*
 * Static registry that maps integer type codes to pairs of streamable and protobuf message
 * classes, and to enum classes, in both directions, plus an index of message classes by descriptor
 * full name. The static initializer fills the maps through ProtobufHelper, and regist and
 * registEnum add to them later. toAnyMessage and fromAnyMessage use the codes to wrap values in an
 * AnyMessage of a type int plus bytes: codes 1 to 8 are fixed for strings, primitives and byte
 * arrays, 0 decodes to null, and codes of 50 and above are looked up in the registry. Reflected
 * newBuilder methods and ConstructorHelper instances are cached per class.
 */
package com.garrotia.protobuf.io;

import com.google.common.collect.Maps;
import com.google.common.primitives.Bytes;
import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.Int32Value;
import com.google.protobuf.Int64Value;
import com.google.protobuf.Message;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.StringValue;
import com.hexnova.narya.util.AnyMessage;
import com.samskivert.util.Logger;
import com.garrotia.io.Streamable;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

public class ProtobufRegistry {

    static Logger logger = Logger.getLogger(ProtobufRegistry.class);

	private ProtobufRegistry() {
	}
	
	/**
	 * Type code to streamable class; streamableType holds the reverse lookup.
	 */
	private static final Map<Integer, Class<? extends Streamable>> streamableMap = Maps.newHashMap();

	/**
	 * messageMap and messageType are the two directions of the code-to-message mapping filled by
	 * regist.
	 */
	private static final Map<Integer, Class<? extends Message>> messageMap = Maps.newHashMap();
	private static final Map<Class<? extends Message>, Integer> messageType = Maps.newHashMap();

	private static final Map<Class<? extends Streamable>, Integer> streamableType = Maps.newHashMap();

	/**
	 * Protobuf enum classes by code, filled by registEnum together with the Java enum maps below.
	 */
	private static final Map<Integer, Class<? extends ProtocolMessageEnum>> messageEnumMap = Maps.newHashMap();
	private static final Map<Class<? extends ProtocolMessageEnum>, Integer> messageEnumType = Maps.newHashMap();

	/**
	 * Java enum classes by code; toAnyMessage writes an enum's ordinal under its code and
	 * fromAnyMessage maps the ordinal back to a constant.
	 */
	private static final Map<Integer, Class<? extends Enum>> enumMap = Maps.newHashMap();
	private static final Map<Class<? extends Enum>, Integer> enumType = Maps.newHashMap();

	/**
	 * Descriptor full name to message class, used by newMessage(String, byte[]).
	 */
	private static final Map<String, Class<? extends Message>> stringMessage = Maps.newHashMap();

	/**
	 * Caches each message class's static newBuilder method so the reflective lookup happens once.
	 */
	private static final Map<Class, Method> builderMethodMap = Maps.newHashMap();
	/**
	 * One ConstructorHelper per target class, created on the first createObject for it.
	 */
	private static final Map<Class, ConstructorHelper> constructorHelperMap = Maps.newHashMap();

	// registration needs the maps above, so it runs after them
	static {
        ProtobufHelper.registType();
    }

	/**
	 * Records the code for both the Java enum and its protobuf enum; a repeated key or class
	 * silently replaces the earlier entry.
	 */
	public static void registEnum(int key, Class<? extends Enum> value, Class<? extends ProtocolMessageEnum> msg) {
		messageEnumMap.put(key, msg);
		messageEnumType.put(msg, key);

		enumMap.put(key, value);
		enumType.put(value, key);
	}

	/**
	 * Binds a code to a streamable class and its message class in all four maps, then builds an
	 * empty message to index the class by descriptor full name. A duplicate key only logs a
	 * warning and the later registration wins for lookups by code. Reflection failures are printed
	 * and swallowed, which leaves the class out of stringMessage only.
	 */
	public static void regist(int key, Class<? extends Streamable> value, Class<? extends Message> msg) {
		if(streamableMap.containsKey(key)){
			logger.warning("duplicated key", "key", key);
		}
		streamableMap.put(key, value);
		streamableType.put(value, key);

		messageMap.put(key, msg);
		messageType.put(msg, key);

		try {
			Method method = null;
			// Reuses the cached newBuilder if this message class was seen before.
			if((method = builderMethodMap.get(msg)) == null){
				method = msg.getMethod("newBuilder");
				builderMethodMap.put(msg, method);
			}
			Message.Builder builder = (Message.Builder) method.invoke(null);
			// Indexing by full name is what lets newMessage(String, byte[]) find the class.
			stringMessage.put(builder.build().getDescriptorForType().getFullName(), msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes data as the message class registered under a descriptor full name. An unknown name
	 * leaves t null, and the resulting NullPointerException, like a parse failure, is printed and
	 * ends in a null return.
	 */
	public static <T extends Message> T newMessage(String fullName, byte[] data) {
		Class<? extends Message> t = getMessageType(fullName);

		try {
			Method method = t.getMethod("newBuilder");
			Message.Builder builder = (Message.Builder) method.invoke(null);
			builder.mergeFrom(data);
			return (T) builder.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Instantiates target through a cached ConstructorHelper, which uses the no-argument
	 * constructor or else fills the lone constructor's parameters with default values; failures
	 * surface as IOException or RuntimeException.
	 */
	public static <T>T createObject(Class target) throws Exception {
		ConstructorHelper helper = constructorHelperMap.get(target);
		if (helper == null) {
			helper = new ConstructorHelper(target);
			constructorHelperMap.put(target, helper);
		}
		return helper.createObject();
	}
	
	/**
	 * Returns a fresh builder for the message class registered for a streamable class; an
	 * unregistered streamable fails with a NullPointerException when its missing code is unboxed.
	 */
	public static Message.Builder getBuilder(Class streamable) throws Exception {
		Class<? extends Message> mclazz = getProtoMessageByStreamable(streamable);
		Method method = null;
		if ((method = builderMethodMap.get(mclazz)) == null) {
			method = mclazz.getMethod("newBuilder");
			builderMethodMap.put(mclazz, method);
		}
		return (Message.Builder) method.invoke(null);
	}

	/**
	 * Inverse of toAnyMessage. A code of 50 or more is decoded as a registered streamable, built
	 * from its message bytes and populated, or else as a registered enum from its ordinal; 0 gives
	 * null, 1 to 8 give the fixed types, and any other code or any exception gives null.
	 */
	public static <T> T fromAnyMessage(AnyMessage any) {
	    try {
			if (any.getType() >= 50) {
				Class sclazz = ProtobufRegistry.getStreamableType(any.getType());
				if (sclazz != null) {
					Class<? extends Message> mclazz = getMessageType(any.getType());
					Method method = null;
					if (mclazz != null) {
						if ((method = builderMethodMap.get(mclazz)) == null) {
							method = mclazz.getMethod("newBuilder");
							builderMethodMap.put(mclazz, method);
						}
					}
					// If no message class is registered for the code, method stays null and this
					// call throws, which the outer catch turns into a null result.
					Message.Builder builder = (Message.Builder) method.invoke(null);
					builder = builder.mergeFrom(any.getValue());
					Object stream = ProtobufRegistry.createObject(sclazz);
					// A created object that is not a ProtobufProvider is returned unpopulated.
					if (stream instanceof ProtobufProvider) {
						((ProtobufProvider) stream).populate(builder.build());
					}
					return (T) stream;
				} else {
					Class<? extends Enum> e = enumMap.get(any.getType());
					if (e != null) {
						// The value holds the ordinal as a big-endian int, e.g. bytes 00 00 00 02
						// select constant index 2; an ordinal outside the enum's constants yields
						// null.
						ByteArrayDataInputStream bis = new ByteArrayDataInputStream(any.getValue().toByteArray());
						int value = bis.readInt();
						if(value >= e.getEnumConstants().length || value < 0)
							return null;
						return (T) e.getEnumConstants()[value];
					}
				}
				// Reached for a code of 50 or more with neither a streamable nor an enum
				// registered.
				return null;
			} else if (any.getType() == 0) {
				return null;
			}

	        // Other type,just return
	        ByteArrayDataInputStream bis = new ByteArrayDataInputStream(any.getValue().toByteArray());
	        switch(any.getType()){
	            case 1:
	                return (T) any.getValue().toStringUtf8();
	            case 2:
	                // Type 2 holds exactly one byte; an empty value throws and ends in null.
	                return (T) Byte.valueOf(any.getValue().toByteArray()[0]);
	            case 3:
	                return (T) Integer.valueOf(bis.readInt());
	            case 4:
	                return (T) Long.valueOf(bis.readLong());
	            case 5:
	                return (T) Float.valueOf(bis.readFloat());
	            case 6:
	                return (T) Double.valueOf(bis.readDouble());
	            case 7:
	                return (T) Boolean.valueOf(bis.readBoolean());
	            case 8:
	                return (T) any.getValue().toByteArray();
	            default:
	                return null;
	        }

	    } catch (Exception e) {
	        e.printStackTrace();
	    }

		return null;
	}

	/**
	 * Wraps a value as a type code plus bytes: a ProtobufProvider as its registered code and
	 * message encoding, String as UTF-8 (1), Byte (2), Integer (3), Long (4), Float (5) and Double
	 * (6) as big-endian bits, Boolean as one byte (7), byte arrays (8), and registered enums as
	 * their code plus ordinal. null yields an AnyMessage with no fields set.
	 */
	public static AnyMessage toAnyMessage(Object obj) {
		if (obj == null) {
			return AnyMessage.newBuilder().build();
		}
		
		if (obj instanceof ProtobufProvider) {
			try {
				Message message = ((ProtobufProvider<?>) obj).transform();
				// A provider that produces no message yields null rather than an AnyMessage.
				if (message == null)
					return null;
				byte[] bts = message.toByteArray();
				// Throws for an unregistered provider class; the catch below logs and rethrows
				// runtime exceptions and wraps checked ones from transform.
				int type = ProtobufRegistry.getTypeByStreamable(obj.getClass());
				AnyMessage.Builder builder = AnyMessage.newBuilder();
				builder.setType(type);
				builder.setValue(ByteString.copyFrom(bts));
				return builder.build();
			}catch(Exception e){
			    if(e instanceof RuntimeException) {
	                logger.error("toAnyMessage error,class=" + obj.getClass(), new Object[]{e});
	                throw (RuntimeException) e;
	            }
	            throw new RuntimeException(e);
			}
		} else {
			Class clazz = obj.getClass();
			AnyMessage.Builder builder = AnyMessage.newBuilder();
			byte[] writeBuffer;
	        int v;
	        long vl;
	        if(clazz == String.class){
	            builder.setType(1);
	            builder.setValue(ByteString.copyFromUtf8((String)obj));
	        }else if(clazz == byte.class || clazz == Byte.class){
	            builder.setType(2);
	            builder.setValue(ByteString.copyFrom(new byte[]{(Byte)obj}));
	        }else if(clazz == int.class || clazz == Integer.class){
	            builder.setType(3);
	            writeBuffer = new byte[4];
	            // Splits v into four big-endian bytes, e.g. 258 (0x00000102) becomes 00 00 01 02.
	            v = (Integer)obj;
	            writeBuffer[0] = (byte)((v >>> 24) & 0xFF);
	            writeBuffer[1] = (byte)((v >>> 16) & 0xFF);
	            writeBuffer[2] = (byte)((v >>>  8) & 0xFF);
	            writeBuffer[3] = (byte)((v >>>  0) & 0xFF);
	            builder.setValue(ByteString.copyFrom(writeBuffer));
	        }else if(clazz == long.class || clazz == Long.class){
	            builder.setType(4);
	            writeBuffer = new byte[8];
	            // Eight big-endian bytes, highest first; the cast to byte keeps only the low eight
	            // bits, so no mask is needed.
	            vl = (Long)obj;
	            writeBuffer[0] = (byte)(vl >>> 56);
	            writeBuffer[1] = (byte)(vl >>> 48);
	            writeBuffer[2] = (byte)(vl >>> 40);
	            writeBuffer[3] = (byte)(vl >>> 32);
	            writeBuffer[4] = (byte)(vl >>> 24);
	            writeBuffer[5] = (byte)(vl >>> 16);
	            writeBuffer[6] = (byte)(vl >>>  8);
	            writeBuffer[7] = (byte)(vl >>>  0);
	            builder.setValue(ByteString.copyFrom(writeBuffer));
	        }else if(clazz == float.class || clazz == Float.class){
	            builder.setType(5);
	            writeBuffer = new byte[4];
	            // Stores the float's IEEE bit pattern, e.g. 1.0f has bits 0x3F800000, written as
	            // 3F 80 00 00.
	            v = Float.floatToIntBits((Float)obj);
	            writeBuffer[0] = (byte)((v >>> 24) & 0xFF);
	            writeBuffer[1] = (byte)((v >>> 16) & 0xFF);
	            writeBuffer[2] = (byte)((v >>>  8) & 0xFF);
	            writeBuffer[3] = (byte)((v >>>  0) & 0xFF);
	            builder.setValue(ByteString.copyFrom(writeBuffer));
	        }else if(clazz == double.class || clazz == Double.class){
	            builder.setType(6);
	            writeBuffer = new byte[8];
	            // Same scheme on the double's 64 bits, e.g. 1.0 becomes 3F F0 followed by six zero
	            // bytes.
	            vl = Double.doubleToLongBits((Double)obj);
	            writeBuffer[0] = (byte)(vl >>> 56);
	            writeBuffer[1] = (byte)(vl >>> 48);
	            writeBuffer[2] = (byte)(vl >>> 40);
	            writeBuffer[3] = (byte)(vl >>> 32);
	            writeBuffer[4] = (byte)(vl >>> 24);
	            writeBuffer[5] = (byte)(vl >>> 16);
	            writeBuffer[6] = (byte)(vl >>>  8);
	            writeBuffer[7] = (byte)(vl >>>  0);
	            builder.setValue(ByteString.copyFrom(writeBuffer));
	        }else if(clazz == boolean.class || clazz == Boolean.class){
	            builder.setType(7);
	            // true is written as byte 1 and false as 0; readBoolean on decode treats any
	            // non-zero byte as true.
	            builder.setValue(ByteString.copyFrom(new byte[]{(byte)((Boolean)obj?1:0)}));
	        }else if(clazz == byte[].class || clazz == Byte[].class){
	            builder.setType(8);
	            // A Byte[] is unboxed into a byte[] first, so a null element fails here.
	            byte[] bytes = clazz == Byte[].class ? Bytes.toArray(Arrays.asList((Byte[])obj)) : (byte[])obj;
	            builder.setValue(ByteString.copyFrom(bytes));
	        }else if(obj instanceof Enum){
	            // An enum must be registered through registEnum; otherwise null is returned rather
	            // than an exception. A constant with its own body looks up its enum's class.
	            Integer type = enumType.get(((Enum)obj).getDeclaringClass());
	            if (type == null)
	                return null;
	            builder.setType(type);
	            writeBuffer = new byte[4];
	            // Only the ordinal is sent, so reordering the enum's constants changes what an
	            // encoded value decodes to.
	            v = ((Enum)obj).ordinal();
	            writeBuffer[0] = (byte)((v >>> 24) & 0xFF);
	            writeBuffer[1] = (byte)((v >>> 16) & 0xFF);
	            writeBuffer[2] = (byte)((v >>>  8) & 0xFF);
	            writeBuffer[3] = (byte)((v >>>  0) & 0xFF);
	            builder.setValue(ByteString.copyFrom(writeBuffer));
	        }else
	        	throw new IllegalArgumentException(obj.getClass() + " is not registed");
			return builder.build();
		}
	}
	
	/**
	 * Unpacks a standard protobuf Any holding a StringValue, Int32Value or Int64Value into a
	 * String, Integer or Long; any other payload or an unpack failure gives null.
	 */
	public static Object fromAny(Any any) {
	    
	    try {
            if(any.is(StringValue.class)) {
                return any.unpack(StringValue.class).getValue();
            } else if (any.is(Int32Value.class)) {
                return any.unpack(Int32Value.class).getValue();
            } else if (any.is(Int64Value.class)) {
                return any.unpack(Int64Value.class).getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	    return null;
	}
	
	/**
	 * Inverse of fromAny for String, Integer and Long; any other value, including null, yields
	 * null.
	 */
	public static Any toAny(Object value) {
	    
	    try {
            if(value instanceof String) {
                return Any.pack(StringValue.of((String)value));
            } else if (value instanceof Integer) {
                return Any.pack(Int32Value.of((Integer)value));
            } else if (value instanceof Long) {
                return Any.pack(Int64Value.of((Long)value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	    
	    return null;
	}

	/**
	 * Same as the name-based overload but finds the class by registry code; an unknown code also
	 * ends in a printed exception and null.
	 */
	public static <T extends Message> T newMessage(int type, byte[] data) {
		Class<? extends Message> t = getMessageType(type);

		try {
			Method method = t.getMethod("newBuilder");
			Message.Builder builder = (Message.Builder) method.invoke(null);
			builder.mergeFrom(data);
			return (T) builder.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Turns a protobuf message into its registered streamable by creating an instance and
     * populating it. An unregistered message class throws RuntimeException before the try, while
     * creation or populate failures come back as IOException.
     */
    public static <T> T transform(Message message) throws IOException {
		Class t = getStreamableByMessage(message.getClass());
		try {
			T obj = ProtobufRegistry.createObject(t);
			if (obj instanceof ProtobufProvider) {
				((ProtobufProvider) obj).populate(message);
			}
			return obj;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Returns null for an unregistered code; callers such as fromAnyMessage rely on that to fall
	 * through to the enum lookup.
	 */
	public static Class<? extends Streamable> getStreamableType(int key) {
		return streamableMap.get(key);
	}

	public static Class<? extends Message> getMessageType(int key) {
		return messageMap.get(key);
	}

	public static Class<? extends Message> getMessageType(String key) {
		return stringMessage.get(key);
	}

	/**
	 * Unlike getTypeByMessage, reports an unregistered class with a RuntimeException naming it.
	 */
	public static int getTypeByStreamable(Class type) {
		Integer value = null;
		if ((value = streamableType.get(type)) == null) {
			throw new RuntimeException("type=" + type.getName()
					+ ",not registed");
		}
		return value;
	}

	/**
	 * Unboxing a missing entry throws NullPointerException for an unregistered class.
	 */
	public static Class<? extends Message> getProtoMessageByStreamable(Class type) {
		int key = streamableType.get(type);
		return getMessageType(key);
	}

	/**
	 * Throws for an unregistered message class; a registered one returns whichever streamable is
	 * currently bound to its code.
	 */
	public static Class<? extends Streamable> getStreamableByMessage(Class type) {
		Integer value = null;
		if ((value = messageType.get(type)) == null) {
			throw new RuntimeException("type=" + type.getName()
					+ ",not registed");
		}
		return getStreamableType(value);
	}

	/**
	 * A message class never registered makes the unboxing throw NullPointerException.
	 */
	public static int getTypeByMessage(Class type) {
		return messageType.get(type);
	}
	
	
}

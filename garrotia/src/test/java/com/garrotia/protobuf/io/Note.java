package com.garrotia.protobuf.io;

import com.garrotia.io.Streamable;
import com.google.protobuf.Message;
import com.google.protobuf.StringValue;

/**
 * A streamable line of text, the tests' own registered type.
 */
public class Note implements Streamable, ProtobufProvider<StringValue>
{
    /** The type code the tests register this class under. */
    public static final int CODE = 50;

    /** The text of the note. */
    public String text;

    /**
     * Registers this class with its message, once for all the tests.
     */
    public static void register ()
    {
        if (ProtobufRegistry.getStreamableType(CODE) == null) {
            ProtobufRegistry.regist(CODE, Note.class, StringValue.class);
        }
    }

    @Override
    public void populate (StringValue in)
    {
        text = in.getValue();
    }

    @Override
    public StringValue transform ()
    {
        return StringValue.of(text);
    }

    @Override
    public Message.Builder getBuilder ()
    {
        return StringValue.newBuilder();
    }
}

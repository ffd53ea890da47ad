package com.garrotia.example;

import com.garrotia.io.Streamable;
import com.garrotia.protobuf.io.ProtobufInputStream;
import com.garrotia.protobuf.io.ProtobufOutputStream;
import com.garrotia.protobuf.io.ProtobufProvider;
import com.garrotia.protobuf.io.ProtobufRegistry;
import com.google.protobuf.Message;
import com.google.protobuf.StringValue;
import com.hexnova.narya.util.AnyMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Uses the protobuf stream library as a program would: registers a type of its own, streams an
 * instance of it through a byte array, and wraps values in an {@link AnyMessage}.
 */
public class StreamExample
{
    /**
     * A greeting, streamed as a StringValue.
     */
    public static class Greeting implements Streamable, ProtobufProvider<StringValue>
    {
        /** The greeting's text. */
        public String text;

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

    /**
     * Runs the example.
     */
    public static void main (String[] args)
        throws Exception
    {
        ProtobufRegistry.regist(50, Greeting.class, StringValue.class);

        Greeting greeting = new Greeting();
        greeting.text = "hello";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ProtobufOutputStream(bytes).writeObject(greeting);
        Greeting read = (Greeting)new ProtobufInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();
        System.out.println("streamed greeting: " + read.text);

        for (Object value : new Object[] { "text", 42, 2.5 }) {
            AnyMessage any = ProtobufRegistry.toAnyMessage(value);
            System.out.println("AnyMessage type " + any.getType() + ": "
                + ProtobufRegistry.fromAnyMessage(any));
        }
        AnyMessage any = ProtobufRegistry.toAnyMessage(greeting);
        Greeting back = ProtobufRegistry.fromAnyMessage(any);
        System.out.println("AnyMessage type " + any.getType() + ": greeting " + back.text);
    }
}

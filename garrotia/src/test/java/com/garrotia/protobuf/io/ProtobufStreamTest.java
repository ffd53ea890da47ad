/*
 * Round-trips objects through ProtobufOutputStream and ProtobufInputStream over a byte array.
 * Before the tests, it registers Note under 50 and Hidden, a subclass with a private constructor,
 * under 54 with BytesValue. The cases are a Note, null, a Hidden, a stream holding only the
 * unregistered code 99, and a String, which is no ProtobufProvider.
 */
package com.garrotia.protobuf.io;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;

import com.google.protobuf.BytesValue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProtobufStreamTest
{
    /** A note that only its own class can construct. */
    static class Hidden extends Note
    {
        private Hidden ()
        {
        }
    }

    @BeforeClass
    public static void register ()
    {
        Note.register();
        ProtobufRegistry.regist(54, Hidden.class, BytesValue.class);
    }

    @Test
    public void readsBackWhatWasWritten ()
        throws Exception
    {
        Note note = new Note();
        note.text = "hello";
        assertEquals("hello", ((Note)readBack(note)).text);
    }

    @Test
    public void readsBackNull ()
        throws Exception
    {
        assertNull(readBack(null));
    }

    @Test
    public void readsBackClassesWithAPrivateConstructor ()
        throws Exception
    {
        // Hidden's only constructor is private, yet the read must still produce a Hidden carrying
        // the text.
        Note note = ProtobufRegistry.createObject(Hidden.class);
        note.text = "hidden";
        assertEquals("hidden", ((Note)readBack(note)).text);
    }

    @Test(expected = IOException.class)
    public void refusesAnUnregisteredCode ()
        throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only the int 99 is written, a code nothing registers, and readObject is expected to fail
        // with IOException.
        new DataOutputStream(bytes).writeInt(99);
        new ProtobufInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test(expected = NotSerializableException.class)
    public void refusesObjectsThatAreNotProviders ()
        throws Exception
    {
        // String does not implement ProtobufProvider, so writeObject is expected to throw
        // NotSerializableException.
        new ProtobufOutputStream(new ByteArrayOutputStream()).writeObject("text");
    }

    /**
     * Writes with one stream and reads with a new one over the copied bytes, so the result depends
     * only on what was written.
     */
    protected static Object readBack (Object object)
        throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ProtobufOutputStream(bytes).writeObject(object);
        return new ProtobufInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}

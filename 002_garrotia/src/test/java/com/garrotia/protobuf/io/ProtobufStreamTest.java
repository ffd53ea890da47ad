package com.garrotia.protobuf.io;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.NotSerializableException;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProtobufStreamTest
{
    @BeforeClass
    public static void register ()
    {
        Note.register();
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
    public void readsAnUnregisteredCodeAsNull ()
        throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(99);
        assertNull(new ProtobufInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
    }

    @Test(expected = NotSerializableException.class)
    public void refusesObjectsThatAreNotProviders ()
        throws Exception
    {
        new ProtobufOutputStream(new ByteArrayOutputStream()).writeObject("text");
    }

    protected static Object readBack (Object object)
        throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ProtobufOutputStream(bytes).writeObject(object);
        return new ProtobufInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}

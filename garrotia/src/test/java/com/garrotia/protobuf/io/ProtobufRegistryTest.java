/*
 * Tests ProtobufRegistry after registering Note under 50, Color under 52 with NullValue and Broken
 * under 53 with BoolValue. It covers AnyMessage round trips of primitives, strings, byte arrays, a
 * registered enum, a Note and null, and refusal of an unregistered class. It also covers the Any
 * form, which carries only strings, integers and longs, parsing by type code and message name, and
 * object creation.
 */
package com.garrotia.protobuf.io;

import static org.junit.Assert.*;

import java.io.IOException;

import com.garrotia.io.Streamable;
import com.google.protobuf.Any;
import com.google.protobuf.BoolValue;
import com.google.protobuf.NullValue;
import com.google.protobuf.StringValue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProtobufRegistryTest
{
    /** An enum the tests register. */
    public enum Color { RED, GREEN }

    /** An enum that nothing registers. */
    public enum Shade { DARK }

    /** A class whose only constructor takes arguments. */
    static class Pair
    {
        Pair (int count, String name)
        {
            _count = count;
            _name = name;
        }

        int _count;
        String _name;
    }

    /** A class with two argument-taking constructors. */
    static class Twice
    {
        Twice (int count)
        {
        }

        Twice (String name)
        {
        }
    }

    /** A registered class whose constructor fails. */
    static class Broken implements Streamable
    {
        Broken ()
        {
            throw new IllegalStateException("broken");
        }
    }

    @BeforeClass
    public static void register ()
    {
        Note.register();
        ProtobufRegistry.registEnum(52, Color.class, NullValue.class);
        ProtobufRegistry.regist(53, Broken.class, BoolValue.class);
    }

    @Test
    public void anyMessageCarriesValuesAndRegisteredTypes ()
    {
        // Each value keeps its own wrapper type, such as Byte, Long or Float, and assertEquals
        // fails across wrapper types, so the round trip must also restore the type.
        Object[] values = { "text", (byte)7, 258, 1L << 40, 1.5f, -0.25, true, Color.GREEN };
        for (Object value : values) {
            assertEquals(value, viaAnyMessage(value));
        }
        assertArrayEquals(new byte[] { 1, 2 }, (byte[])viaAnyMessage(new byte[] { 1, 2 }));
        Note note = new Note();
        note.text = "hi";
        assertEquals("hi", ((Note)viaAnyMessage(note)).text);
        assertNull(viaAnyMessage(null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anyMessageRefusesUnregisteredTypes ()
    {
        // An unregistered enum gives null rather than an exception; only the plain Object that
        // follows must throw.
        assertNull(ProtobufRegistry.toAnyMessage(Shade.DARK));
        ProtobufRegistry.toAnyMessage(new Object());
    }

    @Test
    public void anyCarriesStringsIntegersAndLongs ()
    {
        assertEquals("text", ProtobufRegistry.fromAny(ProtobufRegistry.toAny("text")));
        assertEquals(7, ProtobufRegistry.fromAny(ProtobufRegistry.toAny(7)));
        assertEquals(7L, ProtobufRegistry.fromAny(ProtobufRegistry.toAny(7L)));
        // toAny gives null for a double, and fromAny gives null for an Any that holds a BoolValue.
        assertNull(ProtobufRegistry.toAny(1.5));
        assertNull(ProtobufRegistry.fromAny(Any.pack(BoolValue.of(true))));
    }

    @Test
    public void newMessageParsesByCodeAndName ()
    {
        byte[] data = StringValue.of("x").toByteArray();
        // Code 50 is Note's, registered with StringValue, so the bytes parse as a StringValue.
        assertEquals("x", ProtobufRegistry.<StringValue>newMessage(Note.CODE, data).getValue());
        assertEquals("x", ProtobufRegistry.<StringValue>newMessage("google.protobuf.StringValue", data)
            .getValue());
        assertNull(ProtobufRegistry.newMessage("no.such.Message", data));
    }

    @Test
    public void createsRegisteredObjectsAndBuilders ()
        throws Exception
    {
        // transform returns a Note because StringValue is the message registered for Note.
        Note note = ProtobufRegistry.transform(StringValue.of("y"));
        assertEquals("y", note.text);
        // Pair has only an argument-taking constructor, yet createObject returns one whose fields
        // hold their defaults, zero and null.
        Pair pair = ProtobufRegistry.createObject(Pair.class);
        assertEquals(0, pair._count);
        assertNull(pair._name);
        assertEquals(StringValue.getDescriptor(),
            ProtobufRegistry.getBuilder(Note.class).getDescriptorForType());
    }

    @Test(expected = IOException.class)
    public void transformReportsAFailedConstructor ()
        throws Exception
    {
        // BoolValue maps to Broken, whose constructor throws, and the test expects that failure as
        // an IOException.
        ProtobufRegistry.transform(BoolValue.of(true));
    }

    @Test(expected = RuntimeException.class)
    public void refusesClassesWithTwoArgumentTakingConstructors ()
        throws Exception
    {
        ProtobufRegistry.createObject(Twice.class);
    }

    protected static Object viaAnyMessage (Object value)
    {
        return ProtobufRegistry.fromAnyMessage(ProtobufRegistry.toAnyMessage(value));
    }
}

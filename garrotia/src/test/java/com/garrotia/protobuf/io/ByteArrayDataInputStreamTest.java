/*
 * Checks that setInput points one ByteArrayDataInputStream at new data, with reads stopping at the
 * given window or at the array's end.
 */
package com.garrotia.protobuf.io;

import static org.junit.Assert.*;

import org.junit.Test;

public class ByteArrayDataInputStreamTest
{
    @Test
    public void setInputReusesTheStream ()
        throws Exception
    {
        ByteArrayDataInputStream in = new ByteArrayDataInputStream(new byte[] { 1 });
        in.setInput(new byte[] { 0, 0, 1, 2 });
        // readInt reads the high byte first: 1 * 256 + 2 = 258.
        assertEquals(258, in.readInt());
        in.setInput(new byte[] { 9, 0, 0, 0, 7, 9 }, 1, 4);
        assertEquals(7, in.readInt());
        // The trailing 9 lies outside the window of offset 1 and length 4, so the stream is spent.
        assertEquals(-1, in.read());
        // a length past the array's end stops at the end
        in.setInput(new byte[] { 0, 0, 0, 3 }, 0, 10);
        assertEquals(3, in.readInt());
        assertEquals(-1, in.read());
    }
}

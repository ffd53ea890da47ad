package com.garrotia.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A data stream that reads objects; subclasses define how they are encoded.
 */
public abstract class ObjectInputStream extends DataInputStream
{
    /** Whether the object streams log each object they read or write. */
    public static final boolean STREAM_DEBUG = false;

    /**
     * Creates a stream that reads from the given source.
     */
    public ObjectInputStream (InputStream source)
    {
        super(source);
    }

    /**
     * Reads and returns the next object, or <code>null</code> if a null was written.
     */
    public abstract Object readObject ()
        throws IOException, ClassNotFoundException;

    /**
     * Reads the contents of the next object into the given instance.
     */
    public abstract void readBareObject (Object object)
        throws IOException, ClassNotFoundException;

    /**
     * Reads the contents of the object being read by {@link #readBareObject}.
     */
    public abstract void defaultReadObject ()
        throws IOException, ClassNotFoundException;

    /** The object being read, while {@link #readBareObject} runs. */
    protected Object _current;
}

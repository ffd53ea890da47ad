package com.garrotia.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.OutputStream;

/**
 * A data stream that writes objects; subclasses define how they are encoded.
 */
public abstract class ObjectOutputStream extends DataOutputStream
{
    /**
     * Creates a stream that writes to the given target.
     */
    public ObjectOutputStream (OutputStream target)
    {
        super(target);
    }

    /**
     * Writes the given object. This base class has no encoding for any object, so it refuses
     * them all; subclasses write those they can encode.
     *
     * @exception NotSerializableException naming the object's class.
     */
    public void writeObject (Object object)
        throws IOException
    {
        throw new NotSerializableException(object.getClass().getName());
    }

    /**
     * Writes the contents of the given object without its type code.
     */
    public abstract void writeBareObject (Object object)
        throws IOException;

    /**
     * Writes the contents of the object being written by {@link #writeBareObject}.
     */
    public abstract void defaultWriteObject ()
        throws IOException;

    /** The object being written, while {@link #writeBareObject} runs. */
    protected Object _current;
}

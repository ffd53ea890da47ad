package com.garrotia.io;

/**
 * Marks a class whose instances can be written to and read from an object stream.
 */
public interface Streamable
{
}

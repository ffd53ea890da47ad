package com.garrotia.presents.client;

/**
 * Provides a reference to a single client instance.
 */
public interface ClientProvider
{
    /**
     * Returns a reference to the client.
     */
    public Client getClient ();
}

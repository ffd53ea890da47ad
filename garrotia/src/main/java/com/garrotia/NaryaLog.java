package com.garrotia;

import com.samskivert.util.Logger;

/**
 * Holds the logger used by the object streams.
 */
public class NaryaLog
{
    /** The logger for the object streams. */
    public static Logger log = Logger.getLogger("com.garrotia");
}

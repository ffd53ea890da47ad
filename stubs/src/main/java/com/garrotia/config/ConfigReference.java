// Stand-in for the game client's configuration reference, which is not part of this project.
package com.garrotia.config;

/**
 * A reference to a named configuration of type T.
 */
public class ConfigReference<T>
{
    /**
     * Creates a reference to the configuration with the given name.
     */
    public ConfigReference (String name)
    {
    }
}

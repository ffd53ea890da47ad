// Stand-in for the game client's interface component, which is not part of this project.
package com.garrotia.opengl.gui;

import com.garrotia.config.ConfigReference;
import com.garrotia.opengl.gui.config.UserInterfaceConfig;
import com.garrotia.projectx.util.C;

/**
 * An interface component built from a user interface configuration.
 */
public class ay
{
    /**
     * Creates a component in the given context from the referenced interface.
     */
    public ay (C ctx, ConfigReference<UserInterfaceConfig> ref)
    {
    }
}

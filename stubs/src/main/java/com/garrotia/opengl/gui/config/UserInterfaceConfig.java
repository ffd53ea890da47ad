// Stand-in for the game client's user interface configuration, which is not part of this project.
package com.garrotia.opengl.gui.config;

/**
 * The configuration of a user interface.
 */
public class UserInterfaceConfig
{
}

// Stand-in for the game client's context, which is not part of this project.
package com.garrotia.projectx.util;

/**
 * The context in which the game client builds its displays.
 */
public class C
{
}

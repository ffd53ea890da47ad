// Stand-in for the game client's system mail senders, which are not part of this project.
package com.garrotia.projectx.uplink.data;

/**
 * The systems that send mail to the player.
 */
public enum SystemSender
{
    /** Sends the orientation mail. */
    ORIENTATION
}

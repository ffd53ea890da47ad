// Stand-in for the game server's network client, which is not part of this project.
package com.garrotia.presents.client;

/**
 * The network client of a game server.
 */
public class Client
{
}

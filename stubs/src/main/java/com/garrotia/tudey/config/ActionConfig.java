// Stand-in for the game engine's action configurations, which are not part of this project.
package com.garrotia.tudey.config;

/**
 * The configuration of an action.
 */
public abstract class ActionConfig
{
    /**
     * Spawns an actor.
     */
    public static class SpawnActor extends ActionConfig
    {
    }
}

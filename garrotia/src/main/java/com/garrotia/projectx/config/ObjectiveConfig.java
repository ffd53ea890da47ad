package com.garrotia.projectx.config;

import com.garrotia.config.ConfigReference;
import com.garrotia.opengl.gui.ay;
import com.garrotia.opengl.gui.config.UserInterfaceConfig;
import com.garrotia.projectx.uplink.data.SystemSender;
import com.garrotia.projectx.util.C;
import com.garrotia.tudey.config.ActionConfig;

/**
 * Configuration for a mission objective.
 */
public class ObjectiveConfig
{
    /**
     * Returns the objective text, or <code>null</code> for none.
     */
    public String getText ()
    {
        // The base objective carries no text, so callers must accept null here.
        return null;
    }

    /**
     * Creates the display object for this objective in the given context, or <code>null</code>
     * for none.
     */
    public Object b (C ctx, Object parent)
    {
        return null;
    }

    /**
     * Displays a simple text objective.
     */
    public static class Simple
    {
        /** The objective text. */
        public String text = "";

        /** The interface used to display the objective. */
        public ConfigReference<UserInterfaceConfig> userInterface;

        /**
         * Returns the objective text.
         */
        public final String getText ()
        {
            // Starts as the empty string, but the field is public and may be reassigned.
            return text;
        }

        /**
         * Creates the interface display for this objective, or <code>null</code> if no interface
         * is configured.
         */
        public final Object b (C ctx, Object parent)
        {
            // Each call builds a new display object from the referenced interface, and the parent
            // argument is not used. With no interface configured the result is null, so callers
            // must allow for that.
            return (userInterface == null) ? null : new ay(ctx, userInterface);
        }
    }

    /**
     * Displays a simple text objective that is completed when the system mail sent
     * from the specified system is read.
     */
    public static class ReadSystemMail extends Simple
    {
        /** The system sender that will complete the objective when its mail is read. */
        public SystemSender sender = SystemSender.ORIENTATION;

        /** The action to execute when the objective is completed. */
        public ActionConfig action = new ActionConfig.SpawnActor();
    }
}

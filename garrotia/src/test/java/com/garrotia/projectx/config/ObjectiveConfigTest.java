/*
 * Checks that a Simple objective returns the text it was given. It also checks that b gives null
 * while no userInterface is set, and that once one is set b gives an ay, a different instance on
 * each call.
 */
package com.garrotia.projectx.config;

import static org.junit.Assert.*;

import com.garrotia.config.ConfigReference;
import com.garrotia.opengl.gui.ay;
import com.garrotia.opengl.gui.config.UserInterfaceConfig;
import com.garrotia.projectx.util.C;

import org.junit.Test;

public class ObjectiveConfigTest
{
    @Test
    public void simpleObjectiveGivesItsTextAndDisplay ()
    {
        C ctx = new C();
        ObjectiveConfig.Simple objective = new ObjectiveConfig.Simple();
        objective.text = "Find the beacon";
        assertEquals("Find the beacon", objective.getText());
        assertNull(objective.b(ctx, null));

        objective.userInterface = new ConfigReference<UserInterfaceConfig>("ui/objective");
        Object display = objective.b(ctx, null);
        assertTrue(display instanceof ay);
        assertNotSame(display, objective.b(ctx, null));
    }
}

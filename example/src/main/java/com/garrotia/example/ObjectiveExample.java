/*
 * Builds a mail objective with text and an interface reference, then prints its text, the class of
 * what b returns for a new context and a null second argument, its sender and the class of its
 * action. It then prints b for a Simple objective with no interface, the text of a plain
 * ObjectiveConfig, and two Globals values.
 */
package com.garrotia.example;

import com.garrotia.config.ConfigReference;
import com.garrotia.opengl.gui.config.UserInterfaceConfig;
import com.garrotia.projectx.config.ObjectiveConfig;
import com.garrotia.projectx.util.C;
import com.jaldelor.spiralview.Globals;

/**
 * Does the game's part for the mission objectives: configures them and builds their displays.
 */
public class ObjectiveExample
{
    /**
     * Runs the example.
     */
    public static void main (String[] args)
    {
        C ctx = new C();
        ObjectiveConfig.ReadSystemMail mail = new ObjectiveConfig.ReadSystemMail();
        mail.text = "Read the orientation mail";
        mail.userInterface = new ConfigReference<UserInterfaceConfig>("ui/objective/mail");
        System.out.println("mail objective text: " + mail.getText());
        System.out.println("mail objective display: " + mail.b(ctx, null).getClass().getName());
        System.out.println("mail objective sender: " + mail.sender);
        System.out.println("mail objective action: " + mail.action.getClass().getName());

        ObjectiveConfig.Simple simple = new ObjectiveConfig.Simple();
        // ObjectiveConfigTest expects b to give null while no userInterface is set.
        System.out.println("objective without interface, display: " + simple.b(ctx, null));
        System.out.println("base objective text: " + new ObjectiveConfig().getText());
        System.out.println("version " + Globals.VERSION + ", working folder " + Globals.USER_DIR);
    }
}

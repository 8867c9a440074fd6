/*
 * Sends a form holding a two-page folder and checks how tabs and focus switch its pages. Only the
 * body of the shown page is on screen. A tap on the second tab sends that page's ActionEvent and a
 * ConfigureEvent for its first field. A focus that the DVM sets on a field of the first page shows
 * that page again.
 */
package com.torberex.gma.client.controllers;

import static com.torberex.gma.DvmPeer.tree;
import static com.torberex.gma.client.controllers.FormFieldsTest.field;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A folder's pages as tabs (FolderController, PageController, TabView, AnimatedTabHostListener).
 */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    @Test
    public void aTabShowsItsPageFiresThePageActionAndTheDvmsFocusSwitchesBack() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // Page 4 has no action, while page 9 names the action "p2" with actionActive 1, so
            // tapping Two sends an ActionEvent for node 9. Each page holds a label and one CHAR(5)
            // field: 7 on the first page and 12 on the second.
            dvm.sendAui(tree("{Folder 3 {{name \"tabs\"}} {"
                    + "{Page 4 {{name \"p1\"}{text \"One\"}} {{Grid 5 {{width \"20\"}{height \"2\"}} {{Label 6 {{text \"First body\"}{posX \"0\"}{posY \"0\"}{gridWidth \"10\"}} {}}"
                    + field(7, "formonly.a", "", "CHAR(5)", "{Edit 8 {{posX \"0\"}{posY \"1\"}{gridWidth \"10\"}} {}}") + "}}}}"
                    + "{Page 9 {{name \"p2\"}{text \"Two\"}{action \"p2\"}{actionActive \"1\"}} {{Grid 10 {{width \"20\"}{height \"2\"}} {{Label 11 {{text \"Second body\"}{posX \"0\"}{posY \"0\"}{gridWidth \"10\"}} {}}"
                    + field(12, "formonly.b", "", "CHAR(5)", "{Edit 13 {{posX \"0\"}{posY \"1\"}{gridWidth \"10\"}} {}}") + "}}}}}}", ""));
            device.waitText("First body", 20000);
            String screen = device.screenText();
            assertTrue(screen, screen.contains("One") && screen.contains("Two"));
            assertFalse(screen, screen.contains("Second body"));

            // the user's tab shows the other page, fires its action and asks the focus for its first field
            device.tap("Two");
            device.waitText("Second body", 5000);
            assertFalse(device.screenText(), device.screenText().contains("First body"));
            String line = dvm.next(device, "ActionEvent");
            assertTrue(line, line.contains("{ActionEvent 0 {{idRef \"9\"}}}"));
            // The ConfigureEvent for field 12 may arrive on the same line as the ActionEvent or on
            // a later one. The line already read is used when it holds idRef 12; otherwise the
            // next line with it is awaited.
            line = line.contains("idRef \"12\"") ? line : dvm.next(device, "idRef \"12\"");
            assertTrue(line, line.contains("{ConfigureEvent 0 {{idRef \"12\"}{cursor \"0\"}{cursor2 \"0\"}}}"));

            // the DVM's focus on a field of the first page brings that page back
            dvm.sendAui("om 1 {{un 0 {{focus \"7\"}}}}");
            // The focus names field 7, which lies on the first page, so the client must switch
            // back to that page without a tap.
            device.waitText("First body", 5000);
            assertFalse(device.screenText(), device.screenText().contains("Second body"));
        }
    }
}

package com.torberex.gma.client;

import static com.torberex.gma.DvmPeer.UI;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Menus, the top menu and toolbars as the DVM sends them: each sends the chosen action back.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    @Test
    public void listPopupAndDialogMenusSendTheChosenAction() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // a window without a form: its default-style menu is a list
            dvm.sendAui("om 0 {{" + UI + " {{Window 1 {{name \"w\"}{text \"Main\"}} {{Menu 2 {{text \"Choose\"}{active \"1\"}} {"
                    + "{MenuAction 3 {{name \"one\"}{text \"One\"}{active \"1\"}} {}}{MenuAction 4 {{name \"two\"}{text \"Two\"}{active \"1\"}} {}}}}}}}}}}");
            device.waitText("Two", 20000);
            device.tap("Two");
            dvm.expectAction(device, 4);

            // a popup menu of three: native buttons mapped by name (no, cancel, yes)
            dvm.sendAui("om 1 {{un 2 {{active \"0\"}}}{an 1 Menu 5 {{text \"Sure?\"}{style \"popup\"}{active \"1\"}} {"
                    + "{MenuAction 6 {{name \"yes\"}{text \"Yes\"}{active \"1\"}} {}}{MenuAction 7 {{name \"no\"}{text \"No\"}{active \"1\"}} {}}"
                    + "{MenuAction 8 {{name \"cancel\"}{text \"Cancel\"}{active \"1\"}} {}}}}}}");
            device.waitText("Sure?", 10000);
            device.tap("No");
            dvm.expectAction(device, 7);

            // a dialog menu of four: a list in the dialog; Back fires the menu's cancel
            dvm.sendAui("om 2 {{rn 5}{an 1 Menu 9 {{text \"Pick\"}{style \"dialog\"}{active \"1\"}} {"
                    + "{MenuAction 10 {{name \"a\"}{text \"Alpha\"}{active \"1\"}} {}}{MenuAction 11 {{name \"b\"}{text \"Beta\"}{active \"1\"}} {}}"
                    + "{MenuAction 12 {{name \"c\"}{text \"Gamma\"}{active \"1\"}} {}}{MenuAction 13 {{name \"cancel\"}{text \"Cancel\"}{active \"1\"}} {}}}}}}");
            device.waitText("Pick", 10000);
            assertFalse(device.screenText(), device.screenText().contains("Sure?"));
            device.tap("Gamma");
            dvm.expectAction(device, 12);
            device.back();
            dvm.expectAction(device, 13);
        }
    }

    @Test
    public void theBackKeyOnADialogMenuSendsTheBackActionOnce() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui("om 0 {{" + UI + " {{Window 1 {{name \"w\"}{text \"Main\"}} {{Menu 2 {{text \"Pick\"}{style \"dialog\"}{active \"1\"}} {"
                    + "{MenuAction 3 {{name \"a\"}{text \"Alpha\"}{active \"1\"}} {}}{MenuAction 4 {{name \"b\"}{text \"Beta\"}{active \"1\"}} {}}"
                    + "{MenuAction 5 {{name \"c\"}{text \"Gamma\"}{active \"1\"}} {}}{MenuAction 6 {{name \"cancel\"}{text \"Cancel\"}{active \"1\"}} {}}}}}}}}}}");
            device.waitText("Pick", 20000);
            // the Back key goes down, then up, as the dialog's window gets it from the device
            Dialog menu = ShadowDialog.getLatestDialog();
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            device.settle();
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            dvm.expectAction(device, 6);
            device.settle();
            assertNull(String.valueOf(dvm.received), dvm.take("ActionEvent"));
        }
    }

    @Test
    public void topMenuCommandsInTheDrawerAndToolBarItemsSendTheirActions() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // the form's top menu and toolbar
            dvm.sendAui("om 0 {{" + UI + " {{Window 1 {{name \"w\"}{text \"Main\"}} {{Form 8 {{name \"f\"}} {"
                    + "{TopMenu 2 {} {{TopMenuGroup 3 {{text \"File\"}} {{TopMenuCommand 4 {{name \"open\"}{text \"Open\"}{actionActive \"1\"}} {}}"
                    + "{TopMenuCommand 5 {{name \"print\"}{text \"Print\"}{actionActive \"0\"}} {}}}}}}"
                    + "{ToolBar 6 {} {{ToolBarItem 7 {{name \"save\"}{text \"Save\"}{actionActive \"1\"}} {}}}}"
                    + "{Grid 9 {{width \"20\"}{height \"1\"}} {{Label 10 {{text \"Body\"}{posX \"0\"}{posY \"0\"}{gridWidth \"6\"}} {}}}}}}"
                    + "{Dialog 11 {{name \"d\"}{active \"1\"}} {{Action 12 {{name \"accept\"}{text \"OK\"}{active \"1\"}} {}}}}}}}}}");
            device.waitText("Body", 20000);
            assertTrue(device.screenText(), device.screenText().contains("menu: [Save] [OK]"));
            device.menu("Save");
            dvm.expectAction(device, 7);

            // the drawer is closed until the user taps the action bar's home (drawer) button
            assertFalse(device.screenText(), device.screenText().contains("Open"));
            device.activity().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            // Robolectric draws no frames: the drawer's slide is stepped as each frame's draw would
            DrawerLayout drawer = ((GeneroAndroidClient) device.activity()).getCurrentApplication().getUserInterfaceNode().getController().getDrawerLayout();
            assertTrue(device.screenText(), device.waitFor(() -> {
                drawer.computeScroll();
                return device.screenText().contains("Open");
            }, 5000));
            assertTrue(device.screenText(), device.screenText().contains("File"));
            device.tap("Print");
            device.tap("Open");
            dvm.expectAction(device, 4);
            assertNull("an inactive command sent its action", dvm.take("{idRef \"5\"}"));

            // an inactive dialog's action stays off the action bar when the DVM sets it not hidden
            dvm.sendAui("om 1 {{un 11 {{active \"0\"}}}}");
            assertTrue(device.screenText(), device.waitFor(() -> !device.screenText().contains("[OK]"), 10000));
            dvm.sendAui("om 2 {{un 12 {{hidden \"0\"}}}}");
            device.settle();
            assertFalse(device.screenText(), device.screenText().contains("[OK]"));
        }
    }

    @Test
    public void navigatorListSendsOnlyTheEntryThatTheUserPicks() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui("om 0 {{" + UI + " {{Window 5 {{name \"nav\"}{windowType \"navigator\"}} {{Dialog 6 {{name \"n\"}{active \"1\"}} {"
                    + "{Action 7 {{name \"w_cust\"}{text \"Customers\"}{active \"1\"}} {}}{Action 8 {{name \"w_ord\"}{text \"Orders\"}{active \"1\"}} {}}}}}}"
                    + window(1, "w_cust", "Customer form") + window(3, "w_ord", "Order form") + "}}}");
            device.waitText("Customer form", 20000);
            // the DVM switches the window itself: the list follows, and sends nothing
            dvm.sendAui("om 1 {{un 0 {{currentWindow \"3\"}}}}");
            device.waitText("Order form", 10000);
            assertNull("an action was sent without the user", dvm.take("ActionEvent"));
            device.activity().getActionBar().setSelectedNavigationItem(0);
            dvm.expectAction(device, 7);
        }
    }

    /** A window of this id and name whose form shows text (the form, grid and label are nodes id + 10, 20, 30). */
    private static String window(int id, String name, String text) {
        return "{Window " + id + " {{name \"" + name + "\"}} {{Form " + (id + 10) + " {{name \"f\"}} {{Grid " + (id + 20) + " {{width \"20\"}{height \"1\"}} {"
                + "{Label " + (id + 30) + " {{text \"" + text + "\"}{posX \"0\"}{posY \"0\"}{gridWidth \"14\"}} {}}}}}}}}";
    }
}

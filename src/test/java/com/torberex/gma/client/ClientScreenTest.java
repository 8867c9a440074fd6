/*
 * Tests the client screen as a DVM drives it. Each test launches the client and connects a DvmPeer
 * on the remote port. It sends AUI orders, built with tree or by hand, and checks the screen as
 * the Device stub renders it in text: "[x]" for buttons, a "menu:" line for action-bar items, and
 * "field:" and "toast:" lines. User input goes through Device. The client's replies come back
 * through the peer's queue, read with next, take or expectAction. The tests cover building,
 * updating and removing nodes; escaping both ways; orders split across chunks; idle timers;
 * unsupported nodes; empty containers; state kept across activity recreation; and a split view in
 * landscape.
 */
package com.torberex.gma.client;

import static com.torberex.gma.DvmPeer.UI;
import static com.torberex.gma.DvmPeer.tree;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The client screen as the DVM drives it: a DVM on the remote port sends AUI orders, the user
 * acts, the events go back.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientScreenTest {
    /**
     * Whole lines let a test tell the button line "[Greet]" apart from the menu line, which also
     * holds "[Greet]".
     */
    private static List<String> lines(Device device) {
        return Arrays.asList(device.screenText().split("\n"));
    }

    @Test
    public void formIsBuiltUpdatedAndPrunedAndTheUsersEventsGoBack() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // NoSuchNode is not a known node type; the test needs the rest of the form to show all
            // the same.
            dvm.sendAui(tree("{Grid 3 {{width \"30\"}{height \"3\"}} {{Label 4 {{text \"Name:\"}{posX \"0\"}{posY \"0\"}{gridWidth \"6\"}} {}}"
                    + "{FormField 5 {{name \"formonly.name\"}{value \"\"}{active \"1\"}{dialogType \"Input\"}{varType \"VARCHAR(20)\"}{tabIndex \"1\"}} {{TextEdit 6 {{posX \"8\"}{posY \"0\"}{gridWidth \"20\"}{gridHeight \"2\"}} {}}}}"
                    + "{Button 7 {{name \"greet\"}{text \"Greet\"}{actionActive \"1\"}{posX \"0\"}{posY \"2\"}{gridWidth \"10\"}} {}}"
                    + "{NoSuchNode 12 {{text \"ignored\"}} {}}}}", "{Dialog 8 {{name \"input\"}{active \"1\"}} {{Action 9 {{name \"greet\"}{text \"Greet\"}{active \"1\"}} {}}"
                    + "{Action 10 {{name \"accept\"}{text \"OK\"}{active \"1\"}} {}}{Action 11 {{name \"cancel\"}{text \"Cancel\"}{active \"1\"}} {}}}}"));
            device.waitText("Name:", 20000);
            assertTrue(device.screenText(), lines(device).contains("[Greet]"));
            // The dialog's three actions appear in the action bar in node order.
            assertTrue(device.screenText(), device.screenText().contains("menu: [Greet] [OK] [Cancel]"));

            // a value typed with a quote, a newline and a backslash goes out escaped, before the button's action
            String typed = "a \"q\"\nb\\c";
            // Sets the focus attribute of UserInterface node 0 to field 5. The wait checks that
            // the field is empty and marked focused ("*") before typing.
            dvm.sendAui("om 1 {{un 0 {{focus \"5\"}}}}");
            device.waitFor(() -> device.screenText().contains("field: [] *"), 5000);
            device.type(typed);
            device.tap("Greet");
            String line = dvm.next(device, "ActionEvent");
            // Group 1 takes the quoted value, allowing backslash escapes inside it. The
            // ConfigureEvent has to come before the ActionEvent in the same line, so the field's
            // value reaches the DVM first.
            Matcher value = Pattern.compile("\\{ConfigureEvent 0 \\{\\{idRef \"5\"\\}\\{value \"((?:[^\"\\\\]|\\\\.)*)\"\\}.*\\{ActionEvent 0 \\{\\{idRef \"7\"\\}\\}\\}").matcher(line);
            assertTrue(line, value.find());
            // Each special character comes out escaped: a "q" newline b\c becomes a \"q\"\nb\\c.
            assertEquals("a \\\"q\\\"\\nb\\\\c", value.group(1));

            // the DVM sends the value back as it got it, a label text with escapes, and removes the button
            dvm.sendAui("om 2 {{un 5 {{value \"" + value.group(1) + "\"}}}{un 4 {{text \"Hi, \\\"you\\\" \\\\o/\"}}}{rn 7}}");
            device.waitText("Hi, \"you\" \\o/", 10000);
            assertTrue(device.screenText(), device.screenText().contains("field: [" + typed + "]"));
            assertFalse(device.screenText(), lines(device).contains("[Greet]"));

            // an action-bar item sends its action; the field's value is unchanged, so no ConfigureEvent
            device.menu("OK");
            line = dvm.next(device, "ActionEvent");
            // The ActionEvent must be the last event of its order, and the only one in it.
            assertTrue(line, line.endsWith("{{ActionEvent 0 {{idRef \"10\"}}}}"));
            assertFalse(line, line.contains("ConfigureEvent"));

            // Back fires the window's first active close/cancel/accept action
            device.back();
            // With cancel active, Back sends cancel (node 11). After cancel is made inactive, it
            // sends accept (node 10).
            dvm.expectAction(device, 11);
            dvm.sendAui("om 3 {{un 11 {{active \"0\"}}}}");
            device.waitFor(() -> device.screenText().contains("[Cancel] (disabled)"), 5000);
            device.back();
            dvm.expectAction(device, 10);
        }
    }

    @Test
    public void ordersThatShareAChunkAreAllApplied() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            String form = tree("{Grid 3 {{width \"20\"}{height \"2\"}} {{Label 4 {{text \"One\"}{posX \"0\"}{posY \"0\"}{gridWidth \"10\"}} {}}"
                    + "{Label 5 {{text \"Two\"}{posX \"0\"}{posY \"1\"}{gridWidth \"10\"}} {}}}}", "");
            // one chunk holds two orders and the start of a third, whose end comes in the next chunk
            String first = form + "\nom 1 {{un 4 {{text \"First\"}}}}\nom 2 {{un 5 {{te";
            // The first chunk ends partway through the word "text", so the client has to keep the
            // tail until the next chunk completes the order. Seeing "Second" shows the split order
            // was joined, and "First" shows the middle order was applied.
            dvm.send(DvmPeer.AUI, first.getBytes(StandardCharsets.UTF_8));
            dvm.send(DvmPeer.AUI, "xt \"Second\"}}}}\n".getBytes(StandardCharsets.UTF_8));
            device.waitText("Second", 20000);
            assertTrue(device.screenText(), lines(device).contains("First"));
        }
    }

    @Test
    public void messageShowsAToastAndIdleActionFiresAfterItsTimeoutWithoutTouch() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // The Message node is added to node 0 in the same order as the window; the
            // IdleAction's timeout is 2 s.
            dvm.sendAui("om 0 {{" + UI + " {{Window 1 {{name \"w\"}{text \"Hello\"}} {{Form 2 {{name \"f\"}} {{Grid 3 {{width \"20\"}{height \"1\"}} {"
                    + "{Label 4 {{text \"Body\"}{posX \"0\"}{posY \"0\"}{gridWidth \"6\"}} {}}}}}}"
                    + "{Dialog 5 {{name \"d\"}{active \"1\"}} {{IdleAction 6 {{name \"idle\"}{timeout \"2\"}} {}}}}}}}}"
                    + "{an 0 Message 7 {{text \"Saved \\\"all\\\"\"}{type \"message\"}} {}}}");
            device.waitText("toast: Saved \"all\"", 20000);
            // The toast's time is the start of the idle countdown.
            long shown = SystemClock.uptimeMillis();

            // a touch 1.2 s in restarts the 2 s countdown: nothing at 2.6 s, the action at 3.2 s
            device.waitFor(() -> false, 1200);
            long now = SystemClock.uptimeMillis();
            // A touch about 1.2 s in restarts the 2 s countdown, so the action is due at about 3.2
            // s.
            device.activity().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
            // The wait is worked out from shown, so time already spent counts: it ends 2.6 s after
            // the toast, past the 2.0 s at which an unreset timer would have fired.
            device.waitFor(() -> false, shown + 2600 - SystemClock.uptimeMillis());
            // take drains the queue up to a matching line; null means that no ActionEvent has come
            // yet.
            assertNull(String.valueOf(dvm.received), dvm.take("ActionEvent"));
            dvm.expectAction(device, 6);

            // while the DVM processes it, the timer stays off; its next order restarts it
            device.waitFor(() -> false, 2500);
            assertNull(String.valueOf(dvm.received), dvm.take("ActionEvent"));
            // Even an empty order counts as the DVM's next order and restarts the timer.
            dvm.sendAui("om 1 {}");
            dvm.expectAction(device, 6);
        }
    }

    @Test
    public void anUnsupportedNodeShowsAnAlertWithQuit() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui(tree("{Grid 3 {{width \"20\"}{height \"5\"}} {{Label 4 {{text \"Body\"}{posX \"0\"}{posY \"0\"}{gridWidth \"6\"}} {}}"
                    + "{Canvas 5 {{name \"c\"}{posX \"0\"}{posY \"1\"}{gridWidth \"10\"}{gridHeight \"3\"}} {}}}}", ""));
            device.waitText("does not support: Canvas", 20000);
            // Quit dismisses the alert; the activity must still exist and no longer show the
            // Canvas.
            device.tap("Quit");
            assertFalse(device.screenText(), device.screenText().contains("Canvas"));
            assertNotNull(device.activity());
        }
    }

    @Test
    public void anEmptyScreenGroupAndGridAreShown() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // A Screen with nothing in it, a Group with only a text, and a Grid with no size come
            // before a sized Grid. The Label in that sized Grid must still be shown.
            dvm.sendAui(tree("{VBox 3 {} {{Screen 4 {} {}}{Group 5 {{text \"Empty\"}} {}}{Grid 6 {} {}}{Grid 7 {{width \"20\"}{height \"1\"}} {"
                    + "{Label 8 {{text \"Below\"}{posX \"0\"}{posY \"0\"}{gridWidth \"6\"}} {}}}}}}", ""));
            device.waitText("Below", 20000);
            assertTrue(device.screenText(), device.screenText().contains("Empty"));
        }
    }

    @Test
    public void aFieldKeepsItsTableNameAndSqlTypeWhenTheActivityIsRecreated() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui(tree("{Grid 3 {{width \"20\"}{height \"1\"}} {{FormField 4 {{name \"cust.name\"}{sqlTabName \"cust\"}{sqlType \"CHAR(20)\"}{value \"Ann\"}"
                    + "{varType \"CHAR(20)\"}} {{Edit 5 {{posX \"0\"}{posY \"0\"}{gridWidth \"10\"}} {}}}}}}", ""));
            device.waitText("Ann", 20000);
            // Recreating destroys and rebuilds the activity. The field's attributes are then read
            // from node 4 of the current application.
            device.recreate();
            device.waitText("Ann", 10000);
            AbstractNode field = ((GeneroAndroidClient) device.activity()).getCurrentApplication().getNode(4);
            assertEquals("cust", field.getAttribute(AbstractNode.AttributeType.SQL_TAB_NAME));
            assertEquals("CHAR(20)", field.getAttribute(AbstractNode.AttributeType.SQL_TYPE));
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void aSplitViewBoxInLandscapeTakesAThirdChild() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // A Style named HBox with splitViewRendering set to yes applies to HBox 3; the
            // landscape qualifier is set on the test.
            dvm.sendAui("om 0 {{" + UI + " {{StyleList 90 {} {{Style 91 {{name \"HBox\"}} {{StyleAttribute 92 {{name \"splitViewRendering\"}{value \"yes\"}} {}}}}}}"
                    + "{Window 1 {{name \"w\"}{text \"W\"}} {{Form 2 {{name \"f\"}} {{HBox 3 {} {" + labelGrid(4, "Left") + labelGrid(6, "Right") + "}}}}}}}}}}");
            device.waitText("Right", 20000);
            // substring(1) drops the Grid's opening brace, so "{an 3 Grid 8 …}" adds Grid 8 with
            // Label 9 under HBox 3. The last "}" closes the order.
            dvm.sendAui("om 1 {{an 3 " + labelGrid(8, "Third").substring(1) + "}");
            device.waitText("Third", 10000);
        }
    }

    /** A Grid of this id holding a Label (id + 1) that shows text. */
    private static String labelGrid(int id, String text) {
        // Takes two ids: id for the Grid and id + 1 for its Label, so callers space their ids by
        // two.
        return "{Grid " + id + " {{width \"20\"}{height \"1\"}} {{Label " + (id + 1) + " {{text \"" + text + "\"}{posX \"0\"}{posY \"0\"}{gridWidth \"6\"}} {}}}}";
    }
}

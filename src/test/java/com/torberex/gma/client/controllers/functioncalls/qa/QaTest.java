/*
 * Checks the client's QA mode, in which a DvmPeer plays the runtime against a client started by
 * Device.launch under Robolectric. show() must run first in each test. It creates the device and
 * the peer, sends one om order that builds a window with the given form and a dialog, focuses a
 * node and starts QA. Each test then sends qa.* requests through call(). call() waits for the
 * FunctionCallEvent, removes the FunctionCall node and returns the event line, and value() takes
 * the first returned value from it. mOm and mNextCallId number the om orders and the call nodes
 * across all of a test's calls.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Process;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.stubs.Device;
import com.torberex.gma.util.StringUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * QA mode: the DVM's test driver sends qa.* front calls into a client screen, and reads the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QaTest {
    /** A label, a field (4/5/6), a button (7), a combobox (12/13) and a spin edit (14/15). */
    private static final String FORM = "{Grid 3 {{width \"30\"}{height \"5\"}} {"
            + "{Label 4 {{text \"Name:\"}{posX \"0\"}{posY \"0\"}{gridWidth \"6\"}} {}}"
            + "{FormField 5 {{name \"formonly.name\"}{value \"\"}{active \"1\"}{dialogType \"Input\"}{varType \"VARCHAR(20)\"}{tabIndex \"1\"}} {{Edit 6 {{posX \"8\"}{posY \"0\"}{gridWidth \"20\"}{color \"red\"}{reverse \"1\"}} {}}}}"
            + "{Button 7 {{name \"greet\"}{text \"Greet\"}{actionActive \"1\"}{posX \"0\"}{posY \"1\"}{gridWidth \"10\"}} {}}"
            + "{FormField 12 {{name \"formonly.fruit\"}{value \"a\"}{active \"1\"}{dialogType \"Input\"}{varType \"CHAR(1)\"}{tabIndex \"2\"}} {{ComboBox 13 {{posX \"8\"}{posY \"2\"}{gridWidth \"10\"}} {{Item 16 {{name \"a\"}{text \"Apple\"}} {}}{Item 17 {{name \"b\"}{text \"Banana\"}} {}}}}}}"
            + "{FormField 14 {{name \"formonly.n\"}{value \"5\"}{active \"1\"}{dialogType \"Input\"}{varType \"INTEGER\"}{tabIndex \"3\"}} {{SpinEdit 15 {{posX \"8\"}{posY \"3\"}{gridWidth \"5\"}{valueMin \"0\"}{valueMax \"10\"}{step \"1\"}} {}}}}"
            + "}}";
    /** The form above on page One of a folder; page Two shows a label. */
    private static final String FOLDER = "{Folder 20 {{name \"tabs\"}} {{Page 21 {{name \"p1\"}{text \"One\"}} {" + FORM + "}}"
            + "{Page 22 {{name \"p2\"}{text \"Two\"}} {{Grid 23 {{width \"30\"}{height \"1\"}} {{Label 24 {{text \"Second page\"}{posX \"0\"}{posY \"0\"}{gridWidth \"12\"}} {}}}}}}}}";
    /** A table alone in its form, so it is shown full screen. */
    private static final String TABLE = "{Table 40 {{name \"t\"}{active \"1\"}{dialogType \"DisplayArray\"}{size \"2\"}{pageSize \"2\"}{bufferSize \"2\"}{offset \"0\"}{currentRow \"0\"}} "
            + "{{TableColumn 41 {{name \"c\"}{text \"Fruit\"}{varType \"CHAR(10)\"}} {{Edit 45 {} {}}{ValueList 42 {} {{Value 43 {{value \"Apple\"}} {}}{Value 44 {{value \"Banana\"}} {}}}}}}}}";

    /**
     * A fresh folder for each test, which the ls queries list.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Both stay null until show() runs, which is why tearDown checks them.
     */
    private Device mDevice;
    private DvmPeer mDvm;
    /**
     * om() uses it and then increments it, so the first order of a test is "om 0", the next "om
     * 1", and so on.
     */
    private int mOm = 0;
    /**
     * Call node ids start at 100, above every node id used by the forms here (the highest is 45).
     */
    private int mNextCallId = 100;

    @After
    public void tearDown() throws IOException {
        // A test that failed before show() assigned them leaves these null.
        if (mDvm != null) {
            mDvm.close();
        }
        if (mDevice != null) {
            mDevice.close();
        }
    }

    /** Shows a window whose form holds this, with the dialog's actions, focuses that node, and starts QA mode. */
    private void show(String formChild, String shownText, int focus) throws Exception {
        mDevice = Device.launch();
        mDvm = DvmPeer.connect(mDevice);
        // The window, form, dialog and action ids are 1, 2, 8, 9 and 10, so a form child must
        // avoid them. FORM skips 8 to 11, and 11 is later added as an action.
        om("{" + DvmPeer.userInterface("qa") + " {{Window 1 {{name \"w\"}{text \"QA\"}} "
                + "{{Form 2 {{name \"f\"}} {" + formChild + "}}"
                + "{Dialog 8 {{name \"input\"}{active \"1\"}} {{Action 9 {{name \"greet\"}{text \"Greet\"}{active \"1\"}} {}}{Action 10 {{name \"accept\"}{text \"OK\"}{active \"1\"}} {}}}}}}}}");
        // The focus update and startQa are sent only after the form's text has been drawn, with up
        // to 20 seconds to wait.
        mDevice.waitText(shownText, 20000);
        // This updates node 0, the root, so that its focus attribute names the node to focus.
        om("{un 0 {{focus \"" + focus + "\"}}}");
        mDevice.settle();
        // Every test depends on QA mode being on, so a startQa that does not return 0 fails the
        // test here.
        assertEquals("0", value(call("startQa")));
    }

    private void om(String orders) throws IOException {
        mDvm.sendAui("om " + mOm++ + " {" + orders + "}");
    }

    /**
     * Sends qa.name with these parameters (Integer as INTEGER, others as STRING), waits for its FunctionCallEvent,
     * removes the FunctionCall node as the DVM does, and returns the event.
     */
    private String call(String name, Object... params) throws Exception {
        int id = mNextCallId;
        // The next call skips one id plus one per parameter. A call with two parameters uses id
        // 100, and the next call starts at 103.
        mNextCallId += params.length + 1;
        om(DvmPeer.functionCall(id, "qa", name, params));
        String event = mDvm.next(mDevice, "FunctionCallEvent");
        // The call node is removed by id once its answer has arrived, and pump() lets the client
        // take that removal before the next call.
        om("{rn " + id + "}");
        mDevice.pump();
        return event;
    }

    /** The first returned value of a successful FunctionCallEvent, still escaped. */
    private static String value(String event) {
        // Fails with the whole event as the message when the result is not 0.
        assertTrue(event, event.contains("{result \"0\"}"));
        int start = event.indexOf("{value \"") + "{value \"".length();
        // The value ends at the close of the first value's attributes. For ...{value "0"}}{}} it
        // is 0. Escapes stay as sent, so quotes come back as \".
        return event.substring(start, event.indexOf("\"}}{}}", start));
    }

    /** Waits for the event line holding this text (or fails), and answers it with an empty om, as the DVM does. */
    private String received(String text) throws IOException {
        String line = mDvm.next(mDevice, text);
        // An empty om order acknowledges the event, as the runtime would, before the next order.
        om("");
        return line;
    }

    @Test
    public void sendEventsReplaysKeystrokesAndAClickAfterTheDelay() throws Exception {
        show(FORM, "Name:", 5);
        assertEquals("0", value(call("setEventDelay", 700)));
        long start = System.currentTimeMillis();
        assertEquals("4", value(call("sendEvents", "[{\"eventType\":\"keystroke\",\"argument\":\"Anx<BACKSPACE>n\"},"
                + "{\"eventType\":\"1\",\"argument\":7,\"supName\":\"\",\"name\":\"\"}]")));
        String events = received("ActionEvent");
        // At least 2800 ms, four delays of 700 ms, must pass between sending the events and
        // receiving the ActionEvent.
        assertTrue(System.currentTimeMillis() - start >= 4 * 700);
        // The keystrokes type Anx, the backspace deletes the x, and the final n gives Ann.
        assertTrue(events, events.contains("{ConfigureEvent 0 {{idRef \"5\"}{value \"Ann\"}"));
        assertTrue(events, events.contains("{ActionEvent 0 {{idRef \"7\"}}}"));
        // The first and last positions are equal only when the line holds exactly one ActionEvent.
        assertEquals("one click, one action: " + events, events.indexOf("{ActionEvent"), events.lastIndexOf("{ActionEvent"));
    }

    @Test
    public void sendEventsSkipsAKeyCombinationWithNoKnownKey() throws Exception {
        show(FORM, "Name:", 5);
        assertEquals("0", value(call("setEventDelay", 50)));
        call("sendEvents", "[{\"eventType\":\"keystroke\",\"argument\":\"<CTRL-ESC>Ann\"}]");
        // Only the unknown combination is dropped, so the field still shows Ann. The screen is
        // polled for up to 10 seconds.
        assertTrue(mDevice.screenText(), mDevice.waitFor(() -> mDevice.screenText().contains("[Ann]"), 10000));
    }

    @Test
    public void wheelEventsTurnThePickerOfASpinEdit() throws Exception {
        show(FORM, "Name:", 14);
        assertEquals("0", value(call("setEventDelay", 50)));
        // A click on the spin edit, two wheelDown, one wheelUp, then the positive button.
        call("sendEvents", "[{\"eventType\":\"1\",\"argument\":14,\"supName\":\"\",\"name\":\"\"},"
                + "{\"eventType\":\"wheelDown\",\"argument\":14,\"supName\":\"\",\"name\":\"1\"},{\"eventType\":\"wheelDown\",\"argument\":14,\"supName\":\"\",\"name\":\"1\"},"
                + "{\"eventType\":\"wheelUp\",\"argument\":14,\"supName\":\"\",\"name\":\"1\"},"
                + "{\"eventType\":\"1\",\"argument\":14,\"supName\":\"\",\"name\":\"BUTTON-POSITIVE\"}]");
        String events = received("{idRef \"14\"}{value");
        // Starting from the field's value 5, the wheel events must leave 6: one net step of 1.
        assertTrue(events, events.contains("{idRef \"14\"}{value \"6\"}"));
    }

    @Test
    public void attributeQueriesReadTheRenderedWidgetsAndTheModel() throws Exception {
        show(FORM, "Name:", 5);
        // Sets the field to Bob and turns off the button's action together. The queries below run
        // once Bob is drawn.
        om("{un 5 {{value \"Bob\"}}}{un 7 {{actionActive \"0\"}}}");
        mDevice.waitText("[Bob]", 10000);
        assertEquals("Bob", value(call("getAttribute", "[[5,\"FormField\"],\"formonly.name\"]", "text")));
        assertEquals("false", value(call("getAttribute", "[[7,\"Button\"],\"greet\"]", "active")));
        // The Edit declares color red with reverse on, and red is what backgroundColor must
        // report.
        assertEquals(StringUtils.intColorToRGBString(0xFFFF0000), value(call("getAttribute", "[[5,\"FormField\"],\"formonly.name\"]", "backgroundColor")));
        assertEquals("Name:", value(call("getTableAttributeById", "", 0, 4, "text")));
        assertEquals("formonly.name", value(call("rc_getInfo", "getAttr", "FormField", 5, "name")));
        // An attribute the node does not have comes back as the text NULL.
        assertEquals("NULL", value(call("rc_getInfo", "getAttr", "FormField", 5, "comment")));
        // The path joins the node types with their names in brackets. The Grid has no name, so it
        // appears as its type alone.
        assertEquals("Connection/UserInterface(qa)/Window(w)/Form(f)/Grid/FormField(formonly.name)", value(call("getFocusedWidgetName")));
    }

    @Test
    public void imageEnabledFollowsTheButtonsActiveState() throws Exception {
        show(FORM, "Name:", 5);
        // Before the update the button's action is active, so the image counts as enabled.
        assertEquals("true", value(call("getAttribute", "[[7,\"Button\"],\"greet\"]", "imageEnabled")));
        om("{un 5 {{value \"Bob\"}}}{un 7 {{actionActive \"0\"}}}");
        mDevice.waitText("[Bob]", 10000);
        assertEquals("false", value(call("getAttribute", "[[7,\"Button\"],\"greet\"]", "imageEnabled")));
    }

    @Test
    public void comboboxCallsListOpenAndPickItems() throws Exception {
        show(FORM, "Name:", 12);
        // A JSON array of the item texts, with its quotes still escaped.
        assertEquals("[\\\"Apple\\\",\\\"Banana\\\"]", value(call("getComboboxItems", 12)));
        // Opening and clicking return no value, which shows as isNull 1 rather than a value.
        assertTrue(call("openCombobox", 12).contains("{isNull \"1\"}"));
        mDevice.waitText("Banana", 10000);
        // Position 1 is Banana, whose item name b is the value the field must send.
        assertTrue(call("performClickOnComboboxItemPosition", 12, 1).contains("{isNull \"1\"}"));
        String events = received("{idRef \"12\"}{value");
        assertTrue(events, events.contains("{idRef \"12\"}{value \"b\"}"));
    }

    @Test
    public void getFolderInfoSwitchesThePageOrReportsABadId() throws Exception {
        show(FOLDER, "Name:", 5);
        // Switches folder 20 to page index 1, and the answer is that index.
        assertEquals("1", value(call("getFolderInfo", "clickOnFolder", "20", 1)));
        mDevice.waitText("Second page", 10000);
        // Node 5 is a FormField, so the call fails with result -4 and a message naming the node.
        String event = call("getFolderInfo", "clickOnFolder", "5", 0);
        assertTrue(event, event.contains("{FunctionCallEvent 0 {{result \"-4\"} {errorMessage \"QA getFolderInfo: node id 5 is not a folder node.\"}}}"));
        mDevice.settle();
        // Collects any later FunctionCallEvent. A failed call must not also be answered as a
        // success.
        event += mDvm.take("FunctionCallEvent");
        assertFalse("a second answer: " + event, event.contains("{result \"0\"}"));
    }

    @Test
    public void tableFilterIsExpandedTypedIntoAndRead() throws Exception {
        show(TABLE, "Banana", 40);
        // The table's value is its current row, 0 in the form.
        assertEquals("0", value(call("getAttribute", "[[40,\"Table\"],\"t\"]", "value")));
        assertEquals("0", value(call("clickOnTableFilter")));
        assertEquals("", value(call("getTableFilter")));
        assertEquals("0", value(call("setEventDelay", 50)));
        call("sendEvents", "[{\"eventType\":\"keystroke\",\"argument\":\"Ban\"}]");
        // While the filter is open, the typed text becomes the table's filter, not a cell value.
        String events = received("{filter \"Ban\"}");
        assertTrue(events, events.contains("{ConfigureEvent 0 {{idRef \"40\"}{filter \"Ban\"}}}"));
        assertEquals("Ban", value(call("getTableFilter")));
    }

    @Test
    public void deviceQueriesAnswerOrientationLocaleProcessAndFiles() throws Exception {
        show(FORM, "Name:", 5);
        assertEquals("PORTRAIT", value(call("getOrientation")));
        // A name the client does not know, such as sideways, is rejected with result -4.
        assertEquals("0", value(call("changeOrientation", "Landscape")));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mDevice.activity().getRequestedOrientation());
        assertTrue(call("changeOrientation", "sideways").contains("{result \"-4\"}"));
        assertEquals("en_US", value(call("getInformation", "locale")));
        assertEquals("M/d/yyyy", value(call("getInformation", "dateFormat")));
        // The client runs in the test's process, so its only id is this process's pid.
        assertEquals(String.valueOf(Process.myPid()), value(call("getProcIdList")));
        for (String name : new String[] {"a.txt", "b.txt", "c.log"}) {
            new File(mFolder.getRoot(), name).createNewFile();
        }
        // The second parameter is a regular expression over file names, so .*\.txt leaves out
        // c.log. An empty pattern lists all three.
        assertEquals(names("a.txt", "b.txt"), names(value(call("ls", mFolder.getRoot().getPath(), ".*\\.txt"))));
        assertEquals(names("a.txt", "b.txt", "c.log"), names(value(call("ls", mFolder.getRoot().getPath(), ""))));
    }

    /** The names of an ls answer, one a line (the newlines still escaped), or these names. */
    private static Set<String> names(String... names) {
        // A single argument is taken as an ls answer and split on the two characters \n, which
        // value() leaves escaped. Otherwise the arguments themselves are the names.
        return new HashSet<>(Arrays.asList(names.length == 1 ? names[0].split("\\\\n") : names));
    }

    @Test
    public void qaModeRecordsUnsupportedFeaturesAndFiresReadyActionsUntilCleanup() throws Exception {
        show(FORM, "Name:", 5);
        // Adding an action named qa_dialog_ready makes the client fire it at once.
        om("{an 8 Action 11 {{name \"qa_dialog_ready\"}{active \"1\"}} {}}");
        assertTrue(received("ActionEvent").contains("{ActionEvent 0 {{idRef \"11\"}}}"));
        // Switching the field to an InputArray dialog is recorded as an unsupported feature, which
        // getErrors then reports.
        om("{un 5 {{dialogType \"InputArray\"}}}");
        assertEquals("Unsupported feature: 'Input Array'.\\n", value(call("getErrors")));
        assertEquals("0", value(call("cleanup")));
        assertEquals("0", value(call("setEventDelay", 50)));
        // After cleanup, sendEvents answers 1 and the keystroke is no longer typed, so [x] must
        // not appear within a second.
        assertEquals("1", value(call("sendEvents", "[{\"eventType\":\"keystroke\",\"argument\":\"x\"}]")));
        assertFalse(mDevice.waitFor(() -> mDevice.screenText().contains("[x]"), 1000));
    }
}

/*
 * Builds AUI trees of form fields for the DVM to send, works each widget through the device as a
 * user would, and reads back what the client sends. field and value build the matching pieces of a
 * request and an answer. focus lets the DVM move the focus and waits until the screen shows it.
 * find searches a view tree for the widget a test must touch directly. Most steps echo each change
 * back as the DVM would, because the client shows what the DVM last set.
 */
package com.torberex.gma.client.controllers;

import static com.torberex.gma.DvmPeer.tree;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/**
 * The form fields as the DVM sends them and the user works them: what each sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFieldsTest {

    /**
     * Wraps a widget node in an active Input FormField. For example, field(5, "formonly.c", "g",
     * "CHAR(1)", w) gives "{FormField 5 {{name \"formonly.c\"}{value \"g\"}{active
     * \"1\"}{dialogType \"Input\"}{varType \"CHAR(1)\"}} {w}}".
     */
    static String field(int id, String name, String value, String varType, String widget) {
        return "{FormField " + id + " {{name \"" + name + "\"}{value \"" + value + "\"}{active \"1\"}{dialogType \"Input\"}{varType \"" + varType
                + "\"}} {" + widget + "}}";
    }

    /**
     * Leaves the attribute list and event unclosed, so the prefix matches whether or not cursor or
     * other attributes follow the value.
     */
    static String value(int idRef, String value) {
        return "{ConfigureEvent 0 {{idRef \"" + idRef + "\"}{value \"" + value + "\"}";
    }

    /** The DVM gives the focus to a field and waits until the client shows it on the field showing text. */
    static void focus(Device device, DvmPeer dvm, int order, int id, String text) throws Exception {
        // The order number is the om sequence each test counts up itself; it must follow the last
        // one sent.
        dvm.sendAui("om " + order + " {{un 0 {{focus \"" + id + "\"}}}}");
        // The " *" after the bracketed text is the mark the screen text puts on the focused field;
        // waiting for it keeps later taps from reaching a field before it has the focus.
        device.waitText("field: [" + text + "] *", 5000);
    }

    /**
     * Searches depth first, testing a parent before its children, and returns the first match or
     * null when there is none.
     */
    static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        // The instanceof test in the loop condition stops the walk at views with no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void radioGroupSendsTheTappedItemAndKeepsOneChecked() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui(tree("{Grid 3 {{width \"20\"}{height \"3\"}} {" + field(5, "formonly.r", "a", "CHAR(1)",
                    "{RadioGroup 6 {{posX \"0\"}{posY \"0\"}{gridWidth \"20\"}{gridHeight \"3\"}} {{Item 7 {{name \"a\"}{text \"Apple\"}} {}}"
                            + "{Item 8 {{name \"b\"}{text \"Banana\"}} {}}{Item 9 {{name \"c\"}{text \"Cherry\"}} {}}}}") + "}}", ""));
            // The field's value "a" is the name of Item 7, so Apple starts checked.
            device.waitText("[x] Apple", 20000);
            device.tap("Banana");
            // The client sends the item's name "b", not its text.
            assertTrue(dvm.next(device, "ConfigureEvent").contains(value(5, "b")));
            String screen = device.screenText();
            assertTrue(screen, screen.contains("[ ] Apple\n[x] Banana\n[ ] Cherry"));

            // with notNull, a tap on the checked item leaves it checked and sends nothing
            dvm.sendAui("om 1 {{un 5 {{value \"c\"}{notNull \"1\"}}}}");
            // Setting value "c" checks Cherry, and notNull 1 forbids clearing it.
            device.waitText("[ ] Apple\n[ ] Banana\n[x] Cherry", 5000);
            device.tap("Cherry");
            assertTrue(device.screenText(), device.screenText().contains("[ ] Apple\n[ ] Banana\n[x] Cherry"));
            // take returning null means that no ConfigureEvent was queued after the tap.
            assertNull(String.valueOf(dvm.received), dvm.take("ConfigureEvent"));
        }
    }

    @Test
    public void spinAndIntervalPickersStepBelowZeroAndOkSendsTheValue() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // The spin edit ranges from -10 to 10 in steps of 5. The interval field starts at "
            // 0:30", right-aligned in six characters.
            dvm.sendAui(tree("{Grid 3 {{width \"20\"}{height \"2\"}} {"
                    + field(5, "formonly.n", "0", "INTEGER", "{SpinEdit 6 {{posX \"0\"}{posY \"0\"}{gridWidth \"10\"}{valueMin \"-10\"}{valueMax \"10\"}{step \"5\"}} {}}")
                    + field(7, "formonly.i", "  0:30", "INTERVAL HOUR TO MINUTE", "{TimeEdit 8 {{posX \"0\"}{posY \"1\"}{gridWidth \"10\"}} {}}") + "}}", ""));
            device.waitText("field: [0]", 20000);

            // the spin edit's picker steps by 5 below zero, to its minimum and no further
            focus(device, dvm, 1, 5, "0");
            // Tapping the focused field's text opens its picker dialog.
            device.tap("0");
            device.waitText("-- dialog --", 5000);
            device.tap("-");
            device.waitText("-5", 2000);
            device.tap("-");
            // Trace: 0, -5, -10, then -15 would fall below valueMin -10, so the third tap leaves
            // -10.
            device.tap("-");
            device.waitText("-10", 2000);
            device.tap("OK");
            assertTrue(dvm.next(device, "ConfigureEvent").contains(value(5, "-10")));
            device.waitText("field: [-10]", 2000);

            // the interval picker's hours go negative
            dvm.sendAui("om 2 {{un 5 {{value \"-10\"}}}}");
            focus(device, dvm, 3, 7, "  0:30");
            device.tap("  0:30");
            device.waitText("-- dialog --", 5000);
            device.tap("-");
            device.waitText("-1", 2000);
            device.tap("OK");
            // Hours go from 0 to -1 and the minutes keep 30. The value keeps the six-character
            // width of "  0:30", so it is " -1:30".
            assertTrue(dvm.next(device, "ConfigureEvent").contains(value(7, " -1:30")));
        }
    }

    @Test
    public void anIntervalFieldHoldingQueryCriteriaOpensItsPickerAtZero() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui(tree("{Grid 3 {{width \"20\"}{height \"1\"}} {"
                    + field(5, "formonly.i", ">1:30", "INTERVAL HOUR TO MINUTE", "{TimeEdit 6 {{posX \"0\"}{posY \"0\"}{gridWidth \"10\"}} {}}")
                            .replace("Input", "Construct") + "}}", ""));
            device.waitText("field: [>1:30]", 20000);
            focus(device, dvm, 1, 5, ">1:30");
            device.tap(">1:30");
            // The picker does not read ">1:30" as a time; it opens with both hours and minutes at
            // 0.
            device.waitText("-- dialog --\n[+]\n0\n[-]\n:\n[+]\n0\n[-]", 5000);
        }
    }

    @Test
    public void aTapOnTheSecondLineOfATextEditAsksForTheFocusThere() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui(tree("{Grid 3 {{width \"20\"}{height \"3\"}} {"
                    + field(5, "formonly.t", "one\\ntwo", "VARCHAR(40)", "{TextEdit 6 {{posX \"0\"}{posY \"0\"}{gridWidth \"20\"}{gridHeight \"3\"}} {}}") + "}}", ""));
            device.waitText("two", 20000);

            // a finger at the end of the second line: the cursor goes after "two"
            EditText text = (EditText) find(device.activity().getWindow().getDecorView(), v -> v instanceof EditText);
            Layout layout = text.getLayout();
            // The last pixel column lies past the end of "two", so the touch lands at the end of
            // that line.
            float x = text.getWidth() - 1;
            float y = text.getTotalPaddingTop() + (layout.getLineTop(1) + layout.getLineBottom(1)) / 2f;
            long down = SystemClock.uptimeMillis();
            text.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            text.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
            String line = dvm.next(device, "ConfigureEvent");
            // The cursor is an offset into "one\ntwo": three letters, the break, then three
            // letters give 7, and an empty selection repeats it in cursor2.
            assertTrue(line, line.contains("{ConfigureEvent 0 {{idRef \"5\"}{cursor \"7\"}{cursor2 \"7\"}}}"));
        }
    }

    @Test
    public void fieldsSendWhatTheUserPicksTypesOrPresses() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui(tree("{Grid 3 {{width \"30\"}{height \"6\"}} {"
                    + field(5, "formonly.c", "g", "CHAR(1)", "{ComboBox 6 {{posX \"0\"}{posY \"0\"}{gridWidth \"20\"}} {{Item 7 {{name \"g\"}{text \"Green\"}} {}}{Item 8 {{name \"r\"}{text \"Red\"}} {}}}}")
                    + field(9, "formonly.k", "N", "CHAR(1)", "{CheckBox 10 {{text \"Agree\"}{valueChecked \"Y\"}{valueUnchecked \"N\"}{posX \"0\"}{posY \"1\"}{gridWidth \"20\"}} {}}")
                    + field(11, "formonly.d", "2024-03-05", "DATE", "{DateEdit 12 {{posX \"0\"}{posY \"2\"}{gridWidth \"20\"}} {}}")
                    + field(13, "formonly.t", "", "VARCHAR(40)", "{TextEdit 14 {{posX \"0\"}{posY \"3\"}{gridWidth \"20\"}} {}}")
                    + field(15, "formonly.b", "", "VARCHAR(10)", "{ButtonEdit 16 {{posX \"0\"}{posY \"5\"}{gridWidth \"20\"}{action \"zoom\"}{actionActive \"1\"}} {}}")
                    + "}}", ""));
            device.waitText("Agree", 20000);

            // the combo box lists its items; the name of the one picked goes back
            device.tap("Green");
            device.waitText("-- dialog --", 5000);
            String screen = device.screenText();
            assertTrue(screen, screen.contains("Green\nRed"));
            device.tap("Red");
            // The item's name "r" is sent, not its text "Red".
            assertTrue(dvm.next(device, "ConfigureEvent").contains(value(5, "r")));

            // the check box sends its checked and unchecked values
            dvm.sendAui("om 1 {{un 5 {{value \"r\"}}}}");
            device.tap("Agree");
            assertTrue(dvm.next(device, "ConfigureEvent").contains(value(9, "Y")));
            // Besides the value, the box's text is renamed, so the next tap must find "Agreed".
            dvm.sendAui("om 2 {{un 9 {{value \"Y\"}}}{un 10 {{text \"Agreed\"}}}}");
            device.waitText("[x] Agreed", 5000);
            device.tap("Agreed");
            assertTrue(dvm.next(device, "ConfigureEvent").contains(value(9, "N")));

            // the date picker's OK sends the date picked in ISO form
            dvm.sendAui("om 3 {{un 9 {{value \"N\"}}}}");
            // The DATE value 2024-03-05 is shown in the device's short date form, which the test
            // expects as "3/5/24".
            focus(device, dvm, 4, 11, "3/5/24");
            device.tap("3/5/24");
            device.waitText("-- dialog --", 5000);
            Dialog picker = ShadowDialog.getLatestDialog();
            DatePicker date = (DatePicker) find(picker.getWindow().getDecorView(), v -> v instanceof DatePicker);
            assertEquals(5, date.getDayOfMonth());
            // updateDate takes a zero-based month, so 1 is February, and the 29th exists because
            // 2024 is a leap year.
            date.updateDate(2024, 1, 29);
            device.tap("OK");
            // The picked date goes back as yyyy-MM-dd, whatever form it is shown in.
            assertTrue(dvm.next(device, "ConfigureEvent").contains(value(11, "2024-02-29")));

            // a multi-line text goes out with its line break escaped, before the button edit's action
            dvm.sendAui("om 5 {{un 11 {{value \"2024-02-29\"}}}}");
            focus(device, dvm, 6, 13, "");
            device.type("one\ntwo");
            // Finds the button edit's button: the ImageView whose parent has the client's own
            // EditText as its first child.
            find(device.activity().getWindow().getDecorView(), v -> v instanceof ImageView
                    && ((ViewGroup) v.getParent()).getChildAt(0) instanceof com.torberex.gma.client.widgets.EditText).performClick();
            String line = dvm.next(device, "ActionEvent");
            // The typed text goes out with the break escaped as backslash-n. It must come earlier
            // in the same line than the button's ActionEvent, so the DVM has the text before the
            // action.
            int typed = line.indexOf(value(13, "one\\ntwo"));
            assertTrue(line, typed >= 0 && typed < line.indexOf("{ActionEvent 0 {{idRef \"16\"}}}"));
            // The date picker dialog opened earlier must have been dismissed by its OK.
            assertTrue(shadowOf(picker).hasBeenDismissed());
        }
    }

    @Test
    public void aSelectionSentBeforeItsLongerValueLeavesTheCursorAtItsStart() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui(tree("{Grid 3 {{width \"20\"}{height \"1\"}} {"
                    + field(5, "formonly.e", "abcd", "VARCHAR(10)", "{Edit 6 {{posX \"0\"}{posY \"0\"}{gridWidth \"10\"}} {}}") + "}}", ""));
            device.waitText("field: [abcd]", 20000);
            // the program selects "cde" of its new value; the selection comes before the value
            dvm.sendAui("om 1 {{un 5 {{cursor \"2\"}{cursor2 \"5\"}{value \"abcdef\"}}}}");
            device.waitText("field: [abcdef]", 5000);
        }
    }

    @Test
    public void aComboBoxListClosesWhenTheProgramRemovesItsField() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui(tree("{Grid 3 {{width \"30\"}{height \"2\"}} {"
                    + field(5, "formonly.c", "g", "CHAR(1)", "{ComboBox 6 {{posX \"0\"}{posY \"0\"}{gridWidth \"20\"}} {{Item 7 {{name \"g\"}{text \"Green\"}} {}}{Item 8 {{name \"r\"}{text \"Red\"}} {}}}}")
                    + "{Label 9 {{text \"Colour\"}{posX \"0\"}{posY \"1\"}{gridWidth \"10\"}} {}}}}", ""));
            device.waitText("Colour", 20000);
            device.tap("Green");
            device.waitText("-- dialog --", 5000);
            // the program removes the field while its list is open: no item can be picked for it any more
            dvm.sendAui("om 1 {{rn 5}}");
            device.settle();
            String screen = device.screenText();
            // Neither the dialog marker nor the item Red may remain, so no pick can reach a field
            // that no longer exists.
            assertFalse(screen, screen.contains("-- dialog --") || screen.contains("Red"));
        }
    }
}

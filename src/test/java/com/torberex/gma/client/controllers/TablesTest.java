/*
 * Drives the client through Robolectric with a scripted DVM peer to check how tables behave. Each
 * test launches a Device, connects a DvmPeer and sends an AUI tree holding the table and a dialog.
 * It then acts on the rendered views and reads the ConfigureEvent and action lines the client
 * sends back. The shared TABLE has two rows (Apple/green, Banana/yellow), and DIALOG supplies the
 * accept and delete actions. After a row change, the tests answer as the DVM would: focus goes to
 * node 40, then currentRow is set, and only then is an action expected.
 */
package com.torberex.gma.client.controllers;

import static com.torberex.gma.DvmPeer.tree;
import static com.torberex.gma.client.controllers.FormFieldsTest.find;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.core.R;
import com.torberex.gma.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tables: rows, row taps, the full-screen filter and swiping a row away.
 */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {
    /**
     * Table node 40 in DisplayArray mode has two columns, 41 and 45. Each column holds an Edit and
     * a ValueList whose Value nodes (43, 44 and 47, 48) are the cells of rows 0 and 1. It carries
     * no grid placement of its own, so each test decides where it goes.
     */
    private static final String TABLE = "{Table 40 {{name \"t\"}{active \"1\"}{dialogType \"DisplayArray\"}{size \"2\"}{pageSize \"2\"}{bufferSize \"2\"}{offset \"0\"}"
            + "{currentRow \"0\"}{doubleClick \"accept\"}{actionActive \"1\"}} {"
            + "{TableColumn 41 {{name \"c\"}{text \"Fruit\"}{varType \"CHAR(10)\"}} {{Edit 60 {} {}}{ValueList 42 {} {{Value 43 {{value \"Apple\"}} {}}{Value 44 {{value \"Banana\"}} {}}}}}}"
            + "{TableColumn 45 {{name \"k\"}{text \"Colour\"}{varType \"CHAR(10)\"}} {{Edit 61 {} {}}{ValueList 46 {} {{Value 47 {{value \"green\"}} {}}{Value 48 {{value \"yellow\"}} {}}}}}}}}";
    /**
     * Dialog 50 carries the accept action (51) and the delete action (52); the swipe test expects
     * action 52.
     */
    private static final String DIALOG = "{Dialog 50 {{name \"d\"}{active \"1\"}} {{Action 51 {{name \"accept\"}{text \"OK\"}{active \"1\"}} {}}"
            + "{Action 52 {{name \"delete\"}{text \"Delete\"}{active \"1\"}} {}}}}";

    @Test
    public void inlineTableShowsItsRowsAndATapSelectsTheRowThenRunsTheTablesAction() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // Splices grid placement in just before currentRow, so the table sits under the label
            // at rows 1 to 5 and spans the full width of 20.
            dvm.sendAui(tree("{Grid 3 {{width \"20\"}{height \"6\"}} {{Label 4 {{text \"Fruits\"}{posX \"0\"}{posY \"0\"}{gridWidth \"10\"}} {}}"
                    + TABLE.replace("{currentRow", "{posX \"0\"}{posY \"1\"}{gridWidth \"20\"}{gridHeight \"5\"}{currentRow") + "}}", DIALOG));
            // Waiting for the second row ensures the table is laid out before the screen text is
            // read.
            device.waitText("Banana", 20000);
            String screen = device.screenText();
            // Each row renders its two cells on consecutive lines, so a fruit and its colour
            // appear joined by a newline.
            assertTrue(screen, screen.contains("Apple\ngreen") && screen.contains("Banana\nyellow"));

            device.tap("Banana");
            // A tap on row index 1 first reports only the new current row; the action waits for
            // the DVM's acknowledgement below.
            assertTrue(dvm.next(device, "ConfigureEvent").contains("{ConfigureEvent 0 {{idRef \"40\"}{currentRow \"1\"}}}"));
            // Order 1 moves focus to the table and order 2 confirms currentRow 1; only after both
            // is the table's action expected.
            dvm.sendAui("om 1 {{un 0 {{focus \"40\"}}}}");
            dvm.sendAui("om 2 {{un 40 {{currentRow \"1\"}}}}");
            dvm.expectAction(device, 40);
        }
    }

    @Test
    public void fullScreenTableFiltersAndASwipeDeletesTheRow() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // The table is sent without grid placement, as the full-screen case.
            dvm.sendAui(tree(TABLE, DIALOG));
            device.waitText("Banana", 20000);
            GeneroAndroidClient activity = (GeneroAndroidClient) device.activity();

            // the filter in the action bar sends what the user types
            MenuItem filter = activity.getMenu().findItem(40);
            // The filter menu item uses the table's node id, 40, as its item id. Expanding it and
            // settling the device lays out the action view before its EditText is looked up.
            filter.expandActionView();
            device.settle();
            EditText edit = (EditText) filter.getActionView().findViewById(R.id.filter_edit);
            edit.getText().append("Ban");
            // Appending text alone sends the filter in a ConfigureEvent; no submit step is needed.
            assertTrue(dvm.next(device, "filter \"Ban\"").contains("{ConfigureEvent 0 {{idRef \"40\"}{filter \"Ban\"}}}"));
            filter.collapseActionView();
            // Collapsing the action view clears the filter, which is reported as an empty string.
            assertTrue(dvm.next(device, "filter \"\"").contains("{ConfigureEvent 0 {{idRef \"40\"}{filter \"\"}}}"));

            // a swipe across the second row selects it, and once the DVM has made it current, deletes it
            ListView list = (ListView) find(activity.getWindow().getDecorView(), v -> v instanceof ListView);
            // getChildAt counts visible children; at offset 0 with both rows shown, index 1 is the
            // Banana row.
            View row = list.getChildAt(1);
            int[] at = new int[2];
            row.getLocationOnScreen(at);
            // The touch starts a quarter of the way across the row, at its vertical centre.
            float x = at[0] + row.getWidth() / 4f, y = at[1] + row.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            // Down at x, moves at x+40 and at x plus 40% of the width, up at x plus 70%. For a
            // 400-px row at screen x 0, these are 100, 140, 260 and 380.
            float[] xs = {x, x + 40, x + row.getWidth() * 0.4f, x + row.getWidth() * 0.7f};
            for (int i = 0; i < xs.length; i++) {
                // The first event is ACTION_DOWN, the last is ACTION_UP, and the ones between are
                // ACTION_MOVE.
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // All events share the down time and are spaced 50 ms apart, with metaState 0.
                MotionEvent event = MotionEvent.obtain(down, down + 50 * i, action, xs[i], y, 0);
                activity.getWindow().getDecorView().dispatchTouchEvent(event);
                // Each obtained event goes back to the pool once it has been dispatched.
                event.recycle();
            }
            // As with a tap, the swipe at first only makes row 1 current.
            assertTrue(dvm.next(device, "ConfigureEvent").contains("{ConfigureEvent 0 {{idRef \"40\"}{currentRow \"1\"}}}"));
            dvm.sendAui("om 1 {{un 0 {{focus \"40\"}}}}");
            dvm.sendAui("om 2 {{un 40 {{currentRow \"1\"}}}}");
            // After the acknowledgement, the delete action 52 is expected rather than the table's
            // own action.
            dvm.expectAction(device, 52);
        }
    }

    @Test
    public void aTableInANavigatorWindowTakesAChangedValue() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // the current window shows a label; a navigator window holds a form with the table
            dvm.sendAui("om 0 {{" + DvmPeer.UI + " {{Window 1 {{name \"w\"}{text \"W\"}} {{Form 2 {{name \"f\"}} {{Grid 3 {{width \"20\"}{height \"1\"}} {"
                    + "{Label 4 {{text \"Fruits\"}{posX \"0\"}{posY \"0\"}{gridWidth \"10\"}} {}}}}}}" + DIALOG + "}}"
                    + "{Window 30 {{name \"n\"}{windowType \"navigator\"}} {{Form 31 {{name \"nf\"}} {" + TABLE + "}}}}}}}");
            device.waitText("Fruits", 20000);

            // the DVM changes a cell of that table; the client stays and goes on with the next order
            dvm.sendAui("om 1 {{un 43 {{value \"Cherry\"}}}}");
            dvm.sendAui("om 2 {{un 4 {{text \"Still here\"}}}}");
            // The label's new text appearing shows that the client went on to order 2 after order
            // 1.
            device.waitText("Still here", 10000);
        }
    }
}

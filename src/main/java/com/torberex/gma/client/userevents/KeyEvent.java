package com.torberex.gma.client.userevents;

import com.torberex.gma.client.model.INode;

import java.util.HashMap;

public class KeyEvent extends AbstractUserEvent {

    private StringBuilder mEvent = new StringBuilder();

    /**
     * KeyEvent constructor
     * 
     * @param sourceNode the node receiving the key
     * @param event the Android key event
     */
    public KeyEvent(INode sourceNode, android.view.KeyEvent event) {
        super(sourceNode);
        // Convert the event we got to an appropriate keypress
        String keyVal = android.view.KeyEvent.keyCodeToString(event.getKeyCode()).replace("KEYCODE_", "");
        // work out what the keycode is and translate it if necessary
        String key = keyVal;
        try {
            // valueOf throws IllegalArgumentException when no constant matches, which leaves the
            // stripped Android name in key.
            key = KeyName.valueOf(keyVal).getDvmName();
        } catch (IllegalArgumentException e) {
            // No DVM name for this key: keep the Android name
        }

        mEvent.append("{KeyEvent 0 {{keyName \"");
        // Read Modifiers and add them to the keypress
        if (event.isShiftPressed()) {
            mEvent.append("SHIFT-");
        }
        if (event.isCtrlPressed()) {
            mEvent.append("CONTROL-");
        }
        if (event.isAltPressed()) {
            mEvent.append("ALT-");
        }
        mEvent.append(key).append("\"}");
        mEvent.append("{idRef\"");
        mEvent.append(sourceNode.getIdRef()).append("\"}");
        mEvent.append('}');
        mEvent.append('}');
    }

    /**
     * KeyEvent constructor
     * 
     * @param sourceNode the node receiving the keys
     * @param event the DVM key name
     */
    public KeyEvent(INode sourceNode, String event) {
        super(sourceNode);
        mEvent.append("{KeyEvent 0 {{keyName \"");
        // The name is written unchanged, with no modifiers added and no escaping. It must already
        // be a DVM key name.
        mEvent.append(event).append("\"}");
        mEvent.append("{idRef\"");
        mEvent.append(sourceNode.getIdRef()).append("\"}");
        mEvent.append('}');
        mEvent.append('}');
    }

    @Override
    public String toString() {
        return mEvent.toString();
    }

    /**
     * The android keycode must be converted to DVMkeycode names
     */
    public enum KeyName {

        ESCAPE("Esc"),
        DEL("Backspace"),
        FORWARD_DEL("Del"),
        INSERT("Ins"),
        MOVE_HOME("Home"),
        MOVE_END("End"),
        PAGE_UP("PgUp"),
        PAGE_DOWN("PgDown"),
        DPAD_UP("Up"),
        DPAD_DOWN("Down"),
        DPAD_LEFT("Left"),
        DPAD_RIGHT("Right"),
        ENTER("Tab");

        private final String mDvmName;
        /**
         * This is the reverse map from DVM name to constant, so fromDvmName returns null for
         * unmapped names. DVM names must stay unique or later constants overwrite earlier ones.
         */
        private static final HashMap<String, KeyName> mLookup = new HashMap<String, KeyName>();

        static {
            for (KeyName attr : KeyName.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        KeyName(String name) {
            mDvmName = name;
        }

        public String getDvmName() {
            return mDvmName;
        }

        public static KeyName fromDvmName(String name) {
            return mLookup.get(name);
        }
    }

}

/*
 * Keypad enable modes, each mapped to an int code.
 */
package com.belrevo.devicemanager.datatype;

public enum KeypadEnable {
    /**
     * The codes 0, 1 and 2 equal the ordinals, so reordering the constants would break that match.
     */
    SYSTEM_KEYPAD_NORMAL(0),
    SYSTEM_KEYPAD_ON(1),
    SYSTEM_KEYPAD_OFF(2);

    private int value;

    KeypadEnable(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

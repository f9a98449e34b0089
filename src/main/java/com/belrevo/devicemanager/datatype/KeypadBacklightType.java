/*
 * Keypad backlight states, each mapped to an int code.
 */
package com.belrevo.devicemanager.datatype;

public enum KeypadBacklightType {
    /**
     * ON is code 0 and OFF is 1, so the code must not be read as an on/off boolean.
     */
    SYSTEM_KEYPAD_BACKLIGHT_ON(0),
    SYSTEM_KEYPAD_BACKLIGHT_OFF(1);

    private int value;

    KeypadBacklightType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Device model constants, each carrying a public string label.
 */
package com.belrevo.devicemanager.datatype;

public enum DeviceModelType {

    XPASS_D2("XPASS_D2"),
    XPASS_D2_KEYPAD("XPASS_D2_KEYPAD"),
    N2("N2"),
    DEFAULT(""),
    ;

    /**
     * Each label repeats its constant's name, except DEFAULT's.
     */
    public final String name;

    DeviceModelType(String name) {
        this.name = name;
    }
}

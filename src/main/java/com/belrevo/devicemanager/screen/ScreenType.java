/*
 * Screen identifiers whose ordinals ScreenControl.getTypeValue maps positions onto. MIN holds
 * ordinal 0 and is never returned from a position. Constants come after MAX, so adding or
 * reordering entries changes which position picks which screen.
 */
package com.belrevo.devicemanager.screen;

public enum ScreenType {
    MIN,
    SPLASH,
    MAIN,
    SEARCH_DEVICE,
    SETTING,
    TEMPLATE_LIST,
    TEMPLATE_SELECT,
    TEMPLATE_EDIT,
    SMARTCARD_MIFARE,
    SMARTCARD_DESFIRE,
    INPUT_WIEGAND,
    INPUT_LEDBUZZER,
    INPUT_PASSWORD,
    CHANGE_PASSWORD,
    VERIFY_PASSWORD,
    SCAN_CARD,
    TEMPLATE,
    WIEGAND_LIST,
    LICENSE,
    MAX,
    STARTER,
    XPASS2_SETTING,
    XPASS_LEDBUZZER,
    SMARTCARD_DESFIRE_EX,
    CARD_TYPE,
    CUSTOM_SMARTCARD_MIFARE,
    CUSTOM_SMARTCARD_DESFIRE
}

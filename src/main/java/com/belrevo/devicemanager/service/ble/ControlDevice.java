/*
 * Lists the device commands; the two controlDevice overloads accept different subsets and store
 * the chosen one for BleGattCallback.
 */
package com.belrevo.devicemanager.service.ble;

public enum ControlDevice {
    INIT,
    GET_DEVICEINFO,             // 1
    SEND_SEETING_DATA,          // 2
    RECONNECT,                  // 3
    VERIFICATION_PASSWORD,      // 4
	/**
	 * Ordinal 5; the trailing numbers on other constants equal their ordinals, so inserting a
	 * constant shifts them.
	 */
	VERIFICATION_PASSWORD_DEFAULT, 
	UPDATE_PASSWORD,            // 6
	CHANGE_PASSWORD,            // 7
	CHANGE_PASSWORD_STEP1,      // 8
    GET_SETTING_DATA,           // 9
    GET_SETTING_DATA_STEP1,     // 10
    TEST_SCAN_CARD,             // 11
    PLAY_LED_BUZZER,            // 12
    RESET_DEVICE,               // 13
    RESTART_DEVICE,             // 14
    TEST_SCAN_CARD_CANCEL,
    SEND_FW,
    GET_XPASS_SETTING_DATA,
	RESTORE_DEFAULT,
	RESTORE_DEFAULT_WITHOUT_NETWORK, 
	SEND_XPASS_SEETING_DATA
}

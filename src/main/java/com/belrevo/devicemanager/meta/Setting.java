/*
 * Holds app-wide constants: broadcast action strings, extra keys, package and class names, model
 * numbers, request codes and display flags. Nothing here holds state.
 */
package com.belrevo.devicemanager.meta;

public class Setting {

    /**
     * Most action strings use a dotted "ble." form, and a receiver must match the exact string,
     * misspellings included, such as "sucess".
     */
    public static final String BROADCAST_UPDATE_BLEDATA = "ble.update.data";
    public static final String BROADCAST_BLE_CONNECT = "ble.connect";
    public static final String BROADCAST_BLE_READY_NEED_PASSWORD = "ble.ready.needpw";
    public static final String BROADCAST_BLE_READY = "ble.ready";
    public static final String BROADCAST_BLE_LOCK = "ble.lock";
    public static final String BROADCAST_BLE_INVALID_MODEL = "ble.invalid.model";
    public static final String BROADCAST_BLE_SUCESS_SETTING_PW = "ble.sucess.setting.pw";
    public static final String BROADCAST_BLE_SUCESS = "ble.sucess";

    /**
     * The command, send, receive, password and firmware actions each have their own string, so
     * each one can be filtered apart from the others.
     */
    public static final String BROADCAST_BLE_COMMAND_SUCESS = "ble.sucess.command";
    public static final String BROADCAST_BLE_COMMAND_FAIL = "ble.fail.command";
    public static final String BROADCAST_BLE_RECEIVE_SUCESS = "ble.sucess.receive";
    public static final String BROADCAST_BLE_SEND_SUCESS = "ble.sucess.send";
    public static final String BROADCAST_BLE_VERIFY_PASSWORD = "ble.verify.pw";
    public static final String BROADCAST_BLE_VERIFY_DEFAULT_PASSWORD = "ble.verify.defaultpw";
    public static final String BROADCAST_BLE_INVALID_PASSWORD = "ble.invalid.pw";
    public static final String BROADCAST_BLE_FW_PROGRESS = "ble.progress.fw";
    public static final String BROADCAST_BLE_FW_SUCESS = "ble.sucess.fw";
    public static final String BROADCAST_BLE_FW_FAIL = "ble.fail.fw";
    public static final String BROADCAST_BLE_FW_CANCEL = "ble.cancel.fw";
    public static final String BROADCAST_BLE_TRY_CONNECT = "ble.connect.try";
    public static final String BROADCAST_BLE_ERROR_CONNECT = "ble.error.connect";
    public static final String BROADCAST_BLE_ERROR_DEVICE = "ble.error.device";
    public static final String BROADCAST_BLE_ERROR_RESULT = "ble.error.result";
    /**
     * These actions use the constant's own name as the string, unlike the dotted group above.
     */
    public static final String BROADCAST_UPDATE_TEMPLATE = "BROADCAST_UPDATE_TEMPLATE";
    public static final String BROADCAST_UPDATE_TEMPLATE_WIEGAND = "BROADCAST_UPDATE_TEMPLATE_WIEGAND";
    public static final String BROADCAST_UPDATE_WIEGAND = "BROADCAST_UPDATE_WIEGAND";
    public static final String BROADCAST_UPDATE_CURRENT_SETTINGDATA = "BROADCAST_UPDATE_CURRENT_SETTINGDATA";

    /**
     * Plain key strings, each spelled like its constant, misspellings such as "BUZEER" included.
     */
    public static final String NEXT_TARGET_SCREEN = "NEXT_TARGET_SCREEN";
    public static final String IS_PASSWORD_CHANGE = "IS_PASSWORD_CHANGE";
    public static final String LED_BUZEER = "LED_BUZEER";
    public static final String LED_BUZEER_PLAY = "LED_BUZEER_PLAY";

    /**
     * The started and stopped strings differ from their constant names, so match on the value and
     * not on the name.
     */
    public static final String BROADCAST_BLE_STARTED_SCAN = "ble.service.start";
    public static final String BROADCAST_BLE_STOPED_SCAN = "ble.service.stoped";
    /**
     * This one starts with a dot, unlike every other action string here.
     */
    public static final String BROADCAST_BLE_ERROR_HEADER = ".ble.error.header";

    /**
     * Key strings spelled like their constants.
     */
    public static final String BROADCAST_NOT_SUPPORT_DEVICE_FW = "NOT_SUPPORT_DEVICE_FW";
    public static final String WIEGAND_INPUT_DBID = "WIEGAND_INPUT_DBID";
    public static final String DEVICE_FW_VERSION = "DEVICE_FW_VERSION";

    public static final String DEVICE_MODEL = "DEVICE_MODEL";

    /**
     * The service class name is this package with a class path added on.
     */
    public static final String APP_PACKAGE = "com.belrevo.devicemanager";
    public static final String BLE_SERVICE_SCAN_PACKAGE = "com.belrevo.devicemanager.service.ble.BluetoothLeService";

    /**
     * D2 codes and XPASS2 codes overlap, with 0 and 1 used in both groups, so a code only has
     * meaning with its model family. The gang box keypad code jumps to 4.
     */
    public static final int DEVICE_MODEL_D2 = 0;
    public static final int DEVICE_MODEL_D2_GANGBOX = 1;
    public static final int DEVICE_MODEL_D2_GANGBOX_KEYPAD = 4;
    /**
     * XPASS2 codes run 0 to 2 without gaps.
     */
    public static final int DEVICE_MODEL_XPASS2_MDB = 0;
    public static final int DEVICE_MODEL_XPASS2_GDB = 1;
    public static final int DEVICE_MODEL_XPASS2_GKDB = 2;
    /**
     * 202 and 203 differ from each other and from 46, so each result can be told apart by its
     * code.
     */
    public static final int REQUEST_LOCATION = 202;
    public static final int REQUEST_BLUETOOTH = 203;
    /**
     * A compile-time false, so code guarded by it is left out of the build.
     */
    public static final boolean SHOW_MAC = false;

    public static final int READ_REQUEST_CODE = 46;

    /**
     * A static accessor with a fixed return, so the value cannot change at runtime.
     */
    public static String getDebugFlag() {
        return "";
    }

}

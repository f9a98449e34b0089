/*
 * Maps each BLE command to the one-byte code sent for it and back, and gives readable names for
 * codes in logs. findByHex turns a received byte into its constant, and getCommandName labels an
 * int code with its name and hex value.
 */
package com.belrevo.devicemanager.service.ble;

public enum BleCommand {
    SET_PASSWD((byte)0),
    DEVICE_INFO((byte)0x01),
    GET_OSDP((byte)0x10),
    SET_OSDP((byte)0x11),
    GET_WIEGAND_FORMAT((byte)0x20),
    SET_WIEGAND_FORMAT((byte)0x21),
    GET_SMARTCARD((byte)0x30),
    SET_SMARTCARD((byte)0x31),
    GET_DESFIRE_CARD_CONFIG_EX((byte)0x32),
    SET_DESFIRE_CARD_CONFIG_EX((byte)0x33),
    GET_CUSTOM_SMARTCARD((byte)0x34),
    SET_CUSTOM_SMARTCARD((byte)0x35),
    GET_AUTH((byte)0x40),
    SET_AUTH((byte)0x41),
    GET_LED_BUZZER((byte)0x50),
    SET_LED_BUZZER((byte)0x51),
    ACTION((byte)0x60),
    FW_UPGRADE((byte)0x70),
    GET_SYSTEM_CONFIG((byte)0x80),
    SET_SYSTEM_CONFIG((byte)0x81),
    GET_DST_CONFIG((byte)0x90),
    SET_DST_CONFIG((byte)0x91),
    GET_IP_CONFIG((byte)0xA0),
    SET_IP_CONFIG((byte)0xA1),
    GET_BLE_FW_VER((byte)0xB0),
    GET_SERVER_CONNECT((byte)0xC0),

    UNKNOWN((byte)0x7F),
    DISCONNECT((byte)0xF0),
    BLE_INFO((byte)0xF1),
    WRITE_CONFIG((byte)0xFF),
    ;
    /**
     * Codes 0x80 and above are stored as negative bytes because of the cast, e.g. 0xA0 becomes
     * -96; findByHex compares byte with byte, so the sign does not matter there.
     */
    private byte hex;
    BleCommand(byte hex) {
        this.hex = hex;
    }

    static BleCommand findByHex(byte hex)
    {
        // Linear scan over all constants; a byte with no match yields UNKNOWN, as does 0x7F
        // itself.
        for (BleCommand command : BleCommand.values())
        {
            if (command.hex == hex)
            {
                return command;
            }
        }
        return UNKNOWN;
    }

    public static String getCommandName(int command) {
        // Masking with 0xFF turns a sign-extended byte back into 0 to 255, so (byte)0xA0, which is
        // -96 as an int, matches case 0xA0.
        int masked = command & 0xFF;
        switch (masked) {
            // Code 0x00 is labelled PASSWD, not SET_PASSWD as the constant is named.
            case 0x00:
                return "PASSWD" + " (0x00)";
            case 0x01:
                return "DEVICE_INFO" + " (0x01)";
            case 0x10:
                return "GET_OSDP" + " (0x10)";
            case 0x11:
                return "SET_OSDP" + " (0x11)";
            case 0x20:
                return  "GET_WIEGAND_FORMAT" + " (0x20)";
            case 0x21:
                return  "SET_WIEGAND_FORMAT" + " (0x21)";
            case 0x30:
                return "GET_SMARTCARD" + " (0x30)";
            case 0x32:
                return "GET_DESFIRE_CARD_CONFIG_EX" + " (0x32)";
            case 0x31:
                return "SET_SMARTCARD" + " (0x31)";
            case 0x33:
                return "SET_DESFIRE_CARD_CONFIG_EX" + " (0x33)";
            case 0x34:
                return "GET_CUSTOM_SMARTCARD" + " (0x34)";
            case 0x35:
                return "SET_CUSTOM_SMARTCARD" + " (0x35)";
            case 0x40:
                return "GET_AUTH" + " (0x40)";
            case 0x41:
                return "SET_AUTH" + " (0x41)";
            case 0x50:
                return "GET_LED_BUZZER" + " (0x50)";
            case 0x51:
                return "SET_LED_BUZZER" + " (0x51)";
            case 0x60:
                return "ACTION" + " (0x60)";
            case 0x80:
                return "GET_SYSTEM_CONFIG(0x80)";
            case 0x81:
                return "SET_SYSTEM_CONFIG(0x81)";

            case 0x90:
                return "GET_DST_CONFIG(0x90)";
            case 0x91:
                return "SET_DST_CONFIG(0x91)";
            case 0xA0:
                return "GET_IP_CONFIG(0xA0)";
            case 0xA1:
                return "SET_IP_CONFIG(0xA1)";
            case 0xB0:
                return "GET_BLE_FW_VER(0xB0)";
            case 0xC0:
                return "GET_SERVER_CONNECT(0xC0)";


            // Codes with no case here, such as FW_UPGRADE, UNKNOWN and the codes from 0xF0 up, get
            // the Unknown Command label.
            default:
                return "Unknown Command" + " (" + String.format("0x%02X", command) + ")";
        }
    }
    /**
     * Returns the raw byte, negative for codes 0x80 and above.
     */
    public byte getValue() {
        return hex;
    }
}

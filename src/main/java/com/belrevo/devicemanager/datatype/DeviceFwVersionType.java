/*
 * Pairs each device firmware version constant with an int code and resolves a code back to its
 * constant by scanning every value.
 */
package com.belrevo.devicemanager.datatype;

public enum DeviceFwVersionType {
    TYPE_DEVICE_FW_VERSION_V0(0),
    TYPE_DEVICE_FW_VERSION_V1_6_0(1),
    TYPE_DEVICE_FW_VERSION_V1_7_1(2),
    /**
     * 0x7FFFFFFF is Integer.MAX_VALUE, so this bound sits above every real version code.
     */
    TYPE_DEVICE_FW_VERSION_V_MAX(0x7FFFFFFF);

    private int value;

    DeviceFwVersionType(int value) {
        this.value = value;
    }

    /**
     * Linear search over values(), so a code of 2 returns TYPE_DEVICE_FW_VERSION_V1_7_1.
     */
    public static DeviceFwVersionType findByDeviceFwVersionType(Integer val) {
        // Unboxing here throws NullPointerException when val is null.
        int value = Integer.valueOf(val);
        for (DeviceFwVersionType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // An unmatched code such as 3 ends in a RuntimeException with no message, so callers must
        // catch it or pass only known codes.
        throw new RuntimeException();
    }

    public int getValue() {
        return value;
    }
}

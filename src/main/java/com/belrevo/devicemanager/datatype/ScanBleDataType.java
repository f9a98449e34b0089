/*
 * Status kinds for a scan entry, each with a string label. The labels spell the constant names
 * exactly, misspellings included, so they match name().
 */
package com.belrevo.devicemanager.datatype;

public enum ScanBleDataType {
    TYPE_NONE("TYPE_NONE"),
    TYPE_CONNECT("TYPE_CONNECT"),
    TYPE_CONNECTED("TYPE_CONNECTED"),
    TYPE_SUCESS("TYPE_SUCESS"),
    TYPE_SEND("TYPE_SEND"),
    TYPE_RECV("TYPE_RECV"),
    TYPE_ERROR_DEVICE("TYPE_ERROR_DEVICE"),
    TYPE_ERROR_CONNECT("TYPE_ERROR_CONNECT"),
    TYPE_ERROR_RESULT("TYPE_ERROR_RESULT"),
    TYPE_INFO_ERRROR("TYPE_INFO_ERRROR"),
    TYPE_INFO("TYPE_INFO");

    public final String name;

    ScanBleDataType(String name) {
        this.name = name;
    }
}

package com.belrevo.devicemanager.category;

/**
 * Lists the kinds of category the category constructors are built with.
 */
public enum CategoryType {
    TYPE_INTERFACE,
    TYPE_CARD_FORMAT,
    TYPE_PIN_SETTING,
    TYPE_LED,
    TYPE_NETWORK,
    TYPE_SERVER,
    TYPE_RS485,
    TYPE_OTHERS,
    TYPE_AUTHENTICATION
}

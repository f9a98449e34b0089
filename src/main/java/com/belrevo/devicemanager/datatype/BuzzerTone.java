/*
 * Buzzer tone levels, ordered by ordinal from off up to a trailing MAX bound.
 */
package com.belrevo.devicemanager.datatype;

public enum BuzzerTone {
    BS2_BUZZER_TONE_OFF,
    BS2_BUZZER_TONE_LOW,
    BS2_BUZZER_TONE_MIDDLE,
    BS2_BUZZER_TONE_HIGH,
    BS2_BUZZER_TONE_MAX,
}

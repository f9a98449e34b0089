package com.belrevo.devicemanager.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Digits-only filter that hands the number the field would hold after each edit to
 * checkMaxNumber, which clamps it.
 */
public interface InputFilterOverNumber extends InputFilter {
    void checkMaxNumber(int number);

    @Override
    default CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Implementers only supply checkMaxNumber. Overriding filter bypasses both the digit check
        // and that call.
        return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
    }
}

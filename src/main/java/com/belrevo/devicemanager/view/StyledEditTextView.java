package com.belrevo.devicemanager.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * EditText counterpart of StyledTextView: takes the font that a StyledTextView with the same
 * attributes would pick.
 */
public class StyledEditTextView extends AppCompatEditText {
    public StyledEditTextView(Context context) {
        super(context);
        // A throwaway StyledTextView is built only to read the font it picks for the same context
        // and attributes.
        setTypeface(new StyledTextView(context).getTypeface());
    }

    public StyledEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(new StyledTextView(context, attrs).getTypeface());
    }

    public StyledEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The throwaway view is built without defStyleAttr.
        setTypeface(new StyledTextView(context, attrs).getTypeface());
    }

    /**
     * Returns the current text, "" when the field is empty; never null.
     */
    public String getTextOrEmpty() {
        return getText() != null ? getText().toString() : "";
    }
}

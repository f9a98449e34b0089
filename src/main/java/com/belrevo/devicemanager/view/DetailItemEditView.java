/*
 * Builds a detail row that pairs a title with an editable text field, inflated from a fixed layout
 * whose children are bound to public fields. With XML attributes, initView maps a custom integer
 * inputType to Android input flags, then applies the title, divider and editable flag. enableEdit
 * keeps isEdit in step with whether the field accepts focus and input, and recolors the text to
 * match.
 */
package com.belrevo.devicemanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;

public class DetailItemEditView extends BaseView {
    public final String                  TAG           = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    public StyledTextView                title;
    public StyledEditTextView            content;
    public LinearLayout                  container;
    public FrameLayout                   devider;
    private final static String          NAMESPACE_APP = "http://schemas.android.com/apk/res-auto";
    /**
     * Holds the last value passed to enableEdit; it stays false when no attributes were given,
     * because enableEdit is then never called.
     */
    public boolean                       isEdit;

    public DetailItemEditView(Context context) {
        super(context);
        initView(context, null);
    }

    public DetailItemEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DetailItemEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mInflater.inflate(R.layout.view_detail_item_edit, this, true);
        container = (LinearLayout) findViewById(R.id.item_container);
        title = (StyledTextView) findViewById(R.id.item_index);
        content = (StyledEditTextView) findViewById(R.id.item_content);
        devider = (FrameLayout) findViewById(R.id.devider);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailtemView);
            // Read directly from the AttributeSet under the app namespace, not from the
            // TypedArray; a missing attribute gives 0, which selects the person-name variation.
            int inputTypeInt = attrs.getAttributeIntValue(NAMESPACE_APP, "inputType", 0);
            // Values outside 0 to 4 match no case and leave the input type the layout set. For
            // example, 2 asks for a number field that accepts a sign and a decimal point.
            switch (inputTypeInt) {
                case 0:
                    setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                    break;
                case 1:
                    setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case 2:
                    setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case 3:
                    setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case 4:
                    setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
            }
            String txt = a.getString(R.styleable.DetailtemView_dvItemTitle);
            if (!TextUtils.isEmpty(txt)) {
                title.setText(txt);
            }
            boolean hideDivider = a.getBoolean(R.styleable.DetailtemView_dvHideDivider, false);
            if (hideDivider) {
                devider.setVisibility(View.GONE);
            }
            // Unlike the link flag used in the other rows, the editable flag defaults to
            // read-only.
            boolean enable = a.getBoolean(R.styleable.DetailtemView_dvEditable, false);
            enableEdit(enable);
            a.recycle();
        }
    }

    /**
     * Every type is combined by bitwise OR with the filter variation and the no-suggestions flag,
     * so callers pass only the extra bits; for example, TYPE_CLASS_PHONE is sent together with
     * those two bits.
     */
    public void setInputType(int setTypes) {
        content.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | setTypes);
    }

    /**
     * Null leaves the current text unchanged.
     */
    public void setContentText(String text) {
        if (text != null) {
            content.setText(text);
        }
    }

    /**
     * Toggles enabled, clickable, focusable and focusable-in-touch-mode together, so a read-only
     * field can neither take focus nor accept input. It also switches the text between the normal
     * color and the hint color.
     */
    public void enableEdit(boolean enable) {
        isEdit = enable;
        content.setEnabled(enable);
        content.setClickable(enable);
        content.setFocusableInTouchMode(enable);
        content.setFocusable(enable);
        if (enable) {
            content.setTextColor(mContext.getResources().getColor(R.color.category_sub_content));
        } else {
            content.setTextColor(mContext.getResources().getColor(R.color.category_sub_content_hint));
        }
    }
}

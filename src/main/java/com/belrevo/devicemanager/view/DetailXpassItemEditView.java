/*
 * Builds an editable detail row the same way as the plain edit row but from its own layout,
 * view_xpass_detail_item_edit. With XML attributes, initView converts a custom integer inputType
 * to Android input flags, then sets the title, the divider and whether the field is editable.
 * enableEdit is the single place that switches the field between editable and read-only, and it
 * records that state in isEdit.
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

public class DetailXpassItemEditView extends BaseView {
    public final String                  TAG           = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    public StyledTextView                title;
    public StyledEditTextView            content;
    public LinearLayout                  container;
    public FrameLayout                   devider;
    private final static String          NAMESPACE_APP = "http://schemas.android.com/apk/res-auto";
    /**
     * Matches the last enableEdit call; stays false when the view is built without attributes.
     */
    public boolean                       isEdit;

    public DetailXpassItemEditView(Context context) {
        super(context);
        initView(context, null);
    }

    public DetailXpassItemEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DetailXpassItemEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true lets the lookups below find the row's children.
        mInflater.inflate(R.layout.view_xpass_detail_item_edit, this, true);
        container = (LinearLayout) findViewById(R.id.item_container);
        title = (StyledTextView) findViewById(R.id.item_index);
        content = (StyledEditTextView) findViewById(R.id.item_content);
        devider = (FrameLayout) findViewById(R.id.devider);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailtemView);
            // Taken from the raw AttributeSet in the app namespace; when the attribute is absent
            // the default 0 selects the person-name variation.
            int inputTypeInt = attrs.getAttributeIntValue(NAMESPACE_APP, "inputType", 0);
            // Only the values 0 to 4 are mapped; any other value leaves the layout's input type
            // untouched. For example, 4 selects the phone class.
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
            // Rows are read-only unless the editable flag is set.
            boolean enable = a.getBoolean(R.styleable.DetailtemView_dvEditable, false);
            enableEdit(enable);
            a.recycle();
        }
    }

    /**
     * The given flags are combined by bitwise OR with the filter variation and the no-suggestions
     * flag, so those two bits are always present.
     */
    public void setInputType(int setTypes) {
        content.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | setTypes);
    }

    /**
     * Null keeps the current text; empty text is still written.
     */
    public void setContentText(String text) {
        if (text != null) {
            content.setText(text);
        }
    }

    /**
     * Changes all four interaction flags in one step so the field is either fully usable or fully
     * inert, then sets the normal text color or the hint color to match.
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

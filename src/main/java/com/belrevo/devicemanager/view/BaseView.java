package com.belrevo.devicemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Vertical container the detail rows inflate their layout into. It is also used directly from XML
 * as a holder of rows added at run time, which stack from top to bottom.
 */
public class BaseView extends LinearLayout {
    /**
     * Set in init, which every constructor runs, so subclasses can use them once super(...)
     * returns.
     */
    protected Context        mContext;
    protected LayoutInflater mInflater;

    public BaseView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Vertical unless the XML sets an orientation.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
}

/*
 * Builds a header-style detail row with only a title and a divider, inflated from a fixed layout.
 * initView sets the title from XML attributes and leaves the divider visible. showDevider is how
 * the divider is changed afterwards.
 */
package com.belrevo.devicemanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;

public class DetailItemIndexView extends BaseView {
    /**
     * The tag is the class name followed by the creation time in milliseconds.
     */
    public final String                  TAG               = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    public StyledTextView                title;
    public LinearLayout                  container;
    public FrameLayout                   devider;
    final static String                  NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android";

    public DetailItemIndexView(Context context) {
        super(context);
        initView(context, null);
    }

    public DetailItemIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DetailItemIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true lets the lookups below find the row's children.
        mInflater.inflate(R.layout.view_detail_item_index, this, true);
        container = (LinearLayout) findViewById(R.id.item_container);
        title = (StyledTextView) findViewById(R.id.item_index);
        devider = (FrameLayout) findViewById(R.id.devider);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailtemView);
            // The title is read here but applied only after the divider is handled; a missing or
            // empty title keeps the layout's text.
            String txt = a.getString(R.styleable.DetailtemView_dvItemTitle);
            boolean hideDivider = a.getBoolean(R.styleable.DetailtemView_dvHideDivider, false);
            if (hideDivider) {
                devider.setVisibility(View.GONE);
            }
            // This runs after the check above, so the divider always ends up visible after XML
            // setup; use showDevider to hide it.
            devider.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(txt)) {
                title.setText(txt);
            }
            // Recycled last, after every value has been read from it.
            a.recycle();
        }
    }

    /**
     * true shows the divider; false sets it to GONE, so it takes no space in the layout.
     */
    public void showDevider(boolean show) {
        if (show) {
            devider.setVisibility(View.VISIBLE);
        } else {
            devider.setVisibility(View.GONE);
        }
    }
}

/*
 * Builds a detail row with a title, a content text, a divider and four image slots by inflating a
 * fixed layout into itself and binding its children to public fields. Each constructor creates the
 * four-slot array before initView, because initView writes into it. When XML attributes are given,
 * initView applies the title, content, divider and link flag from the shared DetailtemView
 * styleable. enableLink then sets the click listener and the content color.
 */
package com.belrevo.devicemanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;

public class DetailItemButtonView extends BaseView {
    /**
     * Appending the current time in milliseconds gives instances created at different milliseconds
     * different tags.
     */
    public final String                  TAG           = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    public LinearLayout                  container;
    public StyledTextView                title;
    public StyledTextView                content;
    /**
     * Always has length four once constructed; slots 0 to 3 map to image_item1 to image_item4.
     */
    public ImageView[]                   imageButtons;
    public FrameLayout                   devider;
    private final static String          NAMESPACE_APP = "http://schemas.android.com/apk/res-auto";

    public DetailItemButtonView(Context context) {
        super(context);
        imageButtons = new ImageView[4];
        imageButtons[0] = null;
        imageButtons[1] = null;
        imageButtons[2] = null;
        imageButtons[3] = null;
        // With null attributes, initView skips all attribute handling, so the row keeps the
        // layout's own text, divider and colors.
        initView(context, null);
    }

    public DetailItemButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageButtons = new ImageView[4];
        imageButtons[0] = null;
        imageButtons[1] = null;
        imageButtons[2] = null;
        imageButtons[3] = null;
        initView(context, attrs);
    }

    public DetailItemButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageButtons = new ImageView[4];
        imageButtons[0] = null;
        imageButtons[1] = null;
        imageButtons[2] = null;
        imageButtons[3] = null;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find them.
        mInflater.inflate(R.layout.view_detail_item_button, this, true);
        container = (LinearLayout) findViewById(R.id.item_container);
        title = (StyledTextView) findViewById(R.id.item_index);
        content = (StyledTextView) findViewById(R.id.item_content);
        devider = (FrameLayout) findViewById(R.id.devider);
        imageButtons[0] = (ImageView) findViewById(R.id.image_item1);
        imageButtons[1] = (ImageView) findViewById(R.id.image_item2);
        imageButtons[2] = (ImageView) findViewById(R.id.image_item3);
        imageButtons[3] = (ImageView) findViewById(R.id.image_item4);
        if (attrs != null) {
            // The TypedArray must be recycled once read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailtemView);
            String txt = a.getString(R.styleable.DetailtemView_dvItemTitle);
            // A missing or empty attribute leaves the layout's text in place instead of clearing
            // it.
            if (!TextUtils.isEmpty(txt)) {
                title.setText(txt);
            }
            txt = a.getString(R.styleable.DetailtemView_dvContent);
            if (!TextUtils.isEmpty(txt)) {
                content.setText(txt);
            }
            boolean hideDivider = a.getBoolean(R.styleable.DetailtemView_dvHideDivider, false);
            if (hideDivider) {
                devider.setVisibility(View.GONE);
            }

            boolean enable = a.getBoolean(R.styleable.DetailtemView_dvLinkEnabled, false);
            // The listener passed here is null, so XML alone only changes the content color; a
            // click handler has to be supplied later through enableLink.
            enableLink(enable, null);
            a.recycle();
        }
    }

    /**
     * Null is ignored and keeps the current text; an empty string is still written.
     */
    public void setContentText(String text) {
        if (text != null) {
            content.setText(text);
        }
    }

    /**
     * Sets the listener first, then picks the content color: category_sub_content when enabled,
     * the hint color when not. It does not set the row's clickable or focusable flags directly.
     */
    public void enableLink(boolean enable, OnClickListener listener) {
        setOnClickListener(listener);
        if (enable) {
            content.setTextColor(mContext.getResources().getColor(R.color.category_sub_content));
        } else {
            content.setTextColor(mContext.getResources().getColor(R.color.category_sub_content_hint));
        }
    }
}

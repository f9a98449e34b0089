/*
 * Builds a detail row with a title, content, an extra text view, left and right images and a
 * divider, inflated from a fixed layout into itself. XML attributes set the title, content,
 * divider and link flag. enableLink then controls both how the row reacts to clicks and how it
 * looks. Whether the row is clickable depends only on the listener, while its look depends only on
 * the enable flag.
 */
package com.belrevo.devicemanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;

public class DetailItemTextView extends BaseView {
    public final String                  TAG           = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    public LinearLayout                  container;
    public StyledTextView                title;
    public StyledTextView                content;
    public StyledTextView                plus;
    public FrameLayout                   devider;
    public ImageView                     leftImage;
    public ImageView                     rightImage;
    private final static String          NAMESPACE_APP = "http://schemas.android.com/apk/res-auto";

    public DetailItemTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public DetailItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DetailItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Defers to the parent unchanged, so touches reach the children as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true lets the lookups below find the row's children.
        mInflater.inflate(R.layout.view_detail_item_text, this, true);
        container = (LinearLayout) findViewById(R.id.item_container);
        title = (StyledTextView) findViewById(R.id.item_index);
        content = (StyledTextView) findViewById(R.id.item_content);
        devider = (FrameLayout) findViewById(R.id.devider);
        plus = (StyledTextView) findViewById(R.id.item_plus);
        leftImage = (ImageView) findViewById(R.id.left_image);
        rightImage = (ImageView) findViewById(R.id.right_image);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailtemView);
            String txt = a.getString(R.styleable.DetailtemView_dvItemTitle);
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
            // With a null listener here, the row is not clickable after XML setup even when the
            // link flag is true; only its background and content color mark it as a link.
            enableLink(enable, null);
            a.recycle();
        }
    }

    /**
     * Null is ignored; empty text still replaces the content.
     */
    public void setContentText(String text) {
        if (text != null) {
            content.setText(text);
        }
    }

    /**
     * A null listener makes the row neither clickable nor focusable, while a non-null one makes it
     * clickable but never focusable. The enable flag picks either a selector background with the
     * normal content color or a transparent background with the hint color. For example,
     * enableLink(false, listener) gives a clickable row that looks disabled.
     */
    public void enableLink(boolean enable, OnClickListener listener) {
        if (listener == null) {
            setFocusable(false);
            setClickable(false);
            setFocusableInTouchMode(false);
        } else {
            setFocusable(false);
            setClickable(true);
            setFocusableInTouchMode(false);
        }
        // Runs after the flags are set; a null listener also clears any earlier one.
        setOnClickListener(listener);
        if (enable) {
            setBackgroundResource(R.drawable.selector_list_default_mode);
            content.setTextColor(mContext.getResources().getColor(R.color.category_sub_content));
        } else {
            setBackgroundColor(getResources().getColor(R.color.transparent));
            content.setTextColor(mContext.getResources().getColor(R.color.category_sub_content_hint));
        }
    }
}

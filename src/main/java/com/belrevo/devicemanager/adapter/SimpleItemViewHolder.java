/*
 * Caches the name, marker image and divider views of one row so that getView does not look them up
 * again. init must be called after construction, before these fields are used.
 */
package com.belrevo.devicemanager.adapter;

import android.view.View;
import android.widget.ImageView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.view.StyledTextView;

public class SimpleItemViewHolder {
    public View mRoot;
    public StyledTextView mName;
    public ImageView mLink;
    public View devider;

    public void init() {
        mName = (StyledTextView) mRoot.findViewById(R.id.item_index);
        mLink = (ImageView) mRoot.findViewById(R.id.right_image);
        devider = mRoot.findViewById(R.id.devider);
    }

    public SimpleItemViewHolder(View root) {
        mRoot = root;
    }
}

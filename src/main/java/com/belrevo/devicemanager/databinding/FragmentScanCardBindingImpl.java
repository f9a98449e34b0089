/*
 * Concrete binding for fragment_scan_card. mapBindings fills a seven-slot array from the view tree
 * using the id-to-slot table. The private constructor then casts each slot into the parent's
 * fields, keeps the root LinearLayout, and calls invalidateAll to schedule a first rebind. There
 * are no variables or observed fields, so rebinding only resets the dirty flag.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrevo.devicemanager.R;

public class FragmentScanCardBindingImpl extends FragmentScanCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.device_id, 2);
        sViewsWithIds.put(R.id.result, 3);
        sViewsWithIds.put(R.id.result2, 4);
        sViewsWithIds.put(R.id.image, 5);
        // contact_card_device is slot 6, so bindings[6] becomes the first constructor argument,
        // contactCardDevice.
        sViewsWithIds.put(R.id.contact_card_device, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentScanCardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is the root in slot 0 plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentScanCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.belrevo.devicemanager.view.StyledTextView) bindings[6]
            , (com.belrevo.devicemanager.view.StyledTextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (com.belrevo.devicemanager.view.StyledTextView) bindings[3]
            , (com.belrevo.devicemanager.view.StyledTextView) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the data binding marker from the root before setRootTag stores
        // this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Nothing is stored, and true is returned whatever variableId is passed.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for fragment_smartcard_desfire. The public constructor maps the root and five
 * id-bearing views into a six-slot array. The private one casts the slots into the parent's four
 * edit fields and toolbar, and invalidateAll queues an initial rebind. No variables or fields are
 * observed, so executeBindings only clears the dirty flag and setVariable stores nothing.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrevo.devicemanager.R;

public class FragmentSmartcardDesfireBindingImpl extends FragmentSmartcardDesfireBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.primary_key, 2);
        sViewsWithIds.put(R.id.secondary_key, 3);
        sViewsWithIds.put(R.id.app_id, 4);
        // app_id is slot 4 and file_id slot 5, so bindings[4] and bindings[5] become the first two
        // parent arguments.
        sViewsWithIds.put(R.id.file_id, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSmartcardDesfireBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is the root at slot 0 plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSmartcardDesfireBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[4]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[5]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[2]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[3]
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root loses its layout marker tag here and then gets this binding recorded on it by
        // setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered; the parent constructor was
        // given a local field count of 0.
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

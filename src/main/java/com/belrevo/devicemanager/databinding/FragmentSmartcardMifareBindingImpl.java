/*
 * Concrete binding for the mifare layout. mapBindings fills a 5-slot array from the inflated tree,
 * and the private constructor casts the slots into the superclass fields. A single dirty flag is
 * the only binding state: invalidateAll sets it and requests a rebind, and executeBindings clears
 * it.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.view.DetailItemEditView;

public class FragmentSmartcardMifareBindingImpl extends FragmentSmartcardMifareBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1L sets every bit, so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    // maps view ids to their slots in the bindings array
    static {
        // Slots 1 to 4 must match the indices cast in the private constructor; slot 0 is read
        // there as the root layout.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.primary_key, 2);
        sViewsWithIds.put(R.id.secondary_key, 3);
        sViewsWithIds.put(R.id.start_block_index, 4);
    }

    public FragmentSmartcardMifareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 equals the root slot plus the four ids, covering indices 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private FragmentSmartcardMifareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (primary_key) comes first and slot 1 (toolbar) last, following the superclass's
        // parameter order rather than the slot order.
        super(bindingComponent, root, 0, (DetailItemEditView) bindings[2], (DetailItemEditView) bindings[3],
                (DetailItemEditView) bindings[4], (Toolbar) bindings[1]);
        rootLayout = (LinearLayout) bindings[0];
        // Clears the root layout's tag, then records this binding on the root view so a lookup
        // from that view returns this instance.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and ignored.
        return true;
    }
}

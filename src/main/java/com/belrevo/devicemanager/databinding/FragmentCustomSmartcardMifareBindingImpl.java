/*
 * Implements the MIFARE custom-card binding. The public constructor gathers 8 slots through
 * mapBindings, root plus 7 ids, and the private one casts them into the parent's fields. A dirty
 * flag tracks whether a rebind is due, but executeBindings only clears it because the layout binds
 * no data.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrevo.devicemanager.R;

public class FragmentCustomSmartcardMifareBindingImpl extends FragmentCustomSmartcardMifareBinding {

    /**
     * Null, because nothing is included from other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludedLayouts = null;
        // Slot numbers per view id. Slot 0 is the root, so ids use slots 1 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.primary_key, 2);
        sViewsWithIds.put(R.id.secondary_key, 3);
        sViewsWithIds.put(R.id.start_block_index, 4);
        sViewsWithIds.put(R.id.data_format, 5);
        sViewsWithIds.put(R.id.skip_bytes, 6);
        sViewsWithIds.put(R.id.data_size, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCustomSmartcardMifareBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots are the root plus seven ids and must exceed the highest mapped slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentCustomSmartcardMifareBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameters. For example, dataFormat takes
        // bindings[5] because R.id.data_format was put at 5. Changing a slot requires editing both
        // places.
        super(bindingComponent, root, 0
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[5]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[7]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[2]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[3]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[6]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
        // The root tag is cleared, and setRootTag then stores this binding on the root view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces one rebind pass after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single used bit under the lock shared with hasPendingBindings.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding step; no view changes.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Implements the DESFire custom-card binding. It collects 15 views into an array through
 * mapBindings, slot 0 for the root and 14 ids, and casts each into the parent's typed fields.
 * invalidateAll sets a dirty bit and asks for a rebind. executeBindings only clears that bit,
 * since the layout binds no variables or expressions. hasPendingBindings reads the same flag under
 * the same lock, so it turns false only after a rebind has run.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrevo.devicemanager.R;

public class FragmentCustomSmartcardDesfireExBindingImpl extends FragmentCustomSmartcardDesfireExBinding {

    /**
     * Null, because this layout includes no nested layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludedLayouts = null;
        // Gives each view id its slot in the bindings array. Slots run from 1 to 14 because slot 0
        // is the root LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.desfire_advanced, 2);
        sViewsWithIds.put(R.id.primary_key, 3);
        sViewsWithIds.put(R.id.secondary_key, 4);
        sViewsWithIds.put(R.id.app_master_key, 5);
        sViewsWithIds.put(R.id.app_master_key_index, 6);
        sViewsWithIds.put(R.id.file_read_access_key, 7);
        sViewsWithIds.put(R.id.file_read_access_key_index, 8);
        sViewsWithIds.put(R.id.app_id, 9);
        sViewsWithIds.put(R.id.file_id, 10);
        sViewsWithIds.put(R.id.encryption_type, 11);
        sViewsWithIds.put(R.id.data_format, 12);
        sViewsWithIds.put(R.id.skip_bytes, 13);
        sViewsWithIds.put(R.id.data_size, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCustomSmartcardDesfireExBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots cover the root plus 14 ids. The count must exceed the largest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentCustomSmartcardDesfireExBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameters, not slot numbers. For example,
        // appId comes first and takes bindings[9] because R.id.app_id was put at 9. Edit rows are
        // cast to DetailItemEditView and the two text rows to DetailItemTextView, so each cast
        // must match the view type in the layout. The 0 means no observable fields.
        super(bindingComponent, root, 0
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[9]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[5]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[6]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[12]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[14]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[2]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[11]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[10]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[7]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[8]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[3]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[4]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[13]
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
        // The root LinearLayout's tag is cleared. setRootTag then attaches this binding to the
        // root so bind on it finds the existing binding.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts in a dirty state so the first rebind pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. The lock serializes this write with hasPendingBindings and
                // executeBindings.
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
        // No field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset, and no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the Wiegand input layout to its views. The public constructor walks the inflated tree once
 * through mapBindings, collecting 19 views into an array indexed by the numbers in sViewsWithIds.
 * The private constructor then passes them positionally to the superclass and keeps the root
 * LinearLayout itself. No variables or observed fields exist, so the dirty flags only record
 * whether the first pass is still owed. invalidateAll sets that bit and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports it, all under the instance's monitor.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrevo.devicemanager.R;

public class FragmentWiegandInputBindingImpl extends FragmentWiegandInputBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to build for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns, and each number must match
     * the index the private constructor casts; for example delete_idfield goes to slot 9 and is
     * handed over as an ImageView. Slot 0 is not listed, and the constructor reads it as the root
     * LinearLayout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.format_name, 2);
        sViewsWithIds.put(R.id.total_bit, 3);
        sViewsWithIds.put(R.id.idfield_container, 4);
        sViewsWithIds.put(R.id.input_id_field_container, 5);
        sViewsWithIds.put(R.id.input_field_index, 6);
        sViewsWithIds.put(R.id.input_idfield_start, 7);
        sViewsWithIds.put(R.id.input_idfield_end, 8);
        sViewsWithIds.put(R.id.delete_idfield, 9);
        sViewsWithIds.put(R.id.add_id_field, 10);
        sViewsWithIds.put(R.id.parity_container, 11);
        sViewsWithIds.put(R.id.input_parity_field_container, 12);
        sViewsWithIds.put(R.id.input_parity_type, 13);
        sViewsWithIds.put(R.id.input_parity_position, 14);
        sViewsWithIds.put(R.id.input_parity_start_bit, 15);
        sViewsWithIds.put(R.id.input_parity_end_bit, 16);
        sViewsWithIds.put(R.id.delete_parity, 17);
        sViewsWithIds.put(R.id.add_parity_field, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // all bits set: everything is dirty until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentWiegandInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array length, slots 0 through 18, one past the highest index listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentWiegandInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange has
        // nothing to react to.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[17]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[2]
            , (com.belrevo.devicemanager.view.BaseView) bindings[4]
            , (com.belrevo.devicemanager.view.StyledTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (com.belrevo.devicemanager.view.StyledEditTextView) bindings[8]
            , (com.belrevo.devicemanager.view.StyledEditTextView) bindings[7]
            , (com.belrevo.devicemanager.view.StyledEditTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (com.belrevo.devicemanager.view.StyledEditTextView) bindings[14]
            , (com.belrevo.devicemanager.view.StyledEditTextView) bindings[15]
            , (com.belrevo.devicemanager.view.StyledTextView) bindings[13]
            , (com.belrevo.devicemanager.view.BaseView) bindings[11]
            , (android.support.v7.widget.Toolbar) bindings[1]
            , (com.belrevo.devicemanager.view.DetailItemEditView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind or getBinding call on that view
        // finds the same object.
        setRootTag(root);
        // Replaces the all-ones start value with the single bit 0x1 and schedules the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every method that touches the flags reads or writes them under this monitor, so a pass
        // clearing them cannot interleave with an invalidation.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling the rebind never holds the monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true comes back for every variableId and value.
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
            // Clearing the flags is the whole pass: no view property is written, so the views keep
            // what inflation gave them.
            mDirtyFlags = 0;
        }
    }
}

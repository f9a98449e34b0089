/*
 * Builds the concrete password-input binding. mapBindings fills an eight-slot array using
 * sViewsWithIds and the root view. The private constructor casts slots 1 to 7 into the parent's
 * fields and keeps slot 0, the top LinearLayout, privately. There are no variables or observed
 * fields, so the rebind cycle only sets and clears mDirtyFlags.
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
import com.belrevo.devicemanager.view.StyledEditTextView;
import com.belrevo.devicemanager.view.StyledTextView;

public class FragmentInputPasswordBindingImpl extends FragmentInputPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 has no entry and holds the top LinearLayout. For example, R.id.ok maps to 7, so
        // bindings[7] becomes ok.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.input_current_password, 2);
        sViewsWithIds.put(R.id.input_new_password, 3);
        sViewsWithIds.put(R.id.reinput_new_password, 4);
        sViewsWithIds.put(R.id.password_guide, 5);
        sViewsWithIds.put(R.id.cancel, 6);
        sViewsWithIds.put(R.id.ok, 7);
    }
    /**
     * All bits are set, so the binding reports pending work until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentInputPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 sizes the array for slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentInputPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent's alphabetical parameters, not slot order: cancel comes
        // first from slot 6, and toolbar comes last from slot 1.
        super(bindingComponent, root, 0
            , (StyledTextView) bindings[6]
            , (StyledEditTextView) bindings[2]
            , (StyledEditTextView) bindings[3]
            , (StyledTextView) bindings[7]
            , (StyledTextView) bindings[5]
            , (StyledEditTextView) bindings[4]
            , (Toolbar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The dirty bit is set under the lock before a rebind is scheduled.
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
        // Ignores every variable id and value and reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag; nothing is written to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

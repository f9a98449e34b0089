/*
 * Concrete starter binding: mapBindings places the root at slot 0 and the two setting rows at
 * slots 1 and 2, and the private constructor hands those rows to the superclass. With no variables
 * or observed fields, only a dirty flag is tracked: it is set by invalidateAll and cleared by
 * executeBindings.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;

public class FragmentStarterBindingImpl extends FragmentStarterBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1L makes the binding pending until its first execution.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    // maps view ids to their slots in the bindings array
    static {
        // xpass2_setting takes slot 1 and d2_setting slot 2, which is the reverse of the
        // superclass parameter order.
        sViewsWithIds.put(R.id.xpass2_setting, 1);
        sViewsWithIds.put(R.id.d2_setting, 2);
    }

    public FragmentStarterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 covers the root plus the two ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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

    private FragmentStarterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] goes to the d2Setting parameter and bindings[1] to xpass2Setting; swapping
        // them would compile, because both are cast to LinearLayout.
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (LinearLayout) bindings[1]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        // Stores this binding on the root view after the root layout's own tag is cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variable id without storing anything.
        return true;
    }
}

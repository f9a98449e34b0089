/*
 * Builds the concrete LED and buzzer binding. mapBindings fills an eight-slot array from
 * sViewsWithIds and the root view. The private constructor casts slots 1 to 7 into the parent's
 * fields and keeps slot 0, the top LinearLayout, privately. No variables or observed fields exist,
 * so invalidateAll and executeBindings only set and clear mDirtyFlags.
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
import com.belrevo.devicemanager.view.DetailItemButtonView;
import com.belrevo.devicemanager.view.DetailItemTextView;

public class FragmentLedbuzzerBindingImpl extends FragmentLedbuzzerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is absent and holds the top LinearLayout. For example, R.id.color maps to 4, so
        // bindings[4] is cast to DetailItemButtonView and becomes color.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.preview_play, 2);
        sViewsWithIds.put(R.id.led_onoff, 3);
        sViewsWithIds.put(R.id.color, 4);
        sViewsWithIds.put(R.id.led_count, 5);
        sViewsWithIds.put(R.id.buzzer_onoff, 6);
        sViewsWithIds.put(R.id.buzzer_count, 7);
    }
    /**
     * All bits are set, so hasPendingBindings reports true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentLedbuzzerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 sizes the array for slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentLedbuzzerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical order: buzzerCount comes first from slot 7,
        // and toolbar comes last from slot 1.
        super(bindingComponent, root, 0
            , (DetailItemTextView) bindings[7]
            , (DetailItemTextView) bindings[6]
            , (DetailItemButtonView) bindings[4]
            , (DetailItemTextView) bindings[5]
            , (DetailItemTextView) bindings[3]
            , (DetailItemTextView) bindings[2]
            , (Toolbar) bindings[1]
            );
        // The top view is kept privately with no accessor; only its tag is cleared here.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The dirty bit is set under the lock before requestRebind schedules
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
        // Any variable id and value are ignored, and the method reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so every change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears mDirtyFlags to 0, because nothing is bound into the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

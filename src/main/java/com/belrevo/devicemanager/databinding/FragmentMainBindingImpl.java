/*
 * Concrete binding for fragment_main. The public constructor maps the view tree into twelve slots,
 * and the private one casts them into the parent's fields and then marks all bindings dirty. The
 * only variable accepted is the view model, which setVariable routes to setViewModel.
 * executeBindings writes nothing to the views, so a rebind just clears the dirty flags.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrevo.devicemanager.R;

public class FragmentMainBindingImpl extends FragmentMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.select_template, 2);
        sViewsWithIds.put(R.id.ico_template, 3);
        sViewsWithIds.put(R.id.selected_template, 4);
        sViewsWithIds.put(R.id.ico_arrow, 5);
        sViewsWithIds.put(R.id.guide_main, 6);
        sViewsWithIds.put(R.id.guide_image, 7);
        sViewsWithIds.put(R.id.guide_info, 8);
        sViewsWithIds.put(R.id.guide_btn, 9);
        sViewsWithIds.put(R.id.search, 10);
        // Slot numbers double as indices into bindings[]. For example, guide_btn maps to 9, so
        // bindings[9] becomes the guideBtn argument, the first view the parent constructor takes.
        sViewsWithIds.put(R.id.manage_template, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 is the root at index 0 plus the eleven mapped ids at indices 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.belrevo.devicemanager.view.StyledTextView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (com.belrevo.devicemanager.view.StyledTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[2]
            , (com.belrevo.devicemanager.view.StyledTextView) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // runs.
                mDirtyFlags = 0x2L;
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
        // variable id of the view model
        if (1 == variableId) {
            setViewModel((com.belrevo.devicemanager.screen.main.MainViewModel) variable);
        }
        else {
            // A false result tells the caller that this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belrevo.devicemanager.screen.main.MainViewModel ViewModel) {
        // Stores the reference for getViewModel only; it sets no dirty bit and requests no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Runs under the same lock as invalidateAll and hasPendingBindings, so the flag is
            // read and written consistently across threads.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

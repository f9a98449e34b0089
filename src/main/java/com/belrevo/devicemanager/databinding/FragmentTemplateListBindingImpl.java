/*
 * Concrete binding for the template list layout: it finds the toolbar and the list in the inflated
 * tree and tracks a one-bit dirty flag. mapBindings fills a three-slot array, placing ids from the
 * static table in slots 1 and 2 and the root, tagged in the layout, in slot 0. With no variables
 * or observable fields, a rebind only clears the flag.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;

public class FragmentTemplateListBindingImpl extends FragmentTemplateListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers must match the casts in the private constructor: 1 for the Toolbar, 2 for the
    // RecyclerView.
    sViewsWithIds.put(R.id.toolbar,1);
    sViewsWithIds.put(R.id.list_template,2);
  }

  @NonNull
  private final LinearLayout rootLayout;

  public FragmentTemplateListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentTemplateListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
        , (Toolbar) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Removes the binding tag that mapBindings used to locate the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks a rebind as pending; executeBindings later sets the flag back to 0.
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
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

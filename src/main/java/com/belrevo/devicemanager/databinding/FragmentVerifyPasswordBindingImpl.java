/*
 * Concrete binding for the password verification layout; it finds its six named views once and
 * binds no data. mapBindings fills a seven-slot array: the static table puts toolbar, password
 * input, visible, cancel, ok and password guide in slots 1 to 6, and the tagged root LinearLayout
 * goes to slot 0. The constructor casts each slot in the superclass's parameter order. It then
 * clears the root tag, records the binding on the root and schedules a first rebind, which only
 * resets the dirty flag.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.view.StyledEditTextView;
import com.belrevo.devicemanager.view.StyledTextView;

public class FragmentVerifyPasswordBindingImpl extends FragmentVerifyPasswordBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Indices 1 to 6 here must agree with the casts below; for example password_guide at 6 becomes
    // passwordGuide.
    sViewsWithIds.put(R.id.toolbar,1);
    sViewsWithIds.put(R.id.input_current_password,2);
    sViewsWithIds.put(R.id.visible,3);
    sViewsWithIds.put(R.id.cancel,4);
    sViewsWithIds.put(R.id.ok,5);
    sViewsWithIds.put(R.id.password_guide,6);
  }

  @NonNull
  private final LinearLayout rootLayout;

  public FragmentVerifyPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: the root at 0 plus the six ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentVerifyPasswordBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (StyledTextView) bindings[4]
        , (StyledEditTextView) bindings[2]
        , (StyledTextView) bindings[5]
        , (StyledTextView) bindings[6]
        , (android.support.v7.widget.Toolbar) bindings[1]
        , (ImageView) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets one dirty bit so hasPendingBindings reports true until the scheduled executeBindings
    // clears it.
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
    // No observable fields are registered, so nothing here ever triggers a rebind.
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

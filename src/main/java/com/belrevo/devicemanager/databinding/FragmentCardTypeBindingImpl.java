/*
 * Implements the fragment_card_type binding. It maps view ids to slots in an Object array and
 * casts each slot into the matching typed field of the parent class. The public constructor runs
 * mapBindings over 17 slots: slot 0 for the root and 16 ids. The private constructor then spreads
 * those slots into the fields. A dirty flag drives rebinding, but the layout has no variables or
 * expressions, so executeBindings only clears the flag. hasPendingBindings therefore reports true
 * from construction until the first rebind runs.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrevo.devicemanager.R;

public class FragmentCardTypeBindingImpl extends FragmentCardTypeBinding {

    /**
     * Stays null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludedLayouts = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root
        // LinearLayout, so the ids take slots 1 to 16.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.scroll, 2);
        sViewsWithIds.put(R.id.csn_card_total, 3);
        sViewsWithIds.put(R.id.em4100, 4);
        sViewsWithIds.put(R.id.miface_felica, 5);
        sViewsWithIds.put(R.id.byte_order_csn, 6);
        sViewsWithIds.put(R.id.smart_card_total, 7);
        sViewsWithIds.put(R.id.classic_plus, 8);
        sViewsWithIds.put(R.id.desfire_desfire_ev1, 9);
        sViewsWithIds.put(R.id.byte_order_smart_card, 10);
        sViewsWithIds.put(R.id.custom_smart_card_total, 11);
        sViewsWithIds.put(R.id.custom_classic_plus, 12);
        sViewsWithIds.put(R.id.custom_desfire_desfire_ev1, 13);
        sViewsWithIds.put(R.id.mobile_total, 14);
        sViewsWithIds.put(R.id.nfc, 15);
        sViewsWithIds.put(R.id.ble, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCardTypeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is one root slot plus the 16 mapped ids. It must be larger than the highest index
        // used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentCardTypeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter list, not slot order. For example,
        // the first parameter, ble, takes bindings[16] because R.id.ble was put at 16 above.
        // Moving a view to another slot means changing both its put call and its cast here. The 0
        // means no observable fields.
        super(bindingComponent, root, 0
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[16]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[6]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[10]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[8]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[3]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[12]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[13]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[11]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[9]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[4]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[5]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[14]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[15]
            , (android.widget.ScrollView) bindings[2]
            , (com.belrevo.devicemanager.view.DetailItemTextView) bindings[7]
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
        // The tag on the root LinearLayout is cleared. setRootTag then records this binding on the
        // root view so a later bind on the same view can find it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set, because nothing else can be invalidated. The lock keeps this
                // write consistent with reads in hasPendingBindings and executeBindings.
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
        // Returns false so that no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written. Clearing the flag is all this does, and after it
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

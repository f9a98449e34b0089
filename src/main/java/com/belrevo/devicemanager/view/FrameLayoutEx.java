/*
 * Detects the soft keyboard by comparing each measured height with the tallest height seen so far,
 * and tells an optional listener whenever the state changes between shown and hidden.
 * keyboardShown holds the last reported state, so each change fires its callback once. The view
 * also keeps its children's saved state inside its own saved state instead of the window-wide
 * container, writing it on save and handing it back to each child on restore.
 */
package com.belrevo.devicemanager.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

public class FrameLayoutEx extends FrameLayout {
    /**
     * The last state reported; it starts false, so the first callback can only be onShow.
     */
    private boolean             keyboardShown;
    /**
     * The tallest height seen so far; it only grows, so it stands for the height without a
     * keyboard.
     */
    private float               maxHeight;
    /**
     * A height at or below 80% of maxHeight counts as keyboard shown.
     */
    private static final float  KEYBOARD_SHOWN_RATIO = 0.8f;
    private KeyboardStatusListener keyboardStatusListener;

    public FrameLayoutEx(Context context) {
        super(context);
        keyboardShown = false;
        maxHeight = 0;
    }

    public FrameLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyboardShown = false;
        maxHeight = 0;
    }

    public FrameLayoutEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keyboardShown = false;
        maxHeight = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final float h = MeasureSpec.getSize(heightMeasureSpec);
        // The spec size is used whatever the measure mode is, so the first measure sets maxHeight
        // to the starting height.
        if (h > maxHeight) {
            // 최대 화면 Height
            maxHeight = h;
        }

        // Skipped while maxHeight is still 0, which avoids dividing by zero. Example: with
        // maxHeight 2000, a height of 1500 gives 0.75 and onShow fires once; a later height of
        // 2000 gives 1.0 and onHide fires.
        if (maxHeight != 0) {
            final float ratio = h / maxHeight;
            if (!keyboardShown && ratio <= KEYBOARD_SHOWN_RATIO) {
                keyboardShown = true;
                if (keyboardStatusListener != null) {
                    keyboardStatusListener.onShow();
                }
            } else if (keyboardShown && ratio > KEYBOARD_SHOWN_RATIO) {
                keyboardShown = false;
                if (keyboardStatusListener != null) {
                    keyboardStatusListener.onHide();
                }
            }
        }
        // Listeners are called before the normal measure, during the layout pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
       // Only this view's own state goes into the shared container; children are not saved there
       // by id.
       dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
       dispatchThawSelfOnly(container);
    }

    @Override
    public Parcelable onSaveInstanceState() {
       // Every child writes its hierarchy into one private SparseArray, so child ids must be
       // distinct within this layout, while the same ids in another instance do not collide.
       Parcelable superState = super.onSaveInstanceState();
       CustomSavedState customSavedState = new CustomSavedState(superState);
       customSavedState.childStates = new SparseArray<SparseArray>();
       for (int i = 0; i < getChildCount(); i++) {
          getChildAt(i).saveHierarchyState(customSavedState.childStates);
       }
       return customSavedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
       // Expects the state produced by onSaveInstanceState above; any other Parcelable type throws
       // ClassCastException.
       CustomSavedState savedState = (CustomSavedState)state;
       super.onRestoreInstanceState(savedState.getSuperState());
       for (int i = 0; i < getChildCount(); i++) {
          getChildAt(i).restoreHierarchyState(savedState.childStates);
       }
    }

    @SuppressWarnings("rawtypes")
    static class CustomSavedState extends BaseSavedState {
       public SparseArray childStates;

       CustomSavedState(Parcelable superState) {
          super(superState);
       }

       /**
        * Reads in the same order writeToParcel writes: the base state first, then the child array.
        */
       private CustomSavedState(Parcel in, ClassLoader loader) {
          super(in);
          childStates = in.readSparseArray(loader);
       }

       @Override
       public void writeToParcel(Parcel out, int flags) {
          super.writeToParcel(out, flags);
          out.writeSparseArray(childStates);
       }

       public static final Parcelable.ClassLoaderCreator<CustomSavedState> CREATOR = new Parcelable.ClassLoaderCreator<CustomSavedState>() {
          public CustomSavedState createFromParcel(Parcel in, ClassLoader loader) {
             return new CustomSavedState(in, loader);
          }

          public CustomSavedState createFromParcel(Parcel in) {
             // The loader-less variant passes null as the class loader.
             return createFromParcel(in, null);
          }

          public CustomSavedState[] newArray(int size) {
             return new CustomSavedState[size];
          }
      };
    }

    public interface KeyboardStatusListener {
       public void onShow();
       public void onHide();
    }
    /**
     * Passing null removes the listener; keyboardShown is still tracked during measuring.
     */
    public void setKeyboardStatusListener(KeyboardStatusListener listener) {
       keyboardStatusListener = listener;
    }
 }

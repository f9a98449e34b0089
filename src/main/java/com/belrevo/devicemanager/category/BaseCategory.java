/*
 * Builds a collapsible settings section around a root view whose title row shows or hides a child
 * content area. It gives subclasses shared access to the activity, a popup, the device data object
 * and typed view lookups. With the five-argument constructor, tapping the title starts an animated
 * bounds transition, flips the child area between visible and gone, and swaps the title's arrow
 * icon and background shape by category type. Subclasses bind their rows in their constructors and
 * rebind through onViewRefresh whenever a new data object arrives.
 */
package com.belrevo.devicemanager.category;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.util.Utils;
import com.belrevo.devicemanager.view.DetailItemButtonView;
import com.belrevo.devicemanager.view.DetailItemEditView;
import com.belrevo.devicemanager.view.DetailItemTextView;
import com.belrevo.devicemanager.view.DetailXpassItemEditView;
import com.belrevo.devicemanager.view.StyledTextView;
import com.belrevo.devicemanager.widget.popup.Popup;

public abstract class BaseCategory {
    protected Activity mActivity;
    protected ViewGroup mRootView;
    private  StyledTextView titleText;
    protected CategoryType mCategoryType;
    private int paddingPx;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fetched lazily by hideIme and cached for later calls.
     */
    protected InputMethodManager mImm;
    protected Popup mPopup;
    protected DeviceTotalData_V3 mDeviceTotalDataV3;

    public BaseCategory(ViewGroup rootView, Activity activity, CategoryType type, Popup popup, DeviceTotalData_V3 deviceTotalDataV3) {
        mDeviceTotalDataV3 = deviceTotalDataV3;
        mActivity = activity;
        mRootView = rootView;
        // 14 dp converted to pixels for the title's left and right padding.
        paddingPx = Utils.convertDpToPixel(14.0F, mActivity);
        mCategoryType = type;
        // The click handler reads this view's visibility to decide whether the section is
        // currently expanded.
        childContent = rootView.findViewById(R.id.child_content);
        titleText = (StyledTextView) mRootView.findViewById(R.id.title_text);
        // The section starts expanded, so the title shows the close icon.
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bu_page_close, 0);

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before the visibility change so the resulting layout shift is animated
                // instead of jumping.
                TransitionManager.beginDelayedTransition(mRootView, new ChangeBounds());

                // Only VISIBLE counts as expanded; GONE or INVISIBLE content is made visible on
                // the next tap.
                if (childContent.getVisibility() == View.VISIBLE) {
                    childContent.setVisibility(View.GONE);
                    titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bu_page_open, 0);
                    applyCollapsedBackground();
                } else {
                    childContent.setVisibility(View.VISIBLE);
                    titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bu_page_close, 0);
                    applyExpandedBackground();
                }
                // Setting a background can replace the view's padding with the drawable's own
                // padding, so the 14 dp sides are applied again after every swap.
                titleText.setPadding(paddingPx, 0, paddingPx, 0);
            }
        });
        titleText.setPadding(paddingPx, 0, paddingPx, 0);
        mPopup = popup;
    }
    /**
     * Picks the shape used while collapsed. Authentication shares the card format shape, and any
     * type without its own case, such as TYPE_INTERFACE, falls to the interface shape.
     */
    private void applyCollapsedBackground() {
        int resId;
        switch (mCategoryType) {
            case TYPE_AUTHENTICATION:
            case TYPE_CARD_FORMAT: resId = R.drawable.shape_category_cardformat_all; break;
            case TYPE_PIN_SETTING: resId = R.drawable.shape_category_pin_setting_all; break;
            case TYPE_LED: resId = R.drawable.shape_category_title_led_buzzer_all; break;
            default: resId = R.drawable.shape_category_interface_all;
        }
        titleText.setBackgroundResource(resId);
    }

    /**
     * Mirror of applyCollapsedBackground with the expanded shapes; both switches list the same
     * types, so each section gets a matching pair.
     */
    private void applyExpandedBackground() {
        int resId;
        switch (mCategoryType) {
            case TYPE_AUTHENTICATION:
            case TYPE_CARD_FORMAT: resId = R.drawable.shape_category_cardformat_top; break;
            case TYPE_PIN_SETTING: resId = R.drawable.shape_category_pin_setting_top; break;
            case TYPE_LED: resId = R.drawable.shape_category_title_led_buzzer_top; break;
            default: resId = R.drawable.shape_category_interface_top;
        }
        titleText.setBackgroundResource(resId);
    }

    private View childContent;

    /**
     * Lighter constructor: it leaves mDeviceTotalDataV3 null, attaches no click listener and keeps
     * the title's existing icon and background, so the section cannot be collapsed.
     */
    public BaseCategory(ViewGroup rootView, Activity activity, CategoryType type, Popup popup) {
        mActivity = activity;
        mRootView = rootView;
        paddingPx = Utils.convertDpToPixel(14.0F, mActivity);
        mCategoryType = type;
        titleText = (StyledTextView) mRootView.findViewById(R.id.title_text);
        childContent = rootView.findViewById(R.id.child_content);
        titleText.setPadding(paddingPx, 0, paddingPx, 0);
        mPopup = popup;
    }

    public void setCategoryTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Implementations store the new data object and redraw their rows from it; every subclass in
     * this package returns true.
     */
    public abstract boolean onViewRefresh(DeviceTotalData_V3 deviceTotalDataV3);

    /**
     * Any view in the activity window supplies a usable token, so the title's is used; if the
     * service lookup returns null the call does nothing.
     */
    protected void hideIme() {
        if (mImm == null) {
            mImm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(titleText.getWindowToken(), 0);
        }
    }

    protected String getString(int resid) {
        return mActivity.getString(resid);
    }

    protected View getView(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Each typed getter casts the lookup result, so an id naming a view of another type throws
     * ClassCastException, while an id not found returns null.
     */
    @SuppressWarnings("unchecked")
    protected DetailItemTextView getTextView(int id) {
        return (DetailItemTextView) mRootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected DetailItemEditView getEditView(int id) {
        return (DetailItemEditView) mRootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected DetailXpassItemEditView getXpassEditView(int id) {
        return (DetailXpassItemEditView) mRootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected DetailItemButtonView getButtonView(int id) {
        return (DetailItemButtonView) mRootView.findViewById(id);
    }

}

/*
 * Edits the Wiegand output pulse width and pulse interval stored in
 * wiegandTemplateData.wiegandFormat, and has a row that opens the Wiegand list screen. Each number
 * field has a length filter and a max filter that snaps an over-limit value to the limit. It also
 * has an editor listener that validates on Done or Enter, and a focus listener that validates when
 * focus leaves and moves the cursor to the end shortly after focus arrives. The check methods
 * clamp width to 20..100 and interval to 200..20000 and write both the model and the field.
 * onViewRefresh reloads the fields from new data and then runs check.
 */
package com.belrevo.devicemanager.category;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenControl;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.util.InputFilterHelper;
import com.belrevo.devicemanager.util.InputFilterOverNumber;
import com.belrevo.devicemanager.view.DetailItemEditView;
import com.belrevo.devicemanager.view.DetailItemTextView;
import com.belrevo.devicemanager.view.StyledEditTextView;
import com.belrevo.devicemanager.widget.popup.Popup;

public class CategoryWiegandCardFormat extends BaseCategory {
    private DetailItemEditView pulseIntervalView;
    private DetailItemEditView pulseWidthView;
    /**
     * Java runs this initializer after the super constructor and before the constructor body.
     */
    private DetailItemTextView wiegandFormatView = getTextView(R.id.wiegand_format);

    class PulseWidthFocusListener implements View.OnFocusChangeListener {
        PulseWidthFocusListener() {
        }

        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                CategoryWiegandCardFormat.this.checkPulseWidth((TextView) v);
            } else {
                final StyledEditTextView editText = (StyledEditTextView) v;
                // After a 100 ms delay, the cursor is moved to the end of whatever text the field
                // then holds.
                CategoryWiegandCardFormat.this.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        editText.setSelection(editText.getTextOrEmpty().length());
                    }
                }, 100);
            }
        }
    }

    class PulseWidthEditorListener implements TextView.OnEditorActionListener {
        PulseWidthEditorListener() {
        }

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The check runs once on key down. Returning false lets the default handling go on.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                CategoryWiegandCardFormat.this.checkPulseWidth(v);
            } else if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                CategoryWiegandCardFormat.this.checkPulseWidth(v);
            }
            return false;
        }
    }

    class PulseWidthMaxFilter implements InputFilterOverNumber {
        PulseWidthMaxFilter() {
        }

        public void checkMaxNumber(int number) {
            // Values above 100 are corrected in a runnable posted to the handler. The field text
            // is therefore changed only after the current filter call has returned, and the model
            // is set to 100 at the same time.
            if (number > 100) {
                CategoryWiegandCardFormat.this.mHandler.post(new Runnable() {
                    public void run() {
                        CategoryWiegandCardFormat.this.pulseWidthView.content.setText("100");
                        CategoryWiegandCardFormat.this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseWidth = 100;
                    }
                });
            }
        }

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
        }
    }

    class PulseIntervalFocusListener implements View.OnFocusChangeListener {
        PulseIntervalFocusListener() {
        }

        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                CategoryWiegandCardFormat.this.checkPulseInterval((TextView) v);
            } else {
                final StyledEditTextView editText = (StyledEditTextView) v;
                CategoryWiegandCardFormat.this.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        editText.setSelection(editText.getTextOrEmpty().length());
                    }
                }, 100);
            }
        }
    }

    class PulseIntervalEditorListener implements TextView.OnEditorActionListener {
        PulseIntervalEditorListener() {
        }

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                CategoryWiegandCardFormat.this.checkPulseInterval(v);
            } else if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                CategoryWiegandCardFormat.this.checkPulseInterval(v);
            }
            return false;
        }
    }

    class PulseIntervalMaxFilter implements InputFilterOverNumber {
        PulseIntervalMaxFilter() {
        }

        public void checkMaxNumber(int number) {
            // Uses the same deferred correction as the width filter, with a limit of 20000.
            if (number > 20000) {
                CategoryWiegandCardFormat.this.mHandler.post(new Runnable() {
                    public void run() {
                        CategoryWiegandCardFormat.this.pulseIntervalView.content.setText("20000");
                        CategoryWiegandCardFormat.this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseInterval = 20000;
                    }
                });
            }
        }

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
        }
    }

    class WiegandFormatClickListener extends OnSingleClickListener {
        WiegandFormatClickListener() {
        }

        public void onSingleClick(View v) {
            ScreenControl.getInstance().addScreen(ScreenType.WIEGAND_LIST, null);
        }
    }

    public CategoryWiegandCardFormat(View categoryLayoutView, Activity activity, Popup popup, DeviceTotalData_V3 deviceTotalData) {
        super((ViewGroup) categoryLayoutView, activity, CategoryType.TYPE_CARD_FORMAT, popup, deviceTotalData);
        // This title is replaced by the template name in onViewRefresh.
        this.wiegandFormatView.title.setText("custom");
        this.wiegandFormatView.content.setVisibility(View.GONE);
        this.wiegandFormatView.rightImage.setVisibility(View.VISIBLE);
        this.pulseWidthView = getEditView(R.id.pulse_width);
        this.pulseWidthView.content.setOnFocusChangeListener(new PulseWidthFocusListener());
        this.pulseWidthView.content.setOnEditorActionListener(new PulseWidthEditorListener());
        // The length filter runs first and allows at most 3 digits. The max filter then catches
        // 101 to 999; for example, typing 250 leads to 100.
        this.pulseWidthView.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new PulseWidthMaxFilter()});
        this.pulseWidthView.content.setText(String.valueOf(this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseWidth));
        this.pulseIntervalView = getEditView(R.id.pulse_interval);
        this.pulseIntervalView.content.setOnFocusChangeListener(new PulseIntervalFocusListener());
        this.pulseIntervalView.content.setOnEditorActionListener(new PulseIntervalEditorListener());
        // Five digits allow up to 99999, and anything above 20000 is snapped to 20000.
        this.pulseIntervalView.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), new PulseIntervalMaxFilter()});
        this.pulseIntervalView.content.setText(String.valueOf(this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseInterval));
        this.wiegandFormatView.enableLink(true, new WiegandFormatClickListener());
    }

    /**
     * Parses the field and clamps the value. For example, "150" stores and shows 200, "25000"
     * gives 20000, and "5000" is stored as is and returns true. Empty or non-numeric text makes
     * parsing throw, and the value becomes 10000. A false return means the value was changed.
     */
    private boolean checkPulseInterval(TextView v) {
        try {
            int val = Integer.valueOf(v.getText().toString()).intValue();
            if (val < 200) {
                this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseInterval = 200;
                this.pulseIntervalView.content.setText("200");
                return false;
            } else if (val > 20000) {
                this.pulseIntervalView.content.setText("20000");
                this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseInterval = 20000;
                return false;
            } else {
                this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseInterval = val;
                return true;
            }
        } catch (Exception e) {
            this.pulseIntervalView.content.setText("10000");
            this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseInterval = 10000;
            return false;
        }
    }

    /**
     * Uses the same scheme for width with limits 20 and 100. For example, "15" gives 20, "60" is
     * kept and returns true, and text that fails to parse becomes 40.
     */
    private boolean checkPulseWidth(TextView v) {
        try {
            int val = Integer.valueOf(v.getText().toString()).intValue();
            if (val < 20) {
                this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseWidth = 20;
                this.pulseWidthView.content.setText("20");
                return false;
            } else if (val > 100) {
                this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseWidth = 100;
                this.pulseWidthView.content.setText("100");
                return false;
            } else {
                this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseWidth = val;
                return true;
            }
        } catch (Exception e) {
            this.pulseWidthView.content.setText("40");
            this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseWidth = 40;
            return false;
        }
    }

    /**
     * Clamps both fields and stores them in the model. It always returns true, whatever the two
     * individual checks returned.
     */
    public boolean check() {
        checkPulseWidth(this.pulseWidthView.content);
        checkPulseInterval(this.pulseIntervalView.content);
        return true;
    }

    @Override
    public boolean onViewRefresh(DeviceTotalData_V3 deviceTotalData) {
        // The reference is replaced before the texts are set, so the checks below write into the
        // new data.
        this.mDeviceTotalDataV3 = deviceTotalData;
        this.wiegandFormatView.title.setText(this.mDeviceTotalDataV3.wiegandTemplateData.name);
        this.pulseWidthView.content.setText(String.valueOf(this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseWidth));
        this.pulseIntervalView.content.setText(String.valueOf(this.mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat.outPulseInterval));
        // Clamps stored values that are out of range. For example, a stored width of 150 is shown,
        // then check sets both the field and the model to 100.
        check();
        return true;
    }
}

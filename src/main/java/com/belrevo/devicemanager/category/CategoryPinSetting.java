/*
 * Builds the PIN and keypad settings panel, whose rows, titles and click handlers depend on the
 * device firmware version. There are three tiers: values at or above V1_7_1's value, values at or
 * above V1_6_0's value, and anything lower. Every click handler flips or sets one flag in the
 * DeviceTotalData_V3 held in mDeviceTotalDataV3 and then calls onViewRefresh. onViewRefresh
 * redraws all icons and row visibility from that data. Row visibility is therefore recomputed on
 * every refresh, not only set once by the constructor.
 */
package com.belrevo.devicemanager.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.view.DetailItemTextView;
import com.belrevo.devicemanager.widget.popup.Popup;

public class CategoryPinSetting extends BaseCategory {
    private DetailItemTextView authModeView;
    private DetailItemTextView replaceCardToPinView;
    /**
     * Fixed at construction and compared on every refresh to pick the tier, so the layout never
     * moves to another tier for the same instance.
     */
    private DeviceFwVersionType fwVersion;

    private DetailItemTextView keypadOnOffView;
    private DetailItemTextView singleKeyInputView;
    private DetailItemTextView bufferedKeyInputView;
    private DetailItemTextView keypadBacklightView;

    public CategoryPinSetting(View contentView , Activity activity,Popup popup, final DeviceTotalData_V3 deviceTotalData_V3, DeviceFwVersionType fwVersion) {
        super((ViewGroup)contentView, activity, CategoryType.TYPE_PIN_SETTING,popup,deviceTotalData_V3);
        authModeView = getTextView(R.id.auth_mode);
        // The auth mode row never shows content text; its state is shown only through its icons.
        authModeView.content.setVisibility(View.GONE);


        replaceCardToPinView = getTextView(R.id.replace_card_to_pin);

        this.fwVersion = fwVersion;
        keypadOnOffView = getTextView(R.id.keypad_on_off);
        singleKeyInputView = getTextView(R.id.single_key_input);
        bufferedKeyInputView = getTextView(R.id.buffered_key_input);
        keypadBacklightView = getTextView(R.id.keypad_backlight_on_off);

        // Sets titles and initial visibility for each tier. onViewRefresh applies the same
        // visibility again, and in the two higher tiers it can also hide the auth mode row when
        // the keypad is off.
        if(DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= this.fwVersion.getValue()) {
            authModeView.title.setText(getString(R.string.blink_led_for_pin));
            keypadOnOffView.setVisibility(View.VISIBLE);
            replaceCardToPinView.setVisibility(View.GONE);
            keypadBacklightView.setVisibility(View.VISIBLE);
        }
         else if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_6_0.getValue() <= this.fwVersion.getValue()) {
            authModeView.title.setText(getString(R.string.blink_led_for_pin));
            keypadOnOffView.setVisibility(View.VISIBLE);
            replaceCardToPinView.setVisibility(View.GONE);
            keypadBacklightView.setVisibility(View.GONE);
        } else {
            authModeView.title.setText(getString(R.string.auth_mode));
            keypadOnOffView.setVisibility(View.GONE);
            replaceCardToPinView.setVisibility(View.VISIBLE);
            keypadBacklightView.setVisibility(View.GONE);
        }

        // Registered in every tier, this handler toggles card-and-PIN. onViewRefresh draws that
        // flag as an on/off toggle in the two higher tiers and as card and PIN icons in the
        // lowest.
        authModeView.enableLink(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeviceTotalDataV3.pinSetting.isCardandPin = !mDeviceTotalDataV3.pinSetting.isCardandPin;
                onViewRefresh(mDeviceTotalDataV3);
            }
        });

        replaceCardToPinView.rightImage.setVisibility(View.VISIBLE);
        // Also registered in every tier, although this row is visible only in the lowest tier.
        replaceCardToPinView.enableLink(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeviceTotalDataV3.pinSetting.allowReplaceCardtoPin = !mDeviceTotalDataV3.pinSetting.allowReplaceCardtoPin;
                onViewRefresh(mDeviceTotalDataV3);
            }
        });
        // Keypad handlers exist only in the two higher tiers; in the lowest tier these rows have
        // no listener and are hidden.
        if(DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= this.fwVersion.getValue()) {
            keypadOnOffView.rightImage.setVisibility(View.VISIBLE);
            keypadOnOffView.enableLink(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDeviceTotalDataV3.systemConfigData.keypadOn = !mDeviceTotalDataV3.systemConfigData.keypadOn;
                    onViewRefresh(mDeviceTotalDataV3);
                }
            });
            singleKeyInputView.rightImage.setVisibility(View.VISIBLE);
            // Single and buffered key input form a radio pair stored in the one
            // allowReplaceCardtoPin flag. Single sets it false and buffered sets it true. This is
            // the same flag the replace-card-to-PIN toggle flips in the lowest tier.
            singleKeyInputView.enableLink(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDeviceTotalDataV3.pinSetting.allowReplaceCardtoPin = false;
                    onViewRefresh(mDeviceTotalDataV3);
                }
            });
            bufferedKeyInputView.rightImage.setVisibility(View.VISIBLE);
            bufferedKeyInputView.enableLink(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDeviceTotalDataV3.pinSetting.allowReplaceCardtoPin = true;
                    onViewRefresh(mDeviceTotalDataV3);
                }
            });
            // The backlight handler exists only in the top tier; the V1_6_0 tier hides this row
            // and gives it no listener.
            keypadBacklightView.rightImage.setVisibility(View.VISIBLE);
            keypadBacklightView.enableLink(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDeviceTotalDataV3.systemConfigData.keypadBacklightOn = !mDeviceTotalDataV3.systemConfigData.keypadBacklightOn;
                    onViewRefresh(mDeviceTotalDataV3);
                }
            });
        } else if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_6_0.getValue() <= this.fwVersion.getValue()) {
            keypadOnOffView.rightImage.setVisibility(View.VISIBLE);
            keypadOnOffView.enableLink(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDeviceTotalDataV3.systemConfigData.keypadOn = !mDeviceTotalDataV3.systemConfigData.keypadOn;
                    onViewRefresh(mDeviceTotalDataV3);
                }
            });
            singleKeyInputView.rightImage.setVisibility(View.VISIBLE);
            singleKeyInputView.enableLink(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDeviceTotalDataV3.pinSetting.allowReplaceCardtoPin = false;
                    onViewRefresh(mDeviceTotalDataV3);
                }
            });
            bufferedKeyInputView.rightImage.setVisibility(View.VISIBLE);
            bufferedKeyInputView.enableLink(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDeviceTotalDataV3.pinSetting.allowReplaceCardtoPin = true;
                    onViewRefresh(mDeviceTotalDataV3);
                }
            });
        }
        // Draws the initial state from mDeviceTotalDataV3, which the base constructor set from the
        // passed data.
        onViewRefresh(mDeviceTotalDataV3);
    }

    @Override
    public boolean onViewRefresh(DeviceTotalData_V3 deviceTotalData_V3) {
        // The passed data becomes the current data, so every click handler edits it from then on.
        // The data and its pinSetting must be non-null in every tier, and its systemConfigData
        // must also be non-null in the two higher tiers.
        mDeviceTotalDataV3 = deviceTotalData_V3;
        // In both higher tiers, auth mode is drawn as a plain on/off toggle with the card icon and
        // plus sign hidden. Only the top tier also forces the divider visible.
        if(DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= fwVersion.getValue()) {
            if(mDeviceTotalDataV3.pinSetting.isCardandPin) {
                authModeView.rightImage.setVisibility(View.VISIBLE);
                authModeView.rightImage.setImageResource(R.drawable.bu_toggle_on);
                authModeView.leftImage.setVisibility(View.GONE);
                authModeView.plus.setVisibility(View.GONE);
            } else {
                authModeView.rightImage.setVisibility(View.VISIBLE);
                authModeView.rightImage.setImageResource(R.drawable.bu_toggle_off);
                authModeView.leftImage.setVisibility(View.GONE);
                authModeView.plus.setVisibility(View.GONE);
            }
            authModeView.devider.setVisibility(View.VISIBLE);
        }
        else if(DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_6_0.getValue() <= fwVersion.getValue()) {
            if(mDeviceTotalDataV3.pinSetting.isCardandPin) {
                authModeView.rightImage.setVisibility(View.VISIBLE);
                authModeView.rightImage.setImageResource(R.drawable.bu_toggle_on);
                authModeView.leftImage.setVisibility(View.GONE);
                authModeView.plus.setVisibility(View.GONE);
            } else {
                authModeView.rightImage.setVisibility(View.VISIBLE);
                authModeView.rightImage.setImageResource(R.drawable.bu_toggle_off);
                authModeView.leftImage.setVisibility(View.GONE);
                authModeView.plus.setVisibility(View.GONE);
            }
        }
        else if(mDeviceTotalDataV3.pinSetting.isCardandPin) {
            authModeView.rightImage.setVisibility(View.VISIBLE);
            authModeView.rightImage.setImageResource(R.drawable.ico_dmain_pin);
            authModeView.leftImage.setVisibility(View.VISIBLE);
            authModeView.leftImage.setImageResource(R.drawable.ico_dmain_card);
            authModeView.plus.setVisibility(View.VISIBLE);
        } else {
            authModeView.rightImage.setVisibility(View.GONE);
            authModeView.rightImage.setImageResource(R.drawable.ico_dmain_pin);
            authModeView.leftImage.setVisibility(View.VISIBLE);
            authModeView.leftImage.setImageResource(R.drawable.ico_dmain_card);
            authModeView.plus.setVisibility(View.GONE);
        }

        // The replace toggle image is set in every tier, even where the row is hidden, so it is
        // already correct whenever the row is shown.
        if(mDeviceTotalDataV3.pinSetting.allowReplaceCardtoPin) {
            replaceCardToPinView.rightImage.setImageResource(R.drawable.bu_toggle_on);
        } else {
            replaceCardToPinView.rightImage.setImageResource(R.drawable.bu_toggle_off);
        }
        if(DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= fwVersion.getValue()) {
            replaceCardToPinView.setVisibility(View.GONE);
            keypadOnOffView.setVisibility(View.VISIBLE);
            // With the keypad off, the single input, buffered input and auth mode rows are all
            // hidden. They reappear on the next refresh once the keypad is switched back on.
            if(mDeviceTotalDataV3.systemConfigData.isKeyPadOn()) {
                keypadOnOffView.rightImage.setImageResource(R.drawable.bu_toggle_on);
                singleKeyInputView.setVisibility(View.VISIBLE);
                bufferedKeyInputView.setVisibility(View.VISIBLE);
                authModeView.setVisibility(View.VISIBLE);
            } else {
                keypadOnOffView.rightImage.setImageResource(R.drawable.bu_toggle_off);
                singleKeyInputView.setVisibility(View.GONE);
                bufferedKeyInputView.setVisibility(View.GONE);
                authModeView.setVisibility(View.GONE);
            }

            // For example, allowReplaceCardtoPin true marks buffered input as selected and single
            // input as empty; false does the reverse.
            if (mDeviceTotalDataV3.pinSetting.allowReplaceCardtoPin) {
                singleKeyInputView.rightImage.setImageResource(R.drawable.bu_radio_none);
                bufferedKeyInputView.rightImage.setImageResource(R.drawable.bu_radio_select);
            } else {
                singleKeyInputView.rightImage.setImageResource(R.drawable.bu_radio_select);
                bufferedKeyInputView.rightImage.setImageResource(R.drawable.bu_radio_none);
            }
            keypadBacklightView.setVisibility(View.VISIBLE);
            if(mDeviceTotalDataV3.systemConfigData.isKeypadBacklightOn()) {
                keypadBacklightView.rightImage.setImageResource(R.drawable.bu_toggle_on);
            } else {
                keypadBacklightView.rightImage.setImageResource(R.drawable.bu_toggle_off);
            }
        } else if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_6_0.getValue() <= fwVersion.getValue()) {
            replaceCardToPinView.setVisibility(View.GONE);
            keypadOnOffView.setVisibility(View.VISIBLE);
            if (mDeviceTotalDataV3.systemConfigData.isKeyPadOn()) {
                keypadOnOffView.rightImage.setImageResource(R.drawable.bu_toggle_on);
                // Only this tier shows or hides the keypad row's divider according to the keypad
                // state.
                keypadOnOffView.devider.setVisibility(View.VISIBLE);
                singleKeyInputView.setVisibility(View.VISIBLE);
                bufferedKeyInputView.setVisibility(View.VISIBLE);
                authModeView.setVisibility(View.VISIBLE);
            } else {
                keypadOnOffView.rightImage.setImageResource(R.drawable.bu_toggle_off);
                keypadOnOffView.devider.setVisibility(View.GONE);
                singleKeyInputView.setVisibility(View.GONE);
                bufferedKeyInputView.setVisibility(View.GONE);
                authModeView.setVisibility(View.GONE);
            }

            if (mDeviceTotalDataV3.pinSetting.allowReplaceCardtoPin) {
                singleKeyInputView.rightImage.setImageResource(R.drawable.bu_radio_none);
                bufferedKeyInputView.rightImage.setImageResource(R.drawable.bu_radio_select);
            } else {
                singleKeyInputView.rightImage.setImageResource(R.drawable.bu_radio_select);
                bufferedKeyInputView.rightImage.setImageResource(R.drawable.bu_radio_none);
            }
            keypadBacklightView.setVisibility(View.GONE);
        } else {
            // The lowest tier shows only auth mode and replace-card-to-PIN, and hides every keypad
            // row whatever the stored keypad flags are.
            replaceCardToPinView.setVisibility(View.VISIBLE);
            authModeView.setVisibility(View.VISIBLE);
            keypadOnOffView.setVisibility(View.GONE);
            singleKeyInputView.setVisibility(View.GONE);
            bufferedKeyInputView.setVisibility(View.GONE);
            keypadBacklightView.setVisibility(View.GONE);
        }
        return true;
    }


}

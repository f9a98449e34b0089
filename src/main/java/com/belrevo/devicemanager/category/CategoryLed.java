/*
 * Shows four LED and buzzer rows, each drawing three LED color icons and a buzzer icon from one
 * LedBuzzerData entry, with row index i bound to entry i. One constructor reads ledBuzzerDatas
 * from the shared device data, fills in missing entries and opens the INPUT_LEDBUZZER screen on
 * tap. The other takes a bare array, uses the base constructor without data or title toggle,
 * redraws through refresh and opens XPASS_LEDBUZZER. Either way, a tap passes the row title and
 * the buzzer play flag to the next screen.
 */
package com.belrevo.devicemanager.category;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.data.model.datas.LedBuzzerData;
import com.belrevo.devicemanager.datatype.LedColor;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenControl;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.view.DetailItemButtonView;
import com.belrevo.devicemanager.widget.popup.Popup;

public class CategoryLed extends BaseCategory {
    private DetailItemButtonView[] buttonViews;
    /**
     * Stored at construction and sent with every tap.
     */
    private boolean buzzerPlay;

    public CategoryLed(View view, Activity activity, Popup popup, DeviceTotalData_V3 deviceTotalDataV3, boolean buzzerPlay) {
        super((ViewGroup) view, activity, CategoryType.TYPE_LED, popup, deviceTotalDataV3);
        this.buzzerPlay = buzzerPlay;
        // The row order normal, scan card, auth success, auth fail fixes which data index each row
        // shows.
        buttonViews = new DetailItemButtonView[4];
        buttonViews[0] = getButtonView(R.id.normal);
        buttonViews[1] = getButtonView(R.id.scan_card);
        buttonViews[2] = getButtonView(R.id.auth_sucess);
        buttonViews[3] = getButtonView(R.id.auth_fail);

        for (int i = 0; i < 4; i++) {
            buttonViews[i].enableLink(true, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The click target is cast to the row type to read its title text.
                    DetailItemButtonView btn = (DetailItemButtonView) v;
                    Bundle datas = new Bundle();
                    // Any exception while filling the bundle is ignored, and the screen still
                    // opens with whatever entries were added.
                    try {
                        datas.putSerializable("LED_BUZEER", btn.title.getTextOrEmpty());
                        datas.putSerializable("LED_BUZEER_PLAY", CategoryLed.this.buzzerPlay);
                    } catch(Exception e) {
                    }
                    ScreenControl.getInstance().addScreen(ScreenType.INPUT_LEDBUZZER, datas);
                }
            });
        }
        // Draws the icons once at construction so the rows reflect the data before any refresh.
        onViewRefresh(mDeviceTotalDataV3);
    }

    @Override
    public boolean onViewRefresh(DeviceTotalData_V3 deviceTotalDataV3) {
        mDeviceTotalDataV3 = deviceTotalDataV3;
        // A missing array or entry is created here with a default LedBuzzerData, which also writes
        // it into the shared data object.
        if(mDeviceTotalDataV3.ledBuzzerDatas == null) {
            mDeviceTotalDataV3.ledBuzzerDatas = new LedBuzzerData[4];
        }
        for (int i = 0; i < 4; i++) {
            if(mDeviceTotalDataV3.ledBuzzerDatas[i] == null) {
                mDeviceTotalDataV3.ledBuzzerDatas[i] = new LedBuzzerData();
            }
            DetailItemButtonView item = buttonViews[i];
            // Image buttons 0 to 2 show the three LED signal colors; button 3 shows the buzzer
            // state.
            for(int j = 0; j < 3; j++) {
                int colorResource = getColorResource(mDeviceTotalDataV3.ledBuzzerDatas[i].ledSignals[j].color);
                item.imageButtons[j].setImageResource(colorResource);
            }
            if (mDeviceTotalDataV3.ledBuzzerDatas[i].isBuzzerOn) {
                item.imageButtons[3].setImageResource(R.drawable.ico_dmain_buzzer);
            } else {
                item.imageButtons[3].setImageResource(R.drawable.ico_dmain_buzzer_disable);
            }
        }
        return true;
    }

    public CategoryLed(View view, Activity activity, Popup popup, LedBuzzerData[] ledBuzzerDatas, boolean buzzerPlay) {
        // The four-argument base constructor leaves mDeviceTotalDataV3 null, so this path draws
        // through refresh with the array it was given.
        super((ViewGroup) view, activity, CategoryType.TYPE_LED, popup);
        this.buzzerPlay = buzzerPlay;
        buttonViews = new DetailItemButtonView[4];
        buttonViews[0] = getButtonView(R.id.normal);
        buttonViews[1] = getButtonView(R.id.scan_card);
        buttonViews[2] = getButtonView(R.id.auth_sucess);
        buttonViews[3] = getButtonView(R.id.auth_fail);

        for (int i = 0; i < 4; i++) {
            buttonViews[i].enableLink(true, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    DetailItemButtonView btn = (DetailItemButtonView) v;
                    Bundle datas = new Bundle();
                    try {
                        datas.putSerializable("LED_BUZEER", btn.title.getTextOrEmpty());
                        datas.putSerializable("LED_BUZEER_PLAY", CategoryLed.this.buzzerPlay);
                    } catch(Exception e) {
                    }
                    ScreenControl.getInstance().addScreen(ScreenType.XPASS_LEDBUZZER, datas);
                }
            });
        }

        refresh(ledBuzzerDatas);
    }

    /**
     * Unlike onViewRefresh, fills in nothing: the array needs four non-null entries or the loop
     * throws NullPointerException.
     */
    public boolean refresh(LedBuzzerData[] ledBuzzerDatas) {
        for (int i = 0; i < 4; i++) {
            DetailItemButtonView item = buttonViews[i];
            for(int j = 0; j < 3; j++) {
                int colorResource = getColorResource(ledBuzzerDatas[i].ledSignals[j].color);
                item.imageButtons[j].setImageResource(colorResource);
            }
            if(ledBuzzerDatas[i].isBuzzerOn){
                item.imageButtons[3].setImageResource(R.drawable.ico_dmain_buzzer);
            } else {
                item.imageButtons[3].setImageResource(R.drawable.ico_dmain_buzzer_disable);
            }
        }
        return true;
    }

    /**
     * Maps each named color to its swatch drawable; any other enum value falls through to the none
     * swatch, and a null color throws NullPointerException in the switch.
     */
    private int getColorResource(LedColor color) {
        switch (color) {
            case BS2_LED_COLOR_RED: return R.drawable.popup_color_1;
            case BS2_LED_COLOR_GREEN: return R.drawable.popup_color_3;
            case BS2_LED_COLOR_YELLOW: return R.drawable.popup_color_2;
            case BS2_LED_COLOR_CYAN: return R.drawable.popup_color_4;
            case BS2_LED_COLOR_BLUE: return R.drawable.popup_color_5;
            case BS2_LED_COLOR_MAGENTA: return R.drawable.popup_color_6;
            case BS2_LED_COLOR_WHITE: return R.drawable.popup_color_7;
            default: break;
        }
        return R.drawable.popup_color_none;
    }
}

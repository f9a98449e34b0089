/*
 * Lets the user edit one of four LED/buzzer behaviours (idle, card scan, auth success, auth fail)
 * and preview it on the device over BLE. The title passed in the extras picks which entry of
 * mCurrentSettingData.deviceTotal.ledBuzzerDatas is edited. initValue wires the toggles, the color
 * buttons and the count popups, and every edit changes that shared entry in place. onViewRefresh
 * redraws the screen from the entry, and colorPickListener writes picked colors back to it. onPop
 * sends a short white flash to the device before leaving, and the broadcast receiver closes the
 * preview's wait popup when the device answers or the service stops.
 */
package com.belrevo.devicemanager.screen.ledbuzzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.model.convert.ConvertDeviceRaw;
import com.belrevo.devicemanager.data.model.datas.LedBuzzerData;
import com.belrevo.devicemanager.databinding.FragmentLedbuzzerBinding;
import com.belrevo.devicemanager.datatype.LedColor;
import com.belrevo.devicemanager.impl.OnPickListener;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.ControlDevice;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;
import com.belrevo.devicemanager.widget.popup.SelectPopup;

import java.util.ArrayList;

public class InputLedBuzzerFragment extends BaseFragment<FragmentLedbuzzerBinding> {
    /**
     * Assigned only in initValue; onViewCreated and every listener read it, so they depend on
     * initValue having run.
     */
    private FragmentLedbuzzerBinding binding;
    /**
     * Same object as the array element in the current setting data, so toggles, counts and colors
     * written here change the device settings directly.
     */
    private LedBuzzerData ledBuzzerData;
    /**
     * Empty when the extra matched none of the four known titles, which makes initValue return
     * false.
     */
    private String title = "";
    /**
     * Index 0..3 into ledBuzzerDatas, chosen from the title; also passed to encodePlay when
     * previewing.
     */
    private int dataIndex = 0;
    private SelectPopup<SelectCustomData> ledCountPopup;
    private SelectPopup<SelectCustomData> buzzerCountPopup;

    public InputLedBuzzerFragment() {
        // The timestamp suffix gives each instance its own tag.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Shows isBuzzerOn as the toggle image; called once during setup and again after each tap
     * flips the flag.
     */
    private void updateBuzzerToggle() {
        if (ledBuzzerData.isBuzzerOn) {
            binding.buzzerOnoff.rightImage.setImageResource(R.drawable.bu_toggle_on);
        } else {
            binding.buzzerOnoff.rightImage.setImageResource(R.drawable.bu_toggle_off);
        }
    }

    private void updateLedToggle() {
        if (ledBuzzerData.isLedOn) {
            binding.ledOnoff.rightImage.setImageResource(R.drawable.bu_toggle_on);
        } else {
            binding.ledOnoff.rightImage.setImageResource(R.drawable.bu_toggle_off);
        }
    }

    @Override
    public boolean initValue(Bundle savedInstanceState, boolean refresh) {
        binding = getViewDataBinding();
        // Listeners and popups are created only on the first call, so a refresh does not attach
        // them twice.
        if (refresh == false) {
            binding.previewPlay.rightImage.setImageResource(R.drawable.selector_btn_previewplay);
            binding.previewPlay.rightImage.setVisibility(View.VISIBLE);
            binding.previewPlay.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The wait popup stays up until the receiver gets a success or service-stopped
                    // broadcast, or until one of the failure paths below closes it.
                    mPopup.showWait(true);
                    // If encoding fails the wait popup is dismissed and no play command is sent.
                    if (!ConvertDeviceRaw.encodePlay(ledBuzzerData, dataIndex)) {
                        mPopup.dismiss();
                        return;
                    }
                    // A false result from controlDevice closes the wait popup and starts
                    // retryConnect(false).
                    if (!mAppDataManager.controlDevice(ControlDevice.PLAY_LED_BUZZER)) {
                        mPopup.dismiss();
                        retryConnect(false);
                    }
                }
            });
            binding.buzzerOnoff.rightImage.setVisibility(View.VISIBLE);
            binding.ledOnoff.rightImage.setVisibility(View.VISIBLE);
            title = getExtraData("LED_BUZEER", savedInstanceState);
            // A second extra decides whether the preview row is shown at all.
            if ((Boolean) getExtraData("LED_BUZEER_PLAY", savedInstanceState)) {
                binding.previewPlay.setVisibility(View.VISIBLE);
            } else {
                binding.previewPlay.setVisibility(View.GONE);
            }
            // The title picks the entry, e.g. the auth_fail string gives dataIndex 3; the idle
            // entry also hides the buzzer toggle image.
            if (getString(R.string.idle_normal).equals(title)) {
                binding.buzzerOnoff.rightImage.setVisibility(View.GONE);
                dataIndex = 0;
            } else if (getString(R.string.scan_card).equals(title)) {
                dataIndex = 1;
            } else if (getString(R.string.auth_sucess).equals(title)) {
                dataIndex = 2;
            } else if (getString(R.string.auth_fail).equals(title)) {
                dataIndex = 3;
            } else {
                // An unknown title is cleared and falls back to entry 0, so initValue returns
                // false.
                title = "";
                dataIndex = 0;
            }
            ledBuzzerData = mCurrentSettingData.deviceTotal.ledBuzzerDatas[dataIndex];
            binding.ledOnoff.setBackgroundColor(getResources().getColor(R.color.category_sub_index_background));
            binding.ledOnoff.setBackgroundColor(getResources().getColor(R.color.red));
            // Each tap on the LED row flips isLedOn and redraws only that toggle.
            binding.ledOnoff.enableLink(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ledBuzzerData.isLedOn = !ledBuzzerData.isLedOn;
                    updateLedToggle();
                }
            });

            // The first color button is hidden; buttons 1..3 map to LED signals 0..2
            binding.color.imageButtons[0].setVisibility(View.GONE);
            for (int i = 0; i < 3; i++) {
                binding.color.imageButtons[i + 1].setVisibility(View.VISIBLE);
                // The tag carries the signal index 0..2 to showPickColor, which hands it back to
                // colorPickListener as index.
                binding.color.imageButtons[i + 1].setTag(Integer.valueOf(i));
                binding.color.imageButtons[i + 1].setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        mPopup.showPickColor(colorPickListener,(Integer)v.getTag());
                    }
                });
            }
            // Each popup is created once and reused on every tap of its row.
            ledCountPopup = new SelectPopup<>(mActivity, mPopup);
            buzzerCountPopup = new SelectPopup<>(mActivity, mPopup);
            binding.ledCount.enableLink(true, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Choice ids match the stored count: id 0 is shown as infinite, and ids 1..5
                    // are literal counts.
                    ArrayList<SelectCustomData> datas = new ArrayList<>();
                    datas.add(new SelectCustomData(getString(R.string.infinite), 0, false));
                    datas.add(new SelectCustomData("1", 1, false));
                    datas.add(new SelectCustomData("2", 2, false));
                    datas.add(new SelectCustomData("3", 3, false));
                    datas.add(new SelectCustomData("4", 4, false));
                    datas.add(new SelectCustomData("5", 5, false));
                    // Counts above 5 are clamped before the popup opens, so the preselected value
                    // is always in the list; e.g. a stored 8 becomes 5 and stays 5 even if the
                    // popup is cancelled.
                    if (ledBuzzerData.ledCount > 5) {
                        ledBuzzerData.ledCount = 5;
                    }
                    ledCountPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
                        @Override
                        public void OnResult(ArrayList<SelectCustomData> select, boolean apply) {
                            // A null selection means nothing was chosen; otherwise the first
                            // selected item sets both the label and the stored count.
                            if (null != select) {
                                binding.ledCount.content.setText(select.get(0).mTitle);
                                ledBuzzerData.ledCount = select.get(0).getIntId();
                            }
                        }
                    }, datas,getString(R.string.count),ledBuzzerData.ledCount);
                }
            });
                      
            
            // Sets the initial buzzer image before any tap.
            updateBuzzerToggle();
            binding.buzzerOnoff.setBackgroundColor(getResources().getColor(R.color.category_sub_index_background));
            binding.buzzerOnoff.enableLink(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the buzzer flag in the shared entry; no command is sent until preview
                    // or save.
                    ledBuzzerData.isBuzzerOn = !ledBuzzerData.isBuzzerOn;
                    updateBuzzerToggle();
                }
            });
            binding.buzzerCount.enableLink(true, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ArrayList<SelectCustomData> datas = new ArrayList<>();
                    datas.add(new SelectCustomData(getString(R.string.infinite), 0, false));
                    datas.add(new SelectCustomData("1", 1, false));
                    datas.add(new SelectCustomData("2", 2, false));
                    datas.add(new SelectCustomData("3", 3, false));
                    datas.add(new SelectCustomData("4", 4, false));
                    datas.add(new SelectCustomData("5", 5, false));
                    // Same clamp as the LED count, applied to the buzzer count.
                    if (ledBuzzerData.buzzerCount > 5) {
                        ledBuzzerData.buzzerCount = 5;
                    }
                    buzzerCountPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
                        @Override
                        public void OnResult(ArrayList<SelectCustomData> select, boolean apply) {
                            if (null != select) {
                                binding.buzzerCount.content.setText(select.get(0).mTitle);
                                ledBuzzerData.buzzerCount = select.get(0).getIntId();
                            }
                        }
                    }, datas,getString(R.string.count),ledBuzzerData.buzzerCount);
                }
            });
            // Paints the colors and counts of the chosen entry once setup is done.
            onViewRefresh();
        }
        // Re-reads the array element on every call, including refreshes, so edits go to the object
        // the setting data holds now.
        if (dataIndex >= 0 && dataIndex <= 3) {
            ledBuzzerData = mCurrentSettingData.deviceTotal.ledBuzzerDatas[dataIndex];
        }
        // Both a recognised title and non-dummy setting data are needed for a true result.
        if (TextUtils.isEmpty(title) == false && mCurrentSettingData.isNotDummy == true) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onPop() {
        if (mIsDestroy) {
            return true;
        }
        // Play a short white LED signal on the device when leaving the screen
        LedBuzzerData defaultData = new LedBuzzerData();
        defaultData.ledSignals[0].color = LedColor.BS2_LED_COLOR_WHITE;
        defaultData.ledSignals[0].duration = 500;
        defaultData.ledSignals[1].color = LedColor.BS2_LED_COLOR_OFF;
        defaultData.ledSignals[2].color = LedColor.BS2_LED_COLOR_OFF;
        defaultData.ledCount = 1;
        defaultData.isLedOn = true;

        // Encodes the flash into slot 0 and sends it only if encoding succeeded; the send result
        // is not checked.
        if (ConvertDeviceRaw.encodePlay(defaultData, 0)) {
            mAppDataManager.controlDevice(ControlDevice.PLAY_LED_BUZZER);
        }
        // Once set, the receiver ignores further broadcasts and a repeated onPop skips the send.
        mIsDestroy = true;
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        // An unrecognised title leaves the toolbar title empty, because initValue cleared it.
        binding.toolbar.setTitle(title);
    }

    @Override
    public boolean onViewRefresh() {
        updateLedToggle();
        for (int i = 0; i < 3; i++) {
            binding.color.imageButtons[i+1].setImageResource(getColorImageRes(ledBuzzerData.ledSignals[i].color));
        }
        int count = ledBuzzerData.ledCount;
        if (count == 0) {
            binding.ledCount.content.setText(getString(R.string.infinite));
        } else {
            binding.ledCount.content.setText(String.valueOf(count));
        }
        int buzzerCount = ledBuzzerData.buzzerCount;
        if (buzzerCount == 0) {
            binding.buzzerCount.content.setText(getString(R.string.infinite));
        } else {
            binding.buzzerCount.content.setText(String.valueOf(buzzerCount));
        }
        return true;

    }

    /**
     * Maps the seven lit colors to swatch drawables; any other value, such as BS2_LED_COLOR_OFF,
     * gets the empty swatch.
     */
    private int getColorImageRes(LedColor color) {
        switch (color) {
            case BS2_LED_COLOR_RED:
                return R.drawable.popup_color_1;
            case BS2_LED_COLOR_YELLOW:
                return R.drawable.popup_color_2;
            case BS2_LED_COLOR_GREEN:
                return R.drawable.popup_color_3;
            case BS2_LED_COLOR_CYAN:
                return R.drawable.popup_color_4;
            case BS2_LED_COLOR_BLUE:
                return R.drawable.popup_color_5;
            case BS2_LED_COLOR_MAGENTA:
                return R.drawable.popup_color_6;
            case BS2_LED_COLOR_WHITE:
                return R.drawable.popup_color_7;
            default:
                return R.drawable.popup_color_none;
        }
    }
    /**
     * index is the signal index 0..2 taken from the button tag; a null color means nothing was
     * picked and leaves the signal unchanged.
     */
    private OnPickListener colorPickListener = new OnPickListener() {
        @Override
        public void OnPositive(Object color, int index) {
            // A null color leaves the signal unchanged and skips the redraw.
            if (color == null) {
                return;
            }
            ledBuzzerData.ledSignals[index].color = (LedColor) color;
            // A full redraw is used even though only one button changed.
            onViewRefresh();
        }
    };
    @Override
    protected void registerBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // After onPop has marked the screen destroyed, broadcasts no longer touch the
                    // popup.
                    if (mIsDestroy) {
                        return;
                    }
                    // A success answer and a stopped service both just close the wait popup opened
                    // by the preview.
                    if (action.equals("ble.sucess.command")) {
                        mPopup.dismiss();
                    } else if (action.equals("ble.service.stoped")) {
                        mPopup.dismiss();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("ble.sucess.command");
            filter.addAction("ble.service.stoped");
            // The receiver is registered with the local broadcast manager, so it only gets
            // broadcasts sent inside this app.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ledbuzzer;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.INPUT_LEDBUZZER;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}

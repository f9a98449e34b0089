/*
 * Runs a card-scan test on the connected device and shows the result. initValue sends
 * TEST_SCAN_CARD when the BLE service is running and no result is held. onViewRefresh plays an
 * animation until the "ble.sucess.command" broadcast sets scanCompleted, then shows the two result
 * strings from mAppDataManager. The refresh menu item restarts the test only after a result is
 * shown, and onPop sends TEST_SCAN_CARD_CANCEL once.
 */
package com.belrevo.devicemanager.screen.scancard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.model.datas.DeviceInfoData;
import com.belrevo.devicemanager.databinding.FragmentScanCardBinding;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;
import com.belrevo.devicemanager.service.ble.ControlDevice;

public class ScanCardFragment extends BaseFragment<FragmentScanCardBinding> {

    /**
     * False while a scan is pending; it picks the branch in onViewRefresh and decides whether the
     * menu item may start another test.
     */
    private boolean scanCompleted;
    private FragmentScanCardBinding binding;
    /**
     * Taken from mCurrentSettingData on each init and used in onViewRefresh for the model name and
     * serial number label.
     */
    private DeviceInfoData deviceInfo;

    public ScanCardFragment() {
        TAG = getClass().getSimpleName() + System.currentTimeMillis();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SCAN_CARD;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_card;
    }

    @Override
    public boolean onBack() {
        if (super.onBack()) {
            return true;
        }
        return false;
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

    @Override
    public boolean initValue(Bundle savedInstanceState, boolean reInit) {
        binding = getViewDataBinding();
        deviceInfo = mCurrentSettingData.deviceTotal.deviceInfo;

        // Without a running service, only a reconnect is attempted. The test command is sent only
        // when connected and no result has arrived yet, so a re-init after a completed scan keeps
        // showing the result.
        if (!BluetoothLeService.isRunning) {
            retryConnect(false);
        } else {
            if (!scanCompleted) {
                mAppDataManager.controlDevice(ControlDevice.TEST_SCAN_CARD);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        // Rescan works only after a result; taps while a scan is running change nothing. If
        // sending fails a reconnect is tried, and the refresh restarts the animation either way.
        if (item.getItemId() == R.id.action_scan) {
            if (scanCompleted) {
                scanCompleted = false;
                if (!mAppDataManager.controlDevice(ControlDevice.TEST_SCAN_CARD)) {
                    retryConnect(false);
                }
                onViewRefresh();
            }
        }
        // True is returned for every item that reaches this point, not just action_scan.
        return true;
    }

    @Override
    public boolean onPop() {
        if (mIsDestroy) {
            return true;
        }
        if (mAppDataManager != null) {
            // Cancels the running test on the device when the screen is left; mIsDestroy keeps it
            // from being sent twice.
            mAppDataManager.controlDevice(ControlDevice.TEST_SCAN_CARD_CANCEL);
        }
        mIsDestroy = true;
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps the refresh menu from being added again each time the menu is
        // prepared.
        menu.clear();
        mActivity.getMenuInflater().inflate(R.menu.refresh, menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle(getString(R.string.test_scan_card));
    }

    @Override
    public boolean onViewRefresh() {
        binding.deviceId.setText(deviceInfo.modelName + " " + deviceInfo.serialNumber);

        // The image drawable must be an AnimationDrawable or the cast throws. The isRunning checks
        // avoid restarting or re-stopping the animation on repeated refreshes.
        AnimationDrawable frameAnimation = (AnimationDrawable) binding.image.getDrawable();
        if (scanCompleted) {
            if (frameAnimation.isRunning()) {
                frameAnimation.stop();
            }
            binding.image.setVisibility(View.GONE);
            binding.result.setVisibility(View.VISIBLE);
            binding.result.setText(mAppDataManager.getScanCardResult());
            binding.result2.setText(mAppDataManager.getScanCardResultWiegandFormat());
            binding.result2.setVisibility(View.VISIBLE);
            binding.contactCardDevice.setVisibility(View.GONE);
        } else {
            binding.result.setVisibility(View.GONE);
            binding.result2.setVisibility(View.GONE);

            binding.image.setVisibility(View.VISIBLE);
            binding.contactCardDevice.setVisibility(View.VISIBLE);
            if (!frameAnimation.isRunning()) {
                frameAnimation.start();
            }
        }

        return true;
    }

    @Override
    protected void registerBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    if (isInValidCheck()) {
                        return;
                    }
                    // Any "ble.sucess.command" broadcast marks the scan done and shows the stored
                    // results; a stopped service sends the user back.
                    if (action.equals("ble.sucess.command")) {
                        scanCompleted = true;
                        onViewRefresh();
                    } else if (action.equals("ble.service.stoped")) {
                        // stop ble service
                        mScreenControl.backScreen();
                    }
                }
            };
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ble.sucess.command");
            intentFilter.addAction("ble.service.stoped");

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        }
    }

}

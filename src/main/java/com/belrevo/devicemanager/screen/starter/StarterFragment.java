/*
 * Shows the entry screen with two setup buttons, and both require the Bluetooth status from
 * mAppDataManager to be true before moving on. Each button first sets the static
 * BluetoothLeService.isForXPass2 flag, true for the xpass2 button and false for the d2 button. It
 * then pushes SEARCH_DEVICE or MAIN through mScreenControl. When the status is false, both buttons
 * use one popup whose OK stops the BLE scan and opens the system Bluetooth settings; onPop runs
 * its teardown at most once, guarded by mIsDestroy.
 */
package com.belrevo.devicemanager.screen.starter;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.databinding.FragmentStarterBinding;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;

public class StarterFragment extends BaseFragment<FragmentStarterBinding> {
    private FragmentStarterBinding binding;

    public StarterFragment(){

        // Appending the current time in milliseconds gives each instance its own log tag, so
        // screens created at different moments log under different names.
        TAG = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Shared by both buttons. OK stops the scan under this class's simple name and calls
     * onViewRefresh, which here does nothing and returns false, before it opens the settings
     * screen; Cancel does nothing.
     */
    private void showUnsupportedBlePopup(){
        mPopup.showNormal(getString(R.string.unsupport_ble), new OnPositiveNegativeListner() {
                @Override
                public void OnPositive(Object result) {

                    mAppDataManager.stopBleScan(getClass().getSimpleName());
                    onViewRefresh();

                    // startActivity throws if no activity handles the Bluetooth settings intent;
                    // the exception is only logged, so the popup callback does not crash.
                    try {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "e:" + e.getMessage());
                    }
                }

                @Override
                public void OnNegative() {

                }
            }, getString(R.string.ok), getString(R.string.cancel));
    }

    @Override
    public boolean initValue(Bundle bundle, boolean isRefresh) {

        binding = getViewDataBinding();
        // Listeners are attached only on the first initialisation; a refresh keeps the ones
        // already set.
        if(!isRefresh) {
            binding.xpass2Setting.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    // The flag is set before the status check, so it changes even when the popup
                    // is shown instead of navigating.
                    BluetoothLeService.isForXPass2 = true;
                    if(mAppDataManager.getBleStatus()) {
                        mScreenControl.addScreen(ScreenType.SEARCH_DEVICE, null);
                    }
                    else{
                        showUnsupportedBlePopup();
                    }
                }
            });

            binding.d2Setting.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    BluetoothLeService.isForXPass2 = false;
                    if(mAppDataManager.getBleStatus()) {
                        mScreenControl.addScreen(ScreenType.MAIN, null);
                    }
                    else{
                        showUnsupportedBlePopup();
                    }
                }
            });
        }

        return true;
    }

    @Override
    public boolean onPop() {

        if (mIsDestroy) {
            return true;
        }

        // Only when the field is still null is the singleton fetched and its current setting data
        // cleared with setCurrentSettingData(null, false); if the field was already set, nothing
        // is cleared.
        if (null == mAppDataManager) {
            mAppDataManager = AppDataManager.getInstance();
            mAppDataManager.setCurrentSettingData(null, false);
        }

        mIsDestroy = true;
        return true;
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_starter;
    }

    @Override
    public ScreenType getScreenType() {

        return ScreenType.STARTER;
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
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public boolean onViewRefresh() {

        return false;
    }
}

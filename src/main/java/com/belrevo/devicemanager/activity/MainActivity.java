/*
 * Routes screen changes for the app through one activity. ScreenControl is pointed at this
 * activity in onCreate. The calls addScreen, gotoScreen, removeAndAddScreen and backScreen each
 * change mScreenStack and also replace or pop the fragment in R.id.container, so the list and the
 * fragment back stack keep matching depths. The type list survives recreation as enum ordinals in
 * the saved state. Back presses, activity results and location permission answers go first to the
 * fragment shown in the container. The Bluetooth on or off state is copied into AppDataManager on
 * create, on resume and on each adapter state broadcast.
 */
package com.belrevo.devicemanager.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.meta.Setting;
import com.belrevo.devicemanager.screen.ScreenControl;
import com.belrevo.devicemanager.screen.ScreenControlImpl;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.screen.authentication.CardTypeFragment;
import com.belrevo.devicemanager.screen.ledbuzzer.InputLedBuzzerFragment;
import com.belrevo.devicemanager.screen.ledbuzzer.XPass2LedBuzzerFragment;
import com.belrevo.devicemanager.screen.main.MainFragment;
import com.belrevo.devicemanager.screen.meta.LicenseFragment;
import com.belrevo.devicemanager.screen.password.ChangePasswordFragment;
import com.belrevo.devicemanager.screen.password.InputPasswordFragment;
import com.belrevo.devicemanager.screen.password.VerifyPasswordFragment;
import com.belrevo.devicemanager.screen.scancard.ScanCardFragment;
import com.belrevo.devicemanager.screen.searchdevice.SearchDeviceFragment;
import com.belrevo.devicemanager.screen.settingdevice.DeviceSettingFragment;
import com.belrevo.devicemanager.screen.settingdevice.XPass2DeviceSettingFragment;
import com.belrevo.devicemanager.screen.smartcard.CustomDesfireExFragment;
import com.belrevo.devicemanager.screen.smartcard.CustomMifareFragment;
import com.belrevo.devicemanager.screen.smartcard.DesfireExFragment;
import com.belrevo.devicemanager.screen.smartcard.DesfireFragment;
import com.belrevo.devicemanager.screen.smartcard.MifareFragment;
import com.belrevo.devicemanager.screen.starter.StarterFragment;
import com.belrevo.devicemanager.screen.template.TemplateFragment;
import com.belrevo.devicemanager.screen.template.TemplateListFragment;
import com.belrevo.devicemanager.screen.template.TemplateSelectFragment;
import com.belrevo.devicemanager.screen.wiegandlist.InputWiegandFragment;
import com.belrevo.devicemanager.screen.wiegandlist.WiegandListFragment;

import java.util.ArrayList;

/**
 * Hosts one screen fragment at a time and keeps the stack of screen types; the first screen is
 * STARTER. Screen types are kept here, not asked from the fragments, because a fragment may report
 * another type than the one it was opened as.
 */
public class MainActivity extends BaseActivity implements ScreenControlImpl {
    /**
     * Key of the int array of ScreenType ordinals written by onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String SCREEN_STACK = "screen_stack";
    /**
     * The top screen is the last element. The list holds one more element than the fragment back
     * stack has entries, because the bottom screen is never added to the back stack.
     */
    private final ArrayList<ScreenType> mScreenStack = new ArrayList<>();

    /**
     * Fires for every adapter state change, including the transitional ones, and simply re-reads
     * whether the adapter is enabled.
     */
    private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBleStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the restore loop below, which maps ordinals through
        // ScreenControl.getInstance().
        ScreenControl.init(this);
        registerReceiver(mBluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        updateBleStatus();
        if (savedInstanceState == null) {
            addScreenNoEffect(ScreenType.STARTER, null);
        } else {
            // On recreation the FragmentManager restores the fragments and their back stack
            // itself, so only the type list is rebuilt here, from the ordinals saved in
            // onSaveInstanceState.
            for (int position : savedInstanceState.getIntArray(SCREEN_STACK)) {
                mScreenStack.add(ScreenControl.getInstance().getTypeValue(position));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBleStatus();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBluetoothReceiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int[] positions = new int[mScreenStack.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = mScreenStack.get(i).ordinal();
        }
        outState.putIntArray(SCREEN_STACK, positions);
    }

    private void updateBleStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter reports false, the same as one whose adapter is
        // switched off.
        AppDataManager.getInstance().setBleStatus(adapter != null && adapter.isEnabled());
    }

    private BaseFragment getCurrentFragment() {
        // Returns null when the container is empty; the cast assumes each screen placed there is a
        // BaseFragment.
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Any type without a case, such as ScreenType.MIN, gives null, and pushScreen then leaves both
     * stacks unchanged.
     */
    private BaseFragment createScreen(ScreenType type) {
        switch (type) {
            case STARTER:
                return new StarterFragment();
            case MAIN:
                return new MainFragment();
            case SEARCH_DEVICE:
                return new SearchDeviceFragment();
            case SETTING:
                return new DeviceSettingFragment();
            case XPASS2_SETTING:
                return new XPass2DeviceSettingFragment();
            case TEMPLATE:
                return new TemplateFragment();
            case TEMPLATE_LIST:
                return new TemplateListFragment();
            case TEMPLATE_SELECT:
                return new TemplateSelectFragment();
            case SMARTCARD_MIFARE:
                return new MifareFragment();
            case SMARTCARD_DESFIRE:
                return new DesfireFragment();
            case SMARTCARD_DESFIRE_EX:
                return new DesfireExFragment();
            case CUSTOM_SMARTCARD_MIFARE:
                return new CustomMifareFragment();
            case CUSTOM_SMARTCARD_DESFIRE:
                return new CustomDesfireExFragment();
            case CARD_TYPE:
                return new CardTypeFragment();
            case INPUT_WIEGAND:
                return new InputWiegandFragment();
            case WIEGAND_LIST:
                return new WiegandListFragment();
            case INPUT_LEDBUZZER:
                return new InputLedBuzzerFragment();
            case XPASS_LEDBUZZER:
                return new XPass2LedBuzzerFragment();
            case INPUT_PASSWORD:
                return new InputPasswordFragment();
            case CHANGE_PASSWORD:
                return new ChangePasswordFragment();
            case VERIFY_PASSWORD:
                return new VerifyPasswordFragment();
            case SCAN_CARD:
                return new ScanCardFragment();
            case LICENSE:
                return new LicenseFragment();
            default:
                return null;
        }
    }

    /**
     * The fragment tag and the back stack name are both type.name(), which gotoScreen later pops
     * back to. For example, with [STARTER], pushing MAIN replaces the fragment, records a back
     * stack entry named "MAIN" and makes the list [STARTER, MAIN].
     */
    private void pushScreen(ScreenType type, Bundle data, boolean effect) {
        BaseFragment fragment = createScreen(type);
        if (fragment == null) {
            return;
        }
        fragment.setArguments(data);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (effect) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(R.id.container, fragment, type.name());
        // The first screen stays out of the back stack, so Back there finishes.
        if (!mScreenStack.isEmpty()) {
            transaction.addToBackStack(type.name());
        }
        mScreenStack.add(type);
        // Allowing state loss lets a push that arrives after onSaveInstanceState go through
        // instead of throwing IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void addScreen(ScreenType type, Bundle data) {
        pushScreen(type, data, true);
    }

    @Override
    public void addScreenNoEffect(ScreenType type, Bundle data) {
        pushScreen(type, data, false);
    }

    @Override
    public void gotoScreen(ScreenType type, Bundle data) {
        // lastIndexOf picks the topmost copy of a repeated type, just as popBackStack(name, 0)
        // pops to the most recent entry with that name. For example, with [STARTER, MAIN, SETTING,
        // TEMPLATE], gotoScreen(MAIN) finds index 1, trims the list to [STARTER, MAIN] and pops
        // the entries above "MAIN" while keeping it.
        int index = mScreenStack.lastIndexOf(type);
        if (index < 0) {
            addScreen(type, data);
            return;
        }
        while (mScreenStack.size() > index + 1) {
            mScreenStack.remove(mScreenStack.size() - 1);
        }
        // The bottom screen has no back stack entry of its own, so reaching it means popping every
        // entry.
        if (index == 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            getSupportFragmentManager().popBackStack(type.name(), 0);
        }
    }

    @Override
    public void removeAndAddScreen(ScreenType type, Bundle data) {
        // The top screen is popped and the new one is pushed in its place, so the depth stays the
        // same. When only the bottom screen is left, clearing the list makes pushScreen keep the
        // new screen out of the back stack, so it becomes the new bottom and Back there finishes.
        if (mScreenStack.size() > 1) {
            getSupportFragmentManager().popBackStack();
            mScreenStack.remove(mScreenStack.size() - 1);
        } else {
            mScreenStack.clear();
        }
        pushScreen(type, data, true);
    }

    @Override
    public void backScreen() {
        // The bottom screen has nothing below it, so going back closes the activity.
        if (mScreenStack.size() <= 1) {
            finish();
            return;
        }
        // The screen writes back or cleans up before the one below it resumes.
        BaseFragment current = getCurrentFragment();
        if (current != null) {
            current.onPop();
        }
        mScreenStack.remove(mScreenStack.size() - 1);
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public ScreenType getCurrentScreenType() {
        // MIN is returned while the list is empty, for example before STARTER is pushed in
        // onCreate.
        return mScreenStack.isEmpty() ? ScreenType.MIN : mScreenStack.get(mScreenStack.size() - 1);
    }

    @Override
    public void drawMenu() {
        // Rebuilds the options menu so that it reflects the screen now on top.
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        BaseFragment current = getCurrentFragment();
        // A true result from onBack means the fragment handled Back itself; otherwise the screen
        // change is handed to ScreenControl.
        if (current != null && current.onBack()) {
            return;
        }
        ScreenControl.getInstance().backScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseFragment current = getCurrentFragment();
        // Passes on only results for Setting.READ_REQUEST_CODE, and only to the fragment shown
        // when the result arrives.
        if (requestCode == Setting.READ_REQUEST_CODE && current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseFragment current = getCurrentFragment();
        if (requestCode != Setting.REQUEST_LOCATION || current == null) {
            return;
        }
        // A single denied permission is enough for onDeny. onAllow runs only when no result is a
        // denial, which includes an empty grantResults array.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                current.onDeny(requestCode);
                return;
            }
        }
        current.onAllow(requestCode);
    }
}

/*
 * Sets a new password on a Bluetooth LE device without checking the old one first. The OK click
 * validates the new password and its repeat, shows a wait popup and calls changePassword directly.
 * The receiver finishes on "ble.sucess.setting.pw": it stores the password, marks passwordChanged,
 * and either goes back or opens the screen given by the NEXT_TARGET_SCREEN argument. On
 * "ble.ready" it passes that target on to the verify-password screen instead. When the
 * IS_PASSWORD_CHANGE argument is absent, the current-password field is hidden, and popping the
 * screen before a successful change stops the BLE scan.
 */
package com.belrevo.devicemanager.screen.password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.databinding.FragmentInputPasswordBinding;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;
import com.belrevo.devicemanager.util.InputFilterOverNumber;
import com.belrevo.devicemanager.util.InputFilterHelper;

public class InputPasswordFragment extends BaseFragment<FragmentInputPasswordBinding> {

    private FragmentInputPasswordBinding           binding;
    /**
     * Set by the success broadcast and read by onPop, so a completed change does not stop the BLE
     * scan. onPop clears it again.
     */
    private boolean                       passwordChanged = false;
    /**
     * Ordinal of the ScreenType to open after success; null or 0 means go back instead.
     */
    private Integer                       targetScreen;
    /**
     * Only whether this is null is used. A null value hides the current-password field and lets
     * onPop stop the BLE scan.
     */
    private String                        passwordChangeFlag;

    public InputPasswordFragment() {
        TAG = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    protected DialogInterface.OnCancelListener mExitListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if ((mActivity != null) && (mActivity.isFinishing() == false)) {
                mScreenControl.backScreen();
            }
        }
    };

    @Override
    public boolean initValue(Bundle arg, boolean isReUsed) {
        binding = getViewDataBinding();
        // A stopped BLE service triggers a reconnect on every initialisation, whether the screen
        // is reused or not.
        if (BluetoothLeService.isRunning == false) {
            retryConnect(false);
        }
        // Arguments are read and views are set up only on first initialisation, so a reused
        // instance keeps its earlier target and flag.
        if (isReUsed == false) {
            targetScreen = getExtraData("NEXT_TARGET_SCREEN", arg);
            passwordChangeFlag = getExtraData("IS_PASSWORD_CHANGE", arg);
            if (passwordChangeFlag==null) {
                binding.inputCurrentPassword.setVisibility(View.GONE);
            }

            binding.reinputNewPassword.setInputType(536594);
            binding.inputNewPassword.setInputType(536594);
            binding.inputCurrentPassword.setInputType(536594);
            // Each field gets the helper filter with an empty checkMaxNumber plus a 32-character
            // cap. With the length check below, this gives passwords of 6 to 32 characters.
            binding.inputCurrentPassword.setFilters(new InputFilter[] {new InputFilterOverNumber() {
                @Override
                public void checkMaxNumber(int num) {
                }

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                }
            }, new InputFilter.LengthFilter(32)});
            binding.inputNewPassword.setFilters(new InputFilter[] {new InputFilterOverNumber() {
                @Override
                public void checkMaxNumber(int num) {
                }

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                }
            }, new InputFilter.LengthFilter(32)});
            binding.reinputNewPassword.setFilters(new InputFilter[] {new InputFilterOverNumber() {
                @Override
                public void checkMaxNumber(int num) {
                }

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                }
            }, new InputFilter.LengthFilter(32)});

            binding.ok.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    hideIme(binding.inputNewPassword);
                    String newPassword = binding.inputNewPassword.getTextOrEmpty();
                    String reinputNewPassword = binding.reinputNewPassword.getTextOrEmpty();
                    // The current-password field is not read here. For example, "123456" and
                    // "123457" pass the empty and length checks and stop at the mismatch toast.
                    if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(reinputNewPassword)) {
                        mToastPopup.show(getString(R.string.password_empty),null);
                        return;
                    }
                    if (newPassword.length() < 6 || reinputNewPassword.length() < 6) {
                        mToastPopup.show(getString(R.string.password_length),null);
                        return;
                    }
                    if (newPassword.equals(reinputNewPassword) == false) {
                        mToastPopup.show(getString(R.string.not_same_passwrd_confirm),null);
                        return;
                    }
                    // The wait popup goes up before the request, so a false return must dismiss it
                    // before reconnecting. On true it stays until a broadcast arrives or
                    // mExitListener runs on cancel.
                    mPopup.showWait(mExitListener);
                    if (mAppDataManager.changePassword(newPassword) == false) {
                        mPopup.dismiss();
                        retryConnect(false);
                    }
                }
            });
            binding.cancel.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mScreenControl.backScreen();
                }
            });
        }
        return true;
    }

    @Override
    public boolean onPop() {
        // Repeat calls return early, so the scan stop and the keyboard hiding happen only once.
        if (mIsDestroy) {
            return true;
        }
        // Stops the BLE scan, identified by this class's simple name, only when no
        // IS_PASSWORD_CHANGE argument was given and no change succeeded.
        if (passwordChangeFlag==null) {
            if (mAppDataManager != null && passwordChanged==false) {
                mAppDataManager.stopBleScan(this.getClass().getSimpleName());
            }
        }
        mIsDestroy = true;
        // Cleared so a later use of this instance starts as not changed.
        passwordChanged = false;
        hideIme(binding.inputNewPassword);
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle(getString(R.string.change_password));
    }

    @Override
    protected void registerBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    // Broadcasts are handled only while this screen is valid and is the current
                    // screen.
                    if (isInValidCheck() == true) {
                        return;
                    }
                    if (mScreenControl.getCurrentScreenType() != getScreenType()) {
                        return;
                    }
                    if (action.equals("ble.sucess.setting.pw")) {
                        mPopup.dismiss();
                        // Marked before navigating, so that onPop, if it runs as the screen is
                        // left, skips stopping the BLE scan.
                        passwordChanged = true;
                        mAppDataManager.setLastPW(binding.inputNewPassword.getTextOrEmpty());
                        // ScreenType.values()[n] is the constant with ordinal n, so targetScreen 3
                        // opens the fourth declared screen. An index outside the enum's range
                        // throws ArrayIndexOutOfBoundsException.
                        if (targetScreen == null || targetScreen.intValue() == 0) {
                            mScreenControl.backScreen();
                        } else {
                            mScreenControl.removeAndAddScreen(ScreenType.values()[targetScreen.intValue()], null);
                        }
                    } else if (action.equals("ble.service.stoped")) {
                        // A stopped service leads to a reconnect attempt.
                        retryConnect(false);
                    } else if (action.equals("ble.lock")) {
                        // onPop marks the screen destroyed, hides the keyboard and may stop the
                        // scan; then the lock dialog replaces the wait popup. Both buttons go
                        // back.
                        onPop();
                        mPopup.dismiss();
                        mPopup.showNormal(getString(R.string.device_lock), new OnPositiveNegativeListner() {
                            @Override
                            public void OnNegative() {
                                mScreenControl.backScreen();
                            }

                            @Override
                            public void OnPositive(Object data) {
                                mScreenControl.backScreen();
                            }
                        }, getString(R.string.ok), null);
                    } else if (action.equals("ble.ready")) {
                        mPopup.dismiss();
                        Bundle bundle = new Bundle();
                        // Only a non-zero target is passed on, so the verify screen gets an empty
                        // bundle when no target was given.
                        if (targetScreen != null && targetScreen.intValue() != 0) {
                            bundle.putSerializable("NEXT_TARGET_SCREEN", targetScreen);
                        }
                        mScreenControl.removeAndAddScreen(ScreenType.VERIFY_PASSWORD, bundle);
                    } else if (action.equals("ble.invalid.pw")) {
                        // A rejected password replaces the wait popup with a plain error dialog
                        // and leaves the screen in place.
                        mPopup.dismiss();
                        mPopup.showNormal(getString(R.string.password_invalid), null, getString(R.string.ok), null);
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ble.service.start");
            intentFilter.addAction("ble.service.stoped");
            intentFilter.addAction("ble.lock");
            intentFilter.addAction("ble.invalid.pw");
            intentFilter.addAction("ble.sucess.setting.pw");
            intentFilter.addAction("ble.ready");

            // Registered with LocalBroadcastManager, so only broadcasts from inside this app's
            // process arrive.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input_password;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.INPUT_PASSWORD;
    }

    @Override
    public boolean onBack() {
        if (super.onBack() == true) {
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
    public boolean onViewRefresh() {
        return true;
    }
}

/*
 * Runs a two-step password change for a Bluetooth LE device. The OK click checks the three fields,
 * saves the new password in the newPassword field and asks mAppDataManager to verify the current
 * one. The broadcast receiver then takes over: it sends changePassword(newPassword) when
 * "ble.verify.pw" arrives, and it stores the new password and shows a success dialog on
 * "ble.sucess.setting.pw". The newPassword field is the state shared between the click handler and
 * the receiver, so verification must come before the change request. Other broadcasts handle a
 * locked device, a rejected password, a stopped service and a ready connection.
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

public class ChangePasswordFragment extends BaseFragment<FragmentInputPasswordBinding> {
    private FragmentInputPasswordBinding           binding;

    /**
     * Set by the OK click once the inputs pass validation, and read by the receiver on
     * "ble.verify.pw". It is null until then.
     */
    private String newPassword;

    public ChangePasswordFragment() {
        TAG = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Serves as the cancel listener of the wait popup. Cancelling the popup leaves this screen,
     * unless the activity is gone or finishing.
     */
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
        // A stopped BLE service triggers a reconnect each time the screen is initialised, whether
        // it is reused or not.
        if (BluetoothLeService.isRunning == false) {
            retryConnect(false);
        }
        // Views are set up only on first initialisation, so a reused instance keeps its listeners
        // and filters.
        if (isReUsed == false) {
            binding.inputCurrentPassword.setVisibility(View.VISIBLE);

            binding.reinputNewPassword.setInputType(536594);
            binding.inputNewPassword.setInputType(536594);
            binding.inputCurrentPassword.setInputType(536594);
            // Each field gets the shared helper filter, with an empty checkMaxNumber, followed by
            // a cap of 32 characters. Together with the checks below, valid passwords are 6 to 32
            // characters long.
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
                    String currentPassword = binding.inputCurrentPassword.getTextOrEmpty();
                    String newPassword = binding.inputNewPassword.getTextOrEmpty();
                    String reinputNewPassword = binding.reinputNewPassword.getTextOrEmpty();

                    // Checks run in order: any empty field, then any field shorter than 6, then a
                    // mismatch. For example, a five-character current password like "abc12" stops
                    // at the length check even when the new passwords match.
                    if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(reinputNewPassword) || TextUtils.isEmpty(currentPassword)) {
                        mToastPopup.show(getString(R.string.password_empty), null);
                        return;
                    }
                    if (newPassword.length() < 6 || reinputNewPassword.length() < 6 || currentPassword.length() < 6) {
                        mToastPopup.show(getString(R.string.password_length), null);
                        return;
                    }
                    if (newPassword.equals(reinputNewPassword) == false) {
                        mToastPopup.show(getString(R.string.not_same_passwrd_confirm), null);
                        return;
                    }

                    // Stored before verification because the change request is sent later, from
                    // the receiver, when "ble.verify.pw" arrives. The local variable of the same
                    // name shadows this field.
                    ChangePasswordFragment.this.newPassword = newPassword;
                    // A false return leads straight to retryConnect with no popup. On true, the
                    // wait popup stays up until a broadcast dismisses it or a cancel runs
                    // mExitListener.
                    if (mAppDataManager.verifyPassword(currentPassword) == false) {
                        retryConnect(false);
                    } else {
                        mPopup.showWait(mExitListener);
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
        // mIsDestroy turns repeat calls into no-ops, so the keyboard is hidden only on the first
        // pop.
        if (mIsDestroy) {
            return true;
        }
        mIsDestroy = true;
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
        // The receiver is built and registered only once; a non-null mReceiver skips both steps.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    // Broadcasts are ignored when isInValidCheck reports true or when another
                    // screen is current, so only this screen, while shown, reacts to the shared
                    // BLE actions.
                    if (isInValidCheck() == true) {
                        return;
                    }
                    if (mScreenControl.getCurrentScreenType() != getScreenType()) {
                        return;
                    }
                    // Final step: the stored password is taken from the new-password field's text,
                    // and both dialog buttons leave the screen.
                    if (action.equals("ble.sucess.setting.pw")) {
                        mPopup.dismiss();
                        mAppDataManager.setLastPW(binding.inputNewPassword.getTextOrEmpty());
                        mPopup.showNormal(getString(R.string.sucess_save), new OnPositiveNegativeListner() {
                            @Override
                            public void OnNegative() {
                                mScreenControl.backScreen();
                            }

                            @Override
                            public void OnPositive(Object data) {
                                mScreenControl.backScreen();
                            }
                        }, getString(R.string.ok), null);
                    } else if (action.equals("ble.service.stoped")) {
                        retryConnect(false);
                    } else if (action.equals("ble.lock")) {
                        // onPop runs first to mark this screen destroyed and hide the keyboard,
                        // and then the lock dialog replaces the wait popup.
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
                        // This screen is replaced by the verify-password screen, with no
                        // arguments.
                        mPopup.dismiss();
                        mScreenControl.removeAndAddScreen(ScreenType.VERIFY_PASSWORD, null);
                    } else if (action.equals("ble.invalid.pw")) {
                        // A rejected password swaps the wait popup for an error dialog with no
                        // listener, and this screen stays in place with its fields.
                        mPopup.dismiss();
                        mPopup.showNormal(getString(R.string.password_invalid), null, getString(R.string.ok), null);
                    } else if (action.equals("ble.verify.pw")) {
                        // Second step, reached after the current password was accepted. A false
                        // return drops the wait popup and reconnects, while true leaves the popup
                        // up for the success broadcast.
                        if (mAppDataManager.changePassword(newPassword) == false) {
                            mPopup.dismiss();
                            retryConnect(false);
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ble.service.start");
            intentFilter.addAction("ble.service.stoped");
            intentFilter.addAction("ble.lock");
            intentFilter.addAction("ble.invalid.pw");
            intentFilter.addAction("ble.verify.pw");
            intentFilter.addAction("ble.sucess.setting.pw");
            intentFilter.addAction("ble.ready");

            // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input_password;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.CHANGE_PASSWORD;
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

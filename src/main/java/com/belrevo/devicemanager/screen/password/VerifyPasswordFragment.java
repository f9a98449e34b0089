/*
 * Collects a password for the connected BLE device and checks it before moving on to another
 * screen. initValue sets up the input field and its listeners. The OK button, the keyboard Done
 * action and the Enter key all call submitPassword, which checks the length, hands the password to
 * mAppDataManager and shows a wait popup. The result arrives as a local broadcast handled in
 * registerBroadcast. Success stores the password and opens nextTargetScreen or goes back; other
 * actions switch to the input-password screen or report a lock or an invalid password.
 * passwordVerified, set on success, decides in onPop whether the BLE scan is stopped.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.databinding.FragmentVerifyPasswordBinding;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;
import com.belrevo.devicemanager.util.InputFilterHelper;
import com.belrevo.devicemanager.util.InputFilterOverNumber;

public class VerifyPasswordFragment extends BaseFragment<FragmentVerifyPasswordBinding> {

    private FragmentVerifyPasswordBinding binding;
    /**
     * Ordinal of the ScreenType to open after a successful check; null or 0 means return to the
     * previous screen instead. It is read from the extras only on the first init.
     */
    private Integer nextTargetScreen;
    /**
     * Toggled by the eye button and read by onViewRefresh to pick the input type and icon. It
     * starts false, so the first refresh uses the else branch.
     */
    private boolean passwordVisible;
    /**
     * Set only when "ble.verify.pw" arrives; once it is true, onPop no longer stops the BLE scan.
     */
    private boolean passwordVerified;

    public VerifyPasswordFragment() {
        // Appending the current time in milliseconds gives instances created at different moments
        // different tags.
        TAG = getClass().getSimpleName() + System.currentTimeMillis();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.VERIFY_PASSWORD;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verify_password;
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

        // A reconnect is tried whenever the BLE service is not running, on first init and on
        // re-init alike.
        if (!BluetoothLeService.isRunning) {
            retryConnect(false);
        }

        // On re-init the filters, listeners and nextTargetScreen from the first pass are kept;
        // only the binding and the service check are redone.
        if (!reInit) {
            nextTargetScreen = getExtraData("NEXT_TARGET_SCREEN", savedInstanceState);

            // Together the two filters limit the field to 32 characters of whatever
            // InputFilterHelper admits; submitPassword adds the lower bound of 6.
            binding.inputCurrentPassword.setFilters(new InputFilter[] {new InputFilterOverNumber() {
                @Override
                public void checkMaxNumber(int max_number) {
                }

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The filtering itself is delegated to the shared helper, which receives this
                    // filter as its first argument.
                    return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                }
            }, new InputFilter.LengthFilter(32)});


            binding.visible.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Flipping the flag and then refreshing redraws the field with the other input
                    // type and icon, and changes nothing else.
                    passwordVisible = !passwordVisible;
                    onViewRefresh();
                }
            });
            binding.inputCurrentPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done returns before the key check, so one editor callback never submits
                    // twice. Returning false lets the default editor handling continue.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submitPassword();
                        return false;
                    }
                    // A hardware Enter submits only on key down, so the matching key up does not
                    // send the password a second time.
                    if (null != event && KeyEvent.ACTION_DOWN == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                        submitPassword();
                    }
                    return false;
                }
            });

            binding.ok.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    submitPassword();
                }
            });

            binding.cancel.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    mScreenControl.backScreen();
                }
            });

        }
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle(getString(R.string.input_password));
    }

    @Override
    public boolean onViewRefresh() {
        // Each state sets its own input type constant and the matching eye icon, so the field and
        // the button always agree.
        if (passwordVisible) {
            binding.inputCurrentPassword.setInputType(536722);
            binding.visible.setImageResource(R.drawable.ico_pw_on_able);
        } else {
            binding.inputCurrentPassword.setInputType(536594);
            binding.visible.setImageResource(R.drawable.ico_pw_on_disable);
        }
        return true;
    }

    @Override
    protected void registerBroadcast() {
        // The receiver is created and registered only once per fragment, guarded by mReceiver
        // being null.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    // Broadcasts are dropped when isInValidCheck fails or another screen is
                    // current, so only the visible instance reacts.
                    if (isInValidCheck()) {
                        return;
                    }
                    if (mScreenControl.getCurrentScreenType() != getScreenType()) {
                        return;
                    }
                    // On success the wait popup is dismissed and the typed text is saved as the
                    // last password. The screen then goes back (target null or 0) or is replaced
                    // by ScreenType.values()[nextTargetScreen]; for example, 5 opens the sixth
                    // enum constant.
                    if (action.equals("ble.verify.pw")) {
                        passwordVerified = true;
                        mPopup.dismiss();

                        mAppDataManager.setLastPW(binding.inputCurrentPassword.getTextOrEmpty());
                        if (nextTargetScreen == null || nextTargetScreen == 0) {
                            mScreenControl.backScreen();
                        } else {
                            mScreenControl.removeAndAddScreen(ScreenType.values()[nextTargetScreen], null);
                        }
                    } else if (action.equals("ble.verify.defaultpw")) {
                        mPopup.dismiss();
                        Bundle init = new Bundle();
                        // The pending target is forwarded only when there is one, so the
                        // input-password screen sees no key rather than 0.
                        if (nextTargetScreen != null && nextTargetScreen != 0) {
                            init.putSerializable("NEXT_TARGET_SCREEN", nextTargetScreen);
                        }
                        mScreenControl.removeAndAddScreen(ScreenType.INPUT_PASSWORD, init);
                    } else if (action.equals("ble.ready")) {
                        mPopup.dismiss();
                    } else if (action.equals("ble.service.stoped")) {
                        // stop ble service
                        retryConnect(false);
                    } else if (action.equals("ble.lock")) {
                        mPopup.dismiss();
                        // onPop runs before the dialog, so the scan is stopped (if unverified) and
                        // the fragment is marked destroyed while the lock message shows. Pressing
                        // OK then goes back.
                        onPop();
                        mPopup.showNormal(getString(R.string.device_lock), new OnPositiveNegativeListner() {
                            @Override
                            public void OnNegative() {

                            }

                            @Override
                            public void OnPositive(Object data) {
                                mScreenControl.backScreen();
                            }
                        }, getString(R.string.ok), null);
                    } else if (action.equals("ble.ready.needpw")) {
                        mPopup.dismiss();
                        Bundle init = new Bundle();
                        if (nextTargetScreen != null && nextTargetScreen != 0) {
                            init.putSerializable("NEXT_TARGET_SCREEN", nextTargetScreen);
                        }
                        mScreenControl.removeAndAddScreen(ScreenType.INPUT_PASSWORD, init);
                    } else if (action.equals("ble.invalid.pw")) {
                        // An invalid password only shows a message with OK and leaves this screen
                        // in place for another attempt.
                        mPopup.dismiss();
                        mPopup.showNormal(getString(R.string.password_invalid), null, getString(R.string.ok), null);
                    }
                }
            };
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ble.verify.pw");
            intentFilter.addAction("ble.service.stoped");
            intentFilter.addAction("ble.sucess");
            intentFilter.addAction("ble.ready.needpw");
            intentFilter.addAction("ble.sucess.setting.pw");
            intentFilter.addAction("ble.invalid.pw");
            intentFilter.addAction("ble.verify.defaultpw");
            intentFilter.addAction("ble.ready");
            intentFilter.addAction("ble.lock");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public boolean onPop() {
        // mIsDestroy makes onPop do its work once; later calls return true at once.
        if (mIsDestroy) {
            return true;
        }
        if (!passwordVerified) {
            if (mAppDataManager != null) {
                mAppDataManager.stopBleScan(getClass().getSimpleName());
            }
        }
        mIsDestroy = true;
        hideIme(binding.inputCurrentPassword);
        return true;
    }

    /**
     * Cancel listener for the wait popup. Cancelling it returns to the previous screen unless the
     * activity is already finishing.
     */
    protected DialogInterface.OnCancelListener mExitListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface unused) {
            if ((mActivity != null) && !mActivity.isFinishing()) {
                mScreenControl.backScreen();
            }
        }
    };

    private void submitPassword() {
        // Posting to mHandler defers the checks until after the current click or editor event, and
        // hides the keyboard before any toast appears.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideIme(binding.inputCurrentPassword);
                String password = binding.inputCurrentPassword.getTextOrEmpty();

                // Empty input and input shorter than 6 characters get different toasts. For
                // example, "abc" (3 characters) shows the length toast, and nothing is sent.
                if (TextUtils.isEmpty(password)) {
                    mToastPopup.show(getString(R.string.password_empty), null);
                    return;
                }

                if (password.length() < 6) {
                    mToastPopup.show(getString(R.string.password_length), null);
                    return;
                }

                // A false result from verifyPassword leads to a reconnect attempt. A true result
                // shows the wait popup, which stays until a broadcast dismisses it or the user
                // cancels it.
                if (!mAppDataManager.verifyPassword(password)) {
                    retryConnect(false);
                } else {
                    mPopup.showWait(mExitListener);
                }
            }
        });
    }

}

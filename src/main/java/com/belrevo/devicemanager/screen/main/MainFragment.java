/*
 * Runs the main screen that writes a selected template to a Bluetooth LE device, driven by the
 * Mode field. Click handlers set up in initValue change the mode. onViewRefresh turns the current
 * mode into UI and starts or stops scanning. The receiver from registerBroadcast moves an active
 * sync through connect, password check, save and send, ending in SUCESS or FAIL. The mode,
 * selectedTemplate, waitingConnect and the inherited mIsStoped flag are shared by all three paths,
 * and each path calls onViewRefresh after changing mode. A delayed stopScanRunnable stops scanning
 * 7 seconds after the screen goes idle or stops.
 */
package com.belrevo.devicemanager.screen.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.data.model.convert.ConvertDeviceRaw;
import com.belrevo.devicemanager.data.model.datas.DeviceInfoData;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.data.model.db.TemplateDBProvider;
import com.belrevo.devicemanager.databinding.FragmentMainBinding;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.meta.Setting;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;

public class MainFragment extends BaseFragment<FragmentMainBinding>{
    /**
     * IDLE means no template is chosen. SELECTED_TEMPLATE is ready to start.
     * SELECTED_TEMPLATE_START is scanning and syncing. SUCESS and FAIL hold a result on screen
     * until the guide button returns to SELECTED_TEMPLATE.
     */
    public enum  Mode {
        IDLE,
        SELECTED_TEMPLATE,
        SELECTED_TEMPLATE_START,
        SUCESS,
        FAIL
    }
    private FragmentMainBinding binding;
    private Mode mode = Mode.IDLE;
    private TemplateDBProvider templateDb;
    /**
     * Set from the one-shot handoff in initValue and reloaded from the database on
     * BROADCAST_UPDATE_TEMPLATE. While it is null, onViewRefresh forces IDLE, so every START
     * branch can rely on it being non-null.
     */
    private TemplateData selectedTemplate;
    /**
     * True between ble.connect.try and an outcome broadcast. If ble.service.stoped arrives while
     * it is still true, the attempt is treated as failed.
     */
    private boolean waitingConnect = false;

    public MainFragment() {
        // Appends the creation time in milliseconds, so two instances created at different moments
        // get different TAG values.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Both buttons drop an in-progress start back to SELECTED_TEMPLATE and stop the scan before
     * refreshing, so onViewRefresh does not restart scanning. OK also opens the system Bluetooth
     * settings.
     */
    private void showBluetoothDisabledDialog() {
        mPopup.showNormal(getString(R.string.unsupport_ble), new OnPositiveNegativeListner() {
            @Override
            public void OnNegative() {
                if (mode == Mode.SELECTED_TEMPLATE_START) {
                    mode = Mode.SELECTED_TEMPLATE;
                }
                mAppDataManager.stopBleScan(getClass().getSimpleName());
                onViewRefresh();
            }

            @Override
            public void OnPositive(Object param) {
                if (mode == Mode.SELECTED_TEMPLATE_START) {
                    mode = Mode.SELECTED_TEMPLATE;
                }
                mAppDataManager.stopBleScan(getClass().getSimpleName());
                onViewRefresh();
                // startActivity throws ActivityNotFoundException if no settings activity handles
                // the intent; this is caught and only logged, so the dialog still closes normally.
                try {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "e:" + e.getMessage());
                }
            }
        }, getString(R.string.ok), getString(R.string.cancel));
    }

    /**
     * Same flow as the Bluetooth dialog, but OK opens the system location settings, because the
     * screen requires location to be on before scanning.
     */
    private void showLocationDisabledDialog() {
        mPopup.showNormal(getString(R.string.need_gps), new OnPositiveNegativeListner() {
            @Override
            public void OnNegative() {
                if (mode == Mode.SELECTED_TEMPLATE_START) {
                    mode = Mode.SELECTED_TEMPLATE;
                }
                mAppDataManager.stopBleScan(getClass().getSimpleName());
                onViewRefresh();
            }

            @Override
            public void OnPositive(Object param) {
                if (mode == Mode.SELECTED_TEMPLATE_START) {
                    mode = Mode.SELECTED_TEMPLATE;
                }
                mAppDataManager.stopBleScan(getClass().getSimpleName());
                onViewRefresh();
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "e:" + e.getMessage());
                }
            }
        }, getString(R.string.ok), getString(R.string.cancel));
    }

    /**
     * Called before opening another screen. mIsStoped makes onViewRefresh demote a running start,
     * and it suppresses the wait popup when ble.service.stoped arrives later.
     */
    private void markStopped() {
        mIsStoped = true;
        if (mode == Mode.SELECTED_TEMPLATE_START)
            mode = Mode.SELECTED_TEMPLATE;
    }

    @Override
    public boolean initValue(Bundle savedInstanceState, boolean isInitialized) {

        binding = getViewDataBinding();
        // The template chosen on another screen is read and then cleared, so the handoff is
        // applied once. A null value keeps whatever template was already selected.
        TemplateData chosen = mAppDataManager.getTemplateSelectedData();
        if (chosen != null) {
            selectedTemplate = chosen;
            mAppDataManager.setTemplateSelectedData(null);
        }

        if (isInitialized == false) {
            templateDb = TemplateDBProvider.getInstance(mActivity);
            binding.selectTemplate.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    markStopped();
                    mScreenControl.addScreen(ScreenType.TEMPLATE_SELECT, null);
                }
            });
            binding.guideBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SELECTED_TEMPLATE moves to START only when location and Bluetooth are both
                    // on. START acts as Stop and returns to SELECTED_TEMPLATE. SUCESS and FAIL are
                    // acknowledged back to SELECTED_TEMPLATE. IDLE does nothing. The refresh
                    // afterwards applies the new mode, which is what actually starts or stops the
                    // scan.
                    switch (mode) {
                        case IDLE:
                            break;
                        case SELECTED_TEMPLATE:
                             // Location is checked before Bluetooth, so at most one of the two
                             // dialogs opens per click.
                             if (mAppDataManager.getLocationStatus() == false) {
                                 showLocationDisabledDialog();
                             } else if (mAppDataManager.getBleStatus() == false) {
                                 showBluetoothDisabledDialog();
                             } else {
                                 mode = Mode.SELECTED_TEMPLATE_START;
                             }
                            break;
                        case SELECTED_TEMPLATE_START:
                            mode = Mode.SELECTED_TEMPLATE;
                            break;
                        case SUCESS:
                        case FAIL:
                            mode = Mode.SELECTED_TEMPLATE;
                            break;
                    }
                    onViewRefresh();
                }
            });
            binding.search.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Any running sync is stopped first, and the search screen opens only after
                    // the same location and Bluetooth checks pass.
                    markStopped();
                    if (mAppDataManager.getLocationStatus() == false) {
                        showLocationDisabledDialog();
                        return;
                    }
                    if (mAppDataManager.getBleStatus() == false) {
                        showBluetoothDisabledDialog();
                        return;
                    }
                    mScreenControl.addScreen(ScreenType.SEARCH_DEVICE, null);
                }
            });
            binding.manageTemplate.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    markStopped();
                    mScreenControl.addScreen(ScreenType.TEMPLATE_LIST, null);
                }
            });
        }
        return true;
    }

    @Override
    protected void registerBroadcast() {
        // Registration happens once; a non-null mReceiver means it is already registered.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Once onPop has set mIsDestroy, every broadcast is ignored.
                    if (mIsDestroy == true) {
                        return;
                    }
                    // Handled before the MAIN screen check, so edits made on another screen still
                    // refresh the held template. Only templates with a database id (dbID > -1) are
                    // reloaded, and the stored password is decrypted when it is non-empty.
                    if (action.equals("BROADCAST_UPDATE_TEMPLATE")) {
                        if (selectedTemplate != null && selectedTemplate.dbID > -1) {
                            selectedTemplate  = templateDb.get(selectedTemplate.dbID);
                            mAppDataManager.setTemplateSelectedData(null);
                            // If decrypt throws, the assignment is skipped, so pw keeps the value
                            // read from the database and the error is only logged.
                            try {
                                if (TextUtils.isEmpty(selectedTemplate.pw) == false) {
                                    selectedTemplate.pw = templateDb.decrypt(selectedTemplate.pw);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "e:" + e.getMessage());
                            }
                        }
                        return;
                    }
                    // Every action below this point is ignored unless the main screen is current.
                    if (mScreenControl.getCurrentScreenType() != ScreenType.MAIN) {
                        return;
                    }
                    // A stop that ends a pending connection marks FAIL. The wait popup is shown
                    // for 5 seconds unless markStopped has flagged that the user left the screen.
                    if (action.equals("ble.service.stoped")) {
                        if (waitingConnect == true) {
                            waitingConnect = false;
                            mode = Mode.FAIL;
                            if (mIsStoped == false) {
                                mPopup.showWait(false);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPopup.dismissWait();
                                    }
                                }, 5000);
                            }
                        }
                        onViewRefresh();
                    } else if (action.equals("ble.connect.try")) {
                        // This guard repeats for the sync actions: with no template, or with no
                        // start requested, the event is not this screen's sync, so the popup is
                        // closed and scanning stops.
                        if (selectedTemplate == null || mode != Mode.SELECTED_TEMPLATE_START) {
                            mPopup.dismiss();
                            mAppDataManager.stopBleScan(getClass().getSimpleName());
                            return;
                        }
                        waitingConnect = true;
                        // Cancelling the wait-connect popup abandons the attempt and returns to
                        // SELECTED_TEMPLATE, which re-arms the delayed scan stop in onViewRefresh.
                        mPopup.showWaitConnect(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mPopup.dismiss();
                                waitingConnect = false;
                                mode = Mode.SELECTED_TEMPLATE;
                                onViewRefresh();
                            }
                        });
                    } else if (action.equals("ble.ready")) {
                        if (selectedTemplate == null || mode != Mode.SELECTED_TEMPLATE_START) {
                            mPopup.dismiss();
                            mAppDataManager.stopBleScan(getClass().getSimpleName());
                            return;
                        }
                        // The template password is sent for verification. A false return marks
                        // FAIL at once; otherwise nothing changes here and the outcome comes from
                        // a later broadcast such as ble.verify.pw or ble.invalid.pw.
                        if (mAppDataManager.verifyPassword(selectedTemplate.pw) == false) {
                            mPopup.dismiss();
                            mode = Mode.FAIL;
                            onViewRefresh();
                        }
                    } else if (action.equals("ble.ready.needpw")) {
                        if (selectedTemplate == null || mode != Mode.SELECTED_TEMPLATE_START) {
                            mPopup.dismiss();
                            mAppDataManager.stopBleScan(getClass().getSimpleName());
                            return;
                        }
                        // For this action, changePassword is called with the template password
                        // instead of verifyPassword, and a false return is handled the same way.
                        if (mAppDataManager.changePassword(selectedTemplate.pw) == false) {
                            mPopup.dismiss();
                            mode = Mode.FAIL;
                            onViewRefresh();
                        }
                    } else if (action.equals("ble.invalid.model")) {
                        // Only a toast is shown; mode and scanning are left unchanged.
                        mToastPopup.show(getString(R.string.invalid_model), null);
                    } else if (action.equals("ble.lock")) {
                        if (selectedTemplate == null || mode != Mode.SELECTED_TEMPLATE_START) {
                            mPopup.dismiss();
                            mAppDataManager.stopBleScan(getClass().getSimpleName());
                            return;
                        }
                        // Ends the sync as FAIL and stops scanning. The lock dialog is then posted
                        // to the handler, so it opens on a later loop pass, after the current
                        // popup has been dismissed.
                        waitingConnect = false;
                        mode = Mode.FAIL;
                        onViewRefresh();
                        mPopup.dismiss();
                        mAppDataManager.stopBleScan(getClass().getSimpleName());
                        //show message
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPopup.showNormal(getString(R.string.device_lock), new OnPositiveNegativeListner() {
                                    @Override
                                    public void OnNegative() {
                                    }
                                    @Override
                                    public void OnPositive(Object param) {
                                    }
                                }, getString(R.string.ok), null);
                            }
                        });
                    } else if (action.equals("ble.error.connect") || action.equals(".ble.error.header")) {
                        // Both error actions end in FAIL. The scan is stopped by the FAIL branch
                        // of onViewRefresh rather than here.
                        if (selectedTemplate == null || mode != Mode.SELECTED_TEMPLATE_START) {
                            mPopup.dismiss();
                            mAppDataManager.stopBleScan(getClass().getSimpleName());
                            return;
                        }
                        mode = Mode.FAIL;
                        onViewRefresh();
                        mPopup.dismiss();
                    } else if (action.equals("ble.invalid.pw")) {
                        if (selectedTemplate == null || mode != Mode.SELECTED_TEMPLATE_START) {
                            mPopup.dismiss();
                            mAppDataManager.stopBleScan(getClass().getSimpleName());
                            return;
                        }
                        // Same ordering as the lock case: fail, dismiss, stop the scan, then post
                        // the password-invalid dialog.
                        waitingConnect = false;
                        mode = Mode.FAIL;
                        mPopup.dismiss();
                        onViewRefresh();
                        mAppDataManager.stopBleScan(getClass().getSimpleName());
                        //show message
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPopup.showNormal(getString(R.string.password_invalid), new OnPositiveNegativeListner() {
                                    @Override
                                    public void OnNegative() {
                                    }
                                    @Override
                                    public void OnPositive(Object param) {
                                    }
                                }, getString(R.string.ok), null);
                            }
                        });
                    } else if (action.equals("ble.sucess.setting.pw") || action.equals("ble.verify.pw")) {
                        if (selectedTemplate == null || mode != Mode.SELECTED_TEMPLATE_START) {
                            mPopup.dismiss();
                            mAppDataManager.stopBleScan(getClass().getSimpleName());
                            return;
                        }
                        // Once the password is accepted or set, ConvertDeviceRaw.finalModify is
                        // run on the template's device data and model number. That data is then
                        // passed to saveDeviceData. If it returns true, nothing else happens here.
                        ConvertDeviceRaw.finalModify(selectedTemplate.deviceTotal, selectedTemplate.modelNumber);
                        if (mAppDataManager.saveDeviceData(selectedTemplate.deviceTotal) == false) {
                            // On a false return the sync fails and an invalid-value dialog is
                            // posted. Either of its buttons stops the scan once more.
                            waitingConnect = false;
                            mode = Mode.FAIL;
                            mPopup.dismiss();
                            onViewRefresh();
                            //show message
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPopup.showNormal(getString(R.string.invalid_value), new OnPositiveNegativeListner() {
                                        @Override
                                        public void OnNegative() {
                                            mAppDataManager.stopBleScan(getClass().getSimpleName());
                                        }
                                        @Override
                                        public void OnPositive(Object param) {
                                            mAppDataManager.stopBleScan(getClass().getSimpleName());
                                        }
                                    }, getString(R.string.ok), null);
                                }
                            });
                        }
                    } else if (action.equals("ble.sucess.send")) {
                        // Unlike the other sync actions, this one has no template or mode guard:
                        // it always sets SUCESS, then posts a wait popup that closes after 5
                        // seconds.
                        waitingConnect = false;
                        mode = Mode.SUCESS;
                        mPopup.dismiss();
                        onViewRefresh();
                        //show message
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPopup.showWait(false);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPopup.dismissWait();
                                    }
                                }, 5000);
                            }
                        });
                    } else if (action.equals("NOT_SUPPORT_DEVICE_FW")) {
                        mToastPopup.show("Not Support Device FW!!!", null);

                    }
                }
            };
            // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
            // process reach the receiver.
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ble.sucess.send");
            intentFilter.addAction("ble.service.start");
            intentFilter.addAction("ble.service.stoped");
            intentFilter.addAction("ble.connect.try");
            intentFilter.addAction("ble.ready");
            intentFilter.addAction("ble.ready.needpw");
            intentFilter.addAction("ble.lock");
            intentFilter.addAction("ble.error.connect");
            intentFilter.addAction(".ble.error.header");
            intentFilter.addAction("ble.invalid.pw");
            intentFilter.addAction("ble.sucess.setting.pw");
            intentFilter.addAction("ble.verify.pw");
            intentFilter.addAction("BROADCAST_UPDATE_TEMPLATE");
            intentFilter.addAction("ble.invalid.model");
            intentFilter.addAction("NOT_SUPPORT_DEVICE_FW");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the base class reports as handled are not processed here.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.action_info) {
            // The popup shows the version line with an underlined license label, and its click
            // listener opens the LICENSE screen.
            Spanned text = Html.fromHtml(getString(R.string.current_version) + ": " + getString(R.string.app_version) +
                    "<br/>" + "<u>" + getString(R.string.license) + "</u>");
            mPopup.showNormal(text, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mScreenControl.addScreen(ScreenType.LICENSE, null);
                }
            });
        }
        // Returns true for every item, including ones this method does not recognise.
        return true;
    }

    @Override
    public boolean onPop() {
        // mIsDestroy makes onPop run its cleanup only once; later calls return immediately.
        if (mIsDestroy == true) {
            return true;
        }
        // If the inherited manager was never assigned, the singleton is fetched and its current
        // setting data is cleared before the scan is stopped.
        if (mAppDataManager == null) {
            mAppDataManager = AppDataManager.getInstance();
            mAppDataManager.setCurrentSettingData(null, false);
        }
        mAppDataManager.stopBleScan(getClass().getSimpleName());
        mIsDestroy = true;
        return true;
    }

    @Override
    public void onPrepareOptionsMenu (Menu menu) {
        // Clearing first keeps the info item from being added again each time the menu is
        // prepared.
        menu.clear();
        mActivity.getMenuInflater().inflate(R.menu.info, menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Location permission is required on API 23 and above for BLE scanning, so it is requested
        // every time the screen starts until granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The activity overload is used, so the grant result is delivered to the activity
                // with request code Setting.REQUEST_LOCATION.
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, Setting.REQUEST_LOCATION);
            }
        }
    }

    @Override
    public void onStop() {
        // A running start is demoted so that returning to the screen does not resume scanning.
        // Unless the search screen is now on top, connecting is locked and a scan stop is
        // scheduled 7 seconds later. removeCallbacks keeps only one stop pending at a time.
        mPopup.dismiss();
        if (mode == Mode.SELECTED_TEMPLATE_START) {
            mode = Mode.SELECTED_TEMPLATE;
        }
        ScreenType type = mScreenControl.getCurrentScreenType();
        if (type != ScreenType.SEARCH_DEVICE) {
            BluetoothLeService.setLockConnect(true);
            mHandler.removeCallbacks(stopScanRunnable);
            mHandler.postDelayed(stopScanRunnable, 7000);
        }
        super.onStop();
    }

    /**
     * Runs after the 7-second delay. It does nothing if isInValidCheck reports the fragment
     * unusable. Otherwise it stops scanning only while no device is connected and the search
     * screen is not current.
     */
    Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            if (isInValidCheck()) {
                return;
            }
            if (mAppDataManager.isConnect() == false && mScreenControl.getCurrentScreenType() != ScreenType.SEARCH_DEVICE) {
                mAppDataManager.stopBleScan(getClass().getSimpleName());
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.MAIN;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the toolbar with the back selector and clears its title.
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle("");
    }

    @Override
    public boolean onViewRefresh() {
        // A held template promotes IDLE to SELECTED_TEMPLATE but leaves other modes alone. No
        // template forces IDLE whatever the current mode.
        if (selectedTemplate != null) {
            binding.selectedTemplate.setText(selectedTemplate.name);
            if (mode == Mode.IDLE) {
                mode = Mode.SELECTED_TEMPLATE;
            }
        } else {
            mode = Mode.IDLE;
            binding.selectedTemplate.setText(getString(R.string.select_template));
        }
        // After markStopped, a refresh cannot restart the scan even if mode still says START.
        if (mIsStoped && mode == Mode.SELECTED_TEMPLATE_START) {
            mode = Mode.SELECTED_TEMPLATE;
        }
        // Shown by default; only the IDLE case hides the guide area.
        binding.guideMain.setVisibility(View.VISIBLE);
        switch (mode) {
            case IDLE:
                mPopup.dismiss();
                // As in SELECTED_TEMPLATE, the pending stop is replaced with a new one 7 seconds
                // out, so an idle screen stops scanning after that delay.
                mHandler.removeCallbacks(stopScanRunnable);
                mHandler.postDelayed(stopScanRunnable, 7000);
                binding.guideMain.setVisibility(View.INVISIBLE);
                break;
            case SELECTED_TEMPLATE:
                binding.guideImage.setImageResource(R.drawable.amain_main_img_tag1);
                binding.guideInfo.setText(getString(R.string.guide_sync));
                binding.guideBtn.setText(getString(R.string.start));
                // Connecting is locked in every case except START, which unlocks it just before
                // scanning.
                BluetoothLeService.setLockConnect(true);
                mHandler.removeCallbacks(stopScanRunnable);
                mHandler.postDelayed(stopScanRunnable, 7000);
                break;
            case SELECTED_TEMPLATE_START:
                // Cancels any pending delayed stop, so it cannot end the scan started below.
                mHandler.removeCallbacks(stopScanRunnable);
                binding.guideImage.setImageResource(R.drawable.anim_tag_smartphone);
                binding.guideInfo.setText(getString(R.string.guide_sync2));
                binding.guideBtn.setText(getString(R.string.stop));
                try {
                    // If the image is not an AnimationDrawable, the cast throws; the exception is
                    // caught and logged, and the screen still shows the static image.
                    AnimationDrawable anim = (AnimationDrawable) binding.guideImage.getDrawable();
                    if (anim.isRunning() == false) {
                        anim.start();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "e:" + e.getMessage());
                }
                BluetoothLeService.setLockConnect(false);
                // selectedTemplate is non-null here because a null template forced IDLE above. The
                // template's model number is passed along with the scan request.
                mAppDataManager.startBleScan(getClass().getSimpleName(), selectedTemplate.modelNumber);
                break;
            case SUCESS:
                mAppDataManager.stopBleScan(getClass().getSimpleName());
                try {
                    AnimationDrawable anim = (AnimationDrawable) binding.guideImage.getDrawable();
                    if (anim.isRunning() == true) {
                        anim.stop();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "e:" + e.getMessage());
                }
                binding.guideImage.setImageResource(R.drawable.amain_main_img_success);
                // Either value may be null; in that case only the generic success text is shown.
                // With device info present, the model name and serial number are put in front of
                // it, for example a name and a serial joined by a space, then a newline.
                DeviceTotalData_V3 received = mAppDataManager.getReceivedDeviceTotalData();
                DeviceInfoData deviceInfo = received == null ? null : received.deviceInfo;
                String info = getString(R.string.sucess_sync);
                if (deviceInfo != null) {
                    info = deviceInfo.modelName + " " + deviceInfo.serialNumber + "\n" + getString(R.string.sucess_sync);
                    // The notice popup opens only when isForXPass2 is false and the stored
                    // firmware type's value is lower than that of TYPE_DEVICE_FW_VERSION_V1_7_1.
                    if (BluetoothLeService.isForXPass2 == false && BluetoothLeService.mDeviceFWVersionType.getValue() < DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue()) {
                        mPopup.showNormal(getString(R.string.template_apply_notice), null);
                    }
                }
                binding.guideInfo.setText(info);
                binding.guideBtn.setText(getString(R.string.ok));
                break;
            case FAIL:
                // Stops scanning and any running animation, then shows the failure image. The
                // button becomes OK, which sends the mode back to SELECTED_TEMPLATE.
                mAppDataManager.stopBleScan(getClass().getSimpleName());
                try {
                    AnimationDrawable anim = (AnimationDrawable) binding.guideImage.getDrawable();
                    if (anim.isRunning() == true) {
                        anim.stop();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "e:" + e.getMessage());
                }
                binding.guideImage.setImageResource(R.drawable.amain_main_img_fail);
                binding.guideInfo.setText(getString(R.string.fail_sync) + "\n");
                binding.guideBtn.setText(getString(R.string.ok));
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Only delegates; scan cleanup happens in onPop and onStop instead.
        super.onDestroy();
    }
}

/*
 * Shows and edits the settings of an XPass2 device over BLE, and runs firmware upgrade, password
 * change, restart and factory restore from the menu. initValue asks the data manager for the
 * settings and shows a wait popup. The local broadcast receiver then reacts to each BLE event, and
 * on "ble.sucess.receive" it stores deviceData and calls onViewRefresh, which builds the category
 * panels once and refreshes them after that. The flags loadingSettings, syncPending,
 * restartPending and fwTransferDone are set by the click and menu handlers and read by the
 * receiver to decide what a later event means. onPop clears the manager's selections and sets
 * mIsDestroy, after which the receiver ignores events.
 */
package com.belrevo.devicemanager.screen.settingdevice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.category.CategoryLed;
import com.belrevo.devicemanager.category.CategoryNetwork;
import com.belrevo.devicemanager.category.CategoryOthers;
import com.belrevo.devicemanager.category.CategoryRS485;
import com.belrevo.devicemanager.category.CategoryServer;
import com.belrevo.devicemanager.category.CategoryType;
import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.data.model.datas.DeviceInfoData;
import com.belrevo.devicemanager.data.model.datas.NetworkConfigData;
import com.belrevo.devicemanager.data.model.datas.XPass2DeviceData;
import com.belrevo.devicemanager.databinding.FragmentXpassSettingBinding;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.meta.Setting;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;
import com.belrevo.devicemanager.service.ble.ControlDevice;

public class XPass2DeviceSettingFragment extends BaseFragment<FragmentXpassSettingBinding> {
    private FragmentXpassSettingBinding binding;
    private CategoryNetwork networkCategory;
    private CategoryServer serverCategory;
    private CategoryRS485 rs485Category;
    private CategoryOthers othersCategory;
    private CategoryLed ledCategory;

    /**
     * True while the preview is fully shown, so each fade animation starts only once when the
     * collapse crosses the threshold, not on every offset callback.
     */
    private boolean previewShown = true;
    /**
     * True from an accepted settings request until settings arrive or the service stops; blocks a
     * second request in initValue and makes "ble.ready" do nothing.
     */
    private boolean loadingSettings = false;
    /**
     * Stays null until the first "ble.sucess.receive"; onViewRefresh does nothing while it is
     * null.
     */
    private XPass2DeviceData deviceData = null;
    /**
     * Set when Apply starts a sync, cleared on "ble.sucess.send"; if the service stops while it is
     * set, a sync-failed toast is shown.
     */
    private boolean syncPending = false;
    /**
     * Set once a restart or restore command is accepted; makes "ble.sucess.command" schedule the
     * restart dialog and makes the next service stop skip the reconnect.
     */
    private boolean restartPending = false;

    /**
     * Milliseconds, so the restart dialog appears 2 seconds after the command succeeds.
     */
    private final long restartDialogDelay = 2000;
    /**
     * Set after the firmware-done popup so that the following service stop shows the restart
     * dialog instead of reconnecting.
     */
    private boolean fwTransferDone = false;

    // MARK: - constructor
    public XPass2DeviceSettingFragment() {
        // The creation time in milliseconds is appended, so instances made at different moments
        // get different tags.
        TAG = getClass().getSimpleName() + System.currentTimeMillis();
    }

    // MARK: - Private methods

    // Fades and scales the preview image as the app bar collapses.
    private void updatePreviewAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // Fraction of the collapse, for example offset -240 over a range of 400 gives 0.6 and an
        // alpha of 0.4.
        float scrollPercentage = (float) Math.abs(verticalOffset) / (float) totalScrollRange;
        float alpha = 1 - scrollPercentage;

        // At 60 percent collapse or more, fade out from the current alpha to 0; setFillAfter keeps
        // the view hidden after the animation ends.
        if (scrollPercentage >= 0.6) {
            if (previewShown) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, 0);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                binding.preview.startAnimation(alphaAnimation);
                previewShown = false;
            }
        } else if (!previewShown) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, 1);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            binding.preview.startAnimation(alphaAnimation);
            previewShown = true;
        } else {
            // Below the threshold with the preview shown, opacity follows the scroll directly with
            // no animation.
            binding.preview.setAlpha(alpha);
        }
        // Scale follows alpha in every branch, so at 0.6 collapse the preview is drawn at 40
        // percent size.
        binding.preview.setScaleX(alpha);
        binding.preview.setScaleY(alpha);
    }

    // Reads the selected firmware file and starts sending it to the device.
    private void sendFirmware(Uri data, int deviceModel) {
        // If the file is rejected for this model, the unsupported-file message is shown and
        // nothing is sent.
        boolean fwFileReady = CheckFW.readFile(getActivity(), data, deviceModel, false);
        if (!fwFileReady) {
            mPopup.showNormal(getString(R.string.not_support_fw_file), null);
            return;
        }

        // When the send command cannot start, retryConnect(false) runs and no progress popup
        // appears.
        boolean fwSendResult = mAppDataManager.controlDevice(ControlDevice.SEND_FW);
        if (!fwSendResult) {
            retryConnect(false);
            return;
        }

        // The progress popup is titled with the file name and updated by "ble.progress.fw"
        // broadcasts; its listener clears CheckFW.mData.
        mPopup.showProgress(CheckFW.getName(getActivity(), data), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CheckFW.mData = null;
            }
        });
    }

    // MARK: - View handling methods
    // Shows the device versions, title and preview image for the current model.
    private void updateDeviceInfo(DeviceInfoData deviceInfoData) {
        String hw = getString(R.string.hw);
        String hwVersion = deviceInfoData.boardVer;

        String fw = getString(R.string.fw);
        String fwVersion = deviceInfoData.firmwareRev;

        String serialnumber = getString(R.string.serialnumber);
        int serialnumberValue = deviceInfoData.serialNumber;

        String blefw = getString(R.string.ble_firmware);
        // The BLE firmware version and its date come from the manager's current XPass2 data, not
        // from the deviceInfoData argument.
        String blefwValue = mAppDataManager.getxPass2DeviceData().getBleFirmwareVersionData().version;
        String buildDate = getString(R.string.build_date);
        String buildDateValue = mAppDataManager.getxPass2DeviceData().getBleFirmwareVersionData().date;
        // Each label is drawn in one color and its value in white, one pair per line; the integer
        // serial number is appended in decimal.
        binding.deviceInfo.setText(Html.fromHtml("<font color='#c44b52'>" + hw + "</font><font color='#ffffff'> " + hwVersion + "</font>"
                + "  /  <font color='#c44b52'>" + fw + "</font><font color='#ffffff'> " + fwVersion + "</font><br/>"
                + "<font color='#c44b52'>" + serialnumber + "</font><font color='#ffffff'> " + serialnumberValue + "</font><br/>"
                + "<font color='#c44b52'>" + blefw + "</font><font color='#ffffff'> " + blefwValue + "</font><br/>"
                + "<font color='#c44b52'>" + buildDate + "</font><font color='#ffffff'> " + buildDateValue + "</font><br/>"), TextView.BufferType.SPANNABLE);
        binding.collapsingToolbar.setTitle(deviceInfoData.modelName);

        // Each known XPass2 model gets its own thumbnail; any other model value falls back to the
        // list thumbnail drawable.
        int deviceModel = mAppDataManager.getDeviceModel();
        int drawableId;
        switch (deviceModel) {
            case Setting.DEVICE_MODEL_XPASS2_GKDB:
                drawableId = R.drawable.thumb_dmain_d2gkdb;
                break;
            case Setting.DEVICE_MODEL_XPASS2_GDB:
                drawableId = R.drawable.thumb_dmain_d2gdb;
                break;
            case Setting.DEVICE_MODEL_XPASS2_MDB:
                drawableId = R.drawable.thumb_dmain_d2mdb;
                break;
            default:
                drawableId = R.drawable.thumb_dlist_d2mdb;
                break;
        }
        binding.previewImg.setImageResource(drawableId);
    }

    // MARK: - BaseFragment
    @Override
    protected void registerBroadcast() {
        // The receiver is built only once, so calling this again neither replaces nor registers it
        // a second time.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            // Tells the user to restart the device, then leaves the screen.
            private void showRestartDialog() {
                mPopup.showNormal(getString(R.string.restart_device), new OnPositiveNegativeListner() {
                    @Override
                    public void OnPositive(Object value) {
                        restartPending = false;
                        mScreenControl.backScreen();
                    }

                    @Override
                    public void OnNegative() {
                        restartPending = false;
                        mScreenControl.backScreen();
                    }
                }, getString(R.string.ok), null);
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Events without an action are dropped, and so is every event after onPop has set
                // mIsDestroy.
                if (action == null) {
                    return;
                }
                if (mIsDestroy) {
                    return;
                }
                // Read once per event; only the "ble.ready" and "ble.service.stoped" branches use
                // it.
                ScreenType screenType = mScreenControl.getCurrentScreenType();
                switch (action) {
                    // Settings have arrived, so the loading flag is cleared and the panels are
                    // refreshed; if any of this throws, the wait popup is closed and the screen is
                    // left.
                    case "ble.sucess.receive":
                        loadingSettings = false;
                        try {
                            deviceData = mAppDataManager.getxPass2DeviceData();
                            mPopup.dismiss();
                            onViewRefresh();
                        } catch (Exception ex) {
                            mPopup.dismissWait();
                            mScreenControl.backScreen();
                        }
                        break;
                    case "ble.fail.command":
                    case "ble.sucess":
                        mPopup.dismiss();
                        break;
                    // A rejected firmware file closes the progress popup and shows the
                    // unsupported-file message.
                    case "ble.fail.fw":
                        mPopup.dismiss();
                        mPopup.showNormal(getString(R.string.not_support_fw_file), null);
                        break;
                    case "ble.sucess.command":
                        // After restart or restore, the device needs time, so the restart dialog
                        // appears after restartDialogDelay. Other commands only close the wait popup.
                        if (restartPending == true){
                            // The dialog is posted, not shown at once; if the service stops in the
                            // meantime, that branch clears restartPending, but the posted dialog
                            // still appears.
                            mHandler.postDelayed(this::showRestartDialog, restartDialogDelay);
                        }else {
                            mPopup.dismissWait();
                        }
                        break;
                    // Firmware transfer finished: BLE scanning is stopped 5 seconds later unless
                    // the screen has been left, a done popup whose buttons leave the screen is
                    // shown, and fwTransferDone is set for the coming service stop.
                    case "ble.sucess.fw":
                        mPopup.dismiss();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!mIsDestroy) {
                                    mAppDataManager.stopBleScan(getClass().getSimpleName());
                                }
                            }
                        }, 5000);
                        mPopup.showNormal(getString(R.string.fw_transfer_done), new OnPositiveNegativeListner() {
                            @Override
                            public void OnPositive(Object value) {
                                mScreenControl.backScreen();
                            }

                            @Override
                            public void OnNegative() {
                                mScreenControl.backScreen();
                            }
                        }, getString(R.string.ok), null);
                        fwTransferDone = true;
                        break;
                    case "ble.progress.fw":
                        // The progress extra uses the action string as its key; a missing value
                        // returns the default -1 and is ignored.
                        int progress = intent.getIntExtra("ble.progress.fw", -1);
                        if (progress != -1) {
                            mPopup.setProgress(progress);
                        }
                        break;
                    case "ble.ready":
                        // While settings are still loading the event is ignored; otherwise the
                        // password check is pushed unless a password screen is already on top.
                        if (loadingSettings) {
                            return;
                        }
                        if (screenType != ScreenType.INPUT_PASSWORD && screenType != ScreenType.VERIFY_PASSWORD && screenType != ScreenType.CHANGE_PASSWORD) {
                            mPopup.dismissWait();
                            mScreenControl.addScreen(ScreenType.VERIFY_PASSWORD, null);
                        }
                        break;
                    case "ble.sucess.send":
                        // onPop runs before the popup, so mIsDestroy is already set and later
                        // broadcasts are dropped while the success message is on screen.
                        syncPending = false;
                        onPop();
                        mPopup.dismiss();
                        mPopup.showNormal(deviceData.getDeviceInfo().modelName + "\n" + getString(R.string.sucess_sync), new OnPositiveNegativeListner() {
                            @Override
                            public void OnPositive(Object value) {
                                mScreenControl.backScreen();
                            }

                            @Override
                            public void OnNegative() {
                                mScreenControl.backScreen();
                            }
                        }, getString(R.string.ok), null);
                        break;
                    case "ble.service.stoped":
                        // Checks run in this order: a finished firmware transfer, then a password
                        // screen, then a pending restart, and only then a reconnect with an
                        // optional sync-failure toast.
                        if (fwTransferDone) {
                            fwTransferDone = false;
                            mPopup.showNormal(getString(R.string.restart_device), new OnPositiveNegativeListner() {
                                @Override
                                public void OnPositive(Object value) {
                                    mScreenControl.backScreen();
                                }

                                @Override
                                public void OnNegative() {
                                    mScreenControl.backScreen();
                                }
                            }, getString(R.string.ok), null);
                            return;
                        }
                        loadingSettings = false;
                        if (screenType == ScreenType.INPUT_PASSWORD || screenType == ScreenType.VERIFY_PASSWORD || screenType == ScreenType.CHANGE_PASSWORD) {
                            return;
                        }

                        // An expected stop after restart or restore is consumed here, so no
                        // reconnect is tried.
                        if (restartPending) {
                            restartPending = false;
                            return;
                        }

                        retryConnect(true);
                        if (syncPending) {
                            syncPending = false;
                            mToastPopup.show(getString(R.string.fail_sync), null);
                        }
                        break;
                }
            }
        };

        // The filter lists every action the switch above handles; registration goes through
        // LocalBroadcastManager, so only broadcasts sent inside the app arrive, on the main
        // thread.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ble.sucess.receive");
        filter.addAction("ble.service.stoped");
        filter.addAction("ble.sucess");
        filter.addAction("ble.ready");
        filter.addAction("ble.error.connect");
        filter.addAction("ble.error.result");
        filter.addAction("ble.sucess.send");
        filter.addAction("ble.sucess.command");
        filter.addAction("ble.fail.command");
        filter.addAction("ble.fail.fw");
        filter.addAction("ble.progress.fw");
        filter.addAction("ble.sucess.fw");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    /**
     * Cancelling the wait popup while settings are loading leaves this screen.
     */
    private void exitOnWaitCancel(DialogInterface dialogInterface) {
        mScreenControl.backScreen();
    }

    @Override
    public boolean initValue(Bundle bundle, boolean isReuse) {
        // Settings are requested only when none are held and no request is pending, so a reused
        // fragment with data does not reload; if the command cannot be sent, the app tries to
        // reconnect.
        if (deviceData == null && !loadingSettings) {
            if (mAppDataManager.controlDevice(ControlDevice.GET_XPASS_SETTING_DATA)) {
                loadingSettings = true;
                mPopup.showWait(di -> exitOnWaitCancel(di));
            } else {
                retryConnect(true);
            }
        }

        // The service's static disconnected flag is checked separately, even when the settings are
        // already loaded.
        if (BluetoothLeService.disconnected) {
            retryConnect(false);
        }

        binding = getViewDataBinding();
        // A reused fragment already has its listeners, so setup stops here after the binding is
        // refreshed.
        if (isReuse) {
            return true;
        }
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        binding.appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            updatePreviewAlpha(appBarLayout, verticalOffset);
        });

        binding.applyDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // If the BLE service is not running, the app reconnects instead of syncing.
                if (BluetoothLeService.isRunning == false) {
                    retryConnect(true);
                    return;
                }
                NetworkConfigData configData = deviceData.getNetworkConfigData();
                // The non-short-circuit | calls every validator; any single false, including the
                // server URL check below, shows the error message and blocks the sync.
                boolean networkError = !configData.isValidPort() | !configData.isValidServerPort() |
                        !configData.isValidIP() | !configData.isValidGateway() |
                        !configData.isValidSubnet() | !configData.isValidDNS() |
                        !configData.isValidServerIP();
                if (networkError | !configData.isValidServerURL()) {
                    mPopup.showNormal(getString(R.string.error_message), new OnPositiveNegativeListner() {
                        @Override
                        public void OnPositive(Object value) {

                        }

                        @Override
                        public void OnNegative() {
                        }
                    }, getString(R.string.ok), null);
                } else {
                    // The flag is set before the sync starts so that a later "ble.sucess.send" or
                    // "ble.service.stoped" can tell this screen's sync apart.
                    syncPending = true;
                    mPopup.showWait(false);
                    mAppDataManager.syncXPassData();
                }
            }
        });
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a successful file pick is handled; the model is read now, and a null result
            // intent is ignored.
            case Setting.READ_REQUEST_CODE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                final int deviceModel = mAppDataManager.getDeviceModel();
                if (data != null) {
                    final Uri fileUri = data.getData();
                    // sendFirmware is posted to the handler rather than run inside this callback.
                    mHandler.post(() -> sendFirmware(fileUri, deviceModel));
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items already handled by the base class return at once.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();

        switch (id) {
            case R.id.action_change_pw: {
                mScreenControl.addScreen(ScreenType.CHANGE_PASSWORD, null);
                break;
            }
            case R.id.action_fwupgrade:{
                // A chosen file comes back through onActivityResult under READ_REQUEST_CODE and is
                // then passed to sendFirmware.
                mToastPopup.show(getString(R.string.select_fw_file), null);
                CheckFW.selectFile(getActivity());
                break;
            }
            case R.id.action_restart: {
                // The wait popup is shown before the command; on failure it is closed and the app
                // reconnects, on success restartPending waits for "ble.sucess.command".
                mPopup.showWait(mCancelExitListener);
                if (!mAppDataManager.controlDevice(ControlDevice.RESTART_DEVICE)) {
                    mPopup.dismiss();
                    retryConnect(true);
                } else {
                    restartPending = true;
                }
                break;
            }
            case R.id.action_restore: {
                // A confirmation popup comes first; after a positive answer, the restore is posted
                // to the handler and follows the same wait, fail and pending steps as restart.
                mPopup.showNormal(getString(R.string.restore_device_alert_message), new OnPositiveNegativeListner() {
                    @Override
                    public void OnPositive(Object value) {
                        Runnable run = () -> {
                            mPopup.showWait(mCancelExitListener);
                            if (!mAppDataManager.controlDevice(ControlDevice.RESTORE_DEFAULT)) {
                                mPopup.dismiss();
                                retryConnect(true);
                            } else {
                                restartPending = true;
                            }
                        };
                        mHandler.post(run);
                    }

                    @Override
                    public void OnNegative() {
                    }
                });
                break;
            }
            case R.id.action_restore_without_network: {
                // Same flow as the full restore, with the restore-without-network command and its
                // own warning text.
                mPopup.showNormal(getString(R.string.restore_device_without_network_alert_message), new OnPositiveNegativeListner() {
                    @Override
                    public void OnPositive(Object value) {
                        Runnable run = () -> {
                            mPopup.showWait(mCancelExitListener);
                            if (!mAppDataManager.controlDevice(ControlDevice.RESTORE_DEFAULT_WITHOUT_NETWORK)) {
                                mPopup.dismiss();
                                retryConnect(true);
                            } else {
                                restartPending = true;
                            }
                        };
                        mHandler.post(run);
                    }

                    @Override
                    public void OnNegative() {
                    }
                });
                break;
            }
        }
        // Returns true for every item, including ids not listed above.
        return true;
    }

    @Override
    public boolean onPop() {
        // A second call returns at once, so the manager cleanup runs only once per instance.
        if (mIsDestroy) {
            return true;
        }
        // The manager field may be unset here, so the singleton is fetched.
        if (mAppDataManager == null) {
            mAppDataManager = AppDataManager.getInstance();
        }
        mAppDataManager.setCurrentSettingData(null, false);
        mAppDataManager.stopBleScan(getClass().getSimpleName());
        mAppDataManager.setTemplateSelectedData(null);
        // Any open soft keyboard is hidden before leaving the screen.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = mActivity.getCurrentFocus();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Marks the screen as gone: the receiver and the delayed scan stop both check this flag.
        mIsDestroy = true;
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared before inflating so items are not added again on each prepare.
        menu.clear();
        MenuInflater inflater = mActivity.getMenuInflater();
        inflater.inflate(R.menu.menu_xpass, menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes whenever the fragment returns; it does nothing until settings have been
        // loaded.
        onViewRefresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the binding field assigned in initValue, with the back selector as the navigation
        // icon.
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
    }

    @Override
    public boolean onViewRefresh() {
        // The panels are built once from the data objects held at that time; each later call
        // passes the current deviceData parts to refreshView.
        if (deviceData != null) {
            updateDeviceInfo(deviceData.getDeviceInfo());

            // Create the category views on the first refresh.
            if (networkCategory == null) {
                networkCategory = new CategoryNetwork(binding.containerCategoryNetwork, mActivity, CategoryType.TYPE_NETWORK, mPopup, deviceData.networkConfigData);
            }

            if (serverCategory == null) {
                serverCategory = new CategoryServer(binding.containerCategoryServer, mActivity, CategoryType.TYPE_SERVER, mPopup, deviceData.networkConfigData);
            }

            if (rs485Category == null) {
                rs485Category = new CategoryRS485(binding.containerCategoryRs485, mActivity, CategoryType.TYPE_RS485, mPopup, deviceData.networkConfigData);
            }
            if (othersCategory == null) {
                othersCategory = new CategoryOthers(binding.containerCategoryOthers, mActivity, CategoryType.TYPE_OTHERS, mPopup, deviceData);
            }

            if (ledCategory == null) {
                ledCategory = new CategoryLed(binding.containerCategoryLed, mActivity, mPopup, deviceData.getLedBuzzerDatas(), true);
            }

            networkCategory.refreshView(deviceData.networkConfigData);
            serverCategory.refreshView(deviceData.networkConfigData);
            rs485Category.refreshView(deviceData.networkConfigData);
            othersCategory.refreshView(deviceData);
            ledCategory.refresh(deviceData.getLedBuzzerDatas());
        }

        return true;
    }

    @Override
    public ScreenType getScreenType() {
        // The screen controller identifies this screen by this type, just as the receiver compares
        // the current screen against the password screen types.
        return ScreenType.XPASS2_SETTING;
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base class, whose binding is read back through getViewDataBinding
        // in initValue.
        return R.layout.fragment_xpass_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows and edits the settings of one BLE access device, held in a TemplateData whose deviceTotal
 * object is shared by every settings category view on the screen. initValue chooses that data from
 * several sources: a template just picked, the app-wide current setting data, saved instance
 * state, the last data received from the device, or defaults. It asks the device for its settings
 * while the serial number is still zero, then builds the category views and wires the buttons.
 * Apply sends deviceTotal to the device, Save stores it as a named template, and the menu offers
 * password change, firmware upload, restart and card test. Results come back as local broadcasts,
 * and their handler drives the popups and the restartState, savePending and settingRequested
 * flags.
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
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.category.CategoryAuthentication;
import com.belrevo.devicemanager.category.CategoryCustomSmartCardFormat;
import com.belrevo.devicemanager.category.CategoryInterface;
import com.belrevo.devicemanager.category.CategoryLed;
import com.belrevo.devicemanager.category.CategoryOthers;
import com.belrevo.devicemanager.category.CategoryPinSetting;
import com.belrevo.devicemanager.category.CategorySmartCardFormat;
import com.belrevo.devicemanager.category.CategoryType;
import com.belrevo.devicemanager.category.CategoryWiegandCardFormat;
import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.data.model.convert.ConvertDeviceRaw;
import com.belrevo.devicemanager.data.model.datas.DeviceInfoData;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.data.model.datas.WiegandTemplateData;
import com.belrevo.devicemanager.data.model.db.TemplateDBProvider;
import com.belrevo.devicemanager.databinding.FragmentDeviceSettingBinding;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.meta.Setting;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;
import com.belrevo.devicemanager.service.ble.ControlDevice;
import com.belrevo.devicemanager.util.Utils;
import com.belrevo.devicemanager.view.DetailItemEditView;
import com.belrevo.devicemanager.view.FrameLayoutEx;

/**
 * Screen fragment bound to FragmentDeviceSettingBinding. Each Category field wraps one container
 * in the layout and edits the same deviceTotal instance, so a change in any category is seen by
 * apply and save.
 */
public class DeviceSettingFragment extends BaseFragment<FragmentDeviceSettingBinding> {
    private CategoryWiegandCardFormat wiegandCategory;
    private CategoryCustomSmartCardFormat customSmartCardCategory;
    private CategoryInterface interfaceCategory;
    private CategoryPinSetting pinCategory;
    private CategoryAuthentication authCategory;
    private CategoryOthers othersCategory;
    private CategorySmartCardFormat smartCardCategory;
    /**
     * True from sending GET_SETTING_DATA until "ble.sucess.receive" or "ble.service.stoped"
     * arrives. While it is true, initValue does not request the settings again and "ble.ready"
     * does not open the password screen.
     */
    private boolean settingRequested;
    /**
     * Cached from getViewDataBinding in initValue. Every view access in this class goes through
     * this field.
     */
    private FragmentDeviceSettingBinding binding;
    private CategoryLed ledCategory;


    /**
     * Records whether the last fade left the header preview shown, so each fade animation starts
     * only once per crossing of the 0.6 collapse threshold.
     */
    private boolean previewVisible = true;
    /**
     * Set when apply hands data to the device and cleared on "ble.sucess.send". If the service
     * stops while it is still set, a sync-failure toast is shown.
     */
    private boolean savePending = false;
    /**
     * 0 means no restart is pending, 1 means a restart or reset command was sent, and 2 means the
     * command was acknowledged or a firmware transfer finished. When the service stops, a value
     * above 1 shows the restart dialog instead of reconnecting.
     */
    private int restartState = 0;
    /**
     * Stays -1 until initValue reads the model. While it is -1, the template button leaves the
     * screen instead of opening template selection.
     */
    private int deviceModel = -1;
    /**
     * Read in initValue and passed to CheckFW.readFile when a firmware file is checked.
     */
    private boolean revision = false;

    public DeviceSettingFragment() {
        // Appends the creation time in milliseconds, so instances created at different moments
        // carry different tags.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_setting;
    }

    /**
     * Builds two lines of HTML: hardware and firmware versions on the first, the serial number on
     * the second, with labels in one colour and values in white. The preview image is chosen by
     * deviceModel, and any other model keeps the list thumbnail.
     */
    private void showDeviceInfo(DeviceInfoData deviceInfo){
        String hwLabel = "<font color='#c44b52'>"+getString(R.string.hw)+"</font>";
        String hwValue = "<font color='#ffffff'>"+" "+deviceInfo.boardVer+"</font>"+"  /  ";
        String fwLabel = "<font color='#c44b52'>"+getString(R.string.fw)+"</font>";
        String fwValue = "<font color='#ffffff'>"+" "+deviceInfo.firmwareRev+"</font>";
        String serialLabel = "<font color='#c44b52'>"+getString(R.string.serialnumber)+"</font>";
        String serialValue = "<font color='#ffffff'>"+" "+deviceInfo.serialNumber+"</font>";

        binding.deviceInfo.setText(Html.fromHtml(hwLabel+hwValue+fwLabel+fwValue+"<br/>"+serialLabel+serialValue+"<br/>"),TextView.BufferType.SPANNABLE);

        binding.collapsingToolbar.setTitle(deviceInfo.modelName);
        int icon = R.drawable.thumb_dlist_d2mdb;
        switch (deviceModel) {
            case Setting.DEVICE_MODEL_D2:
                icon = R.drawable.thumb_dmain_d2mdb;
                break;
            case Setting.DEVICE_MODEL_D2_GANGBOX:
                icon = R.drawable.thumb_dmain_d2gdb;
                break;
            case Setting.DEVICE_MODEL_D2_GANGBOX_KEYPAD:
                icon = R.drawable.thumb_dmain_d2gkdb;
                break;
            default:
                break;
        }
        binding.previewImg.setImageResource(icon);
    }

    /**
     * Showing slides the toolbar up from 50dp below its place over 300 ms, so it moves in when the
     * keyboard closes. Hiding is immediate and not animated.
     */
    private void setBottomToolbarVisible(boolean visible) {
        if (visible) {
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,  Utils.convertDpToPixel(50,mActivity), 0.0f);
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateInterpolator(0.5f));
            binding.bottomToolbar.setVisibility(View.VISIBLE);
            binding.bottomToolbar.startAnimation(animation);
        } else {
            binding.bottomToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean initValue(Bundle savedInstanceState,boolean isOpenAlready) {
        // Model and revision are read first because later steps use them: defaults get
        // modelNumber, and the return value depends on the model.
        deviceModel = mAppDataManager.getDeviceModel();
        revision = mAppDataManager.isRevision();
        TemplateData templateData = mAppDataManager.getTemplateSelectedData();
        // A template picked on the template screen replaces the current data. It gets a clone of
        // the connected device's deviceInfo, so the header and serial still show that device; if
        // the clone throws, the template keeps its own deviceInfo. The selection is then cleared,
        // so it is applied only once.
        if (templateData != null) {
            if (null != mCurrentSettingData && null != mCurrentSettingData.deviceTotal) {
                try {
                    templateData.deviceTotal.deviceInfo = mCurrentSettingData.deviceTotal.deviceInfo.clone();
                } catch (Exception e) {
                }
            }
            mCurrentSettingData = templateData;
            mAppDataManager.setTemplateSelectedData(null);
            mAppDataManager.setCurrentSettingData(mCurrentSettingData,false);
        }

        // Data with no deviceTotal, no deviceInfo, or serial number 0 is marked as dummy. That
        // makes the fallback below look for real data.
        mCurrentSettingData = mAppDataManager.getCurrentSettingData();
        if (mCurrentSettingData != null) {
            if (mCurrentSettingData.deviceTotal != null) {
                if (mCurrentSettingData.deviceTotal.deviceInfo == null || mCurrentSettingData.deviceTotal.deviceInfo.serialNumber == 0) {
                    mCurrentSettingData.isNotDummy = false;
                }
            } else {
                mCurrentSettingData.isNotDummy = false;
            }
        }
        // Fallback order: saved instance state first, then the device data last received over BLE,
        // then defaults built for this model. Whichever is used is stored back in the app data
        // manager.
        if (mCurrentSettingData == null || mCurrentSettingData.isNotDummy == false) {
            mCurrentSettingData  =  getExtraData(TemplateData.TAG, savedInstanceState);
            if (mCurrentSettingData == null || mCurrentSettingData.isNotDummy == false) {
                DeviceTotalData_V3 dtd = mAppDataManager.getReceivedDeviceTotalData();
                if ( dtd == null) {
                    if ( mCurrentSettingData == null || false == mCurrentSettingData.isNotDummy  ) {
                        mCurrentSettingData = new TemplateData();
                        mCurrentSettingData.defaultInit(mActivity);
                        mCurrentSettingData.modelNumber = deviceModel;
                        mAppDataManager.setCurrentSettingData(mCurrentSettingData,false);
                    }
                } else {
                    // Received device data is placed into the existing TemplateData when there is
                    // one, so its template fields stay and only deviceTotal is replaced.
                    if  (mCurrentSettingData == null) {
                        mCurrentSettingData = new TemplateData();
                        mCurrentSettingData.defaultInit(mActivity);
                    }
                    mCurrentSettingData.modelNumber = deviceModel;
                    mCurrentSettingData.deviceTotal = dtd;
                    mCurrentSettingData.isNotDummy = true;
                    mAppDataManager.setCurrentSettingData(mCurrentSettingData,false);
                }
            } else {
                mAppDataManager.setCurrentSettingData(mCurrentSettingData,false);
            }
        }

        // Serial 0 means the device's settings have not been read yet. They are requested once,
        // and cancelling the wait popup leaves the screen. If the command cannot be sent,
        // retryConnect runs instead.
        if ( mCurrentSettingData.deviceTotal.deviceInfo.serialNumber == 0 && settingRequested == false) {
            if (mAppDataManager.controlDevice(ControlDevice.GET_SETTING_DATA)) {
                settingRequested = true;
                mPopup.showWait(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mScreenControl.backScreen();
                    }
                });
            } else {
                retryConnect(true);
            }
        }

        // A disconnected service starts a reconnect even if the settings are already loaded.
        if  (true == BluetoothLeService.disconnected) {
            retryConnect(false);
        }

        binding = getViewDataBinding();
        // On reopen, the listeners and categories from the first open are kept. The method returns
        // the same model check as its normal end.
        if (isOpenAlready) {
            return deviceModel == Setting.DEVICE_MODEL_D2 || deviceModel == Setting.DEVICE_MODEL_D2_GANGBOX || deviceModel == Setting.DEVICE_MODEL_D2_GANGBOX_KEYPAD;
        }

        binding.rootDeviceSetting.setKeyboardStatusListener(new FrameLayoutEx.KeyboardStatusListener() {
            @Override
            public void onHide() {
                setBottomToolbarVisible(true);
            }
            @Override
            public void onShow() {
                setBottomToolbarVisible(false);
            }
        });
        // Moves the toolbar's top edge down by its own height, measured as bottom minus top.
        int bottomToolbarHeight = (binding.bottomToolbar.getBottom() - binding.bottomToolbar.getTop());
        binding.bottomToolbar.setTop(binding.bottomToolbar.getTop()+bottomToolbarHeight);

        showDeviceInfo(mCurrentSettingData.deviceTotal.deviceInfo);

        // Every category receives the same deviceTotal reference. The pin, smart card, custom
        // smart card and authentication categories also get the firmware version type, since what
        // they offer can depend on it.
        interfaceCategory = new CategoryInterface(binding.containerCategoryInterface, mActivity, mPopup,mCurrentSettingData.deviceTotal);
        wiegandCategory = new CategoryWiegandCardFormat(binding.containerWiegandCardformat,mActivity,mPopup, mCurrentSettingData.deviceTotal);
        pinCategory = new CategoryPinSetting(binding.containerCategoryPin, mActivity,mPopup,mCurrentSettingData.deviceTotal, BluetoothLeService.mDeviceFWVersionType);
        smartCardCategory = new CategorySmartCardFormat(binding.containerCategorySmartCardformat, mActivity,mPopup,mCurrentSettingData.deviceTotal,BluetoothLeService.mDeviceFWVersionType);
        customSmartCardCategory = new CategoryCustomSmartCardFormat(binding.containerCategoryCustomSmartCardformat, mActivity,mPopup,mCurrentSettingData.deviceTotal,BluetoothLeService.mDeviceFWVersionType);

        othersCategory = new CategoryOthers(binding.containerCategoryOthers, mActivity, CategoryType.TYPE_OTHERS,mPopup,mCurrentSettingData.deviceTotal);
        authCategory = new CategoryAuthentication(binding.containerCategoryAuthentication, mActivity,mPopup,mCurrentSettingData.deviceTotal,BluetoothLeService.mDeviceFWVersionType);
        ledCategory = new CategoryLed(binding.containerCategoryLed, mActivity, mPopup, mCurrentSettingData.deviceTotal, true);

        binding.collapsingToolbar.setTitle(mCurrentSettingData.deviceTotal.deviceInfo.modelName);
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        binding.applyTemplateBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no model known, there is no template to match, so the button just goes
                // back. Otherwise the model is passed to the template selection screen.
                if  (deviceModel == -1) {
                    mScreenControl.backScreen();
                } else {
                    Bundle args = new Bundle();
                    args.putSerializable("DEVICE_MODEL", deviceModel);
                    mScreenControl.addScreen(ScreenType.TEMPLATE_SELECT, args);
                }
            }
        });
        binding.applyDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Sending needs a running BLE service, so without one it only reconnects.
                // wiegandCategory.check and finalModify run before saveDeviceData so that the
                // bytes sent reflect the final edits. On success, the result comes later as
                // "ble.sucess.send" or a service stop.
                if (false == BluetoothLeService.isRunning) {
                    retryConnect(true);
                    return;
                }
                wiegandCategory.check();
                ConvertDeviceRaw.finalModify(mCurrentSettingData.deviceTotal, deviceModel);
                if (mAppDataManager.saveDeviceData(mCurrentSettingData.deviceTotal)) {
                    savePending = true;
                    mPopup.showWait(false);
                } else {
                    mPopup.showNormal(getString(R.string.wrong_format),null);
                }
            }
        });

        binding.bottomToolbarSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // encodeTotal runs first, so a format that cannot be encoded is rejected before
                // any database access.
                if (ConvertDeviceRaw.encodeTotal(mCurrentSettingData.deviceTotal) == false) {
                    mPopup.showNormal(getString(R.string.wrong_format), null);
                    return;
                }
                wiegandCategory.check();
                ConvertDeviceRaw.finalModify(mCurrentSettingData.deviceTotal, deviceModel);

                TemplateDBProvider templateDB = TemplateDBProvider.getInstance(mActivity.getApplicationContext());
                if (templateDB.isOverCount()) {
                    mPopup.showNormal(getString(R.string.over_template), null);
                    return;
                }
                // Finds the first free default name. For example, if "new format" and "new format
                // (1)" are taken, the loop offers "new format (2)". The counter starts at 1 and
                // goes up once per taken name.
                String defaultSaveName = getString(R.string.new_format);
                int count = 1;
                while (templateDB.isDuplicate(defaultSaveName)) {
                    defaultSaveName = getString(R.string.new_format) + " (" + count + ")";
                    count++;
                }
                mPopup.showEdit(getString(R.string.new_save_template), defaultSaveName, new OnPositiveNegativeListner() {
                    @Override
                    public void OnPositive(Object result) {
                        String title = (String) result;
                        if (TextUtils.isEmpty(title)) {
                            mToastPopup.show(getString(R.string.template_name_empty), null);
                            return;
                        }
                        title = title.trim();
                        if (TextUtils.isEmpty(title)) {
                            mToastPopup.show(getString(R.string.template_name_empty), null);
                            return;
                        }
                        TemplateDBProvider templateDB = TemplateDBProvider.getInstance(mActivity.getApplicationContext());
                        if (templateDB.isDuplicate(title)) {
                            mToastPopup.show(getString(R.string.duplicated_name), null);
                            return;
                        }

                        // The template is written with the trimmed name, the last password used,
                        // the current model and dbID -1.
                        mCurrentSettingData.name = title;
                        mCurrentSettingData.pw = mAppDataManager.getLastPW();
                        mCurrentSettingData.modelNumber = deviceModel;
                        mCurrentSettingData.dbID = -1;
                        templateDB.update(mCurrentSettingData);
                        // The success popup is posted through mHandler rather than shown inside
                        // the edit dialog's callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPopup.showNormal(getString(R.string.sucess_save),null);
                            }
                        });
                    }
                    @Override
                    public void OnNegative() {
                    }});
            }
        });

        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the collapse. For example, with totalScrollRange 200 and
                // verticalOffset -150, percentage is 0.75 and value is 0.25, so the preview fades
                // from 0.25 to 0. At -60, percentage is 0.3, so an already visible preview gets
                // alpha and scale 0.7.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(verticalOffset) / (float) totalScrollRange;
                float value = 1.0f - percentage;
                if (percentage >= 0.6) {
                    if  (previewVisible) {
                        AlphaAnimation animation = new AlphaAnimation(value, 0.0f);
                        animation.setDuration(300);
                        animation.setFillAfter(true);
                        binding.preview.startAnimation(animation);
                        previewVisible = false;
                    }
                } else {
                    if  (!previewVisible) {
                        AlphaAnimation animation = new AlphaAnimation(value, 1.0f);
                        animation.setDuration(300);
                        animation.setFillAfter(true);
                        binding.preview.startAnimation(animation);
                        previewVisible = true;
                    } else {
                        binding.preview.setAlpha(value);
                    }
                }
                // Scale follows the collapse on every offset change, even while a fade animation
                // is running.
                binding.preview.setScaleX(value);
                binding.preview.setScaleY(value);
            }
        });

        binding.resetDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reset needs confirmation. The command is sent from a posted runnable.
                // restartState becomes 1 only when sending works, so "ble.sucess.command" can tell
                // it apart from an ordinary command.
                mPopup.showNormal(getString(R.string.question_reset),new OnPositiveNegativeListner() {
                    @Override
                    public void OnPositive(Object result) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPopup.showWait(mCancelExitListener);
                                if (!mAppDataManager.controlDevice(ControlDevice.RESET_DEVICE)) {
                                    mPopup.dismiss();
                                    retryConnect(true);
                                } else {
                                    restartState = 1;
                                }

                            }
                        });
                    }
                    @Override
                    public void OnNegative() {
                    }});
            }
        });

        binding.upScroll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Jumps the scroll view back to its top.
                binding.scroll.scrollTo(0, 0);
            }
        });

        // Fills every category from the current data once it is wired. Only the three D2 models
        // return true.
        onViewRefresh();
        if (deviceModel == Setting.DEVICE_MODEL_D2 || deviceModel == Setting.DEVICE_MODEL_D2_GANGBOX ||  deviceModel == Setting.DEVICE_MODEL_D2_GANGBOX_KEYPAD) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive after onPop are ignored.
        if (mIsDestroy )
            return;

        // Result of the firmware file selection
        if (requestCode == Setting.READ_REQUEST_CODE) {
            // A cancelled picker or missing data does nothing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                final Uri fileUri = data.getData();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // readFile checks the picked file against deviceModel and revision before
                        // anything is sent. On a successful SEND_FW, a progress popup opens, and
                        // its cancel button clears CheckFW.mData. A send that fails starts a
                        // reconnect.
                        if (CheckFW.readFile(getActivity(), fileUri, deviceModel,revision)) {
                            if (mAppDataManager.controlDevice(ControlDevice.SEND_FW)) {
                                mPopup.showProgress(CheckFW.getName(getActivity(), fileUri), new OnSingleClickListener() {
                                    @Override
                                    public void onSingleClick(View v) {
                                        CheckFW.mData = null;
                                    }
                                });
                            } else {
                                retryConnect(false);
                            }
                        } else {
                            mPopup.showNormal(getString(R.string.not_support_fw_file),null);
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets ConvertDeviceRaw through its static clear call before this screen converts any
        // device data.
        ConvertDeviceRaw.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class handles an item first, for example back navigation. Any item reaching the
        // switch counts as handled.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_change_pw:
                mScreenControl.addScreen(ScreenType.CHANGE_PASSWORD, null);
                break;
            case R.id.action_fwupgrade:
                mToastPopup.show(getString(R.string.select_fw_file), null);
                // Opens a file picker. The choice comes back in onActivityResult with
                // READ_REQUEST_CODE.
                CheckFW.selectFile(getActivity());
                break;
            case R.id.action_restart:
                // Same pattern as reset: a wait popup, then reconnect if sending fails, or
                // restartState 1 if it works.
                mPopup.showWait(mCancelExitListener);
                if (!mAppDataManager.controlDevice(ControlDevice.RESTART_DEVICE)) {
                    mPopup.dismiss();
                    retryConnect(true);
                } else {
                    restartState = 1;
                }
                break;
            case R.id.action_cardtest:
                mScreenControl.addScreen(ScreenType.SCAN_CARD, null);
                break;
        }
        return true;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SETTING;
    }

    @Override
    public boolean onPop() {
        // mIsDestroy makes the method run its clean-up only once. It also makes the broadcast
        // receiver and onActivityResult ignore later events.
        if (mIsDestroy)
            return true;
        if  (null == mAppDataManager)
            mAppDataManager = AppDataManager.getInstance();
        // Clears the shared current data and template selection, so the next time the settings
        // screen opens it starts from device or default data. It also stops the BLE scan started
        // under this class name.
        mAppDataManager.setCurrentSettingData(null,false);
        mAppDataManager.stopBleScan(getClass().getSimpleName());
        mAppDataManager.setTemplateSelectedData(null);
        mIsDestroy = true;
        // Hides the keyboard that the OSDP field may have opened.
        DetailItemEditView interfaceOsdp = mRootView.findViewById(R.id.osdp);
        if (null != interfaceOsdp) {
            hideIme(interfaceOsdp.content);
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again each time it is prepared, so items never pile up.
        menu.clear();
        mActivity.getMenuInflater().inflate(R.menu.menu_main, menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from mCurrentSettingData, which broadcasts may have replaced while another
        // screen covered this one.
        onViewRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only real device data is saved. Dummy data is rebuilt by initValue instead of being
        // restored.
        if (mCurrentSettingData != null && mCurrentSettingData.isNotDummy == true)
            outState.putSerializable(TemplateData.TAG, mCurrentSettingData);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        // Shows the bottom toolbar with its slide-in as soon as the view exists.
        setBottomToolbarVisible(true);
    }

    @Override
    public boolean onViewRefresh() {
        showDeviceInfo(mCurrentSettingData.deviceTotal.deviceInfo);

        ledCategory.onViewRefresh(mCurrentSettingData.deviceTotal);
        interfaceCategory.onViewRefresh(mCurrentSettingData.deviceTotal);
        wiegandCategory.onViewRefresh(mCurrentSettingData.deviceTotal);
        smartCardCategory.onViewRefresh(mCurrentSettingData.deviceTotal);
        if (deviceModel == Setting.DEVICE_MODEL_D2_GANGBOX_KEYPAD) {
            binding.containerCategoryPin.setVisibility(View.VISIBLE);
            pinCategory.onViewRefresh(mCurrentSettingData.deviceTotal);
        } else {
            binding.containerCategoryPin.setVisibility(View.GONE);
        }

        if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
            binding.containerCategoryOthers.setVisibility(View.VISIBLE);
            binding.containerCategoryAuthentication.setVisibility(View.VISIBLE);
            binding.containerCategoryCustomSmartCardformat.setVisibility(View.VISIBLE);
            othersCategory.onViewRefresh(mCurrentSettingData.deviceTotal);
            authCategory.onViewRefresh(mCurrentSettingData.deviceTotal);
            customSmartCardCategory.onViewRefresh(mCurrentSettingData.deviceTotal);
        } else if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_6_0.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
            binding.containerCategoryOthers.setVisibility(View.VISIBLE);
            binding.containerCategoryAuthentication.setVisibility(View.VISIBLE);
            binding.containerCategoryCustomSmartCardformat.setVisibility(View.GONE);
            othersCategory.onViewRefresh(mCurrentSettingData.deviceTotal);
            authCategory.onViewRefresh(mCurrentSettingData.deviceTotal);
        } else {
            binding.containerCategoryOthers.setVisibility(View.GONE);
            binding.containerCategoryAuthentication.setVisibility(View.GONE);
            binding.containerCategoryCustomSmartCardformat.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    protected void registerBroadcast() {
        // The receiver is created and registered once per fragment, through LocalBroadcastManager,
        // so only broadcasts from inside the app reach it.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    String action = intent.getAction();
                    if (mIsDestroy)
                        return;
                    // A service stop clears settingRequested so the settings can be requested
                    // again. It is left alone on the password screens. After an acknowledged
                    // restart or firmware transfer (state 2), it shows the restart notice and goes
                    // back. Otherwise it reconnects and reports a save that never finished.
                    if (action.equals("ble.service.stoped")) {
                        settingRequested = false;
                        ScreenType currentScreen = mScreenControl.getCurrentScreenType();
                        if (currentScreen == ScreenType.INPUT_PASSWORD || currentScreen == ScreenType.VERIFY_PASSWORD || currentScreen == ScreenType.CHANGE_PASSWORD) {
                            return;
                        }
                        if (restartState > 1) {
                            restartState = 0;
                            mPopup.showNormal(getString(R.string.restart_device),new OnPositiveNegativeListner() {
                                @Override
                                public void OnPositive(Object result) {
                                    mScreenControl.backScreen();
                                }
                                @Override
                                public void OnNegative() {
                                    mScreenControl.backScreen();
                                }
                            },getString(R.string.ok), null);
                            return;
                        }
                        retryConnect(true);
                        restartState = 0;
                        if (savePending) {
                            savePending = false;
                            mToastPopup.show(getString(R.string.fail_sync), null);
                        }
                    } else if (action.equals("ble.sucess")) {
                        mPopup.dismiss();
                    } else if (action.equals("ble.ready")) {
                        // "ble.ready" after a reconnect leads to password verification, unless the
                        // settings are already requested or a password screen is showing.
                        if  (settingRequested) {
                            return;
                        }
                        ScreenType currentScreen = mScreenControl.getCurrentScreenType();
                        if (currentScreen == ScreenType.INPUT_PASSWORD || currentScreen == ScreenType.VERIFY_PASSWORD || currentScreen == ScreenType.CHANGE_PASSWORD) {
                            return;
                        }
                        mPopup.dismissWait();
                        mScreenControl.addScreen(ScreenType.VERIFY_PASSWORD, null);
                    } else if (action.equals("ble.sucess.fw")) {
                        mPopup.dismiss();
                        // A finished firmware transfer sets restartState 2, so the service stop
                        // that follows shows the restart notice. The BLE scan stops 5 seconds
                        // later if this screen is still alive.
                        restartState = 2;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsDestroy == false) {
                                    mAppDataManager.stopBleScan(getClass().getSimpleName());
                                }
                            }
                        }, 5000);
                        mPopup.showNormal(getString(R.string.fw_transfer_done), new OnPositiveNegativeListner() {
                            @Override
                            public void OnPositive(Object result) {
                                mScreenControl.backScreen();
                            }
                            @Override
                            public void OnNegative() {
                                mScreenControl.backScreen();
                            }
                        },getString(R.string.ok), null);
                    } else if (action.equals("ble.cancel.fw")) {
                        mPopup.dismiss();
                        mToastPopup.show(getString(R.string.canceled), null);
                    } else if (action.equals("ble.progress.fw")) {
                        // -1 is the default when the extra is missing, so that case leaves the
                        // progress bar as it is.
                        int value = intent.getIntExtra("ble.progress.fw", -1);
                        if  (value != -1) {
                            mPopup.setProgress(value);
                        }
                    } else if (action.equals("ble.fail.fw")) {
                        mPopup.dismiss();
                        mPopup.showNormal(getString(R.string.not_support_fw_file),null);
                    } else if (action.equals("ble.sucess.command")) {
                        // A pending restart or reset (state above 0) is marked acknowledged and
                        // the scan stops after 5 seconds. Other command acknowledgements only
                        // close the wait popup.
                        if  (restartState > 0) {
                            restartState = 2;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mIsDestroy == false) {
                                        mAppDataManager.stopBleScan(getClass().getSimpleName());
                                    }
                                }
                            }, 5000);
                        } else {
                            mPopup.dismissWait();
                        }
                    } else if(action.equals("BROADCAST_UPDATE_WIEGAND")) {
                        mPopup.dismissWait();
                        // A Wiegand format delivered for this device is copied into deviceTotal,
                        // stored and redrawn. A missing extra only closes the wait popup.
                        WiegandTemplateData wiegandTemplateData =(WiegandTemplateData) intent.getSerializableExtra(WiegandTemplateData.TAG);
                        if (wiegandTemplateData != null) {
                            mCurrentSettingData.deviceTotal.wiegandTemplateData.setFormat(wiegandTemplateData);
                            mAppDataManager.setCurrentSettingData(mCurrentSettingData,false);
                            onViewRefresh();
                        }
                    } else if (action.equals("ble.sucess.receive")) {
                        // Received settings are attached to the current data and marked real. A
                        // null result or any exception leaves the screen. Otherwise the Wiegand
                        // format is fetched asynchronously, and its answer comes back as
                        // "BROADCAST_UPDATE_WIEGAND".
                        settingRequested = false;
                        try {
                            DeviceTotalData_V3 deviceTotalData = mAppDataManager.getReceivedDeviceTotalData();
                            if  (mCurrentSettingData == null) {
                                mCurrentSettingData = new TemplateData();
                                mCurrentSettingData.defaultInit(mActivity);
                            }
                            mCurrentSettingData.modelNumber = deviceModel;
                            mCurrentSettingData.deviceTotal = deviceTotalData;
                            mCurrentSettingData.isNotDummy = true;
                            mAppDataManager.setCurrentSettingData(mCurrentSettingData, false);
                            if (deviceTotalData == null) {
                                mPopup.dismiss();
                                mScreenControl.backScreen();
                                return;
                            }
                            mAppDataManager.getAsyncFormat(mCurrentSettingData.deviceTotal.wiegandTemplateData);
                        } catch (Exception e) {
                            mPopup.dismissWait();
                            mScreenControl.backScreen();
                            return;
                        }
                        onViewRefresh();
                    } else if (action.equals("ble.sucess.send")) {
                        // onPop runs before the success dialog, so later broadcasts, such as the
                        // service stop after sending, are ignored. Both dialog buttons go back.
                        savePending = false;
                        onPop();
                        mPopup.dismiss();
                        mPopup.showNormal(mCurrentSettingData.deviceTotal.deviceInfo.modelName+"\n"+getString(R.string.sucess_sync), new OnPositiveNegativeListner() {
                            @Override
                            public void OnPositive(Object result) {
                                mScreenControl.backScreen();
                            }
                            @Override
                            public void OnNegative() {
                                mScreenControl.backScreen();
                            }
                        }, getString(R.string.ok), null);
                    } else if (action.equals("BROADCAST_UPDATE_CURRENT_SETTINGDATA")) {
                        // Takes over data that another screen replaced in the app data manager.
                        // The view is not refreshed here; onResume does that.
                        mCurrentSettingData = mAppDataManager.getCurrentSettingData();
                    } else if (action.equals("BROADCAST_UPDATE_TEMPLATE_WIEGAND")) {
                        WiegandTemplateData wiegandTemplateData =(WiegandTemplateData) intent.getSerializableExtra(WiegandTemplateData.TAG);
                        // A template edit elsewhere is applied only when its dbID matches the
                        // Wiegand template used here.
                        if (wiegandTemplateData != null && wiegandTemplateData.dbID == mCurrentSettingData.deviceTotal.wiegandTemplateData.dbID) {
                            mCurrentSettingData.deviceTotal.wiegandTemplateData.setFormat(wiegandTemplateData);
                            mAppDataManager.setCurrentSettingData(mCurrentSettingData,false);
                            onViewRefresh();
                        }
                    } else if (action.equals("ble.fail.command")) {
                        mPopup.dismiss();
                    }
                }
            };
            // Actions the receiver handles have to be listed here, or they never reach it.
            IntentFilter filter = new IntentFilter();
            filter.addAction("ble.sucess.receive");
            filter.addAction("ble.service.stoped");
            filter.addAction("ble.sucess");
            filter.addAction("ble.ready");
            filter.addAction("ble.error.device");
            filter.addAction("ble.error.connect");
            filter.addAction("ble.error.result");
            filter.addAction("ble.sucess.send");
            filter.addAction("ble.sucess.command");
            filter.addAction("ble.fail.command");
            filter.addAction("BROADCAST_UPDATE_CURRENT_SETTINGDATA");

            filter.addAction("BROADCAST_UPDATE_WIEGAND");
            filter.addAction("ble.sucess.fw");
            filter.addAction("ble.cancel.fw");
            filter.addAction("ble.progress.fw");
            filter.addAction("ble.fail.fw");
            filter.addAction("BROADCAST_UPDATE_TEMPLATE_WIEGAND");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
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

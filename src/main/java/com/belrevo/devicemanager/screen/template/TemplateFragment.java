/*
 * Edits one device-settings template (a TemplateData) and stores it through TemplateDBProvider,
 * either as a new record or over an existing one. initValue picks where the data comes from,
 * builds one category editor per settings group on the shared deviceTotal object, and wires the
 * apply, save-as, scroll and app-bar handlers. onViewRefresh then pushes the data into every
 * editor and syncs the name and password fields. A negative dbID marks a template that is not
 * stored yet, and that value decides which menu is shown, whether save-as is visible and whether
 * applying checks the count limit and duplicate names. Saves and deletes send
 * BROADCAST_UPDATE_TEMPLATE through the local broadcast manager, while incoming Wiegand-format
 * broadcasts merge new format data and refresh the views.
 */
package com.belrevo.devicemanager.screen.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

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
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.data.model.datas.WiegandTemplateData;
import com.belrevo.devicemanager.data.model.db.TemplateDBProvider;
import com.belrevo.devicemanager.databinding.FragmentTemplateBinding;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.util.InputFilterOverNumber;
import com.belrevo.devicemanager.util.Utils;
import com.belrevo.devicemanager.view.DetailItemEditView;
import com.belrevo.devicemanager.view.FrameLayoutEx;

/**
 * A SETTING screen whose layout is bound through FragmentTemplateBinding. mCurrentSettingData,
 * mAppDataManager, mPopup, mHandler and the other m-prefixed helpers used here are inherited from
 * BaseFragment.
 */
public class TemplateFragment extends BaseFragment<FragmentTemplateBinding> {
    /**
     * Cached from getViewDataBinding() in initValue, and every view access here goes through it,
     * so methods that touch views assume initValue has already set it.
     */
    private FragmentTemplateBinding mViewBinding;

    /**
     * The name and password rows inside the template category container, looked up once when the
     * views are first set up. Their text is read by onViewRefresh and by both save handlers.
     */
    private DetailItemEditView mTemplateName = null;
    private DetailItemEditView mAdminPassword = null;
    private CategoryInterface mInterface;
    private CategoryWiegandCardFormat mWiegandCardFormat;
    private CategoryPinSetting mPinSetting;
    private CategorySmartCardFormat mSmartCardFormat;
    private CategoryCustomSmartCardFormat mCustomSmartCardFormat;
    private CategoryOthers mOthers;
    private CategoryAuthentication mAuthentication;
    private CategoryLed mLed;
    /**
     * Obtained with getInstance when the views are set up. Every save, delete, count check and
     * duplicate-name check on this screen goes through it.
     */
    private TemplateDBProvider mTemplateDBProvider;
    /**
     * Records whether the preview was last faded in or out, so each fade animation starts only
     * once when the app-bar collapse ratio crosses 0.6, instead of on every offset change.
     */
    private boolean mPreviewShown = true;

    public TemplateFragment() {
        super();
        // TAG ends with the construction time in milliseconds, so instances created at different
        // times get different tags.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Sets the toolbar title and preview thumbnail from modelNumber, and writes the localized
     * model name into info as a side effect. An unknown model number keeps whatever modelName info
     * already holds and falls back to the list thumbnail.
     */
    private void updateDeviceModel(DeviceInfoData info) {
        int imgId = 0;
        switch (mCurrentSettingData.modelNumber) {
            case TemplateData.D2_MDB:
                info.modelName = getString(R.string.model_d2mdb);
                imgId = R.drawable.thumb_dmain_d2mdb;
                break;
            case TemplateData.D2_GDB:
                info.modelName = getString(R.string.model_d2gdb);
                imgId = R.drawable.thumb_dmain_d2gdb;
                break;
            case TemplateData.D2_GKDB:
                info.modelName = getString(R.string.model_d2gkdb);
                imgId = R.drawable.thumb_dmain_d2gkdb;
                break;
            default:
                imgId = R.drawable.thumb_dlist_d2mdb;
                break;
        }
        mViewBinding.collapsingToolbar.setTitle(info.modelName);
        mViewBinding.previewImg.setImageResource(imgId);
    }

    /**
     * Showing slides the bottom toolbar up from 50 dp below its place over 300 ms; hiding is
     * immediate, with no animation. The keyboard listener uses this to keep the toolbar out of the
     * way while the soft keyboard is up.
     */
    private void setBottomToolbarShown(boolean toShow) {
        if (toShow) {
            TranslateAnimation bottomShowAnimation = new TranslateAnimation(0.0f, 0.0f, Utils.convertDpToPixel(50.0f, mActivity), 0.0f);
            bottomShowAnimation.setDuration(300);
            bottomShowAnimation.setInterpolator(new AccelerateInterpolator(0.5f));
            mViewBinding.bottomToolbar.setVisibility(View.VISIBLE);
            mViewBinding.bottomToolbar.startAnimation(bottomShowAnimation);
        } else {
            mViewBinding.bottomToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the template to edit and, when created is false, builds and wires all views.
     * Returns false when the resolved data is still a dummy (isNotDummy false) and true otherwise.
     */
    @Override
    public boolean initValue(Bundle savedInstanceState, boolean created) {
        mViewBinding = getViewDataBinding();

        // A template picked elsewhere is taken from AppDataManager only once: the selection is
        // cleared and the data becomes the current setting data. The wait popup opened here is
        // closed by the BROADCAST_UPDATE_WIEGAND handler in registerBroadcast, which also merges
        // the Wiegand format requested by getAsyncFormat.
        TemplateData data = mAppDataManager.getTemplateSelectedData();
        if (data != null) {
            mCurrentSettingData = data;
            mAppDataManager.setTemplateSelectedData(null);
            mAppDataManager.setCurrentSettingData(mCurrentSettingData, false);
            mPopup.showWait(mCancelExitListener);
            mAppDataManager.getAsyncFormat(mCurrentSettingData.deviceTotal.wiegandTemplateData);
        }
        // Fallback order: first the current setting data in AppDataManager, then the TemplateData
        // saved under TemplateData.TAG by onSaveInstanceState, then a fresh default-initialised
        // TemplateData. A restored dummy object is kept as it is; only a null result is replaced
        // by the default.
        mCurrentSettingData = mAppDataManager.getCurrentSettingData();
        if (mCurrentSettingData == null || mCurrentSettingData.isNotDummy == false) {
            mCurrentSettingData = getExtraData(TemplateData.TAG, savedInstanceState);
            if (mCurrentSettingData == null || mCurrentSettingData.isNotDummy == false) {
                if (mCurrentSettingData == null) {
                    mCurrentSettingData = new TemplateData();
                    mCurrentSettingData.defaultInit(mActivity);
                }
            }
        }

        // One-time setup that is skipped when created is true, so listeners and category editors
        // are not built twice.
        if (created == false) {
            // The bottom toolbar is hidden while the soft keyboard is shown and slides back in
            // when the keyboard closes.
            mViewBinding.rootDeviceSetting.setKeyboardStatusListener(new FrameLayoutEx.KeyboardStatusListener() {
                @Override
                public void onShow() {
                    setBottomToolbarShown(false);
                }

                @Override
                public void onHide() {
                    setBottomToolbarShown(true);
                }
            });

            mTemplateDBProvider = TemplateDBProvider.getInstance(mActivity);

            // The new top equals old + (bottom - old), which is the current bottom, so the
            // toolbar's laid-out height is zero until the next layout pass.
            int old = mViewBinding.bottomToolbar.getTop();
             mViewBinding.bottomToolbar.setTop(old + (mViewBinding.bottomToolbar.getBottom() - old));
            // Runs before the categories are built, so for a known model deviceInfo.modelName
            // already holds the localized name when the title is set again below.
            updateDeviceModel(mCurrentSettingData.deviceTotal.deviceInfo);

            // Every category editor receives the same deviceTotal object from mCurrentSettingData.
            // The editors that take a firmware version are given TYPE_DEVICE_FW_VERSION_V_MAX.
            mInterface = new CategoryInterface(mViewBinding.containerCategoryInterface, mActivity, mPopup, mCurrentSettingData.deviceTotal);
            mWiegandCardFormat = new CategoryWiegandCardFormat(mViewBinding.containerWiegandCardformat, mActivity, mPopup, mCurrentSettingData.deviceTotal);
            mPinSetting = new CategoryPinSetting(mViewBinding.containerCategoryPin, mActivity, mPopup, mCurrentSettingData.deviceTotal, DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V_MAX);
            mSmartCardFormat = new CategorySmartCardFormat(mViewBinding.containerCategorySmartCardformat, mActivity, mPopup, mCurrentSettingData.deviceTotal, DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V_MAX);
            mCustomSmartCardFormat = new CategoryCustomSmartCardFormat(mViewBinding.containerCategoryCustomSmartCardformat, mActivity, mPopup, mCurrentSettingData.deviceTotal, DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V_MAX);
            mOthers = new CategoryOthers(mViewBinding.containerCategoryOthers, mActivity, CategoryType.TYPE_OTHERS, mPopup, mCurrentSettingData.deviceTotal);
            mAuthentication = new CategoryAuthentication(mViewBinding.containerCategoryAuthentication, mActivity, mPopup, mCurrentSettingData.deviceTotal, DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V_MAX);
            mLed = new CategoryLed(mViewBinding.containerCategoryLed, mActivity, mPopup, mCurrentSettingData.deviceTotal, false);

            mViewBinding.collapsingToolbar.setTitle(mCurrentSettingData.deviceTotal.deviceInfo.modelName);
            mViewBinding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

            // The template name accepts at most 32 characters.
            mTemplateName = mViewBinding.containerCategoryTemplate.findViewById(R.id.template_name);
            mTemplateName.content.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(32)
            });

            // Uses a number keypad in password mode with suggestions off, limited to 32
            // characters. InputFilterOverNumber is added with an empty checkMaxNumber body.
            mAdminPassword = mViewBinding.containerCategoryTemplate.findViewById(R.id.admin_password);
            mAdminPassword.content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mAdminPassword.content.setFilters(new InputFilter[]{
                    new InputFilterOverNumber() {
                        @Override
                        public void checkMaxNumber(int max) {
                        }
                    },
                    new InputFilter.LengthFilter(32)
            });

            // Apply saves the edited template under its current identity. The device data must
            // first encode through ConvertDeviceRaw; if encoding fails, a wrong-format popup is
            // shown before anything is read from the fields.
            mViewBinding.applyDevice.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (ConvertDeviceRaw.encodeTotal(mCurrentSettingData.deviceTotal) == false) {
                        mPopup.showNormal(getString(R.string.wrong_format), null);
                        return;
                    }
                    mWiegandCardFormat.check();
                    ConvertDeviceRaw.finalModify(mCurrentSettingData.deviceTotal, mCurrentSettingData.modelNumber);

                    // The wait popup is shown first and the work is posted to mHandler, so the
                    // checks and the database write run after this click callback has returned.
                    mPopup.showWait(false);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentSettingData.name = mTemplateName.content.getTextOrEmpty();
                            mCurrentSettingData.pw = mAdminPassword.content.getTextOrEmpty();
                            // Checks run in this order: name not empty, password at least 6
                            // characters, then trimmed name not empty. A name of only spaces, such
                            // as "   ", passes the first check and fails the third. Each failure
                            // closes the wait popup and shows a toast.
                            if (TextUtils.isEmpty(mCurrentSettingData.name)) {
                                mToastPopup.show(getString(R.string.template_name_empty), null);
                                mPopup.dismiss();
                                return;
                            }
                            if (mCurrentSettingData.pw == null || mCurrentSettingData.pw.length() < 6) {
                                mToastPopup.show(getString(R.string.password_length), null);
                                mPopup.dismiss();
                                 return;
                            }
                            // The trimmed name is the one stored and checked for duplicates.
                            mCurrentSettingData.name = mCurrentSettingData.name.trim();
                            if (TextUtils.isEmpty(mCurrentSettingData.name)) {
                                mToastPopup.show(getString(R.string.template_name_empty), null);
                                mPopup.dismiss();
                                return;
                            }
                            // A negative dbID means the template is not stored yet, and only then
                            // are the template-count limit and duplicate names checked. A stored
                            // record is updated without a duplicate check, even if its name was
                            // changed.
                            if (mCurrentSettingData.dbID < 0) {
                                if (mTemplateDBProvider.isOverCount() == true) {
                                    mPopup.showNormal(getString(R.string.over_template), null);
                                    return;
                                }

                                if (mTemplateDBProvider.isDuplicate(mCurrentSettingData.name) == true) {
                                    mPopup.dismiss();
                                    mToastPopup.show(getString(R.string.duplicated_name), null);
                                    return;
                                }
                                // After the write, BROADCAST_UPDATE_TEMPLATE is sent locally;
                                // confirming the success popup calls backScreen.
                                mTemplateDBProvider.update(mCurrentSettingData);
                                Intent intent = new Intent("BROADCAST_UPDATE_TEMPLATE");
                                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                                mPopup.dismiss();
                                mPopup.showNormal(getString(R.string.sucess_save), new OnPositiveNegativeListner() {
                                    @Override
                                    public void OnPositive(Object result) {
                                        mScreenControl.backScreen();
                                    }

                                    @Override
                                    public void OnNegative() {
                                    }
                                }, getString(R.string.ok), null);
                            } else {
                                mTemplateDBProvider.update(mCurrentSettingData);
                                Intent intent = new Intent("BROADCAST_UPDATE_TEMPLATE");
                                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                                mPopup.dismiss();
                                mPopup.showNormal(getString(R.string.sucess_save), new OnPositiveNegativeListner() {
                                    @Override
                                    public void OnPositive(Object result) {
                                        mScreenControl.backScreen();
                                    }

                                    @Override
                                    public void OnNegative() {
                                    }
                                }, getString(R.string.ok), null);
                            }
                        }
                    });
                }
            });

            // Save-as and its divider are hidden for a template with a negative dbID, so save-as
            // is offered only for stored templates.
            if (mCurrentSettingData.dbID < 0) {
                mViewBinding.bottomToolbarSave.setVisibility(View.GONE);
                mViewBinding.bottomToolbarDevider.setVisibility(View.GONE);
            }
            // Save-as stores a copy under a new name. Unlike apply, it calls check before
            // encoding. It checks the count limit on every save, because the copy always ends up
            // with dbID -1.
            mViewBinding.bottomToolbarSave.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mWiegandCardFormat.check();
                    if (ConvertDeviceRaw.encodeTotal(mCurrentSettingData.deviceTotal) == false) {
                        mPopup.showNormal(getString(R.string.wrong_format), null);
                        return;
                    }
                    ConvertDeviceRaw.finalModify(mCurrentSettingData.deviceTotal, mCurrentSettingData.modelNumber);

                    mPopup.showWait(false);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentSettingData.name = mTemplateName.content.getTextOrEmpty();
                            mCurrentSettingData.pw = mAdminPassword.content.getTextOrEmpty();

                            if (mTemplateDBProvider.isOverCount() == true) {
                                mPopup.showNormal(getString(R.string.over_template), null);
                                return;
                            }
                            if (mCurrentSettingData.pw == null || mCurrentSettingData.pw.length() < 6) {
                                mToastPopup.show(getString(R.string.password_length), null);
                                mPopup.dismiss();
                                return;
                            }
                            // Proposes the first free default name: the bare new_format string,
                            // then that string followed by " (1)", " (2)" and so on. If the bare
                            // name and " (1)" are both taken, the loop tries " (2)", finds it
                            // free, and index ends at 3.
                            String name = getString(R.string.new_format);
                            int index = 1;
                            while (mTemplateDBProvider.isDuplicate(name) == true) {
                                name = getString(R.string.new_format) + " (" + index + ")";
                                index++;
                            }
                            // The user edits the proposed name in a dialog. OnPositive applies the
                            // same empty, trimmed and duplicate checks as apply, and a rejected
                            // name only shows a toast and returns without saving.
                            mPopup.showEdit(getString(R.string.new_save_template), name, new OnPositiveNegativeListner() {
                                @Override
                                public void OnPositive(Object result) {
                                    String name = (String) result;
                                    if (TextUtils.isEmpty(name)) {
                                        mToastPopup.show(getString(R.string.template_name_empty), null);
                                        return;
                                    }
                                    name = name.trim();
                                    if (TextUtils.isEmpty(name)) {
                                        mToastPopup.show(getString(R.string.template_name_empty), null);
                                        return;
                                    }
                                    if (mTemplateDBProvider.isDuplicate(name) == true) {
                                        mToastPopup.show(getString(R.string.duplicated_name), null);
                                        return;
                                    }
                                    // The name typed in the dialog replaces the one read from the
                                    // field, and dbID is reset to -1, the marker this screen uses
                                    // for an unsaved template, before update writes the copy.
                                    mCurrentSettingData.name = name;
                                    mCurrentSettingData.dbID = -1;
                                    mTemplateDBProvider.update(mCurrentSettingData);
                                    Intent intent = new Intent("BROADCAST_UPDATE_TEMPLATE");
                                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                                    // The success popup is posted, so it opens after this dialog
                                    // callback has returned.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPopup.dismiss();
                                            mPopup.showNormal(getString(R.string.sucess_save), new OnPositiveNegativeListner() {
                                                @Override
                                                public void OnPositive(Object result) {
                                                    mScreenControl.backScreen();
                                                }

                                                @Override
                                                public void OnNegative() {
                                                }
                                            }, getString(R.string.ok), null);
                                        }
                                    });
                                }

                                @Override
                                public void OnNegative() {
                                }
                            });
                        }
                    });
                }
            });

            // Fades and shrinks the preview as the app bar collapses. alpha is the collapsed
            // fraction from 0 to 1: with a scroll range of 400 and an offset of -300, alpha is
            // 0.75 and invertAlpha 0.25, so the preview fades out from 0.25 to 0 and is scaled to
            // 0.25.
            mViewBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    int scrollRange = appBarLayout.getTotalScrollRange();
                    float alpha = (float) Math.abs(verticalOffset) / scrollRange;
                    float invertAlpha = 1.0f - alpha;
                    // When the app bar is 0.6 or more collapsed, a single fade-out runs. Below
                    // that, a hidden preview fades back in from invertAlpha to 1, and a visible
                    // one simply tracks invertAlpha. setFillAfter keeps each animation's end alpha
                    // after it finishes.
                    if (alpha >= 0.6) {
                        if (mPreviewShown == true) {
                            AlphaAnimation anim = new AlphaAnimation(invertAlpha, 0.0f);
                            anim.setDuration(300);
                            anim.setFillAfter(true);
                            mViewBinding.preview.startAnimation(anim);
                            mPreviewShown = false;
                        }
                    } else {
                        if (mPreviewShown == false) {
                            AlphaAnimation anim = new AlphaAnimation(invertAlpha, 1.0f);
                            anim.setDuration(300);
                            anim.setFillAfter(true);
                            mViewBinding.preview.startAnimation(anim);
                            mPreviewShown = true;
                        } else {
                            mViewBinding.preview.setAlpha(invertAlpha);
                        }
                    }
                    mViewBinding.preview.setScaleX(invertAlpha);
                    mViewBinding.preview.setScaleY(invertAlpha);
                }
            });
            // The scroll-to-top button returns the content scroll view to its origin.
            mViewBinding.upScroll.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mViewBinding.scroll.scrollTo(0, 0);
                }
            });
            // Fills the newly built views from the resolved data once setup is done.
            onViewRefresh();
        }
        if (mCurrentSettingData.isNotDummy == false) {
            return false;
        }
        return true;
    }

    /**
     * Leaving the screen clears the current setting data and the selected template in
     * AppDataManager, so a later initValue falls back to saved state or a default instead of this
     * template. mIsDestroy makes repeated calls return at once and also stops the broadcast
     * receiver from acting.
     */
    @Override
    public boolean onPop() {
        if (mIsDestroy) {
            return true;
        }
        // The manager reference can be null here, so it is fetched again from getInstance before
        // the shared data is cleared.
        if (mAppDataManager == null) {
            mAppDataManager = AppDataManager.getInstance();
        }
        mAppDataManager.setCurrentSettingData(null, false);
        mAppDataManager.setTemplateSelectedData(null);

        mIsDestroy = true;
        // The keyboard is hidden through the osdp row's input field, when that row exists in this
        // layout.
        DetailItemEditView osdpView = mRootView.findViewById(R.id.osdp);
        if (osdpView != null) {
            hideIme(osdpView.content);
        }
        return true;
    }

    /**
     * The base class gets the item first. Delete does nothing for an unsaved template. Otherwise,
     * after confirmation, the record is deleted on mHandler, the template broadcast is sent and
     * the screen closes. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item) == true) {
            return true;
        }
        if (item.getItemId() == R.id.action_delete) {
            if (mCurrentSettingData.dbID < 0)
                return true;

            mPopup.showNormal(getString(R.string.question_delete), new OnPositiveNegativeListner() {
                @Override
                public void OnPositive(Object result) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // dbID is non-negative here, because a negative one returned before
                            // the confirmation popup.
                            mTemplateDBProvider.delete(mCurrentSettingData.dbID);
                            Intent intent = new Intent("BROADCAST_UPDATE_TEMPLATE");
                            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                            mToastPopup.show(getString(R.string.sucess_delete), null);
                            mScreenControl.backScreen();
                        }
                    });
                }

                @Override
                public void OnNegative() {
                }
            });
        }
        return true;
    }

    /**
     * The menu is cleared and rebuilt on every prepare. A stored template gets the delete action,
     * and an unsaved one (negative dbID) gets the empty menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        MenuInflater inflater = mActivity.getMenuInflater();
        if (mCurrentSettingData.dbID < 0) {
            inflater.inflate(R.menu.empty, menu);
        } else {
            inflater.inflate(R.menu.delete, menu);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_template;
    }

    /**
     * Only non-dummy data is saved, under TemplateData.TAG, which is the key initValue reads back
     * through getExtraData.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (mCurrentSettingData != null && mCurrentSettingData.isNotDummy == true)
            bundle.putSerializable(TemplateData.TAG, mCurrentSettingData);
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SETTING;
    }

    /**
     * Sets up the toolbar with a back icon and slides the bottom toolbar in.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(mViewBinding.toolbar, R.drawable.selector_btn_back);
        setBottomToolbarShown(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pushes deviceTotal into every category editor and hides the PIN group for any model other
     * than D2_GKDB. Always returns true.
     */
    @Override
    public boolean onViewRefresh() {
        updateDeviceModel(mCurrentSettingData.deviceTotal.deviceInfo);
        mLed.onViewRefresh(mCurrentSettingData.deviceTotal);
        mInterface.onViewRefresh(mCurrentSettingData.deviceTotal);
        mWiegandCardFormat.onViewRefresh(mCurrentSettingData.deviceTotal);
        mSmartCardFormat.onViewRefresh(mCurrentSettingData.deviceTotal);
        mCustomSmartCardFormat.onViewRefresh(mCurrentSettingData.deviceTotal);
        // PIN settings only apply to model 4 (the keypad model)
        if (mCurrentSettingData.modelNumber == TemplateData.D2_GKDB) {
            mViewBinding.containerCategoryPin.setVisibility(View.VISIBLE);
            mPinSetting.onViewRefresh(mCurrentSettingData.deviceTotal);
        } else {
            mViewBinding.containerCategoryPin.setVisibility(View.GONE);
        }
        // Syncs in both directions: text already in a field wins and is copied into the data,
        // otherwise the stored value fills the field. A name counts as present when it is
        // non-empty. A password counts only with more than 5 characters, matching the save minimum
        // of 6, so a partial "123" is replaced by the stored password.
        if (mTemplateName.content.getTextOrEmpty().length() > 0) {
            mCurrentSettingData.name = mTemplateName.content.getTextOrEmpty();
        } else {
            mTemplateName.content.setText(mCurrentSettingData.name);
        }
        if (mAdminPassword.content.getTextOrEmpty().length() > 5) {
            mCurrentSettingData.pw = mAdminPassword.content.getTextOrEmpty();
        } else {

            mAdminPassword.content.setText(mCurrentSettingData.pw);
        }
        mOthers.onViewRefresh(mCurrentSettingData.deviceTotal);
        mAuthentication.onViewRefresh(mCurrentSettingData.deviceTotal);
        return true;
    }

    /**
     * Registers one receiver with the local broadcast manager; the null check keeps repeated calls
     * from registering a second one. Broadcasts are ignored once onPop has set mIsDestroy.
     */
    @Override
    protected void registerBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (mIsDestroy == true)
                        return;
                    // Answers getAsyncFormat from initValue. It closes that wait popup and, when a
                    // format is attached, merges it into the template's Wiegand data, republishes
                    // the current setting data and refreshes all views.
                    if (action.equals("BROADCAST_UPDATE_WIEGAND")) {
                        mPopup.dismissWait();
                        WiegandTemplateData format = (WiegandTemplateData) intent.getSerializableExtra(WiegandTemplateData.TAG);
                        if (format != null) {
                            mCurrentSettingData.deviceTotal.wiegandTemplateData.setFormat(format);
                            mAppDataManager.setCurrentSettingData(mCurrentSettingData, false);
                            onViewRefresh();
                        }
                        return;
                    }
                    // Only swaps in AppDataManager's current setting data; the views are not
                    // refreshed here.
                    if (action.equals("BROADCAST_UPDATE_CURRENT_SETTINGDATA")) {
                        mCurrentSettingData = mAppDataManager.getCurrentSettingData();
                        return;
                    }
                    // A Wiegand format edited elsewhere is merged only when its dbID matches the
                    // one this template uses. Other formats and broadcasts without the extra are
                    // ignored.
                    if (action.equals("BROADCAST_UPDATE_TEMPLATE_WIEGAND")) {
                        WiegandTemplateData format = (WiegandTemplateData) intent.getSerializableExtra(WiegandTemplateData.TAG);
                        if (format == null || format.dbID != mCurrentSettingData.deviceTotal.wiegandTemplateData.dbID) {
                            return;
                        }
                        mCurrentSettingData.deviceTotal.wiegandTemplateData.setFormat(format);
                        mAppDataManager.setCurrentSettingData(mCurrentSettingData, false);
                        onViewRefresh();
                    }

                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("BROADCAST_UPDATE_WIEGAND");
            filter.addAction("BROADCAST_UPDATE_CURRENT_SETTINGDATA");
            filter.addAction("BROADCAST_UPDATE_TEMPLATE_WIEGAND");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
        }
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

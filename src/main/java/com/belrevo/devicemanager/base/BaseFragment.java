/*
 * Base class for data-bound fragments that move between screens through a shared screen
 * controller. onCreateView inflates the layout from getLayoutId once and hands back the same root
 * on later calls, setting mIsReUsed. onViewCreated then runs initBaseValue, which fills the shared
 * helpers and the card setting data, and then the subclass initValue. If either step fails, an
 * invalid-value toast is shown and the screen goes back after one second. The flags mIsDestroy and
 * mIsStoped track the lifecycle, and later callbacks such as option handling and the reconnect
 * prompt check mIsDestroy before acting.
 */
package com.belrevo.devicemanager.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.activity.BaseActivity;
import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenControl;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;
import com.belrevo.devicemanager.service.ble.ControlDevice;
import com.belrevo.devicemanager.widget.popup.Popup;
import com.belrevo.devicemanager.widget.popup.ToastPopup;

import java.io.Serializable;

public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {
    /**
     * Set to true in onDestroy. Delayed runnables and handlers check it so they do nothing once
     * the fragment is gone.
     */
    public boolean mIsDestroy = false;
    protected static final int MODE_NORMAL = 0;
    protected BaseActivity mActivity;
    protected LayoutInflater mInflater;
    protected View mRootView;
    protected T mViewDataBinding;

    /**
     * Either button of a back popup returns to the previous screen. Nothing happens while
     * mScreenControl is still unset, since initBaseValue fills it.
     */
    protected OnPositiveNegativeListner mOnBackPopupClickListener = new OnPositiveNegativeListner() {
        @Override
        public void OnNegative() {
            if (mScreenControl != null) {
                mScreenControl.backScreen();
            }
        }

        @Override
        public void OnPositive(Object userData) {
            if (mScreenControl != null) {
                mScreenControl.backScreen();
            }
        }
    };

    /**
     * True from onStop until the next onStart or onResume, and after onDestroy.
     */
    protected boolean mIsStoped;
    protected AppDataManager mAppDataManager;
    protected Handler mHandler = new Handler();
    protected ToastPopup mToastPopup;
    /**
     * Created by the subclass in registerBroadcast; unRegisterBroadcast removes it through
     * LocalBroadcastManager and clears it to null.
     */
    protected BroadcastReceiver mReceiver;
    protected InputMethodManager mImm;
    protected ScreenControl mScreenControl;
    abstract public ScreenType getScreenType();
    abstract public @LayoutRes int getLayoutId();
    protected Popup mPopup;
    protected Resources mResouce;
    private Toolbar toolbar;
    /**
     * True when onCreateView found an existing root view; it is passed to initValue as isOld.
     */
    protected boolean mIsReUsed;
    protected String TAG;
    /**
     * Any value other than MODE_NORMAL makes back and home return to normal mode instead of
     * leaving the screen.
     */
    protected int mSubMode = MODE_NORMAL;
    protected TemplateData mCurrentSettingData;

    /**
     * Leaves the screen when the popup is cancelled; retryConnect uses it for the wait-connect
     * popup. It does nothing once the activity is finishing.
     */
    protected DialogInterface.OnCancelListener mCancelExitListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface popup) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mScreenControl.backScreen();
            }
        }
    };

    /**
     * Cancelling with this listener keeps the current screen; it takes no navigation step.
     */
    protected DialogInterface.OnCancelListener mCancelStayListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface popup) {
            if (mActivity != null && !mActivity.isFinishing()) {

            }
        }
    };

    /**
     * Empty default hooks; subclasses override them to react to an allow or deny result for
     * requestCode.
     */
    public void onAllow(int requestCode) {

    }

    public void onDeny(int requestCode) {

    }

    public T getViewDataBinding() {
        return mViewDataBinding;
    }

    /**
     * Returns the intent's extras, or logs and returns null when the intent or its extras are
     * missing.
     */
    protected Bundle getBundle(Intent intent) {
        if (intent == null) {
            Log.e(TAG, "REQ_ACTIVITY_SELECT intent null");
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.e(TAG, "REQ_ACTIVITY_SELECT bundle null");
            return null;
        }
        return bundle;
    }

    /**
     * Reads a Serializable extra by tag from the intent. It returns null when the intent, its
     * extras or the value is absent.
     */
    protected <T> T getExtraData(String tag, Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = getBundle(intent);
        if (bundle == null) {
            return null;
        }
        return getBundleData(tag, bundle);
    }

    /**
     * Returns null for a null bundle or when getSerializable throws. The cast to T is unchecked,
     * so the type is only checked where the caller assigns the result.
     */
    protected <T> T getBundleData(String tag, Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        try {
            return (T) bundle.getSerializable(tag);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks in the given bundle (typically saved state) first, then in the fragment arguments.
     * After a state restore the saved value wins; on a first show the arguments supply it.
     */
    protected <T> T getExtraData(String tag, Bundle bundle) {
        T value = getBundleData(tag, bundle);
        if (value != null) {
            return value;
        }
        Bundle arguments = getArguments();
        value = getBundleData(tag, arguments);
        if (value != null) {
            return value;
        }
        return null;
    }

    /**
     * Only the back selector icon turns on the up/home button and the title; any other icon hides
     * both. The menu is invalidated even when toolbar is null, so the options menu is rebuilt.
     */
    protected void initToolbar(Toolbar toolbar, @DrawableRes int icon) {
        if (toolbar != null) {
            mActivity.setSupportActionBar(toolbar);
            if (icon == R.drawable.selector_btn_back) {
                mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mActivity.getSupportActionBar().setHomeButtonEnabled(true);
                mActivity.getSupportActionBar().setHomeAsUpIndicator(icon);
                mActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
            } else {
                mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                mActivity.getSupportActionBar().setHomeButtonEnabled(false);
                mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
        mActivity.invalidateOptionsMenu();
    }

    protected void refreshToolBar() {
        if (toolbar != null) {
            toolbar.invalidate();
        }
    }

    /**
     * Each helper is created only while it is null, so a reused fragment keeps its instances. The
     * toolbar is looked up again from mRootView every time. Requires mRootView from onCreateView
     * and mAppDataManager from onCreate. Returns false when a card screen finds no setting data
     * anywhere; the field then holds an empty TemplateData so later code does not see null.
     * Otherwise it returns true unless the fragment is destroyed.
     */
    protected boolean initBaseValue(Bundle savedInstanceState) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        if (mActivity == null) {
            mActivity = (BaseActivity) getActivity();
        }
        if (mReceiver == null) {
            registerBroadcast();
        }
        if (mResouce == null) {
            mResouce = mActivity.getResources();
        }
        if (mScreenControl == null) {
            mScreenControl = ScreenControl.getInstance();
        }
        if (mPopup == null) {
            mPopup = new Popup(getActivity());
        }
        if (mToastPopup == null) {
            mToastPopup = new ToastPopup(getActivity());
        }
        if (mImm == null) {
            mImm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // Order of precedence: the data manager's current data, then saved state, then arguments.
        // Data recovered from a bundle is pushed back to the manager.
        if (isCardScreen()) {
            mCurrentSettingData = mAppDataManager.getCurrentSettingData();
            if (mCurrentSettingData == null) {
                mCurrentSettingData = getExtraData(TemplateData.TAG,savedInstanceState);
                if (mCurrentSettingData == null) {
                    mCurrentSettingData = new TemplateData();
                    return false;
                } else {
                        mAppDataManager.setCurrentSettingData(mCurrentSettingData,true);
                }
            }
        }
        return !mIsDestroy;
    }

    /**
     * Screen types that work on card settings and therefore need mCurrentSettingData, both at init
     * and when state is saved.
     */
    private boolean isCardScreen() {
        switch (getScreenType()) {
            case INPUT_LEDBUZZER:
            case SCAN_CARD:
            case SMARTCARD_DESFIRE:
            case SMARTCARD_DESFIRE_EX:
            case CARD_TYPE:
            case SMARTCARD_MIFARE:
            case CUSTOM_SMARTCARD_MIFARE:
            case CUSTOM_SMARTCARD_DESFIRE:
            case INPUT_WIEGAND:
            case WIEGAND_LIST:
                return true;
            default:
                return false;

        }
    }

    protected void hideIme(EditText edit) {
        if (mImm != null && edit != null) {
            mImm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    /**
     * Empty hook that runs only while mReceiver is null. unRegisterBroadcast uses
     * LocalBroadcastManager, so a receiver created here should be registered there.
     */
    protected void registerBroadcast() {
    }

    protected void showIme(EditText edit) {
        if (mImm != null && edit != null) {
            // Focus is requested first so the soft keyboard targets this field.
            edit.requestFocus();
            mImm.showSoftInput(edit, 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the singleton, then initialises it with the application context. The options menu
        // is enabled so that the home button reaches onOptionsItemSelected.
        mAppDataManager = AppDataManager.getInstance();
        AppDataManager.init(getActivity().getApplicationContext(), false);
        mIsDestroy = false;
        setHasOptionsMenu(true);
    }

    abstract public boolean onViewRefresh();
    abstract public boolean initValue(Bundle savedInstanceState, boolean isOld);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A view can have only one parent, so the kept root is detached from its old container
        // before it is returned again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            mIsReUsed = true;
        } else {
            mIsReUsed = false;
            mViewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            mRootView = mViewDataBinding.getRoot();
        }
        return mRootView;
    }

    /**
     * True when the fragment should not touch the UI: it has no activity, is not added, is
     * destroyed, or its activity is finishing.
     */
    protected boolean isInValidCheck() {
        if (mActivity == null) {
            return true;
        }
        if (!isAdded() || this.mIsDestroy || mActivity.isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * By default returns true only when the fragment is destroyed or detached; subclasses handle
     * the text.
     */
    public boolean onSearch(String text) {
        return mIsDestroy || !isAdded();
    }

    public abstract boolean onPop();

    /**
     * Returns true when back was used up by leaving a sub mode; false lets the caller handle back
     * as usual.
     */
    public boolean onBack() {
        if (mSubMode != MODE_NORMAL) {
            mSubMode = MODE_NORMAL;
            mActivity.invalidateOptionsMenu();
            setSubMode(MODE_NORMAL);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed first so its window does not outlive the fragment. onPop runs
        // before the flags are set and the receiver is removed.
        if (mPopup != null) {
            mPopup.dismiss();
        }
        onPop();
        mIsDestroy = true;
        mIsStoped = true;
        unRegisterBroadcast();
        super.onDestroy();
    }

    protected void unRegisterBroadcast() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Home leaves a sub mode first and goes back a screen only in normal mode. Unlike onBack, it
     * does not invalidate the menu.
     */
    protected void onOptionItemHome() {
        if (mSubMode != MODE_NORMAL) {
            mSubMode = MODE_NORMAL;
            setSubMode(MODE_NORMAL);
        } else {
            mScreenControl.backScreen();
        }
    }

    /**
     * Behaves like the home menu item by passing null to onOptionsItemSelected.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            onOptionsItemSelected(null);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item counts as handled after destroy. A null item means home, sent by
        // singleClickListener.
        if (mIsDestroy) {
            return true;
        }
        if (item == null) {
            onOptionItemHome();
            return true;
        }
        int selectedId = item.getItemId();
        if (selectedId == android.R.id.home) {
            onOptionItemHome();
            return true;
        }
        return false;
    }

    protected void setSubMode(int mode) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsStoped = false;
        // The view is refreshed on every resume, including the first.
        onViewRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The "prevention" flag is always written. Card data is saved only when isNotDummy is set,
        // and getExtraData later finds it under TemplateData.TAG.
        outState.putBoolean("prevention",true);
        super.onSaveInstanceState(outState);
        if (isCardScreen()) {
            if (mCurrentSettingData != null) {
                if (mCurrentSettingData.isNotDummy) {
                    outState.putSerializable(TemplateData.TAG, mCurrentSettingData);
                }
            }
        }
    }

    @Override
    public void onStart() {
        mIsStoped = false;
        super.onStart();
        // While the BLE service runs, any wait-for-connection popup left open is closed. mPopup
        // must already be set by initBaseValue.
        if (BluetoothLeService.isRunning) {
            if (mPopup.isShownWaitConnect()) {
                mPopup.dismissWait();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStoped = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pending bindings are run before initialization so the bound views hold their values.
        // Both init steps always run, and initBaseValue runs first because initValue relies on the
        // shared fields.
        mViewDataBinding.executePendingBindings();

        boolean isValid = initBaseValue(savedInstanceState);
        if (!initValue(savedInstanceState, mIsReUsed) || !isValid) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped if the fragment was destroyed during the one-second delay.
                    if (!mIsDestroy) {
                        mToastPopup.show(getString(R.string.invalid_value), null);
                        mScreenControl.backScreen();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Skipped after destroy, and when this fragment is not the current screen unless isException
     * is true.
     */
    protected void retryConnect(boolean isException) {
        if (mIsDestroy) {
            return;
        }
        if (mScreenControl.getCurrentScreenType() != getScreenType() && !isException) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The connection is checked again when the post runs. If still disconnected, any
                // open popup is replaced by a retry prompt: negative goes to device search,
                // positive shows the wait popup and requests a reconnect.
                if (mAppDataManager.isConnect() == true) {
                    return;
                }
                mPopup.dismiss();
                mPopup.showNormal(getString(R.string.status_disconnect) + "\n" + getString(R.string.retry_connect), new OnPositiveNegativeListner() {
                    @Override
                    public void OnNegative() {
                        Bundle bundle = new Bundle();
                        mScreenControl.gotoScreen(ScreenType.SEARCH_DEVICE, bundle);
                    }

                    @Override
                    public void OnPositive(Object userData) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPopup.showWaitConnect(mCancelExitListener);
                                mAppDataManager.controlDevice(ControlDevice.RECONNECT);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Non-null data is stored under the action string as its key, so receivers read it with
     * getSerializable(action).
     */
    protected void sendLocalBroadcast(String action, Serializable data) {
        Intent intent = new Intent(action);

        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(action, data);
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}

/*
 * Runs the device search screen: it scans for BLE devices, lists them live, and moves to a
 * password screen once a connection reports ready. Scanning is driven by Runnables posted on
 * mHandler. onStart queues startScanTask, onStop queues stopScanTask, and the "ble.service.stoped"
 * broadcast queues restartScanTask. Each scheduling site first removes the pending start, stop or
 * restart tasks so that only one of them runs. refreshListTask reposts itself every second,
 * redraws the list and stops the scan after 15 s without activity. lastActivityTime is the shared
 * timer: scan results and scan starts refresh it, and Long.MAX_VALUE turns the timeout off. The
 * local broadcast receiver feeds scan results into the adapter and moves the popups through the
 * connect, retry and locked states.
 */
package com.belrevo.devicemanager.screen.searchdevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.databinding.FragmentSearchDeviceBinding;
import com.belrevo.devicemanager.datatype.ScanBleData;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;
import com.belrevo.devicemanager.service.ble.ControlDevice;

import java.util.Collections;
import java.util.Comparator;

public class SearchDeviceFragment extends BaseFragment<FragmentSearchDeviceBinding> {
    private FragmentSearchDeviceBinding binding;
    private LinearLayoutManager layoutManager;
    private BleDataAdapter adapter;
    /**
     * Long.MAX_VALUE makes now minus lastActivityTime negative, so the 15 s timeout in
     * refreshListTask cannot fire until a scan start or a result sets a real time.
     */
    private long lastActivityTime = Long.MAX_VALUE;
    /**
     * True between a "ble.connect.try" broadcast and its outcome, so that a service stop during a
     * connect offers a retry instead of silently restarting the scan.
     */
    private boolean connecting = false;
    /**
     * Set when a scan starts and cleared by the first result, so the wait popup is dismissed only
     * once per scan.
     */
    private boolean waitingForScan;

    /**
     * Fresh scan: clears the old results, unlocks connecting, shows the wait popup and starts the
     * timeout clock.
     */
    Runnable startScanTask = new Runnable() {
        @Override
        public void run() {
            if (isInValidCheck()) {
                return;
            }
            BluetoothLeService.setLockConnect(false);
            adapter.clearItems();
            waitingForScan = true;
            mPopup.showWaitSearch(mCancelExitListener);
            mAppDataManager.startBleScan(getClass().getSimpleName());
            lastActivityTime = SystemClock.elapsedRealtime();
        }
    };

    /**
     * Stops the scan only when no device is connected, and turns the timeout off so
     * refreshListTask does not stop it again.
     */
    Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            if (isInValidCheck()) {
                return;
            }
            if (mAppDataManager.isConnect() == false) {
                lastActivityTime = Long.MAX_VALUE;
                mAppDataManager.stopBleScan(getClass().getSimpleName());
            }
        }
    };

    /**
     * Like startScanTask but keeps the current list, so devices already found stay visible while
     * the scan resumes.
     */
    Runnable restartScanTask = new Runnable() {
        @Override
        public void run() {
            if (isInValidCheck()) {
                return;
            }
            BluetoothLeService.setLockConnect(false);
            waitingForScan = true;
            mPopup.showWaitSearch(mCancelExitListener);
            mAppDataManager.startBleScan(getClass().getSimpleName());
            lastActivityTime = SystemClock.elapsedRealtime();
        }
    };

    /**
     * Redraws about once a second, which is what makes addItem changes and menu sorts visible. The
     * remove before postDelayed keeps a second chain of posts from forming when onStart calls run
     * directly. After a timeout it sets lastActivityTime to now, so with no results the toast and
     * stop repeat every 15 s.
     */
    private Runnable refreshListTask = new Runnable() {
        public void run() {
            if (isInValidCheck() == true || mIsStoped == true) {
                mHandler.removeCallbacks(refreshListTask);
                return;
            }
            adapter.notifyDataSetChanged();
            mHandler.removeCallbacks(refreshListTask);
            mHandler.postDelayed(refreshListTask, 1000);

            long now = SystemClock.elapsedRealtime();
            long diff = now - lastActivityTime;
            if (diff > 15000) {
                lastActivityTime = now;
                mToastPopup.show(getString(R.string.no_search_device), null);
                mAppDataManager.stopBleScan(getClass().getSimpleName());
            }
        }
    };

    /**
     * Sorts by descending average RSSI. For example, lhs -40 and rhs -70 give -30, so the stronger
     * -40 comes first.
     */
    private Comparator<ScanBleData> rssiComparator = new Comparator<ScanBleData>() {
        @Override
        public int compare(ScanBleData lhs, ScanBleData rhs) {
            return rhs.avrRssi - lhs.avrRssi;
        }
    };

    public SearchDeviceFragment() {
        // Appending the current time gives each instance its own TAG.
        TAG = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());

    }

    @Override
    public boolean initValue(Bundle bundle, boolean isReUsed) {
        binding = getViewDataBinding();
        // A reused fragment keeps its adapter, layout manager and listeners, so they are built
        // only on first use.
        if (!isReUsed) {
            adapter = new BleDataAdapter(mActivity, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Reads the position set by the adapter at bind time; getItem returns null if
                    // that position is out of range.
                    int position = (Integer) v.getTag();
                    ScanBleData data = adapter.getItem(position);
                    mAppDataManager.connectDevice(data);
                }
            });
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.listBle.setLayoutManager(layoutManager);
            binding.listBle.setItemAnimator(new DefaultItemAnimator());
            binding.listBle.setAdapter(adapter);
            binding.listBle.setHasFixedSize(true);
            binding.refresh.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Clears any pending start or stop so a burst of taps results in a single scan
                    // start 500 ms after the last tap.
                    mHandler.removeCallbacks(startScanTask);
                    mHandler.removeCallbacks(stopScanTask);
                    mHandler.postDelayed(startScanTask, 500);
                }
            });
            lastActivityTime = SystemClock.elapsedRealtime();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_menu) {
            // The sort runs on mHandler and does not notify the adapter, so the new order appears
            // on the next refreshListTask tick.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter!= null && adapter.mItems != null) {
                        mToastPopup.show(getString(R.string.sorting), null);
                        Collections.sort(adapter.mItems, rssiComparator);
                    }
                }
            });
        }
        // Returns true even for items not handled here, which marks every menu selection as
        // consumed.
        return true;
    }

    @Override
    public boolean onPop() {
        // mIsDestroy is set at the end, so a second pop returns at once without stopping the scan
        // or clearing the list twice.
        if (mIsDestroy) {
            return true;
        }
        if (mAppDataManager.isConnect()) {
            mAppDataManager.stopBleScan(getClass().getSimpleName());
        }

        if (BluetoothLeService.isForXPass2) {
            mAppDataManager.stopBleScan(getClass().getSimpleName());
        }
        if (adapter != null) {
            adapter.clearItems();
        }
        mIsDestroy = true;
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        mActivity.getMenuInflater().inflate(R.menu.more, menu);
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onStart() {
        super.onStart();
        // No automatic scan while connected or while a popup is up, so an open connect or lock
        // dialog is not replaced by the search popup.
        if (mAppDataManager.isConnect() == false && mPopup.isShownPopup() == false) {
            mHandler.removeCallbacks(startScanTask);
            mHandler.removeCallbacks(stopScanTask);
            mHandler.postDelayed(startScanTask, 500);
        }
        lastActivityTime = SystemClock.elapsedRealtime();
        // Called directly to start the one-second loop; it stops itself once mIsStoped is set.
        refreshListTask.run();
    }

    @Override
    public void onStop() {
        connecting = false;
        if (mAppDataManager.isConnect() == false) {
            mHandler.removeCallbacks(startScanTask);
            mHandler.removeCallbacks(stopScanTask);
            // While the screen is stopped, connecting is locked and the scan stops 7 s later,
            // unless something restarts it first. The pending start is also removed, so a scan
            // queued by onStart cannot begin after onStop.
            BluetoothLeService.setLockConnect(true);
            mHandler.postDelayed(stopScanTask, 7000);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle("");
        adapter.clearItems();

    }

    @Override
    protected void registerBroadcast() {
        // The guard makes registration happen once per receiver instance. LocalBroadcastManager
        // delivers only broadcasts sent inside this app process.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Broadcasts are ignored after onPop or while stopped, so no popup or screen
                    // change happens off screen.
                    if (mIsDestroy || mIsStoped) {
                        return;
                    }
                    if (action.equals("ble.update.data")) {
                        if (adapter == null) {
                            return;
                        }
                        if (waitingForScan == true) {
                            waitingForScan = false;
                            // The wait popup stays up for 1 s after the first result before it is
                            // dismissed.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPopup.dismissWait();
                                }
                            }, 1000);
                        }
                        ScanBleData data = getExtraData("ble.update.data", intent);
                        adapter.addItem(data);
                        // Each result restarts the 15 s timeout, so the scan stops only after 15 s
                        // with no results at all.
                        lastActivityTime = SystemClock.elapsedRealtime();
                    } else if (action.equals("ble.service.stoped")) {
                        // A stop during a connect offers a retry. Negative restarts scanning after
                        // 100 ms, and positive reconnects and shows the connect popup again.
                        if (connecting == true) {
                            connecting = false;
                            mPopup.dismiss();
                            mPopup.showNormal(getString(R.string.status_disconnect) + "\n" + getString(R.string.retry_connect), new OnPositiveNegativeListner() {
                                @Override
                                public void OnNegative() {
                                    lastActivityTime = Long.MAX_VALUE;
                                    mPopup.dismiss();
                                    mHandler.removeCallbacks(restartScanTask);
                                    mHandler.removeCallbacks(stopScanTask);
                                    mHandler.postDelayed(restartScanTask, 100);
                                }

                                @Override
                                public void OnPositive(Object data) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            connecting = true;
                                            mPopup.showWaitConnect(mCancelExitListener);
                                            mAppDataManager.controlDevice(ControlDevice.RECONNECT);
                                        }
                                    });
                                }
                            });
                        } else {
                            // Setting lastActivityTime to Long.MAX_VALUE turns the timeout off
                            // until restartScanTask sets a real time 500 ms later.
                            lastActivityTime = Long.MAX_VALUE;
                            mPopup.dismiss();
                            mHandler.removeCallbacks(restartScanTask);
                            mHandler.removeCallbacks(stopScanTask);
                            mHandler.postDelayed(restartScanTask, 500);
                        }
                    } else if (action.equals("ble.connect.try")) {
                        connecting = true;
                        // Turns the timeout off so refreshListTask cannot stop scanning while a
                        // connect is in progress.
                        lastActivityTime = Long.MAX_VALUE;
                        mPopup.showWaitConnect(mCancelExitListener);
                    } else if (action.equals("ble.ready")) {
                        Bundle bundle = new Bundle();
                        if (BluetoothLeService.isForXPass2) {
                            // The next screen is passed as the Integer ordinal of a ScreenType, so
                            // it depends on the enum's declaration order.
                            bundle.putSerializable("NEXT_TARGET_SCREEN", new Integer(ScreenType.XPASS2_SETTING.ordinal()));
                        } else {
                            bundle.putSerializable("NEXT_TARGET_SCREEN", new Integer(ScreenType.SETTING.ordinal()));
                        }
                        mScreenControl.addScreen(ScreenType.VERIFY_PASSWORD, bundle);
                        mPopup.dismiss();
                    } else if (action.equals("ble.ready.needpw")) {
                        mPopup.dismiss();
                        Bundle bundle = new Bundle();
                        if (BluetoothLeService.isForXPass2) {
                            bundle.putSerializable("NEXT_TARGET_SCREEN", new Integer(ScreenType.XPASS2_SETTING.ordinal()));
                        } else {
                            bundle.putSerializable("NEXT_TARGET_SCREEN", new Integer(ScreenType.SETTING.ordinal()));
                        }
                        // Same target as "ble.ready", but this opens INPUT_PASSWORD instead of
                        // VERIFY_PASSWORD.
                        mScreenControl.addScreen(ScreenType.INPUT_PASSWORD, bundle);
                    } else if (action.equals("ble.lock")) {
                        connecting = false;
                        mPopup.dismiss();
                        mPopup.showNormal(getString(R.string.device_lock), new OnPositiveNegativeListner() {
                            @Override
                            public void OnNegative() {
                            }

                            @Override
                            public void OnPositive(Object data) {
                                // Only the OK button does anything; it stops the scan and leaves
                                // the lock dialog's result on screen.
                                mAppDataManager.stopBleScan(getClass().getSimpleName());
                            }
                        }, getString(R.string.ok), null);
                    } else if (action.equals("ble.error.connect") || action.equals(".ble.error.header")) {
                        mToastPopup.show(getString(R.string.error_comm_fail), null);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("ble.update.data");
            filter.addAction("ble.service.stoped");
            filter.addAction("ble.sucess");
            filter.addAction("ble.ready.needpw");
            filter.addAction("ble.error.connect");
            filter.addAction("ble.lock");
            filter.addAction("ble.ready");
            filter.addAction("ble.connect.try");
            filter.addAction(".ble.error.header");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_device;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SEARCH_DEVICE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onViewRefresh() {
        // Unlocks connecting, which onStop locks while scanning winds down.
        BluetoothLeService.setLockConnect(false);
        return true;
    }

}

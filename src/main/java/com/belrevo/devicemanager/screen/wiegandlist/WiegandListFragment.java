/*
 * Shows the list of Wiegand templates and lets the user pick one for the device setting being
 * edited, open one for editing, or add a new one. initValue builds the adapter and the vertical
 * list once, marking the setting's current template as selected; tapping a row copies that
 * template's format into the setting, saves it and leaves the screen. A local broadcast makes the
 * adapter requery the database after templates change, and onPop closes the adapter's cursor and
 * sets mIsDestroy so later broadcasts are ignored. The first visible position is saved on pause
 * and stop and restored on resume.
 */
package com.belrevo.devicemanager.screen.wiegandlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.model.datas.WiegandTemplateData;
import com.belrevo.devicemanager.databinding.FragmentWiegandListBinding;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;

public class WiegandListFragment extends BaseFragment<FragmentWiegandListBinding> {
    private FragmentWiegandListBinding binding;
    private int scrollPosition = 0;
    private WiegandDataAdapter adapter;
    private LinearLayoutManager layoutManager;
    private WiegandTemplateData currentTemplate;

    public WiegandListFragment() {
        // The current time in milliseconds is appended so separate instances get different tags.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.WIEGAND_LIST;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wiegand_list;
    }

    @Override
    public boolean initValue(Bundle bundle, boolean resume) {
        // currentTemplate is the same object as the setting's wiegandTemplateData and is handed to
        // the adapter as the selected template.
        binding = getViewDataBinding();
        currentTemplate = mCurrentSettingData.deviceTotal.wiegandTemplateData;
        // The adapter and list setup run only on the first init; on resume the existing adapter
        // and layout manager stay in place.
        if (!resume) {
            adapter = new WiegandDataAdapter(mActivity, new OnSingleClickListener(){
                @Override
                public void onSingleClick(View v) {
                    // The row view's tag is its ItemViewHolder, set by the adapter, so data is the
                    // template bound to the tapped row.
                    WiegandDataAdapter.ItemViewHolder item = (WiegandDataAdapter.ItemViewHolder) v.getTag();
                    if (item.data != null) {
                        mCurrentSettingData.deviceTotal.wiegandTemplateData.setFormat(item.data);
                        // Stores the changed setting before going back to the previous screen.
                        mAppDataManager.setCurrentSettingData(mCurrentSettingData, false);
                        mScreenControl.backScreen();
                    }
                }
            }, currentTemplate);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            // The orientation passed to the constructor is replaced here, so the list scrolls
            // vertically.
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.listWiegand.setLayoutManager(layoutManager);
            binding.listWiegand.setItemAnimator(new DefaultItemAnimator());
            binding.listWiegand.setAdapter(adapter);
            binding.listWiegand.setHasFixedSize(true);
        }
        // Returns false when the setting's template has dbID -1 and true otherwise, whether or not
        // the adapter was just built.
        if (currentTemplate.dbID == -1) {
            return false;
        }
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on initValue having already set binding and currentTemplate; the toolbar title is
        // the selected template's name.
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle(currentTemplate.name);
    }

    @Override
    public boolean onPop() {
        // A second pop returns at once, so the cursor is closed only once.
        if (mIsDestroy) {
            return true;
        }
        if (adapter != null) {
            adapter.destroy();
        }
        mIsDestroy = true;
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.listWiegand.scrollToPosition(scrollPosition);
    }

    @Override
    public void onPause() {
        // Saved here and again in onStop, so the latest first visible row is what onResume scrolls
        // back to.
        scrollPosition = ((LinearLayoutManager) binding.listWiegand.getLayoutManager()).findFirstVisibleItemPosition();
        super.onPause();
    }

    @Override
    public void onStop() {
        scrollPosition = ((LinearLayoutManager) binding.listWiegand.getLayoutManager()).findFirstVisibleItemPosition();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clears the menu first so only the add action shows.
        menu.clear();
        MenuInflater inflater = mActivity.getMenuInflater();
        inflater.inflate(R.menu.add, menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Once the base class declines, every item is reported handled; only action_add does
        // anything, opening the input screen with no bundle, unlike the edit button, which passes
        // a dbID.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        int itemId = item.getItemId();
        if (itemId == R.id.action_add) {
            mScreenControl.addScreen(ScreenType.INPUT_WIEGAND, null);
        }
        return true;
    }

    @Override
    protected void registerBroadcast() {
        // The receiver is made and registered only once, while mReceiver is null.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // After onPop the cursor is closed, so updates are dropped rather than
                    // requeried.
                    if (mIsDestroy) {
                        return;
                    }
                    if (action.equals("BROADCAST_UPDATE_TEMPLATE_WIEGAND")) {
                        if (adapter != null) {
                            adapter.refresh();
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("BROADCAST_UPDATE_TEMPLATE_WIEGAND");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public boolean onViewRefresh()    {
        return true;
    }


}

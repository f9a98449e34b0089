/*
 * Lists saved templates for management and lets the user open, add, filter and delete them.
 * Clicking a row with data stores its TemplateData in mAppDataManager and pushes the TEMPLATE
 * screen; clicking a row with null data asks to delete it, then reloads. The add action checks the
 * provider's count limit, lets the user pick a model, and opens TEMPLATE with a
 * default-initialised TemplateData of that model. modelFilter is shared by the filter menu,
 * deletes and the update broadcast, so every reload keeps the chosen filter; running-template mode
 * is switched on in onResume and off in onPop.
 */
package com.belrevo.devicemanager.screen.template;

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
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.data.model.db.TemplateDBProvider;
import com.belrevo.devicemanager.databinding.FragmentTemplateListBinding;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;
import com.belrevo.devicemanager.widget.popup.SelectPopup;

import java.util.ArrayList;

public class TemplateListFragment extends BaseFragment<FragmentTemplateListBinding> {

    private FragmentTemplateListBinding binding;

    private TemplateDataAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * -1 matches the adapter's first cursor and the first entry of the filter menu; the other
     * values are TemplateData model numbers.
     */
    private int modelFilter = -1;
    /**
     * The first visible row is saved in onStop and scrolled back to in onResume, so returning from
     * a pushed screen keeps the list where it was.
     */
    private int scrollPosition = 0;

    public TemplateListFragment(){

        TAG = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }
    private SelectPopup selectPopup;

    @Override
    public boolean initValue(Bundle bundle, boolean isRefresh) {

        binding = getViewDataBinding();
        // The popup, adapter and list setup are built only once; a refresh reuses them and keeps
        // modelFilter and the adapter's cursor.
        if(!isRefresh) {
            selectPopup = new SelectPopup<> (mActivity, mPopup);
            adapter = new TemplateDataAdapter(mActivity, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    // The tag is the ItemViewHolder set by the adapter when the row was created
                    // and bound, so holder.data and holder.position describe the clicked row.
                    final TemplateDataAdapter.ItemViewHolder holder = (TemplateDataAdapter.ItemViewHolder) v.getTag();
                    if(holder.data != null) {
                        mAppDataManager.setTemplateSelectedData(holder.data);
                        mScreenControl.addScreen(ScreenType.TEMPLATE, null);
                    }
                    else{
                        mPopup.showNormal(getString(R.string.wrong_format) + "\n" + getString(R.string.question_delete), new OnPositiveNegativeListner() {
                            @Override
                            public void OnPositive(Object result) {

                                // The delete result is ignored. refresh reloads with the active
                                // filter either way, and the deleted row leaves the list only
                                // through that reload.
                                adapter.delete(holder.position);
                                adapter.refresh(modelFilter);
                            }

                            @Override
                            public void OnNegative() {

                            }
                        });
                    }

                }
            });

            // The HORIZONTAL constructor value is overridden on the next line, so the list lays
            // out vertically.
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            binding.listTemplate.setLayoutManager(layoutManager);
            binding.listTemplate.setItemAnimator(new DefaultItemAnimator());
            binding.listTemplate.setAdapter(adapter);
            binding.listTemplate.setHasFixedSize(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        // When isOverCount is true, only the over_template message is shown and no template is
        // created.
        if (item.getItemId() == R.id.action_add) {

            TemplateDBProvider dbProvider = TemplateDBProvider.getInstance(mActivity.getApplicationContext());
            if(dbProvider.isOverCount()){
                mPopup.showNormal(getString(R.string.over_template), null);
                return true;
            }

            final ArrayList<SelectCustomData> types = new ArrayList<SelectCustomData>();
            types.add(new SelectCustomData(getString(R.string.model_d2mdb), TemplateData.D2_MDB, false));
            types.add(new SelectCustomData(getString(R.string.model_d2gdb), TemplateData.D2_GDB,false));
            types.add(new SelectCustomData(getString(R.string.model_d2gkdb),TemplateData.D2_GKDB,false));

            selectPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>()
                    {
                        @Override
                        public void OnResult(ArrayList<SelectCustomData> datas, boolean isTimeOut) {

                            // A null list means nothing was chosen, and nothing happens. Otherwise
                            // the first selected entry's int id, one of the three model numbers
                            // above, becomes the new template's modelNumber after defaultInit
                            // fills the rest.
                            if (datas != null) {
                                TemplateData selectedTemplateData = new TemplateData();
                                selectedTemplateData.defaultInit(mActivity);
                                selectedTemplateData.modelNumber = datas.get(0).getIntId();
                                mAppDataManager.setTemplateSelectedData(selectedTemplateData);
                                mScreenControl.addScreen(ScreenType.TEMPLATE, null);
                            }
                        }
                    }
                    , types,  getString(R.string.device_model),-1);

        }
        else if (item.getItemId() == R.id.action_filter) {

            // The first entry is -1, the value the adapter's first cursor uses. For example,
            // picking the D2_GDB entry sets modelFilter to TemplateData.D2_GDB and reloads with
            // getCursor(D2_GDB).
            final ArrayList<SelectCustomData> types = new ArrayList<SelectCustomData>();
            types.add(new SelectCustomData(getString(R.string.all), -1, false));

            types.add(new SelectCustomData(getString(R.string.model_d2mdb), TemplateData.D2_MDB, false));
            types.add(new SelectCustomData(getString(R.string.model_d2gdb), TemplateData.D2_GDB,false));
            types.add(new SelectCustomData(getString(R.string.model_d2gkdb),TemplateData.D2_GKDB,false));

            selectPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>()
                    {
                        @Override
                        public void OnResult(ArrayList<SelectCustomData> datas, boolean isTimeOut) {

                            if (datas != null) {
                                modelFilter = datas.get(0).getIntId();
                                adapter.refresh(modelFilter);
                            }
                        }
                    }
                    , types, getString(R.string.device_model),-1);
        }

        // Returns true for every item that reaches this point, including ids that match neither
        // action.
        return true;
    }

    @Override
    public boolean onPop() {

        if (mIsDestroy) {
            return true;
        }

        // The cursor is closed when the screen is popped; the mIsDestroy check above makes a
        // second pop return early, so it is not closed twice.
        if(adapter != null){
            adapter.destroy();
        }
        mAppDataManager.setRunningTemplateMode(false);
        mIsDestroy = true;
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Clearing first keeps items from an earlier menu from staying alongside add_filter.
        menu.clear();
        MenuInflater inflater = mActivity.getMenuInflater();
        inflater.inflate(R.menu.add_filter, menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {

        mAppDataManager.setRunningTemplateMode(true);
        super.onResume();
        binding.listTemplate.scrollToPosition(scrollPosition);
    }

    @Override
    public void onStop() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.listTemplate.getLayoutManager();
        scrollPosition = layoutManager.findFirstVisibleItemPosition();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle(getString(R.string.manage_template));
    }

    @Override
    protected void registerBroadcast() {
        // The null check keeps repeated calls from registering a second receiver.
        if (null == mReceiver) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    String action = intent.getAction();
                    // Broadcasts that arrive after onPop are ignored, since the adapter's cursor
                    // has already been closed.
                    if (mIsDestroy) {
                        return;
                    }
                    // Any local broadcast with this action reloads the list with the current
                    // filter while the screen is open.
                    if (action.equals("BROADCAST_UPDATE_TEMPLATE")) {
                        if(adapter != null) {
                            adapter.refresh(modelFilter);
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("BROADCAST_UPDATE_TEMPLATE");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_template_list;
    }

    @Override
    public ScreenType getScreenType() {

        return ScreenType.TEMPLATE_LIST;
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
    public boolean onViewRefresh() {

        return true;
    }
}

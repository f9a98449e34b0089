/*
 * Shows the same template list as a picker. Clicking a row with data stores its TemplateData in
 * mAppDataManager and returns to the previous screen with backScreen; a row with null data offers
 * deletion and then reloads with the current modelFilter. When the bundle carries a DEVICE_MODEL
 * extra, the list is fixed to that model and an empty menu replaces the filter menu. Otherwise
 * filtering works as in the management list, and there is no add action here.
 */
package com.belrevo.devicemanager.screen.template;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.databinding.FragmentTemplateListBinding;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;
import com.belrevo.devicemanager.widget.popup.SelectPopup;

import java.util.ArrayList;

public class TemplateSelectFragment extends BaseFragment<FragmentTemplateListBinding> {

    private FragmentTemplateListBinding binding;

    private TemplateDataAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int modelFilter = -1;
    /**
     * Set once a DEVICE_MODEL extra is received; onPrepareOptionsMenu then inflates the empty menu
     * instead of the filter.
     */
    private boolean hasExtraModel = false;

    public TemplateSelectFragment(){

        TAG = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }
    private SelectPopup selectPopup;

    @Override
    public boolean initValue(Bundle bundle, boolean isRefresh) {

        binding = getViewDataBinding();
        if(!isRefresh) {
            selectPopup = new SelectPopup<> (mActivity, mPopup);
            adapter = new TemplateDataAdapter(mActivity, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    final TemplateDataAdapter.ItemViewHolder holder = (TemplateDataAdapter.ItemViewHolder) v.getTag();
                    if(holder.data != null) {
                        mAppDataManager.setTemplateSelectedData(holder.data);
                        mScreenControl.backScreen();
                    }
                    else{
                        mPopup.showNormal(getString(R.string.wrong_format) + "\n" + getString(R.string.question_delete), new OnPositiveNegativeListner() {
                            @Override
                            public void OnPositive(Object result) {

                                // The record is deleted through the cursor moved to the holder's
                                // stored position, and the reload keeps the fixed or chosen
                                // filter.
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

            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            binding.listTemplate.setLayoutManager(layoutManager);
            binding.listTemplate.setItemAnimator(new DefaultItemAnimator());
            binding.listTemplate.setAdapter(adapter);
            binding.listTemplate.setHasFixedSize(true);

            // The adapter has already loaded the -1 cursor. With an extra model, refresh replaces
            // it, and changeCursor closes the old one; invalidateOptionsMenu makes
            // onPrepareOptionsMenu run again with hasExtraModel set. For example, DEVICE_MODEL
            // equal to TemplateData.D2_GKDB gives getCursor(D2_GKDB) and the empty menu.
            Integer model = getExtraData("DEVICE_MODEL", bundle);
            if(model != null) {
                modelFilter = model;
                hasExtraModel = true;
                adapter.refresh(modelFilter);
                mActivity.invalidateOptionsMenu();
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        // The choices are the same as the management list's filter: -1 first, then the three model
        // numbers. The first selected entry's id becomes modelFilter.
        if (item.getItemId() == R.id.action_filter) {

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

        // Returns true for any item that reaches here, handled or not.
        return true;
    }

    @Override
    public boolean onPop() {

        if (mIsDestroy) {
            return true;
        }

        // Closes the adapter's cursor once, since mIsDestroy makes later calls return early.
        // Unlike the management list, this screen does not touch running-template mode.
        if(adapter != null){
            adapter.destroy();
        }
        mIsDestroy = true;
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Clearing first keeps earlier menu items from staying in the toolbar.
        menu.clear();
        MenuInflater inflater = mActivity.getMenuInflater();
        if(hasExtraModel){
            inflater.inflate(R.menu.empty, menu);
        }
        else{
            inflater.inflate(R.menu.filter, menu);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle(getString(R.string.select_template));
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_template_list;
    }

    @Override
    public ScreenType getScreenType() {

        return ScreenType.TEMPLATE_SELECT;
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

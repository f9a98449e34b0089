/*
 * Fills each row of a list from SelectCustomData, showing its title and drawing the check state
 * through the base adapter's setSelector. Rows whose data is flagged as disabled are drawn grey
 * and cannot be checked: a click on one is undone before the shared click handling runs. The
 * divider is hidden on the last row.
 */
package com.belrevo.devicemanager.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;

import java.util.ArrayList;

public class SimpleCustomAdapter extends BaseListAdapter<SelectCustomData> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An empty or missing list yields no row view at all.
        if (mItems == null || mItems.size() < 1) {
            return null;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_custom, parent, false);
            SimpleItemViewHolder holder = new SimpleItemViewHolder(convertView);
            holder.init();
            convertView.setTag(holder);
        }
        // A recycled view that arrives without a holder tag gets a new holder here, so the cast
        // below always has something to work with.
        SimpleItemViewHolder holder = (SimpleItemViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new SimpleItemViewHolder(convertView);
            holder.init();
            convertView.setTag(holder);
        }
        SelectCustomData data = mItems.get(position);
        if (data != null) {
            holder.mName.setText(data.mTitle);
        }
        setSelector(holder.mRoot, holder.mName, holder.mLink, position);
        // Runs after setSelector so that the grey background of a disabled row wins over any
        // selection background.
        if (data != null && data.mIsDisable) {
            holder.mRoot.setBackgroundResource(R.drawable.selector_list_gray);
        }
        if (position == getCount() - 1) {
            holder.devider.setVisibility(View.GONE);
        } else {
            holder.devider.setVisibility(View.VISIBLE);
        }
        return holder.mRoot;
    }

    public SimpleCustomAdapter(Activity activity, ArrayList<SelectCustomData> items, ListView listView, AdapterView.OnItemClickListener onItemClickListener) {
        super(activity, items, listView, onItemClickListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked view is the row root from getView, whose tag holds the holder.
        SimpleItemViewHolder holder = (SimpleItemViewHolder) view.getTag();
        SelectCustomData data = null;
        if (mItems != null) {
            data = mItems.get(position);
        }
        // ListView has already checked the disabled row, so it is unchecked again. Returning here
        // means the base limit logic and the caller's listener never see the click.
        if (data != null && data.mIsDisable) {
            mListView.setItemChecked(position, false);
            return;
        }
        // Restyles the clicked row at once, before the base class decides whether to redraw every
        // row.
        setSelector(view, holder.mName, holder.mLink, position);
        super.onItemClick(parent, view, position, id);

    }
}

/*
 * Feeds a RecyclerView with Wiegand templates: first the in-memory prefix templates from
 * AppDataManager, then every row of the template database cursor, all drawn with the same row
 * layout. A private CursorAdapter is kept only for its cursor handling and its newView and
 * bindView callbacks, which the RecyclerView hooks call directly, and both sources end in the
 * shared bindItem. Each row view carries its ItemViewHolder as its tag, so the caller's item click
 * listener can read the bound template, while the edit button carries the template's dbID. The
 * cursor is swapped by changeCursor or refresh and closed by destroy.
 */
package com.belrevo.devicemanager.screen.wiegandlist;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.data.model.datas.WiegandTemplateData;
import com.belrevo.devicemanager.data.model.db.WiegandDBProvider;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenControl;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.view.StyledTextView;

import java.util.ArrayList;

public class WiegandDataAdapter extends RecyclerView.Adapter<WiegandDataAdapter.ItemViewHolder> {
    private ArrayList<WiegandTemplateData> prefixTemplates;
    private WiegandDBProvider dbProvider;
    private CursorAdapter cursorAdapter;
    private Context context;
    protected LayoutInflater mInflater;
    private WiegandTemplateData selectedTemplate;
    private OnSingleClickListener itemClickListener;
    /**
     * Opens the Wiegand input screen for the row's template; the dbID comes from the tag bindItem
     * put on the edit button and goes into the bundle under WIEGAND_INPUT_DBID. Nothing happens if
     * the tag is unset.
     */
    private OnSingleClickListener detailClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            Integer wiegandID = (Integer) v.getTag();
            if (wiegandID != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("WIEGAND_INPUT_DBID", wiegandID);
                ScreenControl.getInstance().addScreen(ScreenType.INPUT_WIEGAND, bundle);
            }
        }
    };

    public WiegandDataAdapter(Activity activity, OnSingleClickListener clickListener, WiegandTemplateData selectedTemplateData) {
        selectedTemplate = selectedTemplateData;
        context = activity;
        prefixTemplates = AppDataManager.getInstance().getPrefixWiegand();
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemClickListener = clickListener;
        dbProvider = WiegandDBProvider.getInstance(activity);
        // This CursorAdapter is not attached to any list view; onCreateViewHolder and
        // onBindViewHolder call its newView and bindView themselves, and it owns the cursor that
        // getItemCount counts.
        cursorAdapter = new CursorAdapter(context, dbProvider.getCursor(), 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wiegand, parent, false);
            }
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                // The holder is found through the view tag, which onCreateViewHolder sets, so the
                // cast holds for every view made by this adapter.
                ItemViewHolder viewHolder = (ItemViewHolder)view.getTag();
                WiegandTemplateData template = dbProvider.get(cursor);
                bindItem(template, view, viewHolder);
            }
        };
    }
    /**
     * Non-static inner class so its constructor can attach the adapter's listeners; the item click
     * listener goes on the whole row only when the caller supplied one.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectView;
        public WiegandTemplateData data;
        public ImageView detailView;
        public View containerView;
        public StyledTextView templateNameView;
        public int position = 0;
        public ItemViewHolder(View v) {
            super(v);
            selectView = v.findViewById(R.id.select);
            detailView = v.findViewById(R.id.edit);
            containerView = v.findViewById(R.id.container);
            templateNameView = v.findViewById(R.id.template_name);
            if (itemClickListener != null) {
                v.setOnClickListener(itemClickListener);
            }
            detailView.setOnClickListener(detailClickListener);
        }
    }

    private void bindItem(WiegandTemplateData template, View view, ItemViewHolder viewHolder) {
        viewHolder.data = template;
        viewHolder.detailView.setTag(template.dbID);
        // Highlights the row whose dbID equals the selected template's; selectedTemplate must be
        // non-null since it is read for every bound row.
        if (selectedTemplate.dbID == viewHolder.data.dbID) {
            viewHolder.selectView.setVisibility(View.VISIBLE);
            viewHolder.containerView.setBackgroundColor(context.getResources().getColor(R.color.selected));
        } else {
            viewHolder.selectView.setVisibility(View.INVISIBLE);
            viewHolder.containerView.setBackgroundResource(R.drawable.selector_list_default_mode);
        }
        viewHolder.templateNameView.setText(template.name);
    }

    public void changeCursor(Cursor cursor) {
        // CursorAdapter.changeCursor closes the previous cursor; notifyDataSetChanged then makes
        // the RecyclerView ask getItemCount again and rebind every row.
        cursorAdapter.changeCursor(cursor);
        notifyDataSetChanged();
    }

    public void destroy() {
        // Closes the current cursor; cursor rows should not be bound after this.
        Cursor old = cursorAdapter.getCursor();
        if (old != null) {
            old.close();
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int pos) {
        viewHolder.itemView.setTag(viewHolder);
        viewHolder.position = pos;
        // Positions below the prefix count index the prefix list and the rest are offset into the
        // cursor: with 3 prefixes, position 4 reads cursor row 1.
        if ( pos < prefixTemplates.size()) {
            WiegandTemplateData template = prefixTemplates.get(pos);
            bindItem(template, viewHolder.itemView, viewHolder);
        } else {
            // The cursor is non-null here: CursorAdapter.getCount is 0 without a cursor, so
            // getItemCount never exceeds the prefix count in that case.
            cursorAdapter.getCursor().moveToPosition(pos - prefixTemplates.size());
            cursorAdapter.bindView(viewHolder.itemView, context, cursorAdapter.getCursor());
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // newView ignores the cursor and inflates list_item_wiegand, so all rows share one view
        // type.
        View view = cursorAdapter.newView(context, cursorAdapter.getCursor(), parent);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Sum of cursor rows and prefix templates, e.g. 5 rows and 3 prefixes give 8 items.
        return cursorAdapter.getCount()+ prefixTemplates.size();
    }

    public void refresh() {
        // Requeries the provider and swaps in the new cursor, closing the old one.
        changeCursor(dbProvider.getCursor());
    }
}

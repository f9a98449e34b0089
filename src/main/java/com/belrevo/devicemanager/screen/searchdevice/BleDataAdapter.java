/*
 * Adapts a list of BLE scan results into rows, each showing a model name, a thumbnail, a numeric
 * id parsed from the advertised name, and the scan time with average RSSI. Results go into mItems
 * through addItem, which replaces any entry with the same address, so each device keeps a single
 * row. addItem does not notify the RecyclerView, so the owner must call notifyDataSetChanged
 * itself. The static BluetoothLeService.isForXPass2 flag picks which of two model tables
 * onBindViewHolder uses. Each row stores its position as the view tag, and the click listener
 * reads it back through getItem.
 */
package com.belrevo.devicemanager.screen.searchdevice;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.datatype.ScanBleData;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.meta.Setting;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;
import com.belrevo.devicemanager.view.StyledTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BleDataAdapter extends RecyclerView.Adapter<BleDataAdapter.ItemViewHolder> {
    /**
     * Built once in the constructor from the locale's best pattern for the "a HH:mm:ss" skeleton,
     * so the time order and AM/PM marker follow the device locale.
     */
    private SimpleDateFormat dateFormat;
    private OnSingleClickListener clickListener;
    private Context context;
    /**
     * Inflated from the activity but unused here; onCreateViewHolder inflates from the parent's
     * context instead.
     */
    protected LayoutInflater mInflater;
    /**
     * Public so the owner can sort it in place; a sort is shown only after the next
     * notifyDataSetChanged.
     */
    public ArrayList<ScanBleData> mItems;

    /**
     * Non-static so it can read the adapter's clickListener when it is built.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView modelImage;
        public StyledTextView modelName;
        public StyledTextView macAddress;
        public StyledTextView updateTime;
        public View connectButton;

        public ItemViewHolder(View view) {
            super(view);
            modelImage = (ImageView) view.findViewById(R.id.model_image);
            modelName = (StyledTextView) view.findViewById(R.id.model_name);
            macAddress = (StyledTextView) view.findViewById(R.id.mac_address);
            if (BluetoothLeService.isForXPass2) {
                macAddress.setVisibility(View.VISIBLE);
            } else {
                macAddress.setVisibility(View.VISIBLE);
            }
            updateTime = (StyledTextView) view.findViewById(R.id.update_time);
            connectButton = view.findViewById(R.id.connect);
            // The listener goes on the whole row, not on connectButton, so tapping anywhere in the
            // row fires it; with a null listener rows are not clickable.
            if (clickListener != null) {
                view.setOnClickListener(clickListener);
            }
        }
    }

    public BleDataAdapter(Activity activity, OnSingleClickListener listener) {
        this.context = activity;
        mItems = new ArrayList<ScanBleData>();
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        clickListener = listener;
        Locale locale = activity.getResources().getConfiguration().locale;
        // The skeleton names fields, not their order.
        String pattern = DateFormat.getBestDateTimePattern(locale, "a HH:mm:ss");
        dateFormat = new SimpleDateFormat(pattern, locale);
    }

    // Parses the hex id of every item; the values themselves are discarded.
    private void parseAllItemIds() {
        for (int i = 0; i < mItems.size(); i++) {
            parseItemId(mItems.get(i).name);
        }
    }

    /**
     * Splits the name on "_" and reads the third segment as hexadecimal, for example "X_Y_1F"
     * gives 31. A null name, fewer than three segments, or a segment that is not valid hex gives
     * null, and callers show "N/A".
     */
    private static Long parseItemId(String name) {
        if (name == null) {
            return null;
        }
        String[] sep = name.split("_");
        if (sep.length < 3) {
            return null;
        }
        try {
            return Long.parseLong(sep[2], 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Matches on address, so a repeated advertisement overwrites the older entry in place and row
     * order stays the same. data must be non-null, because its address is read while scanning the
     * list and its name is read later in parseAllItemIds.
     */
    public void addItem(ScanBleData data) {
        for (int i = 0; i < mItems.size(); i++) {
            if (data.address.equals(mItems.get(i).address) == true) {
                mItems.set(i, data);
                parseAllItemIds();
                return;
            }
        }
        mItems.add(data);
        parseAllItemIds();
    }

    public void clearItems() {
        if (mItems != null) {
            mItems.clear();
        }
        // Unlike addItem, this notifies at once, so the list empties on screen right away.
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for any position outside 0 to size minus 1, so a stale row
     * tag yields null.
     */
    public ScanBleData getItem(int position) {
        if (mItems == null) {
            return null;
        }
        if (mItems.size() <= position) {
            return null;
        }
        if (position < 0) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        if (BluetoothLeService.isForXPass2) {
            bindXPass2Item(viewHolder, position);
        } else {
            bindDeviceItem(viewHolder, position);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ble, parent, false);
        return new ItemViewHolder(v);
    }

    private void bindDeviceItem(ItemViewHolder viewHolder, int position) {
        if (mItems == null) {
            return;
        }
        ScanBleData data = mItems.get(position);
        String modelName = "";
        int resId = R.drawable.thumb_dlist_d2mdb;
        if (data != null) {
            // A model that matches no case, including the empty cases 2 and 3, keeps an empty name
            // and the default d2mdb thumbnail.
            switch (data.model) {
                case Setting.DEVICE_MODEL_D2:
                    modelName = context.getString(R.string.model_d2mdb);
                    resId = R.drawable.thumb_dlist_d2mdb;
                    break;
                case Setting.DEVICE_MODEL_D2_GANGBOX:
                    modelName = context.getString(R.string.model_d2gdb);
                    resId = R.drawable.thumb_dlist_d2gdb;
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case Setting.DEVICE_MODEL_D2_GANGBOX_KEYPAD:
                    modelName = context.getString(R.string.model_d2gkdb);
                    resId = R.drawable.thumb_dlist_d2gkdb;
                    break;
            }
            viewHolder.modelName.setText(modelName);
            viewHolder.modelImage.setImageResource(resId);
            // When the first "_" segment contains this marker, the row shows "N/A" and the name is
            // not parsed for an id.
            if (data.name != null && data.name.split("_")[0].contains("BIOSTAR")) {
                viewHolder.macAddress.setText("N/A");
            } else {
                Long id = parseItemId(data.name);
                // The id is shown in decimal, even though it is parsed from hex.
                viewHolder.macAddress.setText(id != null ? Long.toString(id) : "N/A");
            }
            // The click listener reads this tag back to find the row's item, so it must be set on
            // every bind, including the null-data branch.
            viewHolder.itemView.setTag(position);
            viewHolder.updateTime.setText(dateFormat.format(new Date(data.time)) + " rssi:" + data.avrRssi);
        } else {
            // A null entry clears the image and id but leaves updateTime untouched, so a recycled
            // row can still show an older time.
            viewHolder.modelImage.setImageDrawable(null);
            viewHolder.macAddress.setText("");
            viewHolder.itemView.setTag(position);
            viewHolder.modelName.setText(context.getString(R.string.wrong_format));
        }
    }

    /**
     * Same layout as bindDeviceItem but with the XPass2 model table. Every name goes through
     * parseItemId here, with no marker check.
     */
    private void bindXPass2Item(ItemViewHolder viewHolder, int position) {
        if (mItems == null) {
            return;
        }
        ScanBleData data = mItems.get(position);
        String deviceName = "";
        int resId = R.drawable.thumb_dlist_d2mdb;
        if (data != null) {
            switch (data.model) {
                case Setting.DEVICE_MODEL_XPASS2_MDB:
                    deviceName = context.getString(R.string.model_xpass_mdb);
                    resId = R.drawable.thumb_dlist_d2mdb;
                    break;
                case Setting.DEVICE_MODEL_XPASS2_GDB:
                    deviceName = context.getString(R.string.model_xpass_gdb);
                    resId = R.drawable.thumb_dlist_d2gdb;
                    break;
                case Setting.DEVICE_MODEL_XPASS2_GKDB:
                    deviceName = context.getString(R.string.model_xpass_gkdb);
                    resId = R.drawable.thumb_dlist_d2gkdb;
                    break;
            }
            viewHolder.modelName.setText(deviceName);
            viewHolder.modelImage.setImageResource(resId);
            Long id = parseItemId(data.name);
            viewHolder.macAddress.setText(id != null ? Long.toString(id) : "N/A");
            viewHolder.itemView.setTag(position);
            viewHolder.updateTime.setText(dateFormat.format(new Date(data.time)) + " rssi:" + data.avrRssi);
        } else {
            viewHolder.modelImage.setImageDrawable(null);
            viewHolder.macAddress.setText("");
            viewHolder.itemView.setTag(position);
            viewHolder.modelName.setText(context.getString(R.string.wrong_format));
        }
    }
}

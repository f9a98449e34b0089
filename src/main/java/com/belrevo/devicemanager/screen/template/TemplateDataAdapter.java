/*
 * Feeds template rows from TemplateDBProvider to a RecyclerView by wrapping an inner
 * CursorAdapter. onCreateViewHolder asks it for a new row view, and onBindViewHolder moves the
 * shared cursor to the row and asks it to bind. The ItemViewHolder is stored as the row view's
 * tag, which is how bindView and the click listener passed in by the fragments get back the
 * holder, its position and its TemplateData. refresh swaps in a new filtered cursor, delete
 * removes the record under the cursor, and destroy closes the current cursor when the owner is
 * finished with it.
 */
package com.belrevo.devicemanager.screen.template;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.data.model.db.TemplateDBProvider;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.view.StyledTextView;

public class TemplateDataAdapter extends RecyclerView.Adapter<TemplateDataAdapter.ItemViewHolder> {
    private CursorAdapter cursorAdapter;
    private Context context;

    protected LayoutInflater mInflater;
    private OnSingleClickListener clickListener;

    private TemplateDBProvider dbProvider;

    /**
     * This is an inner class, so its constructor can read the adapter's clickListener. The adapter
     * constructor sets that listener before any holder exists, so every row gets it when it is not
     * null; position and data are filled in on each bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public StyledTextView modelNameView;
        public StyledTextView templateNameView;

        public ImageView modelImageView;
        public int position;
        public TemplateData data;

        public ItemViewHolder(View view)
        {
            super(view);
            modelImageView = view.findViewById(R.id.model_image);
            modelNameView = view.findViewById(R.id.model_name);
            templateNameView = view.findViewById(R.id.template_name);

            if(clickListener != null) {
                view.setOnClickListener(clickListener);
            }
        }


    }

    /**
     * Positions the shared cursor on the row and lets the provider delete that record, returning
     * the provider's result. The list is not updated here, so callers follow with refresh to load
     * a new cursor.
     */
    public boolean delete(int position)
    {
        cursorAdapter.getCursor().moveToPosition(position);
        return dbProvider.delete(cursorAdapter.getCursor());
    }

    public TemplateDataAdapter(Activity activity, OnSingleClickListener clickListener)
    {
        context = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;

        dbProvider = TemplateDBProvider.getInstance(activity);

        // The first cursor uses -1, the same value the fragments start their modelFilter at and
        // offer as the first filter choice.
        cursorAdapter =  new CursorAdapter(context, dbProvider.getCursor(-1), 0) {
            @Override
            public void bindView(View view, final Context context, final Cursor cursor) {
                ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();

                TemplateData data = dbProvider.get(cursor);
                viewHolder.data = data;

                // Defaults are empty model text and the d2mdb thumbnail. D2_MDB keeps that
                // thumbnail and only sets its name, and a modelNumber matching no case shows no
                // model text with the d2mdb thumbnail.
                String model = "";
                int resId = R.drawable.thumb_dlist_d2mdb;

                if(data != null) {
                    switch (data.modelNumber) {
                        case TemplateData.D2_MDB:
                            model = context.getString(R.string.model_d2mdb);
                            break;
                        case TemplateData.D2_GDB:
                            model = context.getString(R.string.model_d2gdb);
                            resId = R.drawable.thumb_dlist_d2gdb;
                            break;
                        case TemplateData.D2_GKDB:
                            model = context.getString(R.string.model_d2gkdb);
                            resId = R.drawable.thumb_dlist_d2gkdb;
                            break;
                    }

                    viewHolder.modelNameView.setText(model);
                    viewHolder.modelImageView.setImageResource(resId);
                    viewHolder.templateNameView.setText(data.name);
                }
                else{
                    viewHolder.modelImageView.setImageDrawable(null);
                    viewHolder.modelNameView.setText("");
                    viewHolder.templateNameView.setText(context.getString(R.string.wrong_format));
                }
            }

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {


                // attachToRoot is false because RecyclerView attaches the row view itself.
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_template, parent, false);
            }
        };
    }

    public void changeCursor(Cursor cursor)
    {
        // CursorAdapter.changeCursor closes the previous cursor. notifyDataSetChanged is needed
        // because the RecyclerView does not observe the inner CursorAdapter.
        cursorAdapter.changeCursor(cursor);
        notifyDataSetChanged();
    }
    public void destroy()
    {
        Cursor cursor = cursorAdapter.getCursor();
        if (cursor != null)
            cursor.close();
    }

    @Override
    public void onBindViewHolder(TemplateDataAdapter.ItemViewHolder holder, int position) {


        // The cursor must be moved before bindView, which reads the current row. The tag is set
        // again so bindView and click handlers find this holder with the position just stored.
        cursorAdapter.getCursor().moveToPosition(position);
        View view = holder.itemView;
        view.setTag(holder);
        holder.position = position;
        cursorAdapter.bindView(view, context, cursorAdapter.getCursor());
    }

    @Override
    public TemplateDataAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = cursorAdapter.newView(context, cursorAdapter.getCursor(), parent);
        view.setTag(new ItemViewHolder(view));
        return (ItemViewHolder) view.getTag();
    }

    @Override
    public int getItemCount()
    {
        // CursorAdapter.getCount returns 0 when it holds no valid cursor.
        return cursorAdapter.getCount();
    }

    public void refresh(int modelFilter) {

        changeCursor(dbProvider.getCursor(modelFilter));
    }


}

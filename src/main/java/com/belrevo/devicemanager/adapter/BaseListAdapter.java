/*
 * Provides shared list-adapter behaviour on top of a ListView: it installs itself as the list's
 * adapter and click listener, keeps the row data in mItems, and reads or changes check state
 * through the ListView's choice mode. Clicks reach onItemClick first, which applies the optional
 * selection limit and refreshes rows before passing the click on to the caller's listener.
 * Subclasses build rows in getView and call setSelector so that each row's background, text colour
 * and marker image match its checked state and the limit. mItems holds whatever list the caller
 * passed in, so clearing or setting items changes that same list.
 */
package com.belrevo.devicemanager.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.view.StyledTextView;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {
    private ActivityManager mActivityManager;
    private int              mLastClickItemPosition = -1;
    /**
     * The tag joins the class's simple name with the creation time in milliseconds.
     */
    protected final String TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    protected Activity mActivity;
    protected ArrayList<T> mItems;
    protected LayoutInflater mInflater;
    protected ListView mListView;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Set by clearItems; isInValidCheck reports true once it is set.
     */
    protected boolean mIsDestroy = false;
    private Runtime mRuntime;
    protected int mTotal = 0;
    protected ArrayList<T> mDuplicateItems;
    protected int mDefaultSelectColor = -1;
    /**
     * Maximum number of checked rows in non-single choice modes; zero or a negative value means
     * there is no limit, because every check tests for a value greater than 0.
     */
    protected int mLimitSize;
    public interface OnItemsListener {
        void onNoneData();

        void onSuccessNull(int count);

        void onTotalReceive(int total);
    }

    /**
     * The constructor binds itself to the list and keeps the caller's listener separately, so that
     * every click goes through onItemClick here before the caller sees it.
     */
    public BaseListAdapter(Activity activity, ArrayList<T> items, ListView listView, AdapterView.OnItemClickListener onItemCkicklistener) {
        mItems = items;
        mActivity = activity;
        mListView = listView;
        mListView.setOnItemClickListener(this);
        mListView.setItemsCanFocus(false);
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView.setAdapter(this);
        setOnItemClickListener(onItemCkicklistener);
    }

    /**
     * Returns false when there is no list or choice is disabled, but in the disabled case it still
     * redraws the rows.
     */
    public boolean clearChoices() {
        if (mListView == null) {
            return false;
        }
        if (mListView.getChoiceMode() == ListView.CHOICE_MODE_NONE) {
            notifyDataSetChanged();
            return false;
        }
        mListView.clearChoices();
        notifyDataSetChanged();
        return true;
    }

    /**
     * This empties the caller's own list, since mItems is the same object, and marks the adapter
     * as destroyed for isInValidCheck.
     */
    public void clearItems() {
        mIsDestroy = true;
        if (mItems != null) {
            mItems.clear();
        }
    }

    /**
     * Returns null rather than an empty list when there are no items or nothing is checked. Single
     * mode yields at most one position.
     */
    public ArrayList<Integer> getCheckedItemPositions() {
        if (mItems == null || mItems.size() < 1) {
            return null;
        }
        ArrayList<Integer> items = new ArrayList<Integer>();
        if (mListView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
            int checkedItemPosition = getCheckedItemPosition();
            if (checkedItemPosition != -1) {
                items.add(checkedItemPosition);
            }
        } else {
            for (int i = 0; i < getCount(); i++) {
                if (isItemChecked(i)) {
                    items.add(i);
                }
            }
        }
        if (items.size() < 1) {
            return null;
        }
        return items;
    }

    /**
     * Works the same way as getCheckedItemPositions, but it returns the data objects.
     */
    public ArrayList<T> getCheckedItems() {
        if (mItems == null || mItems.size() < 1) {
            return null;
        }
        ArrayList<T> items = new ArrayList<T>();
        if (mListView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
            int checkedItemPosition = getCheckedItemPosition();
            if (checkedItemPosition != -1) {
                items.add(mItems.get(checkedItemPosition));
            }
        } else {
            for (int i = 0; i < mItems.size(); i++) {
                if (isItemChecked(i)) {
                    items.add(mItems.get(i));
                }
            }
        }
        if (items.size() < 1) {
            return null;
        }
        return items;
    }

    @Override
    public int getCount() {
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null. For example, with 3 items, position 3 gives 3
        // - 1 < 3, so the result is null.
        if (mItems == null || mItems.size() - 1 < position) {
            return null;
        }
        return mItems.get(position);
    }

    public T getItemData(int position) {
        if (mItems == null || mItems.size() - 1 < position) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Falls back to the row count when no total has been set. For example, with mTotal 0 and 5
     * items, the result is 5.
     */
    public int getTotal() {
        return mTotal < 1 ? getCount() : mTotal;
    }

    /**
     * True means the adapter should not touch the UI: there is no activity, clearItems has run, or
     * the activity is finishing.
     */
    protected boolean isInValidCheck() {
        if (mActivity == null) {
            return true;
        }
        if (mIsDestroy || mActivity.isFinishing()) {
            return true;
        }
        return false;
    }


    public boolean isItemChecked(int position) {
        return mListView.isItemChecked(position);
    }

    /**
     * ListView has already toggled the clicked row's check state before this runs, so the counts
     * read here include the click.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int choiceMode = mListView.getChoiceMode();
        boolean needRefresh = false;
        // in multiple choice mode, undo a check that goes past the limit
        if (mLimitSize > 0 && choiceMode != ListView.CHOICE_MODE_SINGLE) {
            int checkedItemCount = mListView.getCheckedItemCount();
            // This click pushed the count over the limit, so it is undone and not forwarded. For
            // example, with a limit of 3, checking a fourth row gives a count of 4, which is
            // greater than 3, so the row is unchecked again.
            if (checkedItemCount > mLimitSize) {
                mListView.setItemChecked(position, false);
                return;
            } else if (checkedItemCount == mLimitSize || checkedItemCount == mLimitSize - 1) {
                needRefresh = true;
            }
        }
        mLastClickItemPosition = position;
        boolean singleMode = true;
        // In multiple mode only the clicked row is redrawn, unless the limit threshold was
        // crossed. Single mode redraws every row so the row that was checked before loses its
        // highlight.
        if (choiceMode != ListView.CHOICE_MODE_SINGLE) {
            singleMode = false;
            view.invalidate();
        }
        if (singleMode || needRefresh) {
            notifyDataSetChanged();
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public boolean selectChoices() {
        if (mListView == null) {
            return false;
        }
        if (mListView.getChoiceMode() == ListView.CHOICE_MODE_NONE) {
            return false;
        }
        // Checks every row regardless of mLimitSize.
        for (int i = 0; i < getCount(); i++) {
            mListView.setItemChecked(i, true);
        }
        notifyDataSetChanged();
        return true;
    }

    public void setChoiceMode(int mode) {
        // The modal multiple mode is mapped to plain multiple. Each handled mode drops existing
        // checks, while an unrecognised value leaves the mode as it is but still triggers a
        // redraw.
        switch (mode) {
            case ListView.CHOICE_MODE_NONE:
                mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
                mListView.clearChoices();
                break;
            case ListView.CHOICE_MODE_MULTIPLE:
            case ListView.CHOICE_MODE_MULTIPLE_MODAL:
                mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                mListView.clearChoices();
                break;
            case ListView.CHOICE_MODE_SINGLE:
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                mListView.clearChoices();
                break;
        }
        notifyDataSetChanged();
    }

    public void setData(ArrayList<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    protected void setSelector(View root, StyledTextView name, ImageView linkView, int position) {
        setSelector(root, name, linkView, position, true);
    }

    public void setSize(int pixel) {
        ViewGroup.LayoutParams lp = mListView.getLayoutParams();
        // Layout params are only reassigned when the height actually changes, which avoids a
        // needless relayout.
        if (pixel != lp.height) {
            lp.height = pixel;
            mListView.setLayoutParams(lp);
        }
    }
    /**
     * The base background is applied first, and the checked or limit state then overrides it, so
     * the order of these steps decides the final look. Rows are left unchanged when root or
     * linkView is null.
     */
    protected void setSelector(View root, StyledTextView name, ImageView linkView, int position, boolean defaultItem) {
        if (root == null || linkView == null) {
            return;
        }
        if (defaultItem) {
            root.setBackgroundResource(R.drawable.selector_list_default_mode);
        } else {
            root.setBackgroundColor(mDefaultSelectColor);
        }
        if (mListView.getChoiceMode() != ListView.CHOICE_MODE_NONE) {
            linkView.setVisibility(View.VISIBLE);
            if (mListView.isItemChecked(position)) {
                name.setTextColor(mActivity.getResources().getColor(R.color.white));
                root.setBackgroundResource(R.drawable.selector_list_selected);
                linkView.setVisibility(View.VISIBLE);
            } else {
                name.setTextColor(mActivity.getResources().getColor(R.color.category_sub_label));
                // Unchecked rows turn grey once the number of checked rows reaches the limit,
                // which shows that no more can be chosen.
                if (mLimitSize > 0) {
                    if (mLimitSize <= mListView.getCheckedItemCount()) {
                        root.setBackgroundResource(R.drawable.selector_list_gray);
                    }
                }
                linkView.setVisibility(View.GONE);
            }
        } else {
            linkView.setVisibility(View.GONE);
            name.setTextColor(mActivity.getResources().getColor(R.color.category_sub_label));
        }
    }

    public void setData(int position, T data) {
        // Out-of-range positions are ignored silently.
        if (mItems == null || mItems.size() <= position) {
            return;
        }
        mItems.set(position, data);
        notifyDataSetChanged();
    }

    public int getCheckedItemCount() {
        return mListView.getCheckedItemCount();
    }

    public int getCheckedItemPosition() {
        return mListView.getCheckedItemPosition();
    }

    public int getChoiceMode() {
        return mListView.getChoiceMode();
    }

    public int getLastClickItemPosition() {
        return mLastClickItemPosition;
    }

    public void setLimit(int size) {
        mLimitSize = size;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mListView.setOnScrollListener(listener);
    }
}

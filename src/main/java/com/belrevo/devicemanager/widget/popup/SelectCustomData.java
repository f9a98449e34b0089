package com.belrevo.devicemanager.widget.popup;

/**
 * One row of a SelectPopup list: the shown title, the caller's id and whether it can be picked.
 */
public class SelectCustomData {
    public String mTitle;
    public boolean mIsDisable;
    /**
     * The caller's own id, not the row's position in the list.
     */
    private int mId;

    public SelectCustomData(String title, int id, boolean isDisable) {
        mTitle = title;
        mId = id;
        mIsDisable = isDisable;
    }

    public int getIntId() {
        return mId;
    }
}

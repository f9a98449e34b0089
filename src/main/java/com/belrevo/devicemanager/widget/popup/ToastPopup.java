package com.belrevo.devicemanager.widget.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short self-dismissing message.
 */
public class ToastPopup {
    private Activity mActivity;

    public ToastPopup(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows the title and content on two lines; a null or empty part is left out.
     */
    public void show(String title, String content) {
        // Example: ("Saved", null) shows "Saved". When both parts are empty, no toast is shown.
        String message = TextUtils.isEmpty(title) ? content : TextUtils.isEmpty(content) ? title : title + "\n" + content;
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }
    }
}

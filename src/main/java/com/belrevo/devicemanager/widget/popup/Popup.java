/*
 * Builds and shows this app's modal dialogs on an Activity: message popups with optional OK/Cancel
 * buttons, a text-entry popup, an LED colour picker, a firmware-transfer progress popup and wait
 * spinners. Each instance tracks one main popup and one wait dialog. Each show method closes what
 * it replaces, inflates a layout, wires click listeners and shows a non-cancelable AlertDialog.
 * Button callbacks are posted to a main-looper Handler, so they run on the UI thread after the
 * click handling returns. setProgress updates the views that showProgress stores until that dialog
 * closes, and a static flag records a connect-wait across all instances.
 */
package com.belrevo.devicemanager.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.datatype.LedColor;
import com.belrevo.devicemanager.impl.OnPickListener;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.view.StyledEditTextView;
import com.belrevo.devicemanager.view.StyledTextView;

public class Popup
{
    private static final String TAG = "Popup";
    /**
     * Host used for inflation, strings, system services and dialog creation. Every show path
     * checks isFinishing before building or showing, so a popup is never shown on a finishing
     * activity.
     */
    private Activity activity;
    /**
     * Spinner dialog, kept apart from popupDialog and replaced on each showWaitDialog. It stays
     * null until the first wait is shown.
     */
    private AlertDialog waitDialog = null;
    /**
     * Current main popup, overwritten by every show method. Click listeners read this field at
     * click time, so they dismiss whichever popup is current then.
     */
    private AlertDialog popupDialog;
    /**
     * Passed by showWait(true). Its onCancel does nothing, so a back press only closes the wait
     * dialog.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
    {
        @Override
        public void onCancel(DialogInterface dialog)
        {}
    };
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread even when this object is
     * built elsewhere.
     */
    private Handler handler;
    private int value;
    /**
     * Set by showProgress and read by setProgress. They are nulled on Cancel or when their own
     * dialog is dismissed, so setProgress then does nothing.
     */
    private StyledTextView progressText;
    private ProgressBar progressBar;
    /**
     * Static, so every Popup instance shares it. showWaitConnect sets it and any instance's
     * dismissWait clears it.
     */
    private static boolean waitConnect = false;

    public Popup(Activity activity)
    {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Every non-wait show method calls this first, so showing a popup also closes any wait dialog
     * and clears the connect flag.
     */
    public void dismiss()
    {
        if (popupDialog != null && popupDialog.isShowing())
            popupDialog.dismiss();
        dismissWait();
    }

    /**
     * Returns true only when no wait dialog has ever been created. It returns false in every other
     * case, including after a successful dismissal.
     */
    public boolean dismissWait()
    {
        // The connect flag is cleared even when no wait dialog exists or the activity is
        // destroyed. A finishing activity still has its window, so the dialog is closed then.
        waitConnect = false;
        if (waitDialog == null) {
            return true;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        if (waitDialog.isShowing()) {
            try {
                // The swallowed IllegalArgumentException can be thrown when the dialog's window is
                // no longer attached to the window manager.
                waitDialog.dismiss();
            }  catch (IllegalArgumentException e) {
            }
        }
        return false;
    }

    /**
     * Reports false when no popup was built or the activity is finishing; otherwise it reports the
     * dialog's own showing state.
     */
    public boolean isShownPopup() {
        if (popupDialog == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        if (popupDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Looks only at the dialog, not at the connect flag; isShownWaitConnect reports that flag
     * separately.
     */
    public boolean isShownWait() {
        if (waitDialog == null)
            return false;

        if (activity.isFinishing())
            return false;

        if (waitDialog.isShowing())
            return true;
        return false;
    }

    public int pxToDp(int px)
    {
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Divides by the display's logical density, the factor dpToPx multiplies by. At density
        // 2, 100 px gives 50.
        return Math.round(px / metrics.density);
    }

    /**
     * Returns null when the activity is finishing. Otherwise it closes current popups, inflates
     * the layout and wires both buttons; the caller must build and show the dialog. With ("OK",
     * null), only the positive button shows and the divider is hidden.
     */
    private ViewGroup createPopupView(int resourceId, final OnPositiveNegativeListner listener, String positiveMessage, String negativeMessage) {
        if (activity.isFinishing()) {
            return null;
        }
        dismiss();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mainView = (ViewGroup)inflater.inflate(resourceId, null);

        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View view) {
                // The callback is posted while dismissal happens right away, so the dialog is
                // already dismissed when the listener runs. Plain popups pass null as positive
                // data.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any clicked view other than the positive button counts as negative.
                        if (view.getId() == R.id.positive) {
                            if (listener != null)
                                listener.OnPositive(null);
                        } else {
                            if (listener != null)
                                listener.OnNegative();
                        }
                    }
                });
                if (popupDialog != null)
                    popupDialog.dismiss();
            }
        };
        StyledTextView positive = (StyledTextView)mainView.findViewById(R.id.positive);
        positive.setOnClickListener(clickListener);
        StyledTextView negative = (StyledTextView)mainView.findViewById(R.id.negative);
        negative.setOnClickListener(clickListener);

        LinearLayout devider = (LinearLayout)mainView.findViewById(R.id.devider);
        // The divider goes whenever either button is hidden, because it only separates two visible
        // buttons.
        if (!TextUtils.isEmpty(positiveMessage)) {
            positive.setText(positiveMessage);
        } else {
            positive.setVisibility(View.GONE);
            devider.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeMessage)) {
            negative.setText(negativeMessage);
        } else {
            negative.setVisibility(View.GONE);
            devider.setVisibility(View.GONE);
        }
        // Only two null labels restore all three views, which then keep the layout's own text. Two
        // empty strings leave both buttons hidden.
        if (positiveMessage == null && negativeMessage == null) {
            positive.setVisibility(View.VISIBLE);
            negative.setVisibility(View.VISIBLE);
            devider.setVisibility(View.VISIBLE);
        }
        return mainView;
    }

    public boolean showInfoImage(String message, final OnPositiveNegativeListner listener)
    {
        ViewGroup mainView = createPopupView(R.layout.popup_info_image, listener, activity.getString(R.string.ok), null);
        if (mainView == null) {
            return false;
        }
        StyledTextView contentTextView = (StyledTextView)mainView.findViewById(R.id.content);
        contentTextView.setText(message);

        // The dialog is not cancelable by back press or outside touch, so only its own buttons
        // close it. The transparent window background lets the layout's own shape show.
        popupDialog = new AlertDialog.Builder(activity).create();
        popupDialog.setView(mainView);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Checked again just before show. If the activity is finishing here, the built dialog
        // stays unshown but is still referenced by popupDialog.
        if (activity.isFinishing()) {
            return false;
        }
        popupDialog.show();
        return true;
    }


    /**
     * Returns true once the dialog is shown. The message area is sized after layout, based on how
     * many lines the text wraps to.
     */
    public boolean showNormal(String message, final OnPositiveNegativeListner listener, String positiveMessage, String negativeMessage)
    {
        ViewGroup mainView = createPopupView(R.layout.popup_common, listener, positiveMessage, negativeMessage);
        if (mainView == null) {
            return false;
        }
        final StyledTextView contentTextView = (StyledTextView)mainView.findViewById(R.id.content);
        contentTextView.setText(message);

        popupDialog = new AlertDialog.Builder(activity).create();
        popupDialog.setView(mainView);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (activity.isFinishing()) {
            return false;
        }
        final ScrollView scroll = (ScrollView)mainView.findViewById(R.id.scroll);
        final LinearLayout main_container = (LinearLayout)mainView.findViewById(R.id.main_container);
        // The container stays invisible until the delayed sizing runs, so the dialog is not first
        // seen at the wrong height.
        main_container.setVisibility(View.INVISIBLE);
        // After 500 ms the text has been laid out, so getLineCount is meaningful. Fewer than 4
        // lines gives 131 dp; each line past 3 adds 25 dp, capped at 231. For example, 5 lines
        // gives 181 dp, and 8 lines gives 256, which is capped to 231.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int lineCount = contentTextView.getLineCount();
                if (lineCount <4) {
                    scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(131)));
                    main_container.setVisibility(View.VISIBLE);
                } else {
                    lineCount = 131 + ((lineCount-3)*25);
                    if (lineCount> 231) {
                        lineCount = 231;
                    }
                    scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(lineCount)));
                    main_container.setVisibility(View.VISIBLE);
                }
            }
        },500);
        popupDialog.show();
        return true;
    }

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel. For example, 131
     * dp at density 2.75 is 360.25, which gives 360.
     */
    public  int dpToPx(double dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5);
    }
    /**
     * Builds its popup inline rather than through createPopupView. The only button, OK, just
     * dismisses. The listener goes on the message text, so it fires on taps on the content, not on
     * the buttons.
     */
    public void showNormal(Spanned message, OnSingleClickListener listener)
    {
        if (activity.isFinishing()) {
            return;
        }
        dismiss();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mainView = (ViewGroup)inflater.inflate(R.layout.popup_common, null);

        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View view) {
                if (popupDialog != null)
                    popupDialog.dismiss();
            }
        };
        StyledTextView positive = (StyledTextView)mainView.findViewById(R.id.positive);
        positive.setOnClickListener(clickListener);
        StyledTextView negative = (StyledTextView)mainView.findViewById(R.id.negative);
        negative.setOnClickListener(clickListener);

        String positiveMessage = activity.getString(R.string.ok);
        LinearLayout devider = (LinearLayout)mainView.findViewById(R.id.devider);
        if (!TextUtils.isEmpty(positiveMessage)) {
            positive.setText(positiveMessage);
        } else {
            positive.setVisibility(View.GONE);
            devider.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty(null) is true, so this branch always hides the negative button and the
        // divider.
        if (!TextUtils.isEmpty(null)) {
            negative.setText(null);
        } else {
            negative.setVisibility(View.GONE);
            devider.setVisibility(View.GONE);
        }
        if (positiveMessage == null) {
            positive.setVisibility(View.VISIBLE);
            negative.setVisibility(View.VISIBLE);
            devider.setVisibility(View.VISIBLE);
        }

        final StyledTextView contentTextView = (StyledTextView)mainView.findViewById(R.id.content);
        contentTextView.setText(message);
        // The Spanned message keeps its spans, and taps anywhere on the text reach the given
        // listener.
        contentTextView.setOnClickListener(listener);

        popupDialog = new AlertDialog.Builder(activity).create();
        popupDialog.setView(mainView);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (activity.isFinishing()) {
            return;
        }
        final ScrollView scroll = (ScrollView)mainView.findViewById(R.id.scroll);
        final LinearLayout main_container = (LinearLayout)mainView.findViewById(R.id.main_container);
        main_container.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int lineCount = contentTextView.getLineCount();
                if (lineCount <4) {
                    scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(131)));
                    main_container.setVisibility(View.VISIBLE);
                } else {
                    lineCount = 131 + ((lineCount-3)*25);
                    if (lineCount> 231) {
                        lineCount = 231;
                    }
                    scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(lineCount)));
                    main_container.setVisibility(View.VISIBLE);
                }
            }
        },500);
        popupDialog.show();
    }

    /**
     * With no listener, only OK is shown; otherwise OK and Cancel are shown.
     */
    public void showNormal(String message, final OnPositiveNegativeListner listener)
    {
        if (listener == null) {
            showNormal(message, listener, activity.getString(R.string.ok), null);
        } else {
            showNormal(message, listener, activity.getString(R.string.ok), activity.getString(R.string.cancel));
        }
    }

    /**
     * Shows an editable field prefilled with content. OK passes the field's text at that moment as
     * OnPositive data, and Cancel calls OnNegative. Returns false if the activity is finishing.
     */
    public boolean showEdit(String message, final String content, final OnPositiveNegativeListner listener)
    {
        if (activity.isFinishing()) {
            return false;
        }
        dismiss();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mainView = (ViewGroup)inflater.inflate(R.layout.popup_edit, null);
        final StyledEditTextView editText = (StyledEditTextView) mainView.findViewById(R.id.content_edit);
        editText.setText(content);
        // Wraps the caller's listener so the text is read only when the choice is made, not when
        // the dialog is built.
        final OnPositiveNegativeListner callback = new OnPositiveNegativeListner() {
            @Override
            public void OnNegative() {
                if (listener != null)
                    listener.OnNegative();
            }

            @Override
            public void OnPositive(Object data) {
                String content = editText.getText().toString();
                if (listener != null)
                    listener.OnPositive(content);
            }
        };
        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View view) {
                // Here dismissal comes before posting, and the text is read in the posted runnable
                // after the dialog closes; dismissal does not clear the field.
                if (popupDialog != null)
                    popupDialog.dismiss();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getId() == R.id.positive) {
                            callback.OnPositive(null);
                        } else {
                            callback.OnNegative();
                        }
                    }
                });
            }
        };
        // Any editor action dismisses the popup. Only Done, or an Enter key-down event, delivers
        // the text, and other actions close it without a callback. Returning false leaves the
        // action to default handling.
        editText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView view, int actionId, KeyEvent event) {
                if (popupDialog != null)
                    popupDialog.dismiss();
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    String content = editText.getText().toString();
                    if (listener != null)
                        listener.OnPositive(content);
                } else if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String content = editText.getText().toString();
                    if (listener != null)
                        listener.OnPositive(content);
                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
                return false;
            }
        });

        StyledTextView positive = (StyledTextView)mainView.findViewById(R.id.positive);
        positive.setOnClickListener(clickListener);
        StyledTextView negative = (StyledTextView)mainView.findViewById(R.id.negative);
        negative.setOnClickListener(clickListener);

        positive.setText(activity.getString(R.string.ok));
        negative.setText(activity.getString(R.string.cancel));

        StyledTextView contentTextView = (StyledTextView)mainView.findViewById(R.id.content);
        contentTextView.setText(message);

        popupDialog = new AlertDialog.Builder(activity).create();
        popupDialog.setView(mainView);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (activity.isFinishing()) {
            return false;
        }
        popupDialog.show();
        // Posted after show so the dialog window exists when focus and the soft keyboard are
        // requested. The cursor is moved to the end of the prefilled text.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (content != null && content.length() > 0) {
                    editText.setSelection(editText.getText().toString().length());
                }
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
        return true;
    }

    /**
     * Shows eight colour buttons, each tagged with its LedColor. A click posts the tag together
     * with the caller's position to OnPositive and dismisses. The exit image dismisses without a
     * callback.
     */
    public boolean showPickColor(final OnPickListener pickListener,final int position)
    {
        if (activity.isFinishing()) {
            return false;
        }
        dismiss();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mainView = (ViewGroup)inflater.inflate(R.layout.popup_pick_color, null);

        OnSingleClickListener clickListener = new OnSingleClickListener()
        {
            @Override
            public void onSingleClick(final View view)
            {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pickListener != null) {
                            pickListener.OnPositive(view.getTag(), position);
                        }
                    }
                });
                if (popupDialog != null)
                    popupDialog.dismiss();
            }
        };
        // These tags are what view.getTag() returns in the click listener, so the callback
        // receives a LedColor.
        setupLedButton(mainView, R.id.pick1, LedColor.BS2_LED_COLOR_OFF, clickListener);
        setupLedButton(mainView, R.id.pick2, LedColor.BS2_LED_COLOR_RED, clickListener);
        setupLedButton(mainView, R.id.pick3, LedColor.BS2_LED_COLOR_YELLOW, clickListener);
        setupLedButton(mainView, R.id.pick4, LedColor.BS2_LED_COLOR_GREEN, clickListener);
        setupLedButton(mainView, R.id.pick5, LedColor.BS2_LED_COLOR_CYAN, clickListener);
        setupLedButton(mainView, R.id.pick6, LedColor.BS2_LED_COLOR_BLUE, clickListener);
        setupLedButton(mainView, R.id.pick7, LedColor.BS2_LED_COLOR_MAGENTA, clickListener);
        setupLedButton(mainView, R.id.pick8, LedColor.BS2_LED_COLOR_WHITE, clickListener);

        ImageView exit = (ImageView) mainView.findViewById(R.id.exit);
        exit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View view) {
                if (popupDialog != null)
                    popupDialog.dismiss();
            }
        });
        popupDialog = new AlertDialog.Builder(activity).create();
        popupDialog.setView(mainView);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (activity.isFinishing()) {
            return false;
        }
        popupDialog.show();
        return true;
    }

    /**
     * Shows firmware-transfer progress, with the serial under the title. Cancel clears the
     * progress views, posts the caller's click listener and dismisses. Returns false if the
     * activity is finishing.
     */
    public boolean showProgress(String serial, final View.OnClickListener clickListener) {
        if (activity.isFinishing()) {
            return false;
        }
        dismiss();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mainView = (ViewGroup)inflater.inflate(R.layout.popup_progress, null);

        OnSingleClickListener callback = new OnSingleClickListener()
        {
            @Override
            public void onSingleClick(final View view)
            {
                // Cleared before dismissal, so setProgress calls that arrive after Cancel change
                // nothing.
                progressBar = null;
                progressText = null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                    }
                });
                if (popupDialog != null)
                    popupDialog.dismiss();
            }
        };

        StyledTextView negative = (StyledTextView)mainView.findViewById(R.id.negative);
        negative.setOnClickListener(callback);
        negative.setText(activity.getString(R.string.cancel));

        progressText = (StyledTextView)mainView.findViewById(R.id.content);
        // Starts at 0% until the first setProgress call.
        progressText.setText("0%");

        progressBar = (ProgressBar)mainView.findViewById(R.id.progress);

        StyledTextView contentTextView = (StyledTextView)mainView.findViewById(R.id.title);
        contentTextView.setText(activity.getString(R.string.transfer_fw)+"\n"+serial);

        popupDialog = new AlertDialog.Builder(activity).create();
        popupDialog.setView(mainView);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing on dismiss also covers dismissals from dismiss(), so setProgress never updates
        // views of a closed dialog. Dismissal is reported later, so only this dialog's views are
        // cleared, not those of a progress popup shown since.
        popupDialog.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (progressBar == mainView.findViewById(R.id.progress)) {
                    progressBar = null;
                    progressText = null;
                }
            }
        });
        if (activity.isFinishing()) {
            return false;
        }
        popupDialog.show();
        return true;
    }

    /**
     * The tag carries the colour to the shared listener, so a single listener serves all eight
     * buttons.
     */
    private void setupLedButton(ViewGroup parent,int id, LedColor color, OnSingleClickListener singleClickListener) {
        ImageView button = (ImageView)parent.findViewById(id);
        button.setTag(color);
        button.setOnClickListener(singleClickListener);
    }

    /**
     * Replaces any existing wait dialog. A non-null cancel makes the dialog cancelable by back
     * press only, since outside touches stay disabled, and routes the cancel to that listener.
     * Inflation uses the application context's inflater.
     */
    private void showWaitDialog(DialogInterface.OnCancelListener cancel,@LayoutRes int resource)
    {
        if (activity.isFinishing()) {
            return;
        }
        dismissWait();
        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mainView = (ViewGroup)inflater.inflate(resource, null);
        waitDialog = new AlertDialog.Builder(activity).create();
        waitDialog.setView(mainView);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setCancelable(false);
        waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (cancel != null)
        {
            waitDialog.setCancelable(true);
            waitDialog.setOnCancelListener(cancel);
        } else
        {
            waitDialog.setCancelable(false);
            waitDialog.setOnCancelListener(null);
        }

        // The container is forced visible whatever its state in the inflated layout.
        View waitLayout = mainView.findViewById(R.id.waitpopup_container);
        waitLayout.setVisibility(View.VISIBLE);
        waitDialog.show();
    }


    public void showWait(DialogInterface.OnCancelListener cancel)
    {
        showWaitDialog(cancel,R.layout.popup_wait);
    }
    /**
     * The flag is set after showWaitDialog because that call's dismissWait clears it; in the
     * reverse order it would end up false. It is set even when the activity is finishing and
     * nothing is shown.
     */
    public void showWaitConnect(DialogInterface.OnCancelListener cancel)
    {
        showWaitDialog(cancel,R.layout.popup_wait_connect);
        waitConnect = true;
    }
    public void showWaitSearch(DialogInterface.OnCancelListener cancel)
    {
        showWaitDialog(cancel,R.layout.popup_wait_search);
    }

    /**
     * Writes the value as a percentage, so 42 shows "42%", and sets the same number on the bar. It
     * does nothing once the progress views are cleared. It touches views, so it must run on the UI
     * thread.
     */
    public void setProgress(int current)
    {
        if (progressText != null)
        {
            progressText.setText(current+"%");
        }
        if (progressBar != null)
        {
            progressBar.setProgress(current);
        }
    }



    /**
     * True uses the no-op cancel listener, so a back press closes the spinner with no other
     * effect.
     */
    public void showWait(boolean cancelable)
    {
        if (cancelable)
        {
            showWait(cancelListener);
        } else
        {
            showWait(null);
        }
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Returns the shared flag, which stays true from showWaitConnect until any instance calls
     * dismissWait. It is not checked against the dialog's visibility.
     */
    public boolean isShownWaitConnect()
    {
        return waitConnect;
    }
}

/*
 * Edits one Wiegand card format template and saves it to or deletes it from the local template
 * database. A template has a name, a total bit count, up to four ID bit ranges and a list of
 * parity bits. initValue loads the template chosen by an integer key from the bundle, wires the
 * input filters, editor actions and buttons, and then builds the ID and parity rows from
 * template.wiegandFormat. Typed rows are parsed into reusable scratch objects, validated by
 * WiegandFormatData and appended as clones, after which the rows are redrawn. Saving first commits
 * any half-typed row, then checks the name, bits and duplicates, then runs an asynchronous
 * same-format check before it writes the template and broadcasts a refresh.
 */
package com.belrevo.devicemanager.screen.wiegandlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.data.model.datas.ParityBitData;
import com.belrevo.devicemanager.data.model.datas.WiegandBitData;
import com.belrevo.devicemanager.data.model.datas.WiegandFormatData;
import com.belrevo.devicemanager.data.model.datas.WiegandTemplateData;
import com.belrevo.devicemanager.data.model.db.WiegandDBProvider;
import com.belrevo.devicemanager.databinding.FragmentWiegandInputBinding;
import com.belrevo.devicemanager.impl.OnPositiveNegativeListner;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.util.InputFilterOverNumber;
import com.belrevo.devicemanager.view.StyledEditTextView;
import com.belrevo.devicemanager.view.StyledTextView;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;
import com.belrevo.devicemanager.widget.popup.SelectPopup;

import java.util.ArrayList;
import java.util.Comparator;

public class InputWiegandFragment extends BaseFragment<FragmentWiegandInputBinding> {
    /**
     * The template being edited. It starts as an empty object for a new entry and is replaced in
     * initValue by the stored record, or filled there from a preset. Every row list change and
     * every total_bits change writes straight into its wiegandFormat.
     */
    private WiegandTemplateData template = new WiegandTemplateData();
    private WiegandDBProvider dbProvider = null;
    /**
     * Encodes which template is open. -1 means a new one, and any value above -1 is a database id.
     * Values below -1 select a preset by index -(id + 2), so -2 is preset 0 and -3 is preset 1.
     * Values below -1 also make the refresh, menu and save handling treat the screen as read-only.
     */
    private int templateDbId = -1;
    private FragmentWiegandInputBinding binding;
    private SelectPopup<SelectCustomData> selectPopup;
    /**
     * Scratch objects reused for every ID row and parity row typed in. They are created in
     * initValue, and only clones of them go into the template lists, so later typing never alters
     * a stored row. bitField stays null until initValue has run, and the save handler checks for
     * that.
     */
    private WiegandBitData bitField;
    private ParityBitData parityField;

    public InputWiegandFragment() {
        // Appending the creation time in milliseconds gives each instance its own tag value,
        // unless two instances are created within the same millisecond.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Deletes the ID row whose index refreshIdFields stored in the delete button's tag. The tag is
     * cast to a primitive int, so List.remove(int) removes by position and not by object. The
     * redraw then renumbers the remaining rows and their tags, which keeps later deletions
     * pointing at the right entry.
     */
    private OnSingleClickListener idFieldRemover = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int position = (int) v.getTag();
            template.wiegandFormat.idFieldDatas.remove(position);
            refreshIdFields();
        }
    };

    /**
     * Uses the same scheme for parity rows. The position comes from the tag set in
     * refreshParityFields, and the full redraw reassigns the tags so the indexes stay in step with
     * parityBitDatas.
     */
    private OnSingleClickListener parityFieldRemover = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int position = (int) v.getTag();
            template.wiegandFormat.parityBitDatas.remove(position);
            refreshParityFields();
        }
    };
    private Comparator<ParityBitData> parityFieldComparator = new Comparator<ParityBitData>() {
        @Override
        public int compare(ParityBitData o1, ParityBitData o2) {
            int ret = o1.position - o2.position;
            if (ret != 0) {
                return ret;
            }
            ret = (o1.isEven ? 1 : 0) - (o2.isEven ? 1 : 0);
            if (ret != 0) {
                return ret;
            }
            ret = o1.startBit - o2.startBit;
            if (ret != 0) {
                return ret;
            }
            return o1.endBit - o2.endBit;
        }
    };
    private Comparator<WiegandBitData> bitFieldComparator = new Comparator<WiegandBitData>() {
        @Override
        public int compare(WiegandBitData o1, WiegandBitData o2) {
            int ret = o1.startBit - o2.startBit;
            if (ret != 0) {
                return ret;
            }
            return o1.endBit - o2.endBit;
        }
    };

    /**
     * Commits the ID range being typed. A hidden input row means nothing is pending, and that
     * counts as success. Otherwise both texts are parsed into bitField and checked against the
     * format. An over-count result shows only a toast, any other failure outlines the fields, and
     * success appends a clone, redraws the rows and resets the input. Returns false whenever the
     * row was not stored.
     */
    private boolean saveIdField(boolean isNew) {
        if (binding.inputIdFieldContainer.getVisibility() == View.GONE) {
            return true;
        }
        bitField.setBitData(binding.inputIdfieldStart.getTextOrEmpty(), binding.inputIdfieldEnd.getTextOrEmpty());
        int res = template.wiegandFormat.checkIdField(bitField);
        if (res != WiegandFormatData.CHECK_RESULT_FAIL_OVERCOUNT) {
            if (res != WiegandFormatData.CHECK_RESULT_SUCESS) {
                // The end field is checked before the start field. Each call toasts and outlines a
                // field only if its parsed value is one of the known markers, so a valid value
                // leaves its field untouched. The check result goes in as the third argument, and
                // when it is not negative it is shown as a row number one higher.
                showInputError(bitField.endBit, binding.inputIdfieldEnd, res);
                showInputError(bitField.startBit, binding.inputIdfieldStart, res);
                return false;
            } else {
                try {
                    template.wiegandFormat.idFieldDatas.add(bitField.clone());
                    refreshIdFields();
                    resetIdFieldInput(isNew);
                } catch (Exception e) {
                }
                return true;
            }
        } else {
            mToastPopup.show(null, getString(R.string.overcount_id_filed));
            return false;
        }
    }

    /**
     * Parity counterpart of saveIdField with three inputs: position, start bit and end bit are
     * parsed into parityField. Its isEven flag was already set through the parity type picker. The
     * result handling, the return value and the meaning of isNew match saveIdField, and any count
     * limit here comes only from checkParityBit.
     */
    private boolean saveParityField(boolean isNew) {
        if (binding.inputParityFieldContainer.getVisibility() == View.GONE) {
            return true;
        }
        parityField.setBitData(binding.inputParityPosition.getTextOrEmpty(), binding.inputParityStartBit.getTextOrEmpty(), binding.inputParityEndBit.getTextOrEmpty());
        int res = template.wiegandFormat.checkParityBit(parityField);
        if (res != WiegandFormatData.CHECK_RESULT_FAIL_OVERCOUNT) {
            if (res != WiegandFormatData.CHECK_RESULT_SUCESS) {
                // Fields are checked from right to left (end, start, then position), and each one
                // is marked only if its own value is an error marker.
                showInputError(parityField.endBit, binding.inputParityEndBit, res);
                showInputError(parityField.startBit, binding.inputParityStartBit, res);
                showInputError(parityField.position, binding.inputParityPosition, res);
                return false;
            } else {
                try {
                    // Storing a clone lets parityField keep its odd or even choice for the next
                    // row while the list entry stays fixed.
                    template.wiegandFormat.parityBitDatas.add(parityField.clone());
                    refreshParityFields();
                    resetParityFieldInput(isNew);
                } catch (Exception e) {
                }
                return true;
            }
        } else {
            mToastPopup.show(null, getString(R.string.overcount_parity_filed));
            return false;
        }
    }

    /**
     * Clears and restyles the ID input row after a save or a cancel. With isNew the row stays open
     * for the next entry and the keyboard is raised on the start field, unless four ID rows
     * already exist; then the row is hidden and the over-count message is shown instead. Without
     * isNew the row is closed. Backgrounds are set to null to drop any red outline left by
     * showInputError before the text is cleared.
     */
    private void resetIdFieldInput(boolean isNew) {
        if (isNew) {
            if (template.wiegandFormat.idFieldDatas.size() >= 4) {
                mToastPopup.show(null, getString(R.string.overcount_id_filed));
                binding.inputIdFieldContainer.setVisibility(View.GONE);
            } else {
                binding.inputIdFieldContainer.setVisibility(View.VISIBLE);
                showIme(binding.inputIdfieldStart);
            }
        } else {
            binding.inputIdFieldContainer.setVisibility(View.GONE);
        }
        binding.inputIdfieldStart.setBackground(null);
        binding.inputIdfieldEnd.setBackground(null);
        binding.inputIdfieldStart.setText("");
        binding.inputIdfieldEnd.setText("");
    }

    /**
     * Parity counterpart of resetIdFieldInput, with no count limit of its own. The type label is
     * rewritten from parityField.isEven rather than reset, so the last chosen odd or even type
     * carries over to the next row.
     */
    private void resetParityFieldInput(boolean isNew) {
        if (isNew) {
            binding.inputParityFieldContainer.setVisibility(View.VISIBLE);
            showIme(binding.inputParityPosition);
        } else {
            binding.inputParityFieldContainer.setVisibility(View.GONE);
        }
        binding.inputParityPosition.setBackground(null);
        binding.inputParityType.setBackground(null);
        binding.inputParityStartBit.setBackground(null);
        binding.inputParityEndBit.setBackground(null);
        binding.inputParityPosition.setText("");
        binding.inputParityStartBit.setText("");
        binding.inputParityEndBit.setText("");
        if (parityField.isEven) {
            binding.inputParityType.setText(getString(R.string.even));
        } else {
            binding.inputParityType.setText(getString(R.string.odd));
        }
    }

    /**
     * Shows the message for one error code and outlines the field in red. bitValue is the field's
     * value: 300 means empty, 301 over the limit, 302 reversed, 303 invalid, 304 duplicate ID, and
     * 305 duplicate parity. Values below 300 are real bit numbers, and unknown codes return false
     * without marking anything.
     */
    private boolean showInputError(int bitValue, StyledEditTextView editText, int lineNum) {
        // A negative value is not an error marker and returns false with no toast and no outline.
        // For a known marker the toast is shown and then the field gets the red box. Only the
        // reset methods clear that box again.
        if (bitValue >= 0) {
            String rowSuffix = "";
            // The suffix is added only to the two duplicate messages. For example, a third
            // argument of 2 gives a suffix ending in ":3".
            if (lineNum >= 0) {
                rowSuffix = " " + getString(R.string.row) + ":" + (lineNum + 1);
            }
            switch (bitValue) {
                case WiegandBitData.DUPLICATED_ID_VALUE: {
                    mToastPopup.show(null, getString(R.string.duplicated_id_value) + rowSuffix);
                    break;
                }
                case WiegandBitData.DUPLICATED_PARITY_VALUE: {
                    mToastPopup.show(null, getString(R.string.duplicated_parity_value) + rowSuffix);
                    break;
                }
                case WiegandBitData.DEFAULT_VALUE: {
                    mToastPopup.show(null, getString(R.string.input_data));
                    break;
                }
                case WiegandBitData.OVER_VALUE: {
                    mToastPopup.show(null, getString(R.string.over_value));
                    break;
                }
                case WiegandBitData.REVERSE_VALUE: {
                    mToastPopup.show(null, getString(R.string.reverse_value));
                    break;
                }
                case WiegandBitData.INVALID_VALUE: {
                    mToastPopup.show(null, getString(R.string.invalid_value));
                    break;
                }
                default: {
                    return false;
                }
            }
            editText.setBackgroundResource(R.drawable.shape_red_box);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs before saving. An invalid total bit count stops the save at once with a toast. Any ID
     * or parity row still open is then committed with isNew false, so typed but unsaved values are
     * stored and the input row closes. A failed commit aborts the save and leaves the marked
     * fields in view. With no row open, the result is true.
     */
    private boolean validateFormat() {
        boolean result = template.wiegandFormat.isValidTotalBit(template.wiegandFormat.total_bits);
        if (!result) {
            mToastPopup.show(getString(R.string.invalid_total_bits), null);

            return false;
        }

        result = true;
        if (binding.inputIdFieldContainer.getVisibility() == View.VISIBLE) {
            result = saveIdField(false);
            if (!result) {
                return false;
            }
        }
        if (binding.inputParityFieldContainer.getVisibility() == View.VISIBLE) {
            result = saveParityField(false);
            if (!result) {
                return false;
            }
        }
        return result;
    }

    /**
     * Rebuilds every ID row from idFieldDatas, so it must run after each change to that list. The
     * header shows the row count, and rows alternate between two background colours by index
     * parity. A start or end value at or above WiegandBitData.DEFAULT_VALUE is treated as a marker
     * and shown blank.
     */
    private void refreshIdFields() {
        binding.idfieldContainer.removeAllViews();
        binding.inputFieldIndex.setText(getString(R.string.id) + " " + template.wiegandFormat.idFieldDatas.size());
        for (int i = 0; i < template.wiegandFormat.idFieldDatas.size(); i++) {
            WiegandBitData data = template.wiegandFormat.idFieldDatas.get(i);
            // Rows are inflated with a null parent, so each is created detached and added to
            // idfieldContainer at the end of the loop.
            View child = mInflater.inflate(R.layout.wiegand_input_idfield, null);
            if (i % 2 == 0) {
                child.setBackgroundColor(getResources().getColor(R.color.wiegand_row_even));
            } else {
                child.setBackgroundColor(getResources().getColor(R.color.wiegand_row_odd));
            }
            ((StyledTextView) child.findViewById(R.id.index)).setText(getString(R.string.id) + " " + i);
            if (data.startBit >= WiegandBitData.DEFAULT_VALUE) {
                ((StyledTextView) child.findViewById(R.id.start)).setText("");
            } else {
                ((StyledTextView) child.findViewById(R.id.start)).setText(String.valueOf(data.startBit));
            }

            if (data.endBit >= WiegandBitData.DEFAULT_VALUE) {
                ((StyledTextView) child.findViewById(R.id.end)).setText("");
            } else {
                ((StyledTextView) child.findViewById(R.id.end)).setText(String.valueOf(data.endBit));
            }
            View deleteView = child.findViewById(R.id.delete);
            deleteView.setOnClickListener(idFieldRemover);
            // The tag carries the row's current index for idFieldRemover and is reassigned on each
            // rebuild.
            deleteView.setTag(i);
            // Presets keep their rows but lose the delete buttons, so their ranges cannot be
            // removed from this screen.
            if (templateDbId < -1) {
                deleteView.setVisibility(View.GONE);
            }
            binding.idfieldContainer.addView(child);
        }
    }

    /**
     * Uses the same rebuild scheme for parity rows. Each row shows position, odd or even type,
     * start bit and end bit, with marker values left blank. No header count is updated here.
     */
    private void refreshParityFields() {
        binding.parityContainer.removeAllViews();
        for (int i = 0; i < template.wiegandFormat.parityBitDatas.size(); i++) {
            ParityBitData data = template.wiegandFormat.parityBitDatas.get(i);
            View child = mInflater.inflate(R.layout.wiegand_input_parityfield, null);
            if (i % 2 == 0) {
                child.setBackgroundColor(getResources().getColor(R.color.wiegand_row_even));
            } else {
                child.setBackgroundColor(getResources().getColor(R.color.wiegand_row_odd));
            }
            if (data.position >= WiegandBitData.DEFAULT_VALUE) {
                ((StyledTextView) child.findViewById(R.id.parity_position)).setText("");
            } else {
                ((StyledTextView) child.findViewById(R.id.parity_position)).setText(String.valueOf(data.position));
            }
            if (data.isEven) {
                ((StyledTextView) child.findViewById(R.id.parity_type)).setText(getString(R.string.even));
            } else {
                ((StyledTextView) child.findViewById(R.id.parity_type)).setText(getString(R.string.odd));
            }
            if (data.startBit >= WiegandBitData.DEFAULT_VALUE) {
                ((StyledTextView) child.findViewById(R.id.parity_start_bit)).setText("");
            } else {
                ((StyledTextView) child.findViewById(R.id.parity_start_bit)).setText(String.valueOf(data.startBit));
            }
            if (data.endBit >= WiegandBitData.DEFAULT_VALUE) {
                ((StyledTextView) child.findViewById(R.id.parity_end_bit)).setText("");
            } else {
                ((StyledTextView) child.findViewById(R.id.parity_end_bit)).setText(String.valueOf(data.endBit));
            }
            View deleteView = child.findViewById(R.id.delete_parity);
            deleteView.setOnClickListener(parityFieldRemover);
            deleteView.setTag(i);
            if (templateDbId < -1) {
                deleteView.setVisibility(View.GONE);
            }
            binding.parityContainer.addView(child);
        }
    }

    @Override
    public boolean initValue(Bundle bundle, boolean isReset) {
        binding = getViewDataBinding();
        if (!isReset) {
            Integer dbId = getExtraData("WIEGAND_INPUT_DBID", bundle);
            if (dbProvider == null) {
                dbProvider = WiegandDBProvider.getInstance(mActivity.getApplicationContext());
            }
            // A null extra and -1 both mean a new template, which leaves the default empty
            // template in place.
            if (dbId != null && dbId != -1) {
                templateDbId = dbId;
                if (templateDbId > -1) {
                    template = dbProvider.get(templateDbId);
                    if (template == null) {
                        return false;
                    }
                } else {
                    ArrayList<WiegandTemplateData> prefixTemplates = mAppDataManager.getPrefixWiegand();
                    // Decodes the preset index. For templateDbId -4, adding 2 gives -2 and
                    // negating gives index 2. An index past the end of the preset list fails
                    // initialisation.
                    int templateIndex = templateDbId + 2;
                    templateIndex *= -1;
                    if (templateIndex >= prefixTemplates.size()) {
                        return false;
                    }
                    // The preset is copied into the fresh template through setFormat. The name
                    // field, the total bits field and both add buttons are then locked, so the
                    // preset cannot be reshaped here.
                    template.setFormat(prefixTemplates.get(templateIndex));
                    binding.formatName.enableEdit(false);
                    binding.totalBit.enableEdit(false);
                    binding.addParityField.setVisibility(View.GONE);
                    binding.addIdField.setVisibility(View.GONE);
                }
                // Makes the activity rebuild the options menu, so onPrepareOptionsMenu sees the
                // new templateDbId.
                mActivity.invalidateOptionsMenu();
            } else {
                templateDbId = -1;
            }
            bitField = new WiegandBitData();
            parityField = new ParityBitData();
            // numeric keyboard without suggestions
            binding.inputParityPosition.setInputType(536754);
            binding.inputParityStartBit.setInputType(536754);
            binding.inputParityEndBit.setInputType(536754);
            binding.inputIdfieldStart.setInputType(536754);
            binding.inputIdfieldEnd.setInputType(536754);
            selectPopup = new SelectPopup<>(mActivity, mPopup);

            binding.formatName.content.setHint(getString(R.string.input_data));
            // Names are capped at 32 characters and total bits at three digits.
            binding.formatName.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            binding.totalBit.content.setHint(getString(R.string.input_data));
            // The count passed to checkMaxNumber is written straight into total_bits and clamped
            // to 1..256. For example, typing 300 stores 256 and then replaces the text with "256".
            // Text corrections are posted to mHandler, so the text changes after the filter call
            // has finished rather than inside it.
            binding.totalBit.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new InputFilterOverNumber() {
                @Override
                public void checkMaxNumber(int count) {
                    template.wiegandFormat.total_bits = count;
                    if (count > 256) {
                        template.wiegandFormat.total_bits = 256;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.totalBit.content.setText("256");
                            }
                        });
                    } else if (count < 1) {
                        template.wiegandFormat.total_bits = 1;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.totalBit.content.setText("1");
                            }
                        });
                    }
                }
            }});
            // Done, Next and a hardware Enter key press only re-check total_bits and warn when
            // isValidTotalBit rejects it. Returning false leaves the keyboard's default handling
            // of the action in place.
            binding.totalBit.content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!template.wiegandFormat.isValidTotalBit(template.wiegandFormat.total_bits)) {
                                        mToastPopup.show(getString(R.string.invalid_total_bits), null);
                                    }
                                }
                            });
                        }
                        return false;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!template.wiegandFormat.isValidTotalBit(template.wiegandFormat.total_bits)) {
                                mToastPopup.show(getString(R.string.invalid_total_bits), null);
                            }
                        }
                    });
                    return false;
                }
            });
            // Caps the ID start bit at total_bits - 1, the highest bit index. With 26 total bits,
            // typing 30 is replaced by 25. While total_bits is still 0, a warning is shown and the
            // field is set to "0", and it is left alone when the value is already 0.
            binding.inputIdfieldStart.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new InputFilterOverNumber() {
                @Override
                public void checkMaxNumber(final int value) {
                    if (value >= template.wiegandFormat.total_bits) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (template.wiegandFormat.total_bits == 0) {
                                    mToastPopup.show(getString(R.string.total_bit_empty), null);
                                    if (value != 0) {
                                        binding.inputIdfieldStart.setText("0");
                                    }
                                } else {
                                    binding.inputIdfieldStart.setText(String.valueOf(template.wiegandFormat.total_bits - 1));
                                }
                            }
                        });
                    }
                }
            }});
            // Shows the loaded or preset bit count. A new template with 0 bits leaves the field
            // empty so its hint shows.
            int totalBits = template.wiegandFormat.total_bits;
            if (totalBits > 0) {
                binding.totalBit.content.setText(String.valueOf(totalBits));
            }
            // Draws rows for any existing ID and parity data of a loaded template.
            refreshIdFields();
            refreshParityFields();
            // Cancels the open ID input row without storing it.
            binding.deleteIdfield.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    resetIdFieldInput(false);
                }
            });
            // Applies the same cap and zero-bit handling as the start field, here to the end bit.
            binding.inputIdfieldEnd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new InputFilterOverNumber() {
                @Override
                public void checkMaxNumber(final int value) {
                    if (value >= template.wiegandFormat.total_bits) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (template.wiegandFormat.total_bits == 0) {
                                    mToastPopup.show(getString(R.string.total_bit_empty), null);
                                    if (value != 0) {
                                        binding.inputIdfieldEnd.setText("0");
                                    }
                                } else {
                                    binding.inputIdfieldEnd.setText(String.valueOf(template.wiegandFormat.total_bits - 1));
                                }
                            }
                        });
                    }
                }
            }});
            // Done, Next or a hardware Enter key press on the end field commits the row with isNew
            // false, which closes the input after a successful save. The save is posted so it runs
            // after the editor action returns, and returning false lets the keyboard's default
            // action proceed.
            binding.inputIdfieldEnd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    saveIdField(false);
                                }
                            });
                        }
                        return false;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveIdField(false);
                        }
                    });
                    return false;
                }
            });
            // The first tap opens an empty ID input row. A tap while the row is open commits it
            // with isNew true, so a successful save reopens a fresh row. Both are blocked once
            // four ID rows exist.
            binding.addIdField.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (template.wiegandFormat.idFieldDatas != null && template.wiegandFormat.idFieldDatas.size() >= 4) {
                        mToastPopup.show(null, getString(R.string.overcount_id_filed));
                        return;
                    }
                    if (binding.inputIdFieldContainer.getVisibility() == View.GONE) {
                        resetIdFieldInput(true);
                    } else {
                        saveIdField(true);
                    }
                }
            });
            // Parity position, start bit and end bit share the same total_bits - 1 cap and
            // zero-bit handling as the ID fields.
            binding.inputParityPosition.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new InputFilterOverNumber() {
                @Override
                public void checkMaxNumber(final int value) {
                    if (value >= template.wiegandFormat.total_bits) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (template.wiegandFormat.total_bits == 0) {
                                    mToastPopup.show(getString(R.string.total_bit_empty), null);
                                    if (value != 0) {
                                        binding.inputParityPosition.setText("0");
                                    }
                                } else {
                                    binding.inputParityPosition.setText(String.valueOf(template.wiegandFormat.total_bits - 1));
                                }
                            }
                        });
                    }
                }
            }});

            binding.inputParityStartBit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new InputFilterOverNumber() {
                @Override
                public void checkMaxNumber(final int value) {
                    if (value >= template.wiegandFormat.total_bits) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (template.wiegandFormat.total_bits == 0) {
                                    mToastPopup.show(getString(R.string.total_bit_empty), null);
                                    if (value != 0) {
                                        binding.inputParityStartBit.setText("0");
                                    }
                                } else {
                                    binding.inputParityStartBit.setText(String.valueOf(template.wiegandFormat.total_bits - 1));
                                }
                            }
                        });
                    }
                }
            }});

            binding.inputParityEndBit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new InputFilterOverNumber() {
                @Override
                public void checkMaxNumber(final int value) {
                    if (value >= template.wiegandFormat.total_bits) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (template.wiegandFormat.total_bits == 0) {
                                    mToastPopup.show(getString(R.string.total_bit_empty), null);
                                    if (value != 0) {
                                        binding.inputParityEndBit.setText("0");
                                    }
                                } else {
                                    binding.inputParityEndBit.setText(String.valueOf(template.wiegandFormat.total_bits - 1));
                                }
                            }
                        });
                    }
                }
            }});
            // Opens a two-entry picker with odd as id 0 and even as id 1, preselecting the current
            // type. Only the first selected item is read, and its id sets parityField.isEven and
            // the label. A null result leaves both unchanged.
            binding.inputParityType.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ArrayList<SelectCustomData> selectList = new ArrayList<>();
                    selectList.add(new SelectCustomData(getString(R.string.odd), 0, false));
                    selectList.add(new SelectCustomData(getString(R.string.even), 1, false));
                    int parityType = 0;
                    if (parityField.isEven) {
                        parityType = 1;
                    }
                    SelectPopup.OnSelectResultListener onSelectListener;
                    onSelectListener = new SelectPopup.OnSelectResultListener<SelectCustomData>() {
                        @Override
                        public void OnResult(ArrayList<SelectCustomData> item, boolean isCancel) {
                            if (item != null) {
                                if (item.get(0).getIntId() == 1) {
                                    parityField.isEven = true;
                                    binding.inputParityType.setText(getString(R.string.even));
                                } else {
                                    parityField.isEven = false;
                                    binding.inputParityType.setText(getString(R.string.odd));
                                }
                            }
                        }
                    };
                    selectPopup.show(SelectPopup.SelectType.CUSTOM, onSelectListener, selectList, getString(R.string.parity_type), parityType);
                }
            });
            // Follows the same commit rule as the ID end field, but for the parity row. Both
            // branches fall through to the single return false.
            binding.inputParityEndBit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    saveParityField(false);
                                }
                            });
                        }
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                saveParityField(false);
                            }
                        });
                    }
                    return false;
                }
            });
            // Toggles the parity input row the way addIdField does, but without a count check
            // here. Any limit comes from checkParityBit when saving.
            binding.addParityField.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (binding.inputParityFieldContainer.getVisibility() == View.GONE) {
                        resetParityFieldInput(true);
                    } else {
                        saveParityField(true);
                    }
                }
            });

            // Cancels the open parity input row without storing it.
            binding.deleteParity.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    resetParityFieldInput(false);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            if (bitField == null || templateDbId < -1) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mScreenControl.backScreen();
                    }
                });
                return true;
            }
            if (!validateFormat()) {
                return true;
            }
            // An empty name is rejected both before and after trimming, so a name made only of
            // spaces fails too.
            String name = binding.formatName.content.getTextOrEmpty();
            if (TextUtils.isEmpty(name)) {
                mPopup.showNormal(getString(R.string.wiegand_name_empty), null);
                return true;
            }
            name = name.trim();
            if (TextUtils.isEmpty(name)) {
                mPopup.showNormal(getString(R.string.wiegand_name_empty), null);
                return true;
            }
            if (template.wiegandFormat.total_bits < 1) {
                mPopup.showNormal(getString(R.string.total_bit_empty), null);
                return true;
            }
            if (template.wiegandFormat.idFieldDatas.size() < 1) {
                mPopup.showNormal(getString(R.string.id_field_empty), null);
                return true;
            }
            // The duplicate-name lookup is skipped when a stored template keeps its current name,
            // since it would otherwise find itself.
            if (templateDbId == -1 || name.equals(template.name) == false) {
                if (dbProvider.isDuplicateName(name) == true) {
                    mPopup.showNormal(getString(R.string.duplicated_name), null);
                    return true;
                }
            }
            // The record-count limit is checked only when template.dbID is -1, that is, for
            // templates not yet stored.
            if (template.dbID == -1) {
                if(dbProvider.isOverCount()){
                    mPopup.showNormal(getString(R.string.over_template), null);
                    return true;
                }
            }
            mPopup.showWait(mCancelExitListener);
            template.name = name;
            // The trimmed name is stored into the template before the asynchronous same-format
            // check. A null result means no existing format matches, so the template is written. A
            // non-null result is appended to the duplicate-format message, and the database is
            // left unchanged. The callback closes the wait popup and then returns early if the
            // screen was popped in the meantime.
            mAppDataManager.isAsyncSameFormat(template, new AppDataManager.onSameWiegandFormat() {
                @Override
                public void result(String master) {
                    mPopup.dismiss();
                    if (mIsDestroy == true) {
                        return;
                    }
                    if (master == null) {
                        dbProvider.update(template);
                        Intent intent = new Intent("BROADCAST_UPDATE_TEMPLATE_WIEGAND");
                        // A template with a database id is broadcast as is. One without an id is
                        // read back from the database by name after the update, so the broadcast
                        // carries the stored record.
                        if (template.dbID > -1) {
                            intent.putExtra(WiegandTemplateData.TAG, template);
                        } else {
                            intent.putExtra(WiegandTemplateData.TAG, dbProvider.get(template.name));
                        }
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                        mPopup.showNormal(
                                getString(R.string.sucess_save),
                                new OnPositiveNegativeListner() {
                                    @Override
                                    public void OnNegative() {
                                        mScreenControl.backScreen();
                                    }

                                    @Override
                                    public void OnPositive(Object value) {
                                        mScreenControl.backScreen();
                                    }
                                }, getString(R.string.ok), null);
                    } else {
                        mPopup.showNormal(getString(R.string.duplicated_format) + "\n" + master, null);
                    }
                }
            });
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            // Deletion applies only to templates with a database id; for others the action is
            // ignored.
            if (template.dbID < 0) {
                return true;
            }
            // Deletion waits for confirmation. After deleting, a broadcast with no extra tells
            // listeners to reload, and closing the result popup either way leaves the screen.
            mPopup.showNormal(getString(R.string.question_delete), new OnPositiveNegativeListner() {
                @Override
                public void OnNegative() {
                    mPopup.dismiss();
                }

                @Override
                public void OnPositive(Object value) {
                    dbProvider.delete(template.dbID);
                    Intent intent = new Intent("BROADCAST_UPDATE_TEMPLATE_WIEGAND");
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                    mPopup.showNormal(getString(R.string.sucess_delete),
                            new OnPositiveNegativeListner() {
                                @Override
                                public void OnNegative() {
                                    mScreenControl.backScreen();
                                }

                                @Override
                                public void OnPositive(Object value) {
                                    mScreenControl.backScreen();
                                }
                            }, getString(R.string.ok), null);
                }

            }, getString(R.string.ok), getString(R.string.cancel));
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onPop() {
        if (mIsDestroy == true) {
            return true;
        }

        hideIme(binding.totalBit.content);
        mIsDestroy = true;
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        MenuInflater inflater = mActivity.getMenuInflater();
        if (templateDbId < -1) {
            inflater.inflate(R.menu.empty, menu);
        } else if (templateDbId == -1 || mAppDataManager.getCurrentSettingData().deviceTotal.wiegandTemplateData.dbID == templateDbId) {
            inflater.inflate(R.menu.save, menu);
        } else {
            inflater.inflate(R.menu.save_delete, menu);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        // A new template shows the fixed new-format title, while stored and preset templates show
        // their own name.
        if (templateDbId == -1) {
            binding.toolbar.setTitle(R.string.new_wiegand);
        } else {
            binding.toolbar.setTitle(template.name);
        }
    }

    @Override
    public boolean onViewRefresh() {
        if (mIsDestroy == true) {
            return false;
        }
        if (template == null) {
            return false;
        }
        binding.formatName.content.setText(template.name);
        refreshIdFields();
        refreshParityFields();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wiegand_input;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.INPUT_WIEGAND;
    }

    @Override
    public boolean onBack() {
        if (super.onBack()) {
            return true;
        }
        return false;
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
}

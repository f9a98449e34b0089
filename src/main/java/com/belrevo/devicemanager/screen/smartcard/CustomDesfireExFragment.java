/*
 * Edits the DESFire settings of a custom smart card by working directly on the custom_desfire
 * object held in the shared mCurrentSettingData. initValue resets that object, installs input
 * limits and fills the fields. onViewRefresh refills the fields from the object, and onPop copies
 * the text of every field back into it. An advanced toggle flips operationMode between 0 and 1 and
 * swaps which key fields are shown. A popup picks the encryption type, and both the toggle and the
 * popup write straight to the card object rather than waiting for onPop.
 */
package com.belrevo.devicemanager.screen.smartcard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.model.datas.CustomDesFireCardData;
import com.belrevo.devicemanager.data.model.datas.DesFireCardExData;
import com.belrevo.devicemanager.databinding.FragmentCustomSmartcardDesfireExBinding;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.util.InputFilterHelper;
import com.belrevo.devicemanager.util.InputFilterOverNumber;
import com.belrevo.devicemanager.util.Utils;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;
import com.belrevo.devicemanager.widget.popup.SelectPopup;

import java.util.ArrayList;

public class CustomDesfireExFragment extends BaseFragment<FragmentCustomSmartcardDesfireExBinding> {
    private FragmentCustomSmartcardDesfireExBinding binding;
    /**
     * Holds the same object stored in customCardConfigData.custom_desfire, so every write to it,
     * including those from the toggle and the popup handlers, changes the shared settings at once.
     */
    private CustomDesFireCardData cardData;
    private boolean advancedMode;
    private int selectedEncryptionType;
    private SelectPopup<SelectCustomData> encryptionPopup;

    public CustomDesfireExFragment() {
        // Appends the creation time in milliseconds to the class name, so instances created at
        // different moments get different tags.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Picks the key fields from operationMode. Any non-zero value counts as advanced: it shows the
     * app master key and file read key with their indexes and hides the primary and secondary
     * keys. Zero does the reverse, and shows the secondary key only while custom_useSecondaryKey
     * is set. The shown key texts are rewritten from cardData on every call, so key text typed but
     * not yet saved by onPop is replaced.
     */
    private void updateKeyVisibility() {
        if (cardData.operationMode != 0) {
            binding.desfireAdvanced.rightImage.setImageResource(R.drawable.bu_toggle_on);
            binding.primaryKey.setVisibility(View.GONE);
            binding.secondaryKey.setVisibility(View.GONE);
            binding.appMasterKey.setVisibility(View.VISIBLE);
            binding.appMasterKey.content.setText(Utils.toHexString(cardData.desfire_ex.appMasterKey));
            binding.appMasterKeyIndex.setVisibility(View.VISIBLE);
            binding.fileReadAccessKey.setVisibility(View.VISIBLE);
            binding.fileReadAccessKey.content.setText(Utils.toHexString(cardData.desfire_ex.fileReadKey));
            binding.fileReadAccessKeyIndex.setVisibility(View.VISIBLE);
        } else {
            binding.desfireAdvanced.rightImage.setImageResource(R.drawable.bu_toggle_off);
            binding.appMasterKey.setVisibility(View.GONE);
            binding.appMasterKeyIndex.setVisibility(View.GONE);
            binding.fileReadAccessKey.setVisibility(View.GONE);
            binding.fileReadAccessKeyIndex.setVisibility(View.GONE);
            binding.primaryKey.setVisibility(View.VISIBLE);
            binding.primaryKey.content.setText(Utils.toHexString(cardData.primaryKey));
            if (mCurrentSettingData.deviceTotal.customCardConfigData.custom_useSecondaryKey) {
                binding.secondaryKey.setVisibility(View.VISIBLE);
                binding.secondaryKey.content.setText(Utils.toHexString(cardData.secondaryKey));
            } else {
                binding.secondaryKey.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only 0 maps to the DES/3DES label, and any other value, including one outside 0 and 1, shows
     * AES.
     */
    private void updateEncryptionType() {
        if (cardData.encryptionType == 0) {
            binding.encryptionType.content.setText(getString(R.string.des_3des_encryption));
        } else {
            binding.encryptionType.content.setText(getString(R.string.aes_encryption));
        }
    }

    @Override
    public boolean initValue(Bundle savedInstanceState, boolean isRestore) {
        binding = getViewDataBinding();
        cardData = mCurrentSettingData.deviceTotal.customCardConfigData.custom_desfire;
        // Resetting the object, setting input limits and filling the initial texts happen only on
        // a fresh start. On restore this block is skipped, and only the toggle and encryption
        // wiring below runs.
        if (isRestore == false) {
            if (cardData != null) {
                cardData.init();
                // Key fields accept at most 32 characters and pass through Utils.hexFilter. The
                // same 32 is passed to HexStringToByteArray when onPop reads the keys back.
                InputFilter[] keyFilters = new InputFilter[]{new InputFilter.LengthFilter(32), Utils.hexFilter};
                // The password input type masks the key text and turns off keyboard suggestions.
                binding.primaryKey.content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                binding.secondaryKey.content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                binding.primaryKey.content.setFilters(keyFilters);
                binding.primaryKey.content.setText(Utils.toHexString(cardData.primaryKey));
                if (mCurrentSettingData.deviceTotal.customCardConfigData.custom_useSecondaryKey) {
                    binding.secondaryKey.setVisibility(View.VISIBLE);
                    binding.secondaryKey.content.setFilters(keyFilters);
                    binding.secondaryKey.content.setText(Utils.toHexString(cardData.secondaryKey));
                } else {
                    binding.secondaryKey.setVisibility(View.GONE);
                }
                // The app ID is typed as a decimal number of up to 8 digits. When checkMaxNumber
                // gets a value above 0xFFFFFF (16777215), it posts a reset of the field to
                // 16777215 to mHandler, so setText runs after the current filter call has returned
                // rather than inside it. For example, 20000000 passes the 8-digit length filter
                // but is over the limit, so the field becomes 16777215.
                binding.appId.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8), new InputFilterOverNumber() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                    }

                    public void checkMaxNumber(int entered) {
                        if (entered > 0xFFFFFF) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    binding.appId.content.setText("16777215");
                                }
                            });
                        }
                    }
                }});
                binding.appId.content.setText(String.valueOf(cardData.appID));
                // The file ID is limited to two digits, which already caps input at 99. Only
                // values from 32 to 99 trigger the reset to 31.
                binding.fileId.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new InputFilterOverNumber() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                    }

                    public void checkMaxNumber(int entered) {
                        if (entered > 31) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    binding.fileId.content.setText("31");
                                }
                            });
                        }
                    }
                }});
                binding.fileId.content.setText(String.valueOf(cardData.fileID));
                // Skip bytes allow three digits, so up to 999 can be typed, and any value from 256
                // upward is reset to 255.
                binding.skipBytes.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new InputFilterOverNumber() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                    }

                    public void checkMaxNumber(int entered) {
                        if (entered > 255) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    binding.skipBytes.content.setText("255");
                                }
                            });
                        }
                    }
                }});
                binding.skipBytes.content.setText(String.valueOf(cardData.skipBytes));
                // Data size is kept between 1 and 32: a value below 1, such as 0, resets to 1, and
                // 33 to 99 reset to 32. The two checks are separate ifs, but no value can meet
                // both.
                binding.dataSize.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new InputFilterOverNumber() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                    }

                    public void checkMaxNumber(int entered) {
                        if (entered < 1) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    binding.dataSize.content.setText("1");
                                }
                            });
                        }
                        if (entered > 32) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    binding.dataSize.content.setText("32");
                                }
                            });
                        }
                    }
                }});
                binding.dataSize.content.setText(String.valueOf(cardData.dataSize));
            }
            // Sets up the advanced fields only when desfire_ex exists. It gives the app master key
            // and file read key the same 32-character hex limit and masking as the primary keys.
            if (cardData != null && cardData.desfire_ex != null) {
                cardData.desfire_ex.init();
                InputFilter[] keyFilters = new InputFilter[]{new InputFilter.LengthFilter(32), Utils.hexFilter};
                binding.appMasterKey.content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                binding.fileReadAccessKey.content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                binding.appMasterKey.content.setFilters(keyFilters);
                binding.fileReadAccessKey.content.setFilters(keyFilters);
                binding.primaryKey.content.setText(Utils.toHexString(cardData.primaryKey));
                if (mCurrentSettingData.deviceTotal.customCardConfigData.custom_useSecondaryKey) {
                    binding.secondaryKey.setVisibility(View.VISIBLE);
                    binding.secondaryKey.content.setFilters(keyFilters);
                    binding.secondaryKey.content.setText(Utils.toHexString(cardData.secondaryKey));
                } else {
                    binding.secondaryKey.setVisibility(View.GONE);
                }
                advancedMode = cardData.operationMode != 0;
                // The app master key index takes one digit, and any value above 0 is reset to "0",
                // so 0 is the only value kept.
                binding.appMasterKeyIndex.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1), new InputFilterOverNumber() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                    }

                    public void checkMaxNumber(int entered) {
                        if (entered > 0) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    binding.appMasterKeyIndex.content.setText("0");
                                }
                            });
                        }
                    }
                }});
                binding.appMasterKeyIndex.content.setText(String.valueOf(cardData.desfire_ex.appMasterKeyNumber));
                // The file read key index takes two digits, and values from 14 to 99 are reset to
                // 13.
                binding.fileReadAccessKeyIndex.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new InputFilterOverNumber() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                    }

                    public void checkMaxNumber(int entered) {
                        if (entered > 13) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    binding.fileReadAccessKeyIndex.content.setText("13");
                                }
                            });
                        }
                    }
                }});
                binding.fileReadAccessKeyIndex.content.setText(String.valueOf(cardData.desfire_ex.fileReadKeyNumber));
            }
        }
        // This part runs on every initValue call, restore or not, so the toggle and the encryption
        // popup are wired on each call.
        binding.desfireAdvanced.rightImage.setVisibility(View.VISIBLE);
        // Each tap flips operationMode: 0 becomes 1 and any other value becomes 0. The key fields
        // then swap at once, and the mode is written to cardData immediately rather than in onPop.
        binding.desfireAdvanced.enableLink(true, new View.OnClickListener() {
            public void onClick(View v) {
                if (cardData.operationMode == 0) {
                    cardData.operationMode = 1;
                } else {
                    cardData.operationMode = 0;
                }
                updateKeyVisibility();
            }
        });
        // Sets the toggle image and the visible key fields for the mode loaded from cardData,
        // before any tap happens.
        updateKeyVisibility();
        binding.encryptionType.setVisibility(View.VISIBLE);
        // One popup is created per initValue call and reused for every tap on the encryption row.
        encryptionPopup = new SelectPopup<>(mActivity, mPopup);
        binding.encryptionType.enableLink(true, new OnSingleClickListener() {
            public void onSingleClick(View v) {
                // Offers ids 0 (DES/3DES) and 1 (AES). A stored encryptionType above 1 is first
                // lowered to 1, so a stored 2 becomes 1 and AES is preselected. That change is
                // written to cardData even if the popup is then cancelled.
                ArrayList list = new ArrayList();
                list.add(new SelectCustomData(getString(R.string.des_3des_encryption), 0, false));
                list.add(new SelectCustomData(getString(R.string.aes_encryption), 1, false));
                if (cardData.encryptionType > 1) {
                    cardData.encryptionType = 1;
                }
                encryptionPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
                    public void OnResult(ArrayList<SelectCustomData> result, boolean isCancel) {
                        // Only a non-null result is applied, and its first entry supplies both the
                        // label text and the new encryptionType, written straight into cardData.
                        if (result != null) {
                            binding.encryptionType.content.setText(result.get(0).mTitle);
                            cardData.encryptionType = result.get(0).getIntId();
                        }
                    }
                }, list, getString(R.string.encryption_type), cardData.encryptionType);
            }
        });
        // Fills the encryption label from the stored type, so the row shows a value before the
        // popup is ever opened.
        updateEncryptionType();
        return true;
    }

    @Override
    public boolean onPop() {
        // mIsDestroy is set at the end of the first pass, so any later onPop call returns at once
        // without copying the fields again.
        if (mIsDestroy) {
            return true;
        }
        // Each field is parsed in its own try block. Text that fails to parse, such as an empty or
        // non-numeric string, leaves only that one value unchanged in cardData while the others
        // are still saved.
        try {
            cardData.appID = Integer.valueOf(binding.appId.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        try {
            cardData.fileID = Integer.valueOf(binding.fileId.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        try {
            cardData.primaryKey = Utils.HexStringToByteArray(binding.primaryKey.content.getTextOrEmpty(), 32);
        } catch (Exception e) {
        }
        // The secondary key is read back only under the same custom_useSecondaryKey flag that
        // decides whether its field is shown.
        if (mCurrentSettingData.deviceTotal.customCardConfigData.custom_useSecondaryKey) {
            try {
                cardData.secondaryKey = Utils.HexStringToByteArray(binding.secondaryKey.content.getTextOrEmpty(), 32);
            } catch (Exception e) {
            }
        }
        // Both advanced keys are read back whatever operationMode is, so the text in the hidden
        // fields is saved too.
        try {
            cardData.desfire_ex.appMasterKey = Utils.HexStringToByteArray(binding.appMasterKey.content.getTextOrEmpty(), 32);
        } catch (Exception e) {
        }
        try {
            cardData.desfire_ex.fileReadKey = Utils.HexStringToByteArray(binding.fileReadAccessKey.content.getTextOrEmpty(), 32);
        } catch (Exception e) {
        }
        try {
            cardData.desfire_ex.appMasterKeyNumber = Integer.valueOf(binding.appMasterKeyIndex.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        try {
            cardData.desfire_ex.fileReadKeyNumber = Integer.valueOf(binding.fileReadAccessKeyIndex.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        try {
            cardData.skipBytes = Integer.valueOf(binding.skipBytes.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        try {
            cardData.dataSize = Integer.valueOf(binding.dataSize.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        mIsDestroy = true;
        hideIme(binding.primaryKey.content);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle(R.string.desfire);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_custom_smartcard_desfire_ex;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.CUSTOM_SMARTCARD_DESFIRE;
    }

    @Override
    public boolean onViewRefresh() {
        // Rewrites every field from cardData, replacing any text not yet saved by onPop. The app
        // master key and file read key texts are set only inside updateKeyVisibility, and only in
        // advanced mode.
        binding.primaryKey.content.setText(Utils.toHexString(cardData.primaryKey));
        if (mCurrentSettingData.deviceTotal.customCardConfigData.custom_useSecondaryKey) {
            binding.secondaryKey.setVisibility(View.VISIBLE);
            binding.secondaryKey.content.setText(Utils.toHexString(cardData.secondaryKey));
        } else {
            binding.secondaryKey.setVisibility(View.GONE);
        }
        binding.fileId.content.setText(String.valueOf(cardData.fileID));
        binding.appId.content.setText(String.valueOf(cardData.appID));
        advancedMode = cardData.operationMode != 0;
        selectedEncryptionType = cardData.encryptionType;
        binding.skipBytes.content.setText(String.valueOf(cardData.skipBytes));
        binding.dataSize.content.setText(String.valueOf(cardData.dataSize));
        binding.appMasterKeyIndex.content.setText(String.valueOf(cardData.desfire_ex.appMasterKeyNumber));
        binding.fileReadAccessKeyIndex.content.setText(String.valueOf(cardData.desfire_ex.fileReadKeyNumber));
        updateKeyVisibility();
        updateEncryptionType();
        return true;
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

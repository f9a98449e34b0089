/*
 * Edits the DESFire card settings held in mCurrentSettingData. It combines the basic fields of the
 * desfire record with the extra keys and key numbers of desFireCardExData. initValue binds both
 * records, fills and constrains the input fields on a new view, then wires the advanced-mode
 * toggle and the encryption picker on every call; onViewRefresh reloads the fields from the
 * records. Edits stay in the views until onPop parses them back once, guarded by mIsDestroy.
 * refreshKeyFields chooses the visible key fields from operationMode and refreshEncryptionText
 * labels the encryption type, so both run after those values change.
 */
package com.belrevo.devicemanager.screen.smartcard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.model.datas.DesFireCardData;
import com.belrevo.devicemanager.data.model.datas.DesFireCardExData;
import com.belrevo.devicemanager.databinding.FragmentSmartcardDesfireExBinding;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.util.InputFilterOverNumber;
import com.belrevo.devicemanager.util.Utils;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;
import com.belrevo.devicemanager.widget.popup.SelectPopup;

import java.util.ArrayList;

public class DesfireExFragment extends BaseFragment<FragmentSmartcardDesfireExBinding> {
    private FragmentSmartcardDesfireExBinding binding;
    /**
     * Both records are references taken from mCurrentSettingData, so writes to them in onPop and
     * in the click handlers change the shared settings directly.
     */
    private DesFireCardData desfireCardData;
    private DesFireCardExData desfireExData;
    private boolean advancedMode;
    private SelectPopup<SelectCustomData> encryptionPopup;
    private int encryptionType;

    public DesfireExFragment() {
        // TAG joins the class name with the creation time in milliseconds, so instances created in
        // different milliseconds get distinct tags.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    @Override
    public boolean initValue(Bundle arg, boolean isReUsed) {
        // Every other method reads binding through this field, so they depend on initValue having
        // set it.
        binding = getViewDataBinding();
        desfireCardData = mCurrentSettingData.deviceTotal.cardConfig.desfire;
        desfireExData = mCurrentSettingData.deviceTotal.desFireCardExData;

        // Fields are filled and filters installed only on a new view; a reused view keeps
        // whatever it already shows.
        if (isReUsed == false) {
            if (desfireCardData != null) {
                desfireCardData.init();
                // Key fields take at most 32 characters, which as hex text is at most 16 bytes,
                // and also pass through Utils.hexFilter; this one filter array is shared by both
                // key fields.
                InputFilter[] keyfilter = new InputFilter[]{new InputFilter.LengthFilter(32), Utils.hexFilter};
                // The password variation masks the key text, and the no-suggestions flag keeps the
                // keyboard from offering completions of it.
                binding.primaryKey.content.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                binding.secondaryKey.content.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                binding.primaryKey.content.setFilters(keyfilter);
                binding.primaryKey.content.setText(Utils.toHexString(desfireCardData.primaryKey));
                // The secondary key field is shown and filled only when the card config enables
                // it; otherwise it stays hidden and onPop leaves secondaryKey untouched.
                if (mCurrentSettingData.deviceTotal.cardConfig.useSecondaryKey) {
                    binding.secondaryKey.setVisibility(View.VISIBLE);
                    binding.secondaryKey.content.setFilters(keyfilter);
                    binding.secondaryKey.content.setText(Utils.toHexString(desfireCardData.secondaryKey));
                } else {
                    binding.secondaryKey.setVisibility(View.GONE);
                }

                // The app ID allows 8 digits, enough for 0xFFFFFF (16777215), and a larger number
                // is replaced by 16777215; the reset is posted to mHandler so the text changes
                // after the filter returns, not during the edit being filtered.
                binding.appId.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8), new InputFilterOverNumber() {
                    @Override
                    public void checkMaxNumber(int number) {
                        if (number > 0xFFFFFF) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.appId.content.setText(String.valueOf(0xFFFFFF));
                                }
                            });
                        }
                    }
                }});
                binding.appId.content.setText(String.valueOf(desfireCardData.appID));

                // The file ID allows two digits and is capped at 0x1F, so typing 45 turns into 31.
                binding.fileId.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new InputFilterOverNumber() {
                    @Override
                    public void checkMaxNumber(int number) {
                        if (number > 0x1F) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.fileId.content.setText(String.valueOf(0x1F));
                                }
                            });
                        }
                    }
                }});
                binding.fileId.content.setText(String.valueOf(desfireCardData.fileID));
            }

            if (desfireExData != null) {
                desfireExData.init();
                InputFilter[] keyfilter = new InputFilter[]{new InputFilter.LengthFilter(32), Utils.hexFilter};
                binding.appMasterKey.content.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                binding.fileReadAccessKey.content.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                binding.appMasterKey.content.setFilters(keyfilter);
                binding.fileReadAccessKey.content.setFilters(keyfilter);
                binding.primaryKey.content.setText(Utils.toHexString(desfireCardData.primaryKey));
                if (mCurrentSettingData.deviceTotal.cardConfig.useSecondaryKey) {
                    binding.secondaryKey.setVisibility(View.VISIBLE);
                    binding.secondaryKey.content.setFilters(keyfilter);
                    binding.secondaryKey.content.setText(Utils.toHexString(desfireCardData.secondaryKey));
                } else {
                    binding.secondaryKey.setVisibility(View.GONE);
                }

                if (desfireCardData.operationMode == 0) {
                    advancedMode = false;
                } else {
                    advancedMode = true;
                }

                // One digit is allowed and any number above 0 is reset to 0, so this key number
                // can only end up as 0.
                binding.appMasterKeyIndex.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1), new InputFilterOverNumber() {
                    @Override
                    public void checkMaxNumber(int number) {
                        if (number > 0x0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.appMasterKeyIndex.content.setText(String.valueOf(0x0));
                                }
                            });
                        }
                    }
                }});
                binding.appMasterKeyIndex.content.setText(String.valueOf(desfireExData.appMasterKeyNumber));

                // Two digits are allowed and the cap is 0xD, so entering 20 turns into 13.
                binding.fileReadAccessKeyIndex.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new InputFilterOverNumber() {
                    @Override
                    public void checkMaxNumber(int number) {
                        if (number > 0xD) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.fileReadAccessKeyIndex.content.setText(String.valueOf(0xD));
                                }
                            });
                        }
                    }
                }});
                binding.fileReadAccessKeyIndex.content.setText(String.valueOf(desfireExData.fileReadKeyNumber));
            }
        }
        // From here on the code runs on reused views too, so it relies on desfireCardData and
        // desfireExData not being null.
        binding.desfireAdvanced.rightImage.setVisibility(View.VISIBLE);
        // Each click flips operationMode between 0 and 1 (any nonzero value becomes 0, e.g. 2
        // becomes 0) and redraws the key fields at once; the new mode is written straight into the
        // shared record.
        binding.desfireAdvanced.enableLink(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (desfireCardData.operationMode == 0) {
                    desfireCardData.operationMode = 1;
                } else {
                    desfireCardData.operationMode = 0;
                }
                refreshKeyFields();
            }
        });

        // Runs once here so the toggle image and the visible key fields match the stored mode
        // before any click.
        refreshKeyFields();

        binding.encryptionType.setVisibility(View.VISIBLE);
        // A new popup is created on every initValue call, reused views included.
        encryptionPopup = new SelectPopup<>(mActivity, mPopup);
        binding.encryptionType.enableLink(true, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The options are rebuilt on each click: id 0 carries the DES/3DES label and id 1
                // the AES label, the same values refreshEncryptionText tests.
                ArrayList<SelectCustomData> customs = new ArrayList<>();
                customs.add(new SelectCustomData(getString(R.string.des_3des_encryption), 0, false));
                customs.add(new SelectCustomData(getString(R.string.aes_encryption), 1, false));

                // Stored values above 1 are clamped before the popup opens, so a stored 3 is saved
                // as 1 and 1 is what the popup receives as its last argument.
                if (desfireCardData.encryptionType > 1) {
                    desfireCardData.encryptionType = 1;
                }
                encryptionPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
                    @Override
                    public void OnResult(ArrayList<SelectCustomData> result, boolean isCancel) {
                        // A null result leaves both the label and the stored type unchanged;
                        // otherwise the first entry's id becomes the new type and its title the
                        // label.
                        if (result != null) {
                            binding.encryptionType.content.setText(result.get(0).mTitle);
                            desfireCardData.encryptionType = result.get(0).getIntId();
                        }
                    }
                }, customs, getString(R.string.encryption_type), desfireCardData.encryptionType);
            }
        });
        // Labels the field from the stored type, since the popup handler only updates the label
        // after a choice is made.
        refreshEncryptionText();
        return true;
    }

    @Override
    public boolean onPop() {
        // Saving happens at most once: after the first pass mIsDestroy is set and any later call
        // returns here.
        if (mIsDestroy == true) {
            return true;
        }

        // Each field is parsed in its own try block, so one bad entry keeps its stored value
        // without stopping the rest; an empty app ID makes Integer.valueOf("") throw and appID
        // stays as it was.
        try {
            desfireCardData.appID = Integer.valueOf(binding.appId.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        try {
            desfireCardData.fileID = Integer.valueOf(binding.fileId.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        try {
            // If the hex conversion throws, the previous key bytes are kept.
            desfireCardData.primaryKey = Utils.HexStringToByteArray(binding.primaryKey.content.getTextOrEmpty(), 32);
        } catch (Exception e) {
        }

        // The secondary key is read back only when enabled, matching the field visibility set up
        // in initValue.
        if (mCurrentSettingData.deviceTotal.cardConfig.useSecondaryKey) {
            try {
                desfireCardData.secondaryKey = Utils.HexStringToByteArray(binding.secondaryKey.content.getTextOrEmpty(), 32);
            } catch (Exception e) {
            }
        }

        // The advanced keys and key numbers are saved whatever the current mode, so values typed
        // before switching back to the basic mode are stored too.
        try {
            desfireExData.appMasterKey = Utils.HexStringToByteArray(binding.appMasterKey.content.getTextOrEmpty(), 32);
        } catch (Exception e) {
        }

        try {
            desfireExData.fileReadKey = Utils.HexStringToByteArray(binding.fileReadAccessKey.content.getTextOrEmpty(), 32);
        } catch (Exception e) {
        }

        try {
            desfireExData.appMasterKeyNumber = Integer.valueOf(binding.appMasterKeyIndex.content.getTextOrEmpty());
        } catch (Exception e) {
        }

        try {
            desfireExData.fileReadKeyNumber = Integer.valueOf(binding.fileReadAccessKeyIndex.content.getTextOrEmpty());
        } catch (Exception e) {
        }

        mIsDestroy = true;
        hideIme(binding.primaryKey.content);
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle(R.string.desfire);
    }

    @Override
    public boolean onViewRefresh() {
        // Rewrites the fields from the two records, replacing whatever the views currently show.
        binding.primaryKey.content.setText(Utils.toHexString(desfireCardData.primaryKey));
        if (mCurrentSettingData.deviceTotal.cardConfig.useSecondaryKey) {
            binding.secondaryKey.setVisibility(View.VISIBLE);
            binding.secondaryKey.content.setText(Utils.toHexString(desfireCardData.secondaryKey));
        } else {
            binding.secondaryKey.setVisibility(View.GONE);
        }

        binding.fileId.content.setText(String.valueOf(desfireCardData.fileID));
        binding.appId.content.setText(String.valueOf(desfireCardData.appID));

        if (desfireCardData.operationMode == 0) {
            advancedMode = false;
        } else {
            advancedMode = true;
        }

        encryptionType = desfireCardData.encryptionType;
        binding.appMasterKeyIndex.content.setText(String.valueOf(desfireExData.appMasterKeyNumber));
        binding.fileReadAccessKeyIndex.content.setText(String.valueOf(desfireExData.fileReadKeyNumber));

        // This must follow the secondary key visibility set above: in advanced mode it hides the
        // primary and secondary keys again, and in the other order they would stay visible.
        refreshKeyFields();
        refreshEncryptionText();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smartcard_desfire_ex;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SMARTCARD_DESFIRE_EX;
    }

    private void refreshKeyFields() {
        // Any nonzero operationMode counts as advanced: the toggle shows on, the basic keys hide
        // and the master key and file read key fields with their key numbers appear. Mode 0 does
        // the reverse, showing the primary key and the secondary key only if the card config
        // enables it. Key texts are refilled from the records, so typing not yet saved by onPop is
        // replaced on each toggle.
        if (desfireCardData.operationMode != 0) {
            binding.desfireAdvanced.rightImage.setImageResource(R.drawable.bu_toggle_on);
            binding.primaryKey.setVisibility(View.GONE);
            binding.secondaryKey.setVisibility(View.GONE);
            binding.appMasterKey.setVisibility(View.VISIBLE);
            binding.appMasterKey.content.setText(Utils.toHexString(desfireExData.appMasterKey));
            binding.appMasterKeyIndex.setVisibility(View.VISIBLE);

            binding.fileReadAccessKey.setVisibility(View.VISIBLE);
            binding.fileReadAccessKey.content.setText(Utils.toHexString(desfireExData.fileReadKey));
            binding.fileReadAccessKeyIndex.setVisibility(View.VISIBLE);
        } else {
            binding.desfireAdvanced.rightImage.setImageResource(R.drawable.bu_toggle_off);
            binding.appMasterKey.setVisibility(View.GONE);
            binding.appMasterKeyIndex.setVisibility(View.GONE);
            binding.fileReadAccessKey.setVisibility(View.GONE);
            binding.fileReadAccessKeyIndex.setVisibility(View.GONE);

            binding.primaryKey.setVisibility(View.VISIBLE);
            binding.primaryKey.content.setText(Utils.toHexString(desfireCardData.primaryKey));

            if (mCurrentSettingData.deviceTotal.cardConfig.useSecondaryKey) {
                binding.secondaryKey.setVisibility(View.VISIBLE);
                binding.secondaryKey.content.setText(Utils.toHexString(desfireCardData.secondaryKey));
            } else {
                binding.secondaryKey.setVisibility(View.GONE);
            }
        }
    }

    private void refreshEncryptionText() {
        // Only 0 shows the DES/3DES label; every other value, including any above 1, shows the AES
        // label.
        if (desfireCardData.encryptionType == 0) {
            binding.encryptionType.content.setText(getString(R.string.des_3des_encryption));
        } else {
            binding.encryptionType.content.setText(getString(R.string.aes_encryption));
        }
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

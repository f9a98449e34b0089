/*
 * Edits the basic DESFire card settings from the desfire record inside mCurrentSettingData: the
 * primary key, an optional secondary key, the app ID and the file ID. initValue fills and
 * constrains the fields on a new view and onViewRefresh reloads them from the record. onPop parses
 * the texts back into that same shared record, only on its first call because of mIsDestroy.
 * Whether the secondary key is shown and saved depends on cardConfig.useSecondaryKey alone.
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
import com.belrevo.devicemanager.databinding.FragmentSmartcardDesfireBinding;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.util.InputFilterOverNumber;
import com.belrevo.devicemanager.util.Utils;

public class DesfireFragment extends BaseFragment<FragmentSmartcardDesfireBinding> {
    private FragmentSmartcardDesfireBinding binding;
    private DesFireCardData desfireCardData;

    public DesfireFragment() {
        // TAG joins the class name with the creation time in milliseconds, so instances created in
        // different milliseconds get distinct tags.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    @Override
    public boolean initValue(Bundle arg, boolean isReUsed) {
        binding = getViewDataBinding();
        desfireCardData = mCurrentSettingData.deviceTotal.cardConfig.desfire;

        // Setup runs only on a new view with card data present; a reused view keeps its current
        // state.
        if (!isReUsed && desfireCardData != null) {
            desfireCardData.init();
            // Key fields take at most 32 characters, which as hex text is at most 16 bytes, pass
            // through Utils.hexFilter and are masked as passwords without keyboard suggestions.
            InputFilter[] keyfilter = new InputFilter[]{new InputFilter.LengthFilter(32), Utils.hexFilter};
            binding.primaryKey.content.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.secondaryKey.content.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.primaryKey.content.setFilters(keyfilter);
            binding.primaryKey.content.setText(Utils.toHexString(desfireCardData.primaryKey));
            if (mCurrentSettingData.deviceTotal.cardConfig.useSecondaryKey) {
                binding.secondaryKey.setVisibility(View.VISIBLE);
                binding.secondaryKey.content.setFilters(keyfilter);
                binding.secondaryKey.content.setText(Utils.toHexString(desfireCardData.secondaryKey));
            } else {
                binding.secondaryKey.setVisibility(View.GONE);
            }

            // The app ID allows 8 digits and any number above 0xFFFFFF (16777215) becomes
            // 16777215; the reset is posted to mHandler so the text changes after the filter
            // returns.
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

            // The file ID allows two digits and is capped at 0x1F, so typing 40 turns into 31.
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
        return true;
    }

    @Override
    public boolean onPop() {
        // Later calls return at once, so the texts are parsed back only on the first pop.
        if (mIsDestroy == true) {
            return true;
        }

        // A parse failure keeps the old value: text such as "" or "12a" makes Integer.valueOf
        // throw, and the following fields are still read because each has its own try block.
        try {
            desfireCardData.appID = Integer.valueOf(binding.appId.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        try {
            desfireCardData.fileID = Integer.valueOf(binding.fileId.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        try {
            desfireCardData.primaryKey = Utils.HexStringToByteArray(binding.primaryKey.content.getTextOrEmpty(), 32);
        } catch (Exception e) {
        }

        // The secondary key is read back only when enabled, matching the visibility set in
        // initValue.
        if (mCurrentSettingData.deviceTotal.cardConfig.useSecondaryKey) {
            try {
                desfireCardData.secondaryKey = Utils.HexStringToByteArray(binding.secondaryKey.content.getTextOrEmpty(), 32);
            } catch (Exception e) {
            }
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
        // Without card data there is nothing to show, so the views are left as they are.
        if (desfireCardData == null) {
            return true;
        }
        // Overwrites the texts with the record's values, so input not yet saved by onPop is
        // dropped.
        binding.primaryKey.content.setText(Utils.toHexString(desfireCardData.primaryKey));
        if (mCurrentSettingData.deviceTotal.cardConfig.useSecondaryKey) {
            binding.secondaryKey.setVisibility(View.VISIBLE);
            binding.secondaryKey.content.setText(Utils.toHexString(desfireCardData.secondaryKey));
        } else {
            binding.secondaryKey.setVisibility(View.GONE);
        }

        binding.fileId.content.setText(String.valueOf(desfireCardData.fileID));
        binding.appId.content.setText(String.valueOf(desfireCardData.appID));
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smartcard_desfire;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SMARTCARD_DESFIRE;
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

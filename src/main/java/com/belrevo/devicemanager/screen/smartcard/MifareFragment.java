/*
 * Edits the MIFARE card settings from the mifare record in mCurrentSettingData: the primary key,
 * an optional secondary key and the start block index. initValue sets the filters and texts on a
 * new view and onViewRefresh rewrites the texts from the record. onPop copies the edited text back
 * into the shared record, only once because of mIsDestroy. Showing and saving the secondary key
 * both follow cardConfig.useSecondaryKey.
 */
package com.belrevo.devicemanager.screen.smartcard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.model.datas.MifareCardData;
import com.belrevo.devicemanager.databinding.FragmentSmartcardMifareBinding;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.util.InputFilterOverNumber;
import com.belrevo.devicemanager.util.Utils;

public class MifareFragment extends BaseFragment<FragmentSmartcardMifareBinding> {
    private FragmentSmartcardMifareBinding binding;
    private MifareCardData mifareCardData;

    public MifareFragment() {
        // TAG joins the class name with the creation time in milliseconds, so instances created in
        // different milliseconds get distinct tags.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    @Override
    public boolean initValue(Bundle arg, boolean isReUsed) {
        binding = getViewDataBinding();
        mifareCardData = mCurrentSettingData.deviceTotal.cardConfig.mifare;

        if (!isReUsed && mifareCardData != null) {
            mifareCardData.init();
            // MIFARE keys take at most 12 characters, which as hex text is 6 bytes, against 32 on
            // the DESFire screens; onPop passes the same 12 to HexStringToByteArray.
            InputFilter[] keyfilter = new InputFilter[]{new InputFilter.LengthFilter(12), Utils.hexFilter};
            binding.primaryKey.content.setFilters(keyfilter);
            binding.primaryKey.content.setText(Utils.toHexString(mifareCardData.primaryKey));
            // The password variation masks the key text, and the no-suggestions flag keeps the
            // keyboard from offering completions.
            binding.primaryKey.content.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.secondaryKey.content.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            if (mCurrentSettingData.deviceTotal.cardConfig.useSecondaryKey) {
                binding.secondaryKey.setVisibility(View.VISIBLE);
                binding.secondaryKey.content.setFilters(keyfilter);
                binding.secondaryKey.content.setText(Utils.toHexString(mifareCardData.secondaryKey));
            } else {
                binding.secondaryKey.setVisibility(View.GONE);
            }

            // Five digits fit 0xFFFF (65535); a larger value such as 70000 is replaced by 65535
            // through a reset posted to mHandler, which runs after the filter returns.
            binding.startBlockIndex.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), new InputFilterOverNumber() {
                @Override
                public void checkMaxNumber(int number) {
                    if (number > 0xFFFF) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.startBlockIndex.content.setText(String.valueOf(0xffff));
                            }
                        });
                    }
                }
            }});
            binding.startBlockIndex.content.setText(String.valueOf(mifareCardData.startBlockIndex));
        }
        return true;
    }

    @Override
    public boolean onPop() {
        // Later calls return at once, so the texts are copied back only on the first pop.
        if (mIsDestroy == true) {
            return true;
        }

        // Empty or non-numeric text makes Integer.valueOf throw, and the previous start block
        // index is kept.
        try {
            mifareCardData.startBlockIndex = Integer.valueOf(binding.startBlockIndex.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        try {
            mifareCardData.primaryKey = Utils.HexStringToByteArray(binding.primaryKey.content.getTextOrEmpty(), 12);
        } catch (Exception e) {
        }

        // The secondary key is read back only when enabled, matching the visibility set in
        // initValue.
        if (mCurrentSettingData.deviceTotal.cardConfig.useSecondaryKey) {
            try {
                mifareCardData.secondaryKey = Utils.HexStringToByteArray(binding.secondaryKey.content.getTextOrEmpty(), 12);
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
        binding.toolbar.setTitle(R.string.mifare);
    }

    @Override
    public boolean onViewRefresh() {
        // Rewrites the texts from the record, so input not yet saved by onPop is replaced.
        binding.primaryKey.content.setText(Utils.toHexString(mifareCardData.primaryKey));

        if (mCurrentSettingData.deviceTotal.cardConfig.useSecondaryKey) {
            binding.secondaryKey.setVisibility(View.VISIBLE);
            binding.secondaryKey.content.setText(Utils.toHexString(mifareCardData.secondaryKey));
        } else {
            binding.secondaryKey.setVisibility(View.GONE);
        }

        binding.startBlockIndex.content.setText(String.valueOf(mifareCardData.startBlockIndex));
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smartcard_mifare;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SMARTCARD_MIFARE;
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

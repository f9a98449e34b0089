/*
 * Edits the MIFARE settings of a custom smart card through the custom_mifare object in the shared
 * mCurrentSettingData. initValue resets that object, sets input limits and fills the fields once,
 * and onViewRefresh refills them. onPop copies the field text back into the object, and mIsDestroy
 * keeps that copy to a single pass. Unlike the DESFire screen, there is no mode toggle or
 * encryption choice.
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
import com.belrevo.devicemanager.data.model.datas.CustomMifareCardData;
import com.belrevo.devicemanager.databinding.FragmentCustomSmartcardMifareBinding;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.util.InputFilterHelper;
import com.belrevo.devicemanager.util.InputFilterOverNumber;
import com.belrevo.devicemanager.util.Utils;

public class CustomMifareFragment extends BaseFragment<FragmentCustomSmartcardMifareBinding> {
    private FragmentCustomSmartcardMifareBinding binding;
    /**
     * Holds the same object as customCardConfigData.custom_mifare, so writes in onPop change the
     * shared settings directly.
     */
    private CustomMifareCardData cardData;

    public CustomMifareFragment() {
        // Combines the class name with the creation time in milliseconds, so instances made at
        // different moments get different tags.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    @Override
    public boolean initValue(Bundle savedInstanceState, boolean isRestore) {
        binding = getViewDataBinding();
        cardData = mCurrentSettingData.deviceTotal.customCardConfigData.custom_mifare;
        // On restore, or when custom_mifare is null, this method sets nothing on the fields.
        if (isRestore == false && cardData != null) {
            cardData.init();
            // Key fields take at most 12 characters through Utils.hexFilter. The same 12 is passed
            // to HexStringToByteArray in onPop.
            InputFilter[] keyFilters = new InputFilter[]{new InputFilter.LengthFilter(12), Utils.hexFilter};
            binding.primaryKey.content.setFilters(keyFilters);
            binding.primaryKey.content.setText(Utils.toHexString(cardData.primaryKey));
            // Masks key text and turns off suggestions. The secondary field gets this input type
            // even while hidden, but it gets the hex filter only when custom_useSecondaryKey is
            // set.
            binding.primaryKey.content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            binding.secondaryKey.content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            if (mCurrentSettingData.deviceTotal.customCardConfigData.custom_useSecondaryKey) {
                binding.secondaryKey.setVisibility(View.VISIBLE);
                binding.secondaryKey.content.setFilters(keyFilters);
                binding.secondaryKey.content.setText(Utils.toHexString(cardData.secondaryKey));
            } else {
                binding.secondaryKey.setVisibility(View.GONE);
            }
            // The start block index allows five digits, so up to 99999 can be typed. When
            // checkMaxNumber gets a value above 65535, a posted runnable resets the field to
            // 65535, so setText happens after the filter call returns.
            binding.startBlockIndex.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), new InputFilterOverNumber() {
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                }

                public void checkMaxNumber(int entered) {
                    if (entered > 65535) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                binding.startBlockIndex.content.setText("65535");
                            }
                        });
                    }
                }
            }});
            binding.startBlockIndex.content.setText(String.valueOf(cardData.startBlockIndex));
            // Skip bytes take two digits, and values from 16 to 99 are reset to 15, so the kept
            // range is 0 to 15.
            binding.skipBytes.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), new InputFilterOverNumber() {
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return InputFilterHelper.filter(this, source, start, end, dest, dstart, dend);
                }

                public void checkMaxNumber(int entered) {
                    if (entered > 15) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                binding.skipBytes.content.setText("15");
                            }
                        });
                    }
                }
            }});
            binding.skipBytes.content.setText(String.valueOf(cardData.skipBytes));
            // Data size is kept between 1 and 32: a value below 1 resets to 1, and 33 to 99 reset
            // to 32.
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
        return true;
    }

    @Override
    public boolean onPop() {
        if (mIsDestroy) {
            return true;
        }
        // Each value is parsed separately, so text that fails to parse leaves only that value
        // unchanged in cardData.
        try {
            cardData.startBlockIndex = Integer.valueOf(binding.startBlockIndex.content.getTextOrEmpty());
        } catch (Exception e) {
        }
        try {
            cardData.primaryKey = Utils.HexStringToByteArray(binding.primaryKey.content.getTextOrEmpty(), 12);
        } catch (Exception e) {
        }
        // The secondary key is read back only when custom_useSecondaryKey is set, the same flag
        // that shows its field.
        if (mCurrentSettingData.deviceTotal.customCardConfigData.custom_useSecondaryKey) {
            try {
                cardData.secondaryKey = Utils.HexStringToByteArray(binding.secondaryKey.content.getTextOrEmpty(), 12);
            } catch (Exception e) {
            }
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
        binding.toolbar.setTitle(R.string.mifare);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_custom_smartcard_mifare;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.CUSTOM_SMARTCARD_MIFARE;
    }

    @Override
    public boolean onViewRefresh() {
        // Rewrites every field from cardData, so text not yet saved by onPop is replaced. The
        // secondary field's visibility follows custom_useSecondaryKey as it does in initValue.
        binding.primaryKey.content.setText(Utils.toHexString(cardData.primaryKey));
        if (mCurrentSettingData.deviceTotal.customCardConfigData.custom_useSecondaryKey) {
            binding.secondaryKey.setVisibility(View.VISIBLE);
            binding.secondaryKey.content.setText(Utils.toHexString(cardData.secondaryKey));
        } else {
            binding.secondaryKey.setVisibility(View.GONE);
        }
        binding.startBlockIndex.content.setText(String.valueOf(cardData.startBlockIndex));
        binding.skipBytes.content.setText(String.valueOf(cardData.skipBytes));
        binding.dataSize.content.setText(String.valueOf(cardData.dataSize));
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

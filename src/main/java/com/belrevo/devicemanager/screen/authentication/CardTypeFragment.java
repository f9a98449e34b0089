/*
 * Presents a screen of card-type switches and check boxes that edit the device's card operation
 * bitmask and the CSN and smart-card byte orders. initValue binds the view, takes the system and
 * card config objects from the inherited setting data, turns each option's bit into a boolean,
 * derives group flags from those booleans, and, unless restoring, wires the click listeners. Each
 * child tap flips a boolean, writes the matching bit into the shared systemConfig through
 * setCardOperation, and redraws only that group's check boxes. Group taps set both children and
 * call refreshCardTypeToggles, which also picks row visibility from the firmware version.
 * Byte-order rows open a SelectPopup and write the chosen 0 or 1 into cardConfig.
 */
package com.belrevo.devicemanager.screen.authentication;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.data.model.datas.CardConfigData;
import com.belrevo.devicemanager.data.model.datas.SystemConfigData;
import com.belrevo.devicemanager.databinding.FragmentCardTypeBinding;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;
import com.belrevo.devicemanager.widget.popup.SelectPopup;

import java.util.ArrayList;

public class CardTypeFragment extends BaseFragment<FragmentCardTypeBinding> {

    /**
     * Assigned straight from the setting data's fields, so these are the same objects and every
     * bit or byte-order change lands in the shared data at once.
     */
    private SystemConfigData systemConfig;
    private CardConfigData cardConfig;

    // Option codes, each mapped to one bit of useCardOperationMask
    private static final int OPTION_EM4100_CODE                 = 0x01;
    /**
     * The codes are only switch keys and differ from the bits they select: 0x02 selects bit 2
     * (0x04), 0x03 bit 4 (0x10), 0x06 bit 9 (0x200) and 0x07 bit 10 (0x400).
     */
    private static final int OPTION_MIFARE_FELICA_CODE          = 0x02;
    private static final int OPTION_CLASSIC_PLUS_CODE           = 0x03;
    private static final int OPTION_DESFIRE_CODE                = 0x04;
    private static final int OPTION_CUSTOM_CLASSIC_PLUS_CODE    = 0x07;
    private static final int OPTION_BLE_CODE                    = 0x06;
    private static final int OPTION_CUSTOM_DESFIRE_CODE         = 0x08;
    private static final int OPTION_NFC_CODE                    = 0x05;

    /**
     * Group flags: each drives its group switch image and whether its child rows show. initValue
     * sets each one to true when either of its two children is on.
     */
    private boolean csnEnabled = false;
    private boolean smartCardEnabled = false;
    private boolean customSmartCardEnabled = false;
    private boolean mobileEnabled = false;

    /**
     * initValue overwrites all eight from the mask; the initial values here only hold until then.
     */
    private boolean em4100Enabled = true;
    private boolean mifaceFelicaEnabled = true;
    private boolean classicPlusEnabled = true;
    private boolean desfireEnabled = true;
    private boolean nfcEnabled = true;
    private boolean bleEnabled = true;
    private boolean customClassicPlusEnabled = false;
    private boolean customDesfireEnabled = false;

    /**
     * Stays V0 when the bundle has no DEVICE_FW_VERSION extra.
     */
    private DeviceFwVersionType deviceFwVersion = DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0;
    /**
     * Assigned twice in initValue. Both byte-order listeners read this field when clicked, so both
     * use the second instance.
     */
    private SelectPopup<SelectCustomData> selectPopup = null;

    /**
     * A value of 0 displays MSB and any other value displays LSB. Both fields are copied from
     * cardConfig in initValue and clamped to 1 when the popup opens.
     */
    private int csnByteOrder = 0;
    private int smartCardByteOrder = 0;

    /**
     * Assigned in initValue. Every update method and onViewCreated dereference it, so none of them
     * can run before initValue.
     */
    private FragmentCardTypeBinding binding;

    public CardTypeFragment() {
        // Appends the current time in milliseconds, so instances created in different milliseconds
        // get different tags.
        TAG = getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Tests one bit with a shift and a mask. For example, mask 0x214 (bits 2, 4 and 9) gives true
     * for MIFARE/FeliCa, Classic Plus and BLE, and false for EM4100. Unknown codes give false.
     * systemConfig must already be assigned.
     */
    private boolean isCardOperationEnabled(int optionCode) {
        switch (optionCode) {
            case OPTION_EM4100_CODE:
                return (systemConfig.useCardOperationMask & 0x01) != 0;
            case OPTION_MIFARE_FELICA_CODE:
                return ((systemConfig.useCardOperationMask >> 2) & 0x01) != 0;
            case OPTION_CLASSIC_PLUS_CODE:
                return ((systemConfig.useCardOperationMask >> 4) & 0x01) != 0;
            case OPTION_DESFIRE_CODE:
                return ((systemConfig.useCardOperationMask >> 5) & 0x01) != 0;
            case OPTION_NFC_CODE:
                return ((systemConfig.useCardOperationMask >> 8) & 0x01) != 0;
            case OPTION_BLE_CODE:
                return ((systemConfig.useCardOperationMask >> 9) & 0x01) != 0;
            case OPTION_CUSTOM_CLASSIC_PLUS_CODE:
                return ((systemConfig.useCardOperationMask >> 10) & 0x01) != 0;
            case OPTION_CUSTOM_DESFIRE_CODE:
                return ((systemConfig.useCardOperationMask >> 11) & 0x01) != 0;
            default:
                return false;
        }
    }

    private void updateCsnByteOrderText() {
        // Any nonzero value, even 2, shows LSB.
        if (csnByteOrder == 0) {
            binding.byteOrderCsn.content.setText(getString(R.string.byte_order_msb));
        } else {
            binding.byteOrderCsn.content.setText(getString(R.string.byte_order_lsb));
        }
    }

    private void updateSmartCardByteOrderText() {
        if (smartCardByteOrder == 0) {
            binding.byteOrderSmartCard.content.setText(getString(R.string.byte_order_msb));
        } else {
            binding.byteOrderSmartCard.content.setText(getString(R.string.byte_order_lsb));
        }
    }

    /**
     * Redraws every group from the fields alone: the switch image, child row visibility and child
     * check boxes. It does not reread systemConfig.
     */
    private void refreshCardTypeToggles() {
        if (csnEnabled) {
            binding.csnCardTotal.rightImage.setImageResource(R.drawable.bu_toggle_on);
            binding.em4100.setVisibility(View.VISIBLE);
            binding.mifaceFelica.setVisibility(View.VISIBLE);
            binding.byteOrderCsn.setVisibility(View.VISIBLE);
        } else {
            binding.csnCardTotal.rightImage.setImageResource(R.drawable.bu_toggle_off);
            binding.em4100.setVisibility(View.GONE);
            binding.mifaceFelica.setVisibility(View.GONE);
            binding.byteOrderCsn.setVisibility(View.GONE);
        }
        // Check boxes are redrawn even while hidden, so they are correct when the group opens
        // again.
        updateCsnCheckBoxes();

        // Firmware 1.7.1 or newer takes this branch; the versions are compared by their getValue
        // numbers.
        if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= deviceFwVersion.getValue()) {
            if (smartCardEnabled) {
                binding.smartCardTotal.rightImage.setImageResource(R.drawable.bu_toggle_on);
                binding.classicPlus.setVisibility(View.VISIBLE);
                binding.desfireDesfireEv1.setVisibility(View.VISIBLE);
            } else {
                binding.smartCardTotal.rightImage.setImageResource(R.drawable.bu_toggle_off);
                binding.classicPlus.setVisibility(View.GONE);
                binding.desfireDesfireEv1.setVisibility(View.GONE);
            }
            // In this branch the smart-card byte-order row is hidden whatever smartCardEnabled is.
            binding.byteOrderSmartCard.setVisibility(View.GONE);
            updateSmartCardCheckBoxes();

            if (customSmartCardEnabled) {
                binding.customSmartCardTotal.rightImage.setImageResource(R.drawable.bu_toggle_on);
                binding.customClassicPlus.setVisibility(View.VISIBLE);
                binding.customDesfireDesfireEv1.setVisibility(View.VISIBLE);
            } else {
                binding.customSmartCardTotal.rightImage.setImageResource(R.drawable.bu_toggle_off);
                binding.customClassicPlus.setVisibility(View.GONE);
                binding.customDesfireDesfireEv1.setVisibility(View.GONE);
            }
            updateCustomCheckBoxes();
        } else {
            // Older firmware: the smart-card byte-order row follows smartCardEnabled, and the
            // custom smart card group is not offered.
            if (smartCardEnabled) {
                binding.smartCardTotal.rightImage.setImageResource(R.drawable.bu_toggle_on);
                binding.classicPlus.setVisibility(View.VISIBLE);
                binding.desfireDesfireEv1.setVisibility(View.VISIBLE);
                binding.byteOrderSmartCard.setVisibility(View.VISIBLE);
            } else {
                binding.smartCardTotal.rightImage.setImageResource(R.drawable.bu_toggle_off);
                binding.classicPlus.setVisibility(View.GONE);
                binding.desfireDesfireEv1.setVisibility(View.GONE);
                binding.byteOrderSmartCard.setVisibility(View.GONE);
            }
            updateSmartCardCheckBoxes();

            // Custom child rows stay hidden. When not restoring, initValue also hides the custom
            // group row itself for this firmware range.
            binding.customClassicPlus.setVisibility(View.GONE);
            binding.customDesfireDesfireEv1.setVisibility(View.GONE);
        }

        if (mobileEnabled) {
            binding.mobileTotal.rightImage.setImageResource(R.drawable.bu_toggle_on);
            binding.nfc.setVisibility(View.VISIBLE);
            binding.ble.setVisibility(View.VISIBLE);
        } else {
            binding.mobileTotal.rightImage.setImageResource(R.drawable.bu_toggle_off);
            binding.nfc.setVisibility(View.GONE);
            binding.ble.setVisibility(View.GONE);
        }
        updateMobileCheckBoxes();
    }

    /**
     * Each row shows check_box when its flag is true and check_box_blank when it is false; the
     * next three methods follow the same rule.
     */
    private void updateCsnCheckBoxes() {
        binding.em4100.rightImage.setImageResource(!em4100Enabled ? R.drawable.check_box_blank : R.drawable.check_box);
        binding.mifaceFelica.rightImage.setImageResource(!mifaceFelicaEnabled ? R.drawable.check_box_blank : R.drawable.check_box);
    }

    private void updateCustomCheckBoxes() {
        binding.customClassicPlus.rightImage.setImageResource(!customClassicPlusEnabled ? R.drawable.check_box_blank : R.drawable.check_box);
        binding.customDesfireDesfireEv1.rightImage.setImageResource(!customDesfireEnabled ? R.drawable.check_box_blank : R.drawable.check_box);
    }

    private void updateMobileCheckBoxes() {
        binding.nfc.rightImage.setImageResource(!nfcEnabled ? R.drawable.check_box_blank : R.drawable.check_box);
        binding.ble.rightImage.setImageResource(!bleEnabled ? R.drawable.check_box_blank : R.drawable.check_box);
    }

    private void updateSmartCardCheckBoxes() {
        binding.classicPlus.rightImage.setImageResource(!classicPlusEnabled ? R.drawable.check_box_blank : R.drawable.check_box);
        binding.desfireDesfireEv1.rightImage.setImageResource(!desfireEnabled ? R.drawable.check_box_blank : R.drawable.check_box);
    }

    /**
     * Sets the bit with |= or clears it with &= ~, and leaves the other bits unchanged. Example:
     * mask 0x05 with (MIFARE/FeliCa, false) gives 0x05 & ~0x04 = 0x01. Unknown codes change
     * nothing. It touches neither the booleans nor the view, so callers update those themselves.
     */
    private void setCardOperation(int optionCode, boolean enabled) {

        switch (optionCode) {
            case OPTION_EM4100_CODE:
                if (enabled) systemConfig.useCardOperationMask |= 0x01;
                else systemConfig.useCardOperationMask &= ~0x01;
                break;
            case OPTION_MIFARE_FELICA_CODE:
                if (enabled) systemConfig.useCardOperationMask |= 0x04;
                else systemConfig.useCardOperationMask &= ~0x04;
                break;

            case OPTION_CLASSIC_PLUS_CODE:
                if (enabled) systemConfig.useCardOperationMask |= 0x10;
                else systemConfig.useCardOperationMask &= ~0x10;
                break;
            case OPTION_DESFIRE_CODE:
                if (enabled) systemConfig.useCardOperationMask |= 0x20;
                else systemConfig.useCardOperationMask &= ~0x20;
                break;
            case OPTION_NFC_CODE:
                if (enabled) systemConfig.useCardOperationMask |= 0x100;
                else systemConfig.useCardOperationMask &= ~0x100;
                break;
            case OPTION_BLE_CODE:
                if (enabled) systemConfig.useCardOperationMask |= 0x200;
                else systemConfig.useCardOperationMask &= ~0x200;
                break;
            case OPTION_CUSTOM_CLASSIC_PLUS_CODE:
                if (enabled) systemConfig.useCardOperationMask |= 0x400;
                else systemConfig.useCardOperationMask &= ~0x400;
                break;
            case OPTION_CUSTOM_DESFIRE_CODE:
                if (enabled) systemConfig.useCardOperationMask |= 0x800;
                else systemConfig.useCardOperationMask &= ~0x800;
                break;
            default:
                break;
        }
    }

    /**
     * Returns true in both the restore and non-restore paths.
     */
    @Override
    public boolean initValue(Bundle bundle, boolean restore) {

        // Must come first, because every view call below goes through binding.
        binding = getViewDataBinding();
        // Child row titles get three leading spaces before their string resource.
        binding.em4100.title.setText("   " + getString(R.string.em4100));
        binding.mifaceFelica.title.setText("   " + getString(R.string.mifare_felica));
        binding.byteOrderCsn.title.setText("   " + getString(R.string.byte_order));
        binding.classicPlus.title.setText("   " + getString(R.string.classic_plus));
        binding.desfireDesfireEv1.title.setText("   " + getString(R.string.desfire_desfire_ev1));
        binding.byteOrderSmartCard.title.setText("   " + getString(R.string.byte_order_smart));
        binding.nfc.title.setText("   " + getString(R.string.nfc));
        binding.ble.title.setText("   " + getString(R.string.ble));
        binding.customClassicPlus.title.setText("   " + getString(R.string.custom_classic_plus));
        binding.customDesfireDesfireEv1.title.setText("   " + getString(R.string.custom_desfire_desfire_ev1));
        // These rows display only their right image, so their content text is hidden.
        binding.smartCardTotal.content.setVisibility(View.GONE);
        binding.customSmartCardTotal.content.setVisibility(View.GONE);
        binding.classicPlus.content.setVisibility(View.GONE);
        binding.desfireDesfireEv1.content.setVisibility(View.GONE);
        binding.customClassicPlus.content.setVisibility(View.GONE);
        binding.customDesfireDesfireEv1.content.setVisibility(View.GONE);

        // Must precede the isCardOperationEnabled calls, which read systemConfig.
        systemConfig = mCurrentSettingData.deviceTotal.systemConfigData;
        cardConfig = mCurrentSettingData.deviceTotal.cardConfig;

        em4100Enabled = isCardOperationEnabled(OPTION_EM4100_CODE);
        mifaceFelicaEnabled = isCardOperationEnabled(OPTION_MIFARE_FELICA_CODE);
        classicPlusEnabled = isCardOperationEnabled(OPTION_CLASSIC_PLUS_CODE);
        desfireEnabled = isCardOperationEnabled(OPTION_DESFIRE_CODE);
        nfcEnabled = isCardOperationEnabled(OPTION_NFC_CODE);
        bleEnabled = isCardOperationEnabled(OPTION_BLE_CODE);
        customClassicPlusEnabled = isCardOperationEnabled(OPTION_CUSTOM_CLASSIC_PLUS_CODE);
        customDesfireEnabled = isCardOperationEnabled(OPTION_CUSTOM_DESFIRE_CODE);

        // A group is on if either child is. Example: EM4100 off and MIFARE/FeliCa on gives
        // csnEnabled true, so the first tap on the CSN group turns both children off.
        csnEnabled = em4100Enabled || mifaceFelicaEnabled;
        smartCardEnabled = classicPlusEnabled || desfireEnabled;
        customSmartCardEnabled = customClassicPlusEnabled || customDesfireEnabled;

        // Must be read before the version checks below. A missing extra keeps the V0 default.
        Integer fwVersion = getExtraData("DEVICE_FW_VERSION", bundle);
        if (null != fwVersion) {
            deviceFwVersion = DeviceFwVersionType.findByDeviceFwVersionType(fwVersion);
        }

        if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= deviceFwVersion.getValue()) {
            // At 1.7.1 or newer the smart card group gets a different title string.
            binding.smartCardTotal.title.setText(getString(R.string.card_type_suprema_smart));
        }

        mobileEnabled = nfcEnabled || bleEnabled;
        // Copied as stored; values above 1 are only clamped when a popup opens.
        csnByteOrder = cardConfig.byteOrder_CSN;
        smartCardByteOrder = cardConfig.byteOrder_Smart;

        // When restoring, all listener wiring and row setup below is skipped; only the flags above
        // are reloaded from the config.
        if (!restore) {
            binding.em4100.rightImage.setVisibility(View.VISIBLE);
            // Child tap: flips the flag, writes the bit and redraws the group's check boxes. The
            // group flag is not recomputed here.
            binding.em4100.enableLink(true, v -> {
                em4100Enabled = !em4100Enabled;
                setCardOperation(OPTION_EM4100_CODE, em4100Enabled);
                updateCsnCheckBoxes();
            });

            binding.mifaceFelica.rightImage.setVisibility(View.VISIBLE);
            binding.mifaceFelica.enableLink(true, v -> {
                mifaceFelicaEnabled = !mifaceFelicaEnabled;
                setCardOperation(OPTION_MIFARE_FELICA_CODE, mifaceFelicaEnabled);
                updateCsnCheckBoxes();
            });

            binding.classicPlus.rightImage.setVisibility(View.VISIBLE);
            binding.classicPlus.enableLink(true, v -> {
                classicPlusEnabled = !classicPlusEnabled;
                setCardOperation(OPTION_CLASSIC_PLUS_CODE, classicPlusEnabled);
                updateSmartCardCheckBoxes();
            });

            binding.desfireDesfireEv1.rightImage.setVisibility(View.VISIBLE);
            binding.desfireDesfireEv1.enableLink(true, v -> {
                desfireEnabled = !desfireEnabled;
                setCardOperation(OPTION_DESFIRE_CODE, desfireEnabled);
                updateSmartCardCheckBoxes();
            });

            // Custom child listeners are wired only for firmware 1.7.1 or newer.
            if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= deviceFwVersion.getValue()) {
                binding.customClassicPlus.rightImage.setVisibility(View.VISIBLE);
                binding.customClassicPlus.enableLink(true, v -> {
                    customClassicPlusEnabled = !customClassicPlusEnabled;
                    setCardOperation(OPTION_CUSTOM_CLASSIC_PLUS_CODE, customClassicPlusEnabled);
                    updateCustomCheckBoxes();
                });

                binding.customDesfireDesfireEv1.rightImage.setVisibility(View.VISIBLE);
                binding.customDesfireDesfireEv1.enableLink(true, v -> {
                    customDesfireEnabled = !customDesfireEnabled;
                    setCardOperation(OPTION_CUSTOM_DESFIRE_CODE, customDesfireEnabled);
                    updateCustomCheckBoxes();
                });
            }

            binding.nfc.rightImage.setVisibility(View.VISIBLE);
            binding.nfc.enableLink(true, v -> {
                nfcEnabled = !nfcEnabled;
                setCardOperation(OPTION_NFC_CODE, nfcEnabled);
                updateMobileCheckBoxes();
            });

            binding.ble.rightImage.setVisibility(View.VISIBLE);
            binding.ble.enableLink(true, v -> {
                bleEnabled = !bleEnabled;
                setCardOperation(OPTION_BLE_CODE, bleEnabled);
                updateMobileCheckBoxes();
            });

            binding.csnCardTotal.rightImage.setVisibility(View.VISIBLE);
            // Group tap: flips the group flag, forces both children to the new value, writes both
            // bits, then redraws everything. Example: mask 0x00 with csnEnabled false becomes
            // 0x05, and both rows become visible and checked.
            binding.csnCardTotal.enableLink(true, v -> {
                csnEnabled = !csnEnabled;
                em4100Enabled = csnEnabled;
                mifaceFelicaEnabled = csnEnabled;

                if (csnEnabled) {
                    setCardOperation(OPTION_EM4100_CODE, true);
                    setCardOperation(OPTION_MIFARE_FELICA_CODE, true);
                } else {
                    setCardOperation(OPTION_EM4100_CODE, false);
                    setCardOperation(OPTION_MIFARE_FELICA_CODE, false);
                }

                refreshCardTypeToggles();
            });

            // Made visible here, but refreshCardTypeToggles hides it again whenever csnEnabled is
            // false.
            binding.byteOrderCsn.setVisibility(View.VISIBLE);
            // Replaced by the instance created for the smart-card byte-order row further down.
            selectPopup = new SelectPopup<>(mActivity, mPopup);
            binding.byteOrderCsn.enableLink(true, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ArrayList<SelectCustomData> customTypeDatas = new ArrayList<>();
                    // Ids 0 and 1 match the 0 = MSB rule in updateCsnByteOrderText.
                    customTypeDatas.add(new SelectCustomData(getString(R.string.byte_order_msb), 0, false));
                    customTypeDatas.add(new SelectCustomData(getString(R.string.byte_order_lsb), 1, false));
                    // A value above 1 becomes 1 before it is passed as the last argument to show,
                    // and the clamped value stays in the field.
                    if (csnByteOrder > 1) csnByteOrder = 1;

                    selectPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
                        @Override
                        public void OnResult(ArrayList<SelectCustomData> selectDatas, boolean cancel) {
                            // A null result changes nothing. The cancel flag is not read. The
                            // first item's title goes to the row and its id goes to
                            // cardConfig.byteOrder_CSN.
                            if (null != selectDatas) {
                                binding.byteOrderCsn.content.setText(selectDatas.get(0).mTitle);
                                csnByteOrder = selectDatas.get(0).getIntId();
                                cardConfig.byteOrder_CSN = csnByteOrder;
                            }
                        }
                    }, customTypeDatas, getString(R.string.byte_order), csnByteOrder);
                }
            });
            // Shows the stored value before any popup is used.
            updateCsnByteOrderText();

            binding.smartCardTotal.rightImage.setVisibility(View.VISIBLE);
            // Same pattern as the CSN group, for Classic Plus and DESFire.
            binding.smartCardTotal.enableLink(true, v -> {
                smartCardEnabled = !smartCardEnabled;
                classicPlusEnabled = smartCardEnabled;
                desfireEnabled = smartCardEnabled;

                if (smartCardEnabled) {
                    setCardOperation(OPTION_CLASSIC_PLUS_CODE, true);
                    setCardOperation(OPTION_DESFIRE_CODE, true);
                } else {
                    setCardOperation(OPTION_CLASSIC_PLUS_CODE, false);
                    setCardOperation(OPTION_DESFIRE_CODE, false);
                }

                refreshCardTypeToggles();
            });

            // Newer firmware hides the smart-card byte-order row; refreshCardTypeToggles repeats
            // this rule on every redraw.
            if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= deviceFwVersion.getValue()) {
                binding.byteOrderSmartCard.setVisibility(View.GONE);
            } else {
                binding.byteOrderSmartCard.setVisibility(View.VISIBLE);
            }

            // Overwrites the field, so the CSN listener above also ends up using this popup.
            selectPopup = new SelectPopup<>(mActivity, mPopup);
            binding.byteOrderSmartCard.enableLink(true, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ArrayList<SelectCustomData> customTypeDatas = new ArrayList<>();
                    customTypeDatas.add(new SelectCustomData(getString(R.string.byte_order_msb), 0, false));
                    customTypeDatas.add(new SelectCustomData(getString(R.string.byte_order_lsb), 1, false));
                    // Same clamp as the CSN row, applied to smartCardByteOrder.
                    if (smartCardByteOrder > 1) smartCardByteOrder = 1;

                    selectPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
                        @Override
                        public void OnResult(ArrayList<SelectCustomData> selectDatas, boolean cancel) {
                            // Writes the chosen id to cardConfig.byteOrder_Smart; a null result is
                            // ignored.
                            if (null != selectDatas) {
                                binding.byteOrderSmartCard.content.setText(selectDatas.get(0).mTitle);
                                smartCardByteOrder = selectDatas.get(0).getIntId();
                                cardConfig.byteOrder_Smart = smartCardByteOrder;
                            }
                        }
                    }, customTypeDatas, getString(R.string.byte_order_smart), smartCardByteOrder);
                }
            });
            updateSmartCardByteOrderText();

            // The custom group row shows only for 1.7.1 or newer, but its listener below is wired
            // for every version.
            if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= deviceFwVersion.getValue()) {
                binding.customSmartCardTotal.setVisibility(View.VISIBLE);
            } else {
                binding.customSmartCardTotal.setVisibility(View.GONE);
            }

            binding.customSmartCardTotal.rightImage.setVisibility(View.VISIBLE);
            // Same group pattern, setting bits 10 and 11 (0x400 and 0x800) together.
            binding.customSmartCardTotal.enableLink(true, v -> {
                customSmartCardEnabled = !customSmartCardEnabled;
                customClassicPlusEnabled = customSmartCardEnabled;
                customDesfireEnabled = customSmartCardEnabled;

                if (customSmartCardEnabled) {
                    setCardOperation(OPTION_CUSTOM_CLASSIC_PLUS_CODE, true);
                    setCardOperation(OPTION_CUSTOM_DESFIRE_CODE, true);
                } else {
                    setCardOperation(OPTION_CUSTOM_CLASSIC_PLUS_CODE, false);
                    setCardOperation(OPTION_CUSTOM_DESFIRE_CODE, false);
                }

                refreshCardTypeToggles();
            });

            binding.mobileTotal.rightImage.setVisibility(View.VISIBLE);
            // Mobile group tap sets or clears bits 8 and 9 (0x100 and 0x200) together, then
            // redraws.
            binding.mobileTotal.enableLink(true, v -> {
                mobileEnabled = !mobileEnabled;
                nfcEnabled = mobileEnabled;
                bleEnabled = mobileEnabled;

                if (mobileEnabled) {
                    setCardOperation(OPTION_NFC_CODE, true);
                    setCardOperation(OPTION_BLE_CODE, true);
                } else {
                    setCardOperation(OPTION_NFC_CODE, false);
                    setCardOperation(OPTION_BLE_CODE, false);
                }

                refreshCardTypeToggles();
            });

        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_card_type;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onPop() {
        return true;
    }

    @Override
    public boolean onViewRefresh() {
        // Redraws from the current fields only; nothing is reread from systemConfig or cardConfig.
        refreshCardTypeToggles();
        updateCsnByteOrderText();
        updateSmartCardByteOrderText();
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

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses binding, which initValue assigns, so initValue must have run first.
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle(R.string.card_type);
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.CARD_TYPE;
    }
}

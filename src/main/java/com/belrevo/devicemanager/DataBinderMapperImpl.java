/*
 * Maps Android layout resource ids and root-view tags to the binding classes of twenty-one
 * fragment layouts, for the Android data binding library. A layout id is first narrowed through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local constant from 1 to 21. getDataBinder then checks the root
 * view's tag against the expected string before it builds the matching binding. getLayoutId runs
 * the reverse path, from a tag string to a layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString names the two bindable ids held in InnerBrLookup. All lookup tables are
 * static, filled once when their class is initialized and only read afterwards.
 */
package com.belrevo.devicemanager;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.belrevo.devicemanager.databinding.FragmentCardTypeBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentCustomSmartcardDesfireExBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentCustomSmartcardMifareBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentDeviceSettingBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentInputPasswordBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentLedbuzzerBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentLicenseBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentMainBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentScanCardBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentSearchDeviceBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentSmartcardDesfireBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentSmartcardDesfireExBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentSmartcardMifareBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentStarterBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentTemplateBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentTemplateListBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentTemplateSelectBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentVerifyPasswordBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentWiegandInputBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentWiegandListBindingImpl;
import com.belrevo.devicemanager.databinding.FragmentXpassSettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places that must agree: a LAYOUT_ constant, an
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case with its tag string in getDataBinder, and an
 * InnerLayoutIdLookup entry. If a layout is added or renamed without updating all four, lookups
 * return null or 0, or throw on a tag mismatch.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout constants run from 1 to 21 and must stay positive and distinct.
     * SparseIntArray.get returns 0 for an absent key, and getDataBinder treats any value of 0 or
     * less as an unknown layout.
     */
    private static final int LAYOUT_FRAGMENTCARDTYPE = 1;

    private static final int LAYOUT_FRAGMENTCUSTOMSMARTCARDDESFIREEX = 2;

    private static final int LAYOUT_FRAGMENTCUSTOMSMARTCARDMIFARE = 3;

    private static final int LAYOUT_FRAGMENTDEVICESETTING = 4;

    private static final int LAYOUT_FRAGMENTINPUTPASSWORD = 5;

    private static final int LAYOUT_FRAGMENTLEDBUZZER = 6;

    private static final int LAYOUT_FRAGMENTLICENSE = 7;

    private static final int LAYOUT_FRAGMENTMAIN = 8;

    private static final int LAYOUT_FRAGMENTSCANCARD = 9;

    private static final int LAYOUT_FRAGMENTSEARCHDEVICE = 10;

    private static final int LAYOUT_FRAGMENTSMARTCARDDESFIRE = 11;

    private static final int LAYOUT_FRAGMENTSMARTCARDDESFIREEX = 12;

    private static final int LAYOUT_FRAGMENTSMARTCARDMIFARE = 13;

    private static final int LAYOUT_FRAGMENTSTARTER = 14;

    private static final int LAYOUT_FRAGMENTTEMPLATE = 15;

    private static final int LAYOUT_FRAGMENTTEMPLATELIST = 16;

    private static final int LAYOUT_FRAGMENTTEMPLATESELECT = 17;

    private static final int LAYOUT_FRAGMENTVERIFYPASSWORD = 18;

    private static final int LAYOUT_FRAGMENTWIEGANDINPUT = 19;

    private static final int LAYOUT_FRAGMENTWIEGANDLIST = 20;

    private static final int LAYOUT_FRAGMENTXPASSSETTING = 21;

    /**
     * Capacity 21 matches the number of entries put below, so the array does not need to grow
     * while the static block fills it. Keys are R.layout resource ids and values are the local
     * constants above.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_card_type, LAYOUT_FRAGMENTCARDTYPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_smartcard_desfire_ex, LAYOUT_FRAGMENTCUSTOMSMARTCARDDESFIREEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_smartcard_mifare, LAYOUT_FRAGMENTCUSTOMSMARTCARDMIFARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_setting, LAYOUT_FRAGMENTDEVICESETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_input_password, LAYOUT_FRAGMENTINPUTPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ledbuzzer, LAYOUT_FRAGMENTLEDBUZZER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_license, LAYOUT_FRAGMENTLICENSE);
        // Example: R.layout.fragment_main is stored against 8, so a later lookup of that resource
        // id selects the LAYOUT_FRAGMENTMAIN case.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_card, LAYOUT_FRAGMENTSCANCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_device, LAYOUT_FRAGMENTSEARCHDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smartcard_desfire, LAYOUT_FRAGMENTSMARTCARDDESFIRE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smartcard_desfire_ex, LAYOUT_FRAGMENTSMARTCARDDESFIREEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smartcard_mifare, LAYOUT_FRAGMENTSMARTCARDMIFARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_starter, LAYOUT_FRAGMENTSTARTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template, LAYOUT_FRAGMENTTEMPLATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template_list, LAYOUT_FRAGMENTTEMPLATELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template_select, LAYOUT_FRAGMENTTEMPLATESELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verify_password, LAYOUT_FRAGMENTVERIFYPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wiegand_input, LAYOUT_FRAGMENTWIEGANDINPUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wiegand_list, LAYOUT_FRAGMENTWIEGANDLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_xpass_setting, LAYOUT_FRAGMENTXPASSSETTING);
    }

    /**
     * Builds the binding for a single root view. The resource id goes through
     * INTERNAL_LAYOUT_ID_LOOKUP first. An id not in the table gives 0, and the method returns null
     * without reading the view, so the view is only touched for known layouts.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // A known layout whose root view has no tag stops with a RuntimeException instead of
            // returning null, so callers never get a binding for an untagged view.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag string, compared with String.equals, so the tag
            // must be a String with exactly that text. Any other tag, including one for a
            // different layout, throws IllegalArgumentException naming the layout and the received
            // tag. Example: R.layout.fragment_license maps to 7, and a view tagged
            // "layout/fragment_license_0" yields a FragmentLicenseBindingImpl.
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTCARDTYPE: {
                    // Because equals is called on the literal, a tag of any other type just
                    // compares false and reaches the throw below.
                    if ("layout/fragment_card_type_0".equals(tag)) {
                        return new FragmentCardTypeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_card_type is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCUSTOMSMARTCARDDESFIREEX: {
                    if ("layout/fragment_custom_smartcard_desfire_ex_0".equals(tag)) {
                        return new FragmentCustomSmartcardDesfireExBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_custom_smartcard_desfire_ex is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCUSTOMSMARTCARDMIFARE: {
                    if ("layout/fragment_custom_smartcard_mifare_0".equals(tag)) {
                        return new FragmentCustomSmartcardMifareBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_custom_smartcard_mifare is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDEVICESETTING: {
                    if ("layout/fragment_device_setting_0".equals(tag)) {
                        return new FragmentDeviceSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTINPUTPASSWORD: {
                    if ("layout/fragment_input_password_0".equals(tag)) {
                        return new FragmentInputPasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_input_password is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLEDBUZZER: {
                    if ("layout/fragment_ledbuzzer_0".equals(tag)) {
                        return new FragmentLedbuzzerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ledbuzzer is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLICENSE: {
                    if ("layout/fragment_license_0".equals(tag)) {
                        return new FragmentLicenseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_license is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAIN: {
                    if ("layout/fragment_main_0".equals(tag)) {
                        return new FragmentMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSCANCARD: {
                    if ("layout/fragment_scan_card_0".equals(tag)) {
                        return new FragmentScanCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_scan_card is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSEARCHDEVICE: {
                    if ("layout/fragment_search_device_0".equals(tag)) {
                        return new FragmentSearchDeviceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search_device is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSMARTCARDDESFIRE: {
                    if ("layout/fragment_smartcard_desfire_0".equals(tag)) {
                        return new FragmentSmartcardDesfireBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_smartcard_desfire is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSMARTCARDDESFIREEX: {
                    if ("layout/fragment_smartcard_desfire_ex_0".equals(tag)) {
                        return new FragmentSmartcardDesfireExBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_smartcard_desfire_ex is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSMARTCARDMIFARE: {
                    if ("layout/fragment_smartcard_mifare_0".equals(tag)) {
                        return new FragmentSmartcardMifareBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_smartcard_mifare is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSTARTER: {
                    if ("layout/fragment_starter_0".equals(tag)) {
                        return new FragmentStarterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_starter is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTEMPLATE: {
                    if ("layout/fragment_template_0".equals(tag)) {
                        return new FragmentTemplateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_template is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTEMPLATELIST: {
                    if ("layout/fragment_template_list_0".equals(tag)) {
                        return new FragmentTemplateListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_template_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTEMPLATESELECT: {
                    if ("layout/fragment_template_select_0".equals(tag)) {
                        return new FragmentTemplateSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_template_select is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTVERIFYPASSWORD: {
                    if ("layout/fragment_verify_password_0".equals(tag)) {
                        return new FragmentVerifyPasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_verify_password is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWIEGANDINPUT: {
                    if ("layout/fragment_wiegand_input_0".equals(tag)) {
                        return new FragmentWiegandInputBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wiegand_input is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWIEGANDLIST: {
                    if ("layout/fragment_wiegand_list_0".equals(tag)) {
                        return new FragmentWiegandListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wiegand_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTXPASSSETTING: {
                    if ("layout/fragment_xpass_setting_0".equals(tag)) {
                        return new FragmentXpassSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_xpass_setting is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case
        // above either returns or throws.
        return null;
    }

    /**
     * Handles layouts whose content is given as several root views. A null or empty array returns
     * null before any lookup.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                // As in the single-view overload, a known layout whose first view has no tag
                // throws instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a tag string to its R.layout id. A null tag returns 0 without touching
     * InnerLayoutIdLookup, and any tag not in the map also returns 0, so 0 means no layout to the
     * caller.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Reading sKeys here first initializes InnerLayoutIdLookup, so its map is only built when
        // getLayoutId runs with a non-null tag.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check must come before unboxing, because returning tmpVal directly for an
        // unknown tag would throw NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the name stored for a bindable id: 0 gives "_all", 1 gives "viewModel", and any
     * other id gives null because SparseArray.get returns null for an absent key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Lists the one extra mapper this mapper depends on, taken from the base adapters package of
     * the data binding library. The list is built fresh on each call, with capacity 1 for that
     * single entry.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A new instance is created on every call, so repeated calls do not return the same mapper
        // object.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds bindable id names keyed by small ints. Capacity 2 matches its two entries, and like
     * InnerLayoutIdLookup it is only initialized on first use, here from convertBrIdToString.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }

    /**
     * Keys are the same tag strings that getDataBinder compares against, and values are the
     * R.layout ids. Each key must match its switch case text exactly, or getLayoutId returns 0 for
     * a tag that getDataBinder accepts.
     */
    private static class InnerLayoutIdLookup {
        /**
         * HashMap rounds 21 up to 32 buckets, which hold 24 entries at the default load factor of
         * 0.75, so all 21 entries fit without a resize.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

        static {
            sKeys.put("layout/fragment_card_type_0", R.layout.fragment_card_type);
            sKeys.put("layout/fragment_custom_smartcard_desfire_ex_0", R.layout.fragment_custom_smartcard_desfire_ex);
            sKeys.put("layout/fragment_custom_smartcard_mifare_0", R.layout.fragment_custom_smartcard_mifare);
            sKeys.put("layout/fragment_device_setting_0", R.layout.fragment_device_setting);
            sKeys.put("layout/fragment_input_password_0", R.layout.fragment_input_password);
            sKeys.put("layout/fragment_ledbuzzer_0", R.layout.fragment_ledbuzzer);
            sKeys.put("layout/fragment_license_0", R.layout.fragment_license);
            sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
            sKeys.put("layout/fragment_scan_card_0", R.layout.fragment_scan_card);
            sKeys.put("layout/fragment_search_device_0", R.layout.fragment_search_device);
            sKeys.put("layout/fragment_smartcard_desfire_0", R.layout.fragment_smartcard_desfire);
            sKeys.put("layout/fragment_smartcard_desfire_ex_0", R.layout.fragment_smartcard_desfire_ex);
            sKeys.put("layout/fragment_smartcard_mifare_0", R.layout.fragment_smartcard_mifare);
            sKeys.put("layout/fragment_starter_0", R.layout.fragment_starter);
            sKeys.put("layout/fragment_template_0", R.layout.fragment_template);
            sKeys.put("layout/fragment_template_list_0", R.layout.fragment_template_list);
            sKeys.put("layout/fragment_template_select_0", R.layout.fragment_template_select);
            sKeys.put("layout/fragment_verify_password_0", R.layout.fragment_verify_password);
            sKeys.put("layout/fragment_wiegand_input_0", R.layout.fragment_wiegand_input);
            sKeys.put("layout/fragment_wiegand_list_0", R.layout.fragment_wiegand_list);
            sKeys.put("layout/fragment_xpass_setting_0", R.layout.fragment_xpass_setting);
        }
    }
}

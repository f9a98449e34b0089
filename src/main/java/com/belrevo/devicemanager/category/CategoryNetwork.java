/*
 * Binds a network settings form to one NetworkConfigData object. The form has a port field, a DHCP
 * toggle, and four address fields for IP, gateway, subnet and DNS. Each field gets an InputFilter
 * whose callback writes the edited text straight into that shared config object, so the object
 * changes as the user types. The constructor only wires up views, filters and the toggle listener.
 * refreshView must be called afterwards to fill the fields from the config and to decide whether
 * the IP, gateway and subnet fields can be edited, which follows the DHCP flag.
 */
package com.belrevo.devicemanager.category;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.data.model.datas.NetworkConfigData;
import com.belrevo.devicemanager.util.IPInputFilter;
import com.belrevo.devicemanager.util.IpFilterHelper;
import com.belrevo.devicemanager.util.PortFilterHelper;
import com.belrevo.devicemanager.util.PortInputFilter;
import com.belrevo.devicemanager.view.DetailItemTextView;
import com.belrevo.devicemanager.view.DetailXpassItemEditView;
import com.belrevo.devicemanager.widget.popup.Popup;

public class CategoryNetwork extends BaseCategory {
    private DetailXpassItemEditView portEditView;
    private DetailItemTextView dhcpToggleView;
    private DetailXpassItemEditView ipEditView;
    private DetailXpassItemEditView gatewayEditView;
    private DetailXpassItemEditView subnetEditView;
    private DetailXpassItemEditView dnsEditView;

	public CategoryNetwork(View contentView , Activity activity, CategoryType categoryType,Popup popup, final NetworkConfigData networkConfig) {
        super((ViewGroup)contentView, activity, categoryType,popup);
        portEditView = getXpassEditView(R.id.port);
        // The port field is enabled here and stays editable whatever the DHCP setting, because
        // refreshView never changes its edit state.
        portEditView.enableEdit(true);
        portEditView.content.setHint(getString(R.string.input_data));
        PortInputFilter portInputFilter = new PortInputFilter() {
            @Override
            public void setPort(String port, boolean updateUi) {
                // When updateUi is true the accepted port text is written back into the field and
                // the cursor is placed after its last character so typing continues at the end.
                // The config receives the port in either case.
                if(updateUi) {
                    portEditView.content.setText(port);
                    portEditView.content.setSelection(port.length());
                }
                networkConfig.setPort(port);
            }
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Delegates to PortFilterHelper, passing this filter so the helper can reach
                // setPort.
                return PortFilterHelper.filter(this, source, start, end, dest, dstart, dend);
            }
        };
        // LengthFilter(5) comes first in the array, so input is cut to at most five characters
        // before the port filter sees it. Five digits are enough for every port number up to
        // 65535.
        portEditView.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), portInputFilter});

        dhcpToggleView = getTextView(R.id.use_dhcp);
        dhcpToggleView.rightImage.setVisibility(View.VISIBLE);
        dhcpToggleView.enableLink(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the DHCP flag in the shared config and redraws. The redraw reloads every
                // field, locks IP, gateway and subnet when DHCP is now on, and unlocks them when
                // it is off.
                networkConfig.setUseDHCP(!networkConfig.isUseDHCP());
                refreshView(networkConfig);
            }
        });

        ipEditView = getXpassEditView(R.id.ip);
        // The four address filters below differ only in the view they recolour and the config
        // setter they call. Validity is decided by IpFilterHelper, which receives the filter
        // itself. Invalid text turns red, but the address is still stored in the config together
        // with its isValid flag.
        IPInputFilter ipFilter = new IPInputFilter() {
            @Override
            public void setIP(String ip, boolean isValid) {
                if(isValid){
                    ipEditView.content.setTextColor(mActivity.getResources().getColor(R.color.category_sub_content));
                }else{
                    ipEditView.content.setTextColor(mActivity.getResources().getColor(R.color.red));
                }
                networkConfig.setIP(ip,isValid);
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return IpFilterHelper.filter(this, source, start, end, dest, dstart, dend);
            }
        };
        ipEditView.content.setFilters(new InputFilter[]{ipFilter});

        gatewayEditView = getXpassEditView(R.id.gateway);
        IPInputFilter gatewayFilter = new IPInputFilter() {
            @Override
            public void setIP(String ip, boolean isValid) {
                if(isValid){
                    gatewayEditView.content.setTextColor(mActivity.getResources().getColor(R.color.category_sub_content));
                }else{
                    gatewayEditView.content.setTextColor(mActivity.getResources().getColor(R.color.red));
                }
                networkConfig.setGateway(ip,isValid);
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return IpFilterHelper.filter(this, source, start, end, dest, dstart, dend);
            }
        };
        gatewayEditView.content.setFilters(new InputFilter[]{gatewayFilter});

        subnetEditView = getXpassEditView(R.id.subnet);
        IPInputFilter subnetFilter = new IPInputFilter() {
            @Override
            public void setIP(String ip, boolean isValid) {
                if(isValid){
                    subnetEditView.content.setTextColor(mActivity.getResources().getColor(R.color.category_sub_content));
                }else{
                    subnetEditView.content.setTextColor(mActivity.getResources().getColor(R.color.red));
                }
                networkConfig.setSubnet(ip,isValid);
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return IpFilterHelper.filter(this, source, start, end, dest, dstart, dend);
            }
        };
        subnetEditView.content.setFilters(new InputFilter[]{subnetFilter});

        dnsEditView = getXpassEditView(R.id.dns);
        // DNS is enabled here and, like the port, is left editable by refreshView whatever the
        // DHCP setting.
        dnsEditView.enableEdit(true);
        IPInputFilter dnsFilter = new IPInputFilter() {
            @Override
            public void setIP(String ip, boolean isValid) {
                if(isValid){
                    dnsEditView.content.setTextColor(mActivity.getResources().getColor(R.color.category_sub_content));
                }else{
                    dnsEditView.content.setTextColor(mActivity.getResources().getColor(R.color.red));
                }
                networkConfig.setDNS(ip,isValid);
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return IpFilterHelper.filter(this, source, start, end, dest, dstart, dend);
            }
        };
        dnsEditView.content.setFilters(new InputFilter[] { dnsFilter });
    }

    /**
     * A null config leaves the views unchanged. Otherwise every text field is overwritten from the
     * config, the toggle image follows isUseDHCP, and IP, gateway and subnet become editable only
     * when DHCP is off. For example, with DHCP on those three fields are locked while port and DNS
     * stay editable.
     */
    public void refreshView(NetworkConfigData networkConfig){
        if(networkConfig != null){
            portEditView.content.setText(networkConfig.getPort());

            ipEditView.content.setText(networkConfig.getIP());
            gatewayEditView.content.setText(networkConfig.getGateway());
            subnetEditView.content.setText(networkConfig.getSubnet());
            dnsEditView.content.setText(networkConfig.getDNS());

            if (networkConfig.isUseDHCP()) {
                dhcpToggleView.rightImage.setImageResource(R.drawable.bu_toggle_on);
            } else {
                dhcpToggleView.rightImage.setImageResource(R.drawable.bu_toggle_off);
            }
            ipEditView.enableEdit(!networkConfig.isUseDHCP());
            gatewayEditView.enableEdit(!networkConfig.isUseDHCP());
            subnetEditView.enableEdit(!networkConfig.isUseDHCP());
        }
    }

    @Override
    public boolean onViewRefresh(DeviceTotalData_V3 deviceTotalData_V3) {
        return true;
    }
}

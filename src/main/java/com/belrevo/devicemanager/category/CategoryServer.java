/*
 * Edits the server connection part of a shared NetworkConfigData: a connection-mode row and IP,
 * URL and port text fields. Each field gets an InputFilter subclass whose filter method hands off
 * to a helper, and the helper calls back setIP, setURL or setPort. Those callbacks recolour the
 * text and store the value in the config. refreshView copies the config into all four views and
 * makes the three fields editable only when the connection mode is not 0. onViewRefresh does not
 * use the device data.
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
import com.belrevo.devicemanager.util.URLInputFilter;
import com.belrevo.devicemanager.util.UrlFilterHelper;
import com.belrevo.devicemanager.view.DetailItemTextView;
import com.belrevo.devicemanager.view.DetailXpassItemEditView;
import com.belrevo.devicemanager.widget.popup.Popup;

public class CategoryServer extends BaseCategory {
    /**
     * Java runs this initializer after the super constructor returns and before the constructor
     * body, so it comes after BaseCategory has been built.
     */
    private DetailItemTextView connectionModeView = getTextView(R.id.connection_mode);
    private DetailXpassItemEditView serverIpView;
    private DetailXpassItemEditView serverPortView;
    private DetailXpassItemEditView serverUrlView;

    public CategoryServer(View view, Activity activity, CategoryType categoryType, Popup popup, final NetworkConfigData networkConfig) {
        super((ViewGroup) view, activity, categoryType, popup);
        // A mode of 0 becomes 1, and any other value, for example 2, becomes 0. The views are then
        // redrawn, which also switches whether the fields can be edited.
        this.connectionModeView.enableLink(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkConfig.getConnection_mode() == 0) {
                    networkConfig.setConnection_mode(1);
                } else {
                    networkConfig.setConnection_mode(0);
                }
                CategoryServer.this.refreshView(networkConfig);
            }
        });
        this.serverIpView = getXpassEditView(R.id.server_ip);
        this.serverIpView.content.setFilters(new InputFilter[]{new IPInputFilter() {
            // Valid input uses the normal content colour and invalid input turns red. The IP is
            // stored in both cases, together with its validity flag.
            public void setIP(String ip, boolean valid) {
                if (valid) {
                    CategoryServer.this.serverIpView.content.setTextColor(CategoryServer.this.mActivity.getResources().getColor(R.color.category_sub_content));
                } else {
                    CategoryServer.this.serverIpView.content.setTextColor(CategoryServer.this.mActivity.getResources().getColor(R.color.red));
                }
                networkConfig.setServerIP(ip, valid);
            }

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return IpFilterHelper.filter(this, source, start, end, dest, dstart, dend);
            }
        }});
        this.serverUrlView = getXpassEditView(R.id.server_url);
        this.serverUrlView.content.setFilters(new InputFilter[]{new URLInputFilter() {
            // Follows the same pattern as the IP callback: the colour shows validity, and the URL
            // is stored with its flag whatever its validity.
            public void setURL(String url, boolean valid) {
                if (valid) {
                    CategoryServer.this.serverUrlView.content.setTextColor(CategoryServer.this.mActivity.getResources().getColor(R.color.category_sub_content));
                } else {
                    CategoryServer.this.serverUrlView.content.setTextColor(CategoryServer.this.mActivity.getResources().getColor(R.color.red));
                }
                networkConfig.setServerURL(url, valid);
            }

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return UrlFilterHelper.filter(this, source, start, end, dest, dstart, dend);
            }
        }});
        this.serverPortView = getXpassEditView(R.id.server_port);
        this.serverPortView.content.setFilters(new InputFilter[]{new PortInputFilter() {
            public void setPort(String port, boolean rewrite) {
                if (rewrite) {
                    // Writing the text back from inside the filter callback replaces the field
                    // content, and the cursor is then moved to the end. This happens only for a
                    // rewritten port.
                    CategoryServer.this.serverPortView.content.setText(port);
                    CategoryServer.this.serverPortView.content.setSelection(port.length());
                }
                // The port is stored either way; no flag is passed with it.
                networkConfig.setServerPort(port);
            }

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return PortFilterHelper.filter(this, source, start, end, dest, dstart, dend);
            }
        }});
    }

    /**
     * Does nothing for a null config. Otherwise it overwrites all three field texts with the
     * stored values before it updates the mode row and the edit state.
     */
    public void refreshView(NetworkConfigData networkConfig) {
        if (networkConfig != null) {
            this.serverIpView.content.setText(networkConfig.getServerIP());
            this.serverUrlView.content.setText(networkConfig.getServerURL());
            this.serverPortView.content.setText(networkConfig.getServerPort());
            // Mode 0 shows the server-to-device direction, and every other mode shows
            // device-to-server.
            if (networkConfig.getConnection_mode() == 0) {
                this.connectionModeView.content.setText(this.mActivity.getResources().getText(R.string.server) + " > " + this.mActivity.getResources().getText(R.string.device));
            } else {
                this.connectionModeView.content.setText(this.mActivity.getResources().getText(R.string.device) + " > " + this.mActivity.getResources().getText(R.string.server));
            }
            // The three fields can be edited only in a nonzero mode, so mode 0 makes them
            // read-only.
            this.serverIpView.enableEdit(networkConfig.getConnection_mode() != 0);
            this.serverUrlView.enableEdit(networkConfig.getConnection_mode() != 0);
            this.serverPortView.enableEdit(networkConfig.getConnection_mode() != 0);
        }
    }

    /**
     * Always returns true and ignores its argument; this category is redrawn through refreshView
     * instead.
     */
    @Override
    public boolean onViewRefresh(DeviceTotalData_V3 deviceTotalData) {
        return true;
    }
}

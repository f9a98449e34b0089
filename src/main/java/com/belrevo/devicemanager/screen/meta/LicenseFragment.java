/*
 * Displays the text of the bundled license.txt asset under a toolbar with a back button. initValue
 * reads the asset through getAssetsString, which loads all of its bytes into memory and decodes
 * them as UTF-8. It keeps the result in licenseText and puts it in the content view. The binding
 * field is assigned only in initValue, so onViewCreated needs that call to have run first.
 */
package com.belrevo.devicemanager.screen.meta;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.base.BaseFragment;
import com.belrevo.devicemanager.databinding.FragmentLicenseBinding;
import com.belrevo.devicemanager.screen.ScreenType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LicenseFragment extends BaseFragment<FragmentLicenseBinding> {
    FragmentLicenseBinding binding;

    private String                         licenseText;

    public LicenseFragment() {
        // The current time in milliseconds is appended so each instance gets its own tag, unless
        // two instances are built in the same millisecond.
        TAG = this.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Returns null when the asset cannot be opened. A read error is printed, and the bytes read up
     * to that point are still decoded and returned.
     */
    public String getAssetsString(String fileName, Context context) {
        AssetManager as = context.getAssets();

        InputStream inputStream = null;

        try {
            inputStream = as.open(fileName);
        } catch (Exception e1) {
            return null;
        }

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int size = 0;
        try {
            if (inputStream != null) {
                size = inputStream.available();
            }
        } catch (IOException e) {
        }
        // If available() reports zero or fails, a 1024-byte buffer still reads the whole file.
        byte[] chunk = new byte[Math.max(size, 1024)];
        try {
            int len = 0;

            // Loops until read returns -1, so the whole asset is copied even when it is larger
            // than the chunk.
            while ((len = inputStream.read(chunk)) > 0) {
                buffer.write(chunk, 0, len);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        String result = null;
        try {
            result = new String(buffer.toByteArray(), "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            inputStream.close();
            buffer.close();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public boolean initValue(Bundle arg, boolean isReUsed) {
        binding = getViewDataBinding();
        // The asset is read and shown only while licenseText is null. A null result leaves the
        // field null, so the next initValue tries again.
        if (licenseText == null) {
            licenseText = getAssetsString("license.txt", getContext());
            binding.content.setText(licenseText);
        }
        return true;
    }

    @Override
    public boolean onPop() {
        if (mIsDestroy) {
            return true;
        }
        mIsDestroy = true;
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar, R.drawable.selector_btn_back);
        binding.toolbar.setTitle(R.string.license);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_license;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.LICENSE;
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

    @Override
    public boolean onViewRefresh() {
        return true;
    }
}

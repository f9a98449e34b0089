package com.belrevo.devicemanager.screen.settingdevice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class FirmwareJobTest extends AppTestBase {

    /**
     * A 4000-byte firmware file: body length 1000 in the header (offset 36), a 256-byte
     * signature slot of filler before the signature length 256 (at len-52), and the device type
     * id at len-44.
     */
    private static byte[] firmware(int typeId) {
        byte[] file = new byte[4000];
        for (int i = 0; i < file.length; i++) {
            // Nonzero filler everywhere, so the signature slot holds no valid signature.
            file[i] = (byte) (i * 31);
        }
        // Body length 1000 as four bytes little-endian: E8 03 00 00.
        file[36] = (byte) 1000;
        file[37] = (byte) (1000 >> 8);
        file[38] = file[39] = 0;
        // Signature length 256 is 00 01 00 00 at len-52.
        file[file.length - 52] = 0;
        file[file.length - 51] = 1;
        file[file.length - 50] = file[file.length - 49] = 0;
        // Type id is two bytes little-endian; ids up to 255 fit in the low byte.
        file[file.length - 44] = (byte) typeId;
        file[file.length - 43] = 0;
        return file;
    }

    /** Settings menu firmware upgrade, then the picker returns the file; the app's answer is shown. */
    private void upgradeWith(String name, byte[] file) {
        menu(R.id.action_fwupgrade);
        assertEquals(string(R.string.select_fw_file), toast());
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(46, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("*/*", picker.intent.getType());
        // The stream is registered on the shadow resolver, so the app reads these bytes when it
        // opens the returned URI.
        Uri uri = Uri.parse("content://com.example.files/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(file));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        advance(500);
    }

    /** A file with another type id is refused before its body is read; one with the family's id at its signature. */
    private void bothFilesRefused(FakeReader reader, int rightTypeId, int wrongTypeId) {
        // Kept to prove with assertSame that neither file sends the reader a request.
        byte[] lastRequest = reader.lastRequest;
        upgradeWith("wrong-type.bin", firmware(wrongTypeId));
        assertEquals(string(R.string.not_support_fw_file), popupText());
        // Null even after an earlier file of the right type set it, so a type refusal clears
        // mData.
        assertNull(CheckFW.mData);
        tapPopup(R.id.positive);

        upgradeWith("unsigned.bin", firmware(rightTypeId));
        assertEquals(string(R.string.not_support_fw_file), popupText());
        assertNotNull(CheckFW.mData);
        tapPopup(R.id.positive);
        assertSame(lastRequest, reader.lastRequest);
    }

    @Test
    public void firmwareOfTheWrongTypeOrWithoutValidSignatureIsRefusedForD2AndXPass2Readers() {
        FakeReader d2 = reader(Family.D2, 1, 12345, "246810");
        FakeReader xpass2 = reader(Family.XPASS2, 2, 67890, "11223344");
        openSettings(d2, "246810");
        assertEquals(ScreenType.SETTING, screen());
        // The reader advertises a raw record, which the app takes as the revision: type id 27.
        bothFilesRefused(d2, 27, 22);

        // Three backs lead from the settings screen to the starter.
        activity.onBackPressed();
        advance(1000);
        activity.onBackPressed();
        advance(1000);
        activity.onBackPressed();
        advance(1000);
        assertEquals(ScreenType.STARTER, screen());
        tap(R.id.xpass2_setting);
        advance(2000);
        tapRow(xpass2);
        submitPassword("11223344");
        assertEquals(ScreenType.XPASS2_SETTING, screen());
        bothFilesRefused(xpass2, 19, 27);
    }
}

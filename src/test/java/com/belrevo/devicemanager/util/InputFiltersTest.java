/*
 * Unit-tests the input filters under Robolectric. InputFilterOverNumber is installed on a real
 * EditText through a method reference. The OSDP, IP, port and URL filters are called through their
 * helper classes with stub listeners whose callbacks append to the calls list. Each helper call
 * takes the same arguments as InputFilter.filter: the source text and its range, the field's
 * current text and the range being replaced. A null return keeps the source, an empty string drops
 * it, and any other string replaces it. The calls list then records what each callback received,
 * in order.
 */
package com.belrevo.devicemanager.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class InputFiltersTest {
    /**
     * JUnit builds a new instance for each test, so calls starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    private static Spanned s(String text) {
        return new SpannedString(text);
    }

    /** Same shape as the anonymous fields that implement only checkMaxNumber. */
    @Test
    public void overNumberFilterSeesWholeNumberAndDropsNonDigits() {
        List<Integer> seen = new ArrayList<>();
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // The cast makes seen::add the filter's one abstract method, so every number it checks is
        // appended to seen.
        field.setFilters(new InputFilter[]{(InputFilterOverNumber) seen::add});
        field.setText("6553");
        field.getText().append("7");
        // Appending 7 to 6553 makes the filter see the whole resulting number, 65537, not just the
        // typed digit.
        assertEquals(65537, (int) seen.get(seen.size() - 1));
        field.getText().append("x");
        assertEquals("65537", field.getText().toString());
        // Thirty-two nines do not fit in an int, and the last value seen is Integer.MAX_VALUE
        // rather than a wrapped number.
        field.setText(TextUtils.join("", java.util.Collections.nCopies(32, "9")));
        assertEquals(Integer.MAX_VALUE, (int) seen.get(seen.size() - 1));
    }

    @Test
    public void osdpClampsNormalisesAndDoesNotRetrigger() {
        OSDPInputFilter f = new OSDPInputFilter() {
            public void setOSDP(String number, boolean max, boolean change, boolean invalid) {
                calls.add(number + "," + max + "," + change + "," + invalid);
            }

            public CharSequence filter(CharSequence src, int st, int en, Spanned d, int ds, int de) {
                return null;
            }
        };
        // "200" is clamped to "126" with max=true. "007" is returned as "7" with change=true, and
        // a plain "7" passes untouched. "x" typed after "12" is dropped, and the callback gets the
        // unchanged "12". Deleting the only digit reports an empty value as invalid.
        assertEquals("126", OsdpFilterHelper.filter(f, "200", 0, 3, s(""), 0, 0));
        assertEquals("7", OsdpFilterHelper.filter(f, "007", 0, 3, s(""), 0, 0));
        assertNull(OsdpFilterHelper.filter(f, "7", 0, 1, s(""), 0, 0));
        assertEquals("", OsdpFilterHelper.filter(f, "x", 0, 1, s("12"), 2, 2));
        assertNull(OsdpFilterHelper.filter(f, "", 0, 0, s("5"), 0, 1));
        assertEquals("[200,true,false,false, 7,false,true,false, 7,false,false,false, 12,false,false,false, ,false,false,true]", calls.toString());
    }

    @Test
    public void ipKeepsShapeAndFlagsValidity() {
        IPInputFilter f = new IPInputFilter() {
            public void setIP(String ip, boolean isValid) {
                calls.add(ip + "=" + isValid);
            }

            public CharSequence filter(CharSequence src, int st, int en, Spanned d, int ds, int de) {
                return null;
            }
        };
        assertNull(IpFilterHelper.filter(f, "1", 0, 1, s("192.168.0."), 10, 10));
        assertNull(IpFilterHelper.filter(f, "0", 0, 1, s("192.168.0."), 10, 10));
        assertNull(IpFilterHelper.filter(f, "", 0, 0, s("192.168.0.1"), 10, 11));
        assertNull(IpFilterHelper.filter(f, "300.1.1.1", 0, 9, s(""), 0, 0));
        assertEquals("", IpFilterHelper.filter(f, "5", 0, 1, s("192.168.100.255"), 15, 15));
        assertEquals("", IpFilterHelper.filter(f, "a", 0, 1, s("10"), 2, 2));
        assertNull(IpFilterHelper.filter(f, "", 0, 0, s("10"), 0, 2));
        assertEquals("[192.168.0.1=true, 192.168.0.0=true, 192.168.0.=false, 300.1.1.1=false, 192.168.100.255=true, 10=false, =true]", calls.toString());
    }

    @Test
    public void portClampsTo65535OnceAndPassesOnlyDigits() {
        PortInputFilter f = new PortInputFilter() {
            public void setPort(String port, boolean rewrite) {
                calls.add(port + "=" + rewrite);
            }

            public CharSequence filter(CharSequence src, int st, int en, Spanned d, int ds, int de) {
                return null;
            }
        };
        // "70000" is returned as "65535" with rewrite=true, while a typed 65535 passes with
        // rewrite=false. A 9 after "6553" makes 65539: the input is kept, and the clamp to 65535
        // reaches the listener only through rewrite=true. Letters are dropped, and clearing
        // reports an empty port.
        assertEquals("65535", PortFilterHelper.filter(f, "70000", 0, 5, s(""), 0, 0));
        assertNull(PortFilterHelper.filter(f, "65535", 0, 5, s(""), 0, 0));
        assertNull(PortFilterHelper.filter(f, "9", 0, 1, s("6553"), 4, 4));
        assertEquals("", PortFilterHelper.filter(f, "a", 0, 1, s("80"), 2, 2));
        assertNull(PortFilterHelper.filter(f, "", 0, 0, s("8"), 0, 1));
        assertEquals("[65535=true, 65535=false, 65535=true, 80=false, =false]", calls.toString());
    }

    @Test
    public void urlIsCutTo255AndValidated() {
        URLInputFilter f = new URLInputFilter() {
            public void setURL(String url, boolean isValid) {
                calls.add(url.length() + "=" + isValid);
            }

            public CharSequence filter(CharSequence src, int st, int en, Spanned d, int ds, int de) {
                return null;
            }
        };
        // The callback records lengths, so the log shows 300 characters cut to 255 and reported
        // invalid. A 20-character http address is valid, text with spaces is not, and an empty
        // field counts as valid.
        String longHost = TextUtils.join("", java.util.Collections.nCopies(300, "a"));
        assertEquals(255, UrlFilterHelper.filter(f, longHost, 0, 300, s(""), 0, 0).length());
        assertNull(UrlFilterHelper.filter(f, "http://example.com/x", 0, 20, s(""), 0, 0));
        assertNull(UrlFilterHelper.filter(f, "not a url", 0, 9, s(""), 0, 0));
        assertNull(UrlFilterHelper.filter(f, "", 0, 0, s("a"), 0, 1));
        assertEquals("[255=false, 20=true, 9=false, 0=true]", calls.toString());
    }
}

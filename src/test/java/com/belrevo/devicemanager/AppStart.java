package com.belrevo.devicemanager;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrevo.devicemanager.activity.MainActivity;
import com.belrevo.devicemanager.standin.BleServiceRunner;
import com.belrevo.devicemanager.standin.FakeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would, with Robolectric as the phone: Bluetooth on, a stand-in
 * reader of each family in range, the launcher Activity created, the services the app starts run,
 * and the main looper left to run. Saves the screen to target/screen.png and prints its texts.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws IOException {
        // Bluetooth is switched on before the Activity exists because onCreate reads the adapter
        // state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The readers are installed before the Activity is created so they are in place from the
        // start.
        new FakeReader(FakeReader.Family.D2, 0, 0x1001).install();
        new FakeReader(FakeReader.Family.XPASS2, 0, 0x2001).install();
        // setup() runs create, start, post-create, resume and visible, so the window is laid out
        // before it is drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new BleServiceRunner().advance(1000);

        View screen = activity.getWindow().getDecorView();
        // Drawing gives real pixels only under the native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png; it shows:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

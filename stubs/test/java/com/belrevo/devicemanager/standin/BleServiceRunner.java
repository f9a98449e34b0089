/*
 * Stand-in for the system's service manager, for BluetoothLeService.
 */
package com.belrevo.devicemanager.standin;

import android.content.Intent;
import android.os.Looper;

import com.belrevo.devicemanager.service.ble.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * BluetoothLeService is the app's only service. Robolectric only records startService,
 * stopService and stopSelf, so this creates, starts and
 * destroys the service for them, and moves the main looper's clock in steps of 100 ms so that a
 * service started or stopped meanwhile runs as soon as it would on a phone.
 */
public class BleServiceRunner {
    private static final long STEP_MS = 100;
    private ServiceController<BluetoothLeService> controller;
    private int startId;

    /** Runs what is due on the main looper and the service starts and stops it asks for, until quiet. */
    public void pump() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            looper.idle();
            // All recorded stops are handled before any start, whatever order the app called them
            // in, while the system keeps the calls' order.
            Intent stopped = application.getNextStoppedService();
            if (controller != null && (stopped != null || shadowOf(controller.get()).isStoppedBySelf())) {
                controller.destroy();
                controller = null;
                continue;
            }
            Intent started = application.getNextStartedService();
            if (started == null && stopped == null) {
                return;
            }
            if (started != null) {
                if (controller == null) {
                    controller = Robolectric.buildService(BluetoothLeService.class, started).create();
                }
                controller.startCommand(0, ++startId);
            }
        }
    }

    /** Lets ms of time pass on the main looper. */
    public void advance(long ms) {
        pump();
        for (long passed = 0; passed < ms; passed += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(STEP_MS, ms - passed)));
            pump();
        }
    }

    public boolean isRunning() {
        return controller != null;
    }
}

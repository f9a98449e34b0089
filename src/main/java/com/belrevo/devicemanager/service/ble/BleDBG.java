/*
 * Holds one BLE debug log entry, made of a type, a timestamp in milliseconds and the messages
 * joined into one text, and renders it as tab-separated lines for a log. The output methods print
 * the formatted time, the type's label and the content, and one of them also prints the gap to an
 * earlier entry's time.
 */
package com.belrevo.devicemanager.service.ble;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BleDBG {
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM_dd_HH-mm-ss_SSS");
    public String content;
    public long time; // unit ms
    public BleDbgType type;
    /**
     * Each message is followed by a tab, so ("a", "b") gives "a\tb\t"; the time is taken from
     * SystemClock.elapsedRealtime.
     */
    public BleDBG(BleDbgType type, String... message) {
        StringBuilder sb = new StringBuilder();
        this.type = type;
        for (String m:message) {
            sb.append(m);
            sb.append("\t");
        }
        this.time = SystemClock.elapsedRealtime();
        this.content = sb.toString();
    }

    /**
     * Same joining as the other constructor, but with a time supplied by the caller.
     */
    public BleDBG(long time, BleDbgType type, String... message) {
        StringBuilder sb = new StringBuilder();
        this.type = type;
        for (String m:message) {
            sb.append(m);
            sb.append("\t");
        }
        this.time = time;
        this.content = sb.toString();
    }

    public String output() {
        return output(true);
    }

    /**
     * The gap is this time minus beforeTime and is flagged when above 1000 ms, e.g. 5000 and 3500
     * give 1500 followed by big.
     */
    public String output(long beforeTime) {
        StringBuilder sb = new StringBuilder();
        sb.append(TIME_FORMAT.format(new Date(time)));
        sb.append("\t");
        sb.append(type.name);
        sb.append("\t");
        sb.append(content);
        sb.append("\t");
        long gap = time -beforeTime;
        sb.append(gap);
        sb.append("\t");
        if (gap > 1000) {
            sb.append("big");
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Writes the raw time and a fixed code for six of the types; any other type leaves the field
     * between the tabs empty.
     */
    public String testAccel() {
        StringBuilder sb = new StringBuilder();
        sb.append(time);
        sb.append("\t");
        switch (type) {
            case COMM_START:
                sb.append("3");
                break;
            case COMM_RESULT:
                sb.append("4");
                break;
            case SCAN_CONTROL_START:
                sb.append("5");
                break;
            case REAL:
                sb.append("1");
                break;
            case REAL_STOP:
                sb.append("10");
                break;
            case SENSOR:
                sb.append("2");
                break;
        }
        sb.append("\t");
        sb.append(content);
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Without lineBreak the line ends in a tab only, so callers can append more columns.
     */
    public String output(boolean lineBreak) {
        StringBuilder sb = new StringBuilder();
        sb.append(TIME_FORMAT.format(new Date(time)));
        sb.append("\t");
        sb.append(type.name);
        sb.append("\t");
        sb.append(content);
        sb.append("\t");
        if (lineBreak) {
            sb.append("\n");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "time\t"+ TIME_FORMAT.format(new Date(time))+"\t" + content;
    }
}

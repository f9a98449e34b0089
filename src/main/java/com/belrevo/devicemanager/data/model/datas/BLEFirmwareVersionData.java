/*
 * Turns a raw byte array into a dotted version string from bytes 0 to 2 and a digit string from
 * bytes 3 to 6.
 */
package com.belrevo.devicemanager.data.model.datas;

import java.io.Serializable;

@SuppressWarnings("unused")
public class BLEFirmwareVersionData implements Serializable {

	private static final long serialVersionUID = 1625032623948445667L;

	public final String version;
	public final String date;

	/**
	 * Reads indexes 0 to 6, so shorter input throws; {1,0,12,9,10,3,15} gives "1.0.12" and
	 * "09100315", with values below 10 getting a leading zero.
	 */
	public BLEFirmwareVersionData(byte[] datas) {
		StringBuilder versionBuilder = new StringBuilder();
		for (int pos = 0; pos < 3; pos++) {
			if (pos == 2) {
				versionBuilder.append(datas[pos]);
			} else {
				versionBuilder.append(datas[pos]);
				versionBuilder.append(".");
			}
		}
		version = versionBuilder.toString();
		StringBuilder dateBuilder = new StringBuilder();
		for (int pos = 3; pos < 7; pos++) {
			if (datas[pos] < 10) {
				dateBuilder.append("0");
				dateBuilder.append(datas[pos]);
			} else {
				dateBuilder.append(datas[pos]);
			}
		}
		date = dateBuilder.toString();
	}
}

/*
 * Appends BleDBG entries to one static QueueData; disabled stays false here, so addDBG enqueues
 * every entry and returns true.
 */
package com.belrevo.devicemanager.service.ble;

public class DebugBleLog {
	public static final String TAG = "DebugBleLog";
	
	/**
	 * QueueSize is a compile-time constant, so it is already 20000 here although declared below;
	 * the second argument is 500.
	 */
	public static QueueData<BleDBG> mQueueDBG = new QueueData<BleDBG>(DebugBleLog.QueueSize, DebugBleLog.QueueSize/40);
	
	public static final int QueueSize = 20000;
	private static boolean disabled = false; // not using now. 
	
	public static boolean addDBG(BleDBG dbg)  {
		if (disabled) {
			return false;
		}
		mQueueDBG.enqueue(dbg);
		return true;
	}
}

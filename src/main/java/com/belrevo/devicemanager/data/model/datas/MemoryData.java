package com.belrevo.devicemanager.data.model.datas;

import java.io.Serializable;

/**
 * Device RAM figures parsed from a raw response. The buffer needs at least 9 bytes, and byte 0 is
 * skipped.
 */
public class MemoryData implements Serializable {
	   
    private static final long serialVersionUID = 8235408473417103494L;
    
    public final int freeRAM;
    public final int totalRAM;
  
    public MemoryData(byte[] rawData) {
        // little-endian ints at offsets 1..4 and 5..8
        freeRAM =   (rawData[4] & 0xFF) << 24 | (rawData[3] & 0xFF) << 16 | (rawData[2] & 0xFF) << 8 | (rawData[1] & 0xFF);
        totalRAM =  (rawData[8] & 0xFF) << 24 | (rawData[7] & 0xFF) << 16 | (rawData[6] & 0xFF) << 8 | (rawData[5] & 0xFF);
    }
    
    public String getMemoryStats() {
        // Float division keeps the fraction. For example, totalRAM 2500 and freeRAM 1200 give
        // "1.3/2.5 (MB)".
        float totalMegabytes = totalRAM / 1000f;
        return (totalMegabytes - freeRAM / 1000f) + "/" + totalMegabytes + " (MB)";
    }
}

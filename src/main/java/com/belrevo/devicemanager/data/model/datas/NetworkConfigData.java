/*
 * Decodes a device's network settings from a fixed-layout byte buffer and writes each change back
 * into that same buffer. The constructor reads every field at fixed offsets, setters update both
 * the field and the matching bytes, and getBytes returns the buffer with all edits applied.
 * Address setters record a validity flag from the caller and change nothing else when it is false,
 * while the port setters derive their flag from whether the string is empty.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.data.model.convert.ConvertDeviceRaw;

import java.io.Serializable;

public class NetworkConfigData  implements Serializable {
    private static final long serialVersionUID = 154851537622228439L;
    /**
     * TAG
     */
    private static final String TAG = NetworkConfigData.class.getSimpleName();

    /**
     * This is the caller's array itself, not a copy, so setters also change the array passed to
     * the constructor.
     */
    private byte[] dataBytes;
    private int connectionMode;
    private String port;
    private boolean useDHCP;
    private String IP;
    private String gateway;
    private String subnet;

    private String serverPort;
    private String serverIP;
    private String serverURL;
    private String DNS;

    private int RS485Mode;
    private int baudrate;

    private final int portPosition = 68;
    private final int serverPortPos = 68+2;

    private final int addressLength = 16;
    private final int connectionModePos = 0;
    private final int useDHCPPosition = 1;
    private final int useDNSPosition = 2;

    /**
     * Offsets derived below: gateway at 20, subnet at 36 and server IP at 52, each 16 bytes, so
     * the server IP slot ends at 67 just before the port at 68.
     */
    private final int IPStartPosition = 4;
    private final int gatewayPosition = IPStartPosition + addressLength;
    private final int subnetPosition = gatewayPosition + addressLength;
    private final int dnsPosition = 108;
    private final int serverIPPosition = subnetPosition + addressLength;
    /**
     * The server URL starts at 124 and spans 256 bytes, ending at 379.
     */
    private final int serverURLPosition = dnsPosition + addressLength;
    private final int serverURLLength = addressLength*16;
    private final int RS485ModePosition = 412;
    /**
     * The baud rate occupies bytes 413 to 416, so the buffer must be at least 417 bytes long or
     * the constructor throws ArrayIndexOutOfBoundsException.
     */
    private final int baudratePosition = RS485ModePosition+1;

    private final String originPort;
    /**
     * Server port as read at construction; setServerPort writes it back when given an empty
     * string.
     */
    private final String originServerPort;

    private boolean isValidPort = true;

    private boolean isValidIP = true;
    private boolean isValidGateway = true;
    private boolean isValidSubnet = true;

    private boolean isValidDNS = true;
    private boolean isValidServerIP = true;
    private boolean isValidServerURL = true;
    private boolean isValidServerPort = true;


    public NetworkConfigData(byte[] dataBuffer){
        dataBytes = dataBuffer;

        connectionMode = dataBuffer[0] & 0xFF;

        if(dataBuffer[1] == 0)
            useDHCP = false;
        else
            useDHCP = true;

        // ports are stored little-endian
        port = Integer.toString(((dataBytes[portPosition+1] & 0xFF) << 8) | ((dataBytes[portPosition] & 0xFF)));
        // For example, bytes 0x90 and 0x1F at offsets 68 and 69 give 0x1F90, stored as the string
        // 8080.
        originPort = port;

        serverPort = Integer.toString(((dataBytes[serverPortPos+1] & 0xFF) << 8) | ((dataBytes[serverPortPos] & 0xFF)));
        originServerPort = serverPort;

        // Each address is cut at its first NUL byte and then decoded with the platform default
        // charset.
        IP = new String(getAddress(IPStartPosition, addressLength));

        gateway = new String(getAddress(gatewayPosition, addressLength));

        subnet = new String(getAddress(subnetPosition, addressLength));

        DNS = new String(getAddress(dnsPosition, addressLength));

        serverIP = new String(getAddress(serverIPPosition, addressLength));

        serverURL = new String(getAddress(serverURLPosition, serverURLLength));
        RS485Mode = dataBytes[RS485ModePosition]& 0xFF;

        // A four-byte little-endian read: 115200, which is 0x0001C200, is stored as 0x00, 0xC2,
        // 0x01, 0x00.
        baudrate =  (dataBytes[baudratePosition + 3] & 0xFF) << 24 | (dataBytes[baudratePosition + 2] & 0xFF) << 16 | (dataBytes[baudratePosition + 1] & 0xFF) << 8 | (dataBytes[baudratePosition] & 0xFF);
    }

    /**
     * Returns the index of the first NUL byte, or the slot length when there is no NUL, so a full
     * slot is read whole.
     */
    private int getLastIndex(byte[] data) {
        int lastIndex = data.length;
        for(int i=0; i < data.length ; i++) {
            if(data[i] == '\0') {
                lastIndex = i;
                break;
            }
        }
        return lastIndex;
    }

    private byte[] getAddress(int startPos, int addressLen) {
        byte[] slot = new byte[addressLen];
        System.arraycopy(dataBytes, startPos, slot, 0, addressLen);
        int endPos = getLastIndex(slot);
        byte[] address = new byte[endPos];
        System.arraycopy(slot, 0, address, 0, endPos);

        return  address;
    }

    /**
     * The address's encoded bytes are zero-padded to the slot size; bytes past the slot are cut.
     */
    private void setAddress(String address, int startPos, int addressLen) {
        byte[] slot = new byte[addressLen];
        byte[] encoded = address.getBytes();
        System.arraycopy(encoded, 0, slot, 0, Math.min(encoded.length, addressLen));
        // The whole padded slot is written, so leftover bytes from a longer earlier value are
        // cleared.
        System.arraycopy(slot, 0, dataBytes, startPos, addressLen);
    }

    /**
     * Returns the live buffer, the same array passed to the constructor.
     */
    public byte[] getBytes()
    {
        return dataBytes;
    }

    public int getConnection_mode()
    {
        return connectionMode;
    }

    public String getPort()
    {
        return port;
    }

    public boolean isUseDHCP()
    {
        return useDHCP;
    }

    public String getIP()
    {
        return IP;
    }

    public String getGateway(){
        return gateway;
    }

    public String getSubnet(){
        return subnet;
    }

    public String getServerPort()
    {
        return serverPort;
    }

    public String getServerIP()
    {
        return serverIP;
    }

    public String getServerURL()
    {
        return serverURL;
    }

    public String getDNS()
    {
        return DNS;
    }

    public int getRS485Mode()
    {
        return RS485Mode;
    }

    public int getBaudrate()
    {
        return baudrate;
    }

    public boolean isValidPort() {
        return isValidPort;
    }

    public boolean isValidIP() {
        return isValidIP;
    }

    public boolean isValidGateway()
    {
        return isValidGateway;
    }

    public boolean isValidSubnet()
    {
        return isValidSubnet;
    }

    public boolean isValidDNS() {
        return isValidDNS;
    }

    public boolean isValidServerIP() {
        return isValidServerIP;
    }

    public boolean isValidServerURL() {
        return isValidServerURL;
    }

    public boolean isValidServerPort() {
        return isValidServerPort;
    }

    /**
     * Only the low 8 bits reach the buffer: 257 writes 1 while connectionMode keeps 257.
     */
    public void setConnection_mode(int mode)
    {
        connectionMode = mode;
        dataBytes[0] = (byte)(mode&0xFF);
    }

    /**
     * An empty string marks the port invalid and leaves its bytes unchanged; otherwise the number
     * goes as 2 bytes at offset 68, and a non-numeric string makes Integer.parseInt throw
     * NumberFormatException after the field and flag are already updated.
     */
    public void setPort(String port)
    {
        this.port = port;

        if(port.equals(""))
        {
            isValidPort = false;
        } else {
            isValidPort = true;
            ConvertDeviceRaw.writeInt(dataBytes, portPosition, 2, Integer.parseInt(port));
        }

    }

    public void setUseDHCP(boolean useDHCP)
    {
        this.useDHCP = useDHCP;

        if(useDHCP)
            dataBytes[useDHCPPosition] = 1;
        else
            dataBytes[useDHCPPosition] = 0;

        AppDataManager.getInstance().getxPass2DeviceData().getNetworkConfigData().getBytes();
    }

    /**
     * The flag is stored first, and when it is false the field and buffer keep the last accepted
     * address; the gateway, subnet, DNS and server IP setters follow the same pattern.
     */
    public void setIP(String ip, boolean bValid)
    {
        isValidIP = bValid;
        if(!bValid) {
            return;
        }

        this.IP = ip;
        setAddress(ip ,IPStartPosition, addressLength);
    }

    public void setGateway(String gateway, boolean bValid)
    {
        isValidGateway= bValid;
        if(!bValid) {
            return;
        }
        this.gateway = gateway;
        setAddress(gateway ,gatewayPosition, addressLength);
    }

    public void setSubnet(String subnet, boolean bValid)
    {
        this.isValidSubnet= bValid;
        if(!bValid) {
            return;
        }

        this.subnet = subnet;
        setAddress(subnet ,subnetPosition, addressLength);
    }

    public void setDNS(String ip, boolean bValid)
    {
        isValidDNS = bValid;
        if(!bValid) {
            return;
        }

        DNS = ip;

        setAddress(ip ,dnsPosition, addressLength);
    }

    public void setServerIP(String serverIP, boolean bValid)
    {
        isValidServerIP = bValid;
        if(!bValid) {
            return;
        }

        this.serverIP = serverIP;
        setAddress(serverIP ,serverIPPosition, addressLength);
    }

    /**
     * Also sets the byte at offset 2: 1 for a valid non-empty URL, 0 otherwise. An invalid URL
     * returns before the field or URL slot is touched, while a valid empty one zeroes the whole
     * 256-byte slot.
     */
    public void setServerURL(String serverURL, boolean bValid)
    {
        isValidServerURL = bValid;
        if(isValidServerURL) {
            if(serverURL.equals(""))
                dataBytes[useDNSPosition] = 0;
            else
                dataBytes[useDNSPosition] = 1;
        } else {
            dataBytes[useDNSPosition] = 0;
            return;
        }


        this.serverURL = serverURL;

        setAddress(serverURL ,serverURLPosition, serverURLLength);
    }

    /**
     * The field takes the new string even when it is empty, but then the port read at construction
     * is written, so after loading 8080 an empty string leaves 8080 in the bytes.
     */
    public void setServerPort(String port)
    {
        this.serverPort = port;

        if(port.equals(""))
        {
            isValidServerPort = false;
            ConvertDeviceRaw.writeInt(dataBytes, serverPortPos, 2, Integer.parseInt(originServerPort));
        } else {
            isValidServerPort = true;
            ConvertDeviceRaw.writeInt(dataBytes, serverPortPos, 2, Integer.parseInt(serverPort));
        }
    }

    /**
     * Passes offset 412 and width 1 to ConvertDeviceRaw.writeInt.
     */
    public void setRS485Mode(int mode)
    {
        this.RS485Mode = mode;
        ConvertDeviceRaw.writeInt(dataBytes, RS485ModePosition, 1, RS485Mode);
    }

    /**
     * Passes offset 413 and width 4, the slot the constructor reads the baud rate from.
     */
    public void setBaudrate(int baudrate)
    {
        this.baudrate = baudrate;
        ConvertDeviceRaw.writeInt(dataBytes,baudratePosition ,4 , baudrate);
    }



}

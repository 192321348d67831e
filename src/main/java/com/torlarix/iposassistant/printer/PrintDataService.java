package com.torlarix.iposassistant.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Bluetooth SPP link to a receipt printer (not an Android Service). The socket is static, so one
 * printer connection is shared by every instance and closed by the static disconnect().
 */
public class PrintDataService {

    /**
     * Serial Port Profile, the profile Bluetooth receipt printers offer.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BluetoothSocket bluetoothSocket = null;
    private static OutputStream outputStream = null;
    private static String connectedAddress = null;

    private Context context;
    private String deviceAddress;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    public PrintDataService(Context context, String deviceAddress) {
        this.context = context;
        this.deviceAddress = deviceAddress;
    }

    /**
     * Name of the device at the address, or "" when it cannot be read.
     */
    public String getDeviceName() {
        try {
            String name = bluetoothAdapter.getRemoteDevice(deviceAddress).getName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Opens the SPP socket to the device. An open link to the same device is reused; a link to
     * another device is closed first. Returns false when the device cannot be reached.
     */
    public boolean connect() {
        if (bluetoothSocket != null && outputStream != null && deviceAddress != null
                && deviceAddress.equals(connectedAddress)) {
            return true;
        }
        disconnect();
        try {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
            // Discovery slows down a connection, so it is stopped first.
            bluetoothAdapter.cancelDiscovery();
            bluetoothSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            bluetoothSocket.connect();
            outputStream = bluetoothSocket.getOutputStream();
            connectedAddress = deviceAddress;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            disconnect();
            return false;
        }
    }

    /**
     * Prints the text in GBK, the encoding Chinese receipt printers take.
     */
    public void send(String text) {
        try {
            send(text.getBytes("GBK"));
        } catch (IOException e) {
            Toast.makeText(context, "打印失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes raw bytes (text or printer commands) to the open link.
     */
    public void send(byte[] data) throws IOException {
        if (outputStream == null) {
            throw new IOException("not connected");
        }
        try {
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e) {
            disconnect();
            throw e;
        }
    }

    /**
     * Closes the shared link, if any.
     */
    public static void disconnect() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        try {
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        outputStream = null;
        bluetoothSocket = null;
        connectedAddress = null;
    }
}

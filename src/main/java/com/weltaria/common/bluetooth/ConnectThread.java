/*
 * Runs one outgoing RFCOMM link on its own thread. run cancels discovery, connects to the device
 * on the serial port UUID and, on success, stores the socket and posts LINK_OPENED; on failure it
 * posts LINK_DROPPED. Once the link is open, other threads call read and write against the shared
 * volatile socket. Any IOException or end of stream there closes the socket through cancel and
 * posts LINK_DROPPED, so later calls return null or false. ListenThread reuses opened, read, write
 * and cancel for a socket it accepts.
 */
package com.weltaria.common.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * One RFCOMM link to a device. The handler gets LINK_OPENED (with the device) when it opens and
 * LINK_DROPPED when it fails or drops.
 */
public class ConnectThread extends Thread {
    /**
     * These are the handler's message what codes: LINK_OPENED carries the remote BluetoothDevice
     * as obj, and LINK_DROPPED carries no obj.
     */
    public static final int LINK_OPENED = 113;
    public static final int LINK_DROPPED = 114;
    /** The serial port profile that both ends of a link use. */
    static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    protected final BluetoothAdapter adapter;
    protected final Handler handler;
    private final BluetoothDevice device;
    /**
     * This is null whenever there is no link; run writes it, while read, write and cancel may run
     * on other threads, which is why it is volatile.
     */
    volatile BluetoothSocket socket;

    /**
     * device may be null only when run is overridden, as ListenThread does, because this run calls
     * a method on it.
     */
    public ConnectThread(BluetoothDevice device, BluetoothAdapter adapter, Handler handler) {
        this.device = device;
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Discovery is cancelled first, since a scan still running slows down a connect.
        adapter.cancelDiscovery();
        BluetoothSocket client = null;
        try {
            client = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            client.connect();
            opened(client);
        } catch (IOException e) {
            // The half-made socket is stored so that dropped's cancel closes it; if creating the
            // socket threw, client is null and there is nothing to close.
            socket = client;
            dropped();
        }
    }

    /**
     * The socket is set before the message is posted, so a handler that acts on LINK_OPENED can
     * read and write at once.
     */
    protected void opened(BluetoothSocket openedSocket) {
        socket = openedSocket;
        handler.sendMessage(handler.obtainMessage(LINK_OPENED, openedSocket.getRemoteDevice()));
    }

    /**
     * cancel runs before the message is posted, so by the time the handler sees LINK_DROPPED, read
     * and write already refuse.
     */
    private void dropped() {
        cancel();
        handler.sendMessage(handler.obtainMessage(LINK_DROPPED));
    }

    /**
     * Reads what arrives, at most n bytes; null when there is no link.
     */
    public byte[] read(int n) {
        // Reading the field once into a local keeps a concurrent cancel, which nulls the field,
        // from striking between the null check and the use.
        BluetoothSocket link = socket;
        if (link == null) {
            return null;
        }
        try {
            // This blocks until at least one byte arrives. For example, with n = 64 and 10 bytes
            // waiting, count is 10 and a 10-byte copy is returned.
            byte[] buffer = new byte[n];
            int count = link.getInputStream().read(buffer);
            // A count of -1 means the remote end closed its stream, which is handled the same way
            // as a failed read.
            if (count < 0) {
                dropped();
                return null;
            }
            return Arrays.copyOf(buffer, count);
        } catch (IOException e) {
            dropped();
            return null;
        }
    }

    public boolean write(byte[] bytes) {
        BluetoothSocket link = socket;
        if (link == null) {
            return false;
        }
        try {
            link.getOutputStream().write(bytes);
            link.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            dropped();
            return false;
        }
    }

    public void cancel() {
        // The field is cleared before close, so a second cancel or a concurrent dropped finds null
        // and does not close the socket again. A failed close is only printed, and the field stays
        // cleared.
        BluetoothSocket link = socket;
        socket = null;
        if (link != null) {
            try {
                link.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

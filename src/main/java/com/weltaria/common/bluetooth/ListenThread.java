/*
 * Serves the accepting end of a link. run opens an RFCOMM server socket on the serial port UUID
 * and blocks in accept for one client. It hands the accepted socket to opened, which posts
 * LINK_OPENED, and then closes the server so no second client is taken. A failure to listen or
 * accept closes the server and posts LINK_DROPPED. cancel closes the server, ending a pending
 * accept, and then the link.
 */
package com.weltaria.common.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.os.Handler;

import java.io.IOException;

/**
 * Waits for one device to connect over RFCOMM, then serves that link as a ConnectThread does.
 */
public class ListenThread extends ConnectThread {
    private volatile BluetoothServerSocket serverSocket;

    public ListenThread(BluetoothAdapter adapter, Handler handler) {
        // There is no device here, because the link comes from accept rather than from connect.
        super(null, adapter, handler);
    }

    @Override
    public void run() {
        try {
            serverSocket = adapter.listenUsingRfcommWithServiceRecord("BluetoothHelper", SERIAL_PORT_UUID);
            opened(serverSocket.accept());
            closeServer();
        } catch (IOException e) {
            closeServer();
            handler.sendMessage(handler.obtainMessage(LINK_DROPPED));
        }
    }

    private void closeServer() {
        BluetoothServerSocket server = serverSocket;
        serverSocket = null;
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancel() {
        closeServer();
        super.cancel();
    }
}

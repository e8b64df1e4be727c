/*
 * Wraps the default Bluetooth adapter for an Activity and reports events to the caller's Handler
 * as messages: -1 with a text when there is no adapter, 101 or 102 when Bluetooth turns on or off,
 * 111 or 110 when discovery starts or finishes, and 112 carrying each found device. The
 * constructor registers a broadcast receiver at once. The adapter field is set only by
 * enableAdapter, enableDiscoverable or getBondedDevices2, so one of those must run before
 * discovery or listening. A found device is bonded and remembered in foundAddresses until the bond
 * completes, or connected at once if already bonded. read and write go to whichever of
 * ConnectThread or ListenThread is set.
 */
package com.weltaria.common.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.safedk.android.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothHelper {
    private Handler handler;
    private Activity activity;
    private BluetoothStateReceiver receiver;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Addresses for which bonding was started or seen in progress; onDeviceFound adds them, and
     * the receiver removes each one and connects when its bond completes.
     */
    private CopyOnWriteArrayList<String> foundAddresses;
    private ConnectThread connectThread;
    private ListenThread listenThread;

    public BluetoothHelper(Activity context, Handler h){
        this.handler = h;
        this.activity = context;
        registerReceiver();
    }

    /**
     * Cancels the connect thread if one is set, otherwise the listen thread; the fields themselves
     * are left set.
     */
    public void stopThreads(){
        if (connectThread != null){
            connectThread.cancel();
        } else if (listenThread != null){
            listenThread.cancel();
        }
    }

    /**
     * Discovery and threads stop before the adapter is disabled, and the receiver is unregistered
     * before foundAddresses is cleared, so bond broadcasts no longer reach the helper once the
     * list is emptied.
     */
    public void close(){
        if (bluetoothAdapter != null){
            bluetoothAdapter.cancelDiscovery();
        }

        stopThreads();
        disableBluetooth();
        activity.unregisterReceiver(receiver);
        foundAddresses.clear();
        BluetoothUtil.release();
    }

    public void registerReceiver(){
        // Each call replaces foundAddresses and registers a new receiver; the constructor already
        // calls this once.
        foundAddresses = new CopyOnWriteArrayList<String>();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        receiver = new BluetoothStateReceiver();
        activity.registerReceiver(receiver, filter);
    }

    /**
     * 需先调用 enableAdapter 等方法获取蓝牙适配器
     * @see #enableAdapter(int)
     */
    public void startDiscovery(){
        // bluetoothAdapter is null until an enable or bonded-device method has run, so calling
        // this first throws NullPointerException.
        bluetoothAdapter.startDiscovery();
    }

    public void cancelDiscovery(){
        bluetoothAdapter.cancelDiscovery();
    }

    /**
     * If Bluetooth is off, the user is asked to enable it and discoverability is not requested in
     * this call; the outcome comes back to the Activity under requestCode. Returns the adapter
     * name, or an empty string when the device has no adapter.
     */
    public String enableDiscoverable(int requestCode, int duration, int connectable){
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Message msg = handler.obtainMessage( -1, "不支持蓝牙设备");
            handler.sendMessage(msg);
            return  "";
        }

        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            safeStartActivityForResult(activity, enableBtIntent, requestCode);
        } else {
            BluetoothUtil.makeDiscoverable(activity, duration, connectable);
        }

        return bluetoothAdapter.getName();
    }

    /**
     * 读取数据
     */
    public byte[] readBytes(int bytes){
        // The connect thread takes precedence if both are set; null means neither exists.
        if (connectThread != null) {
            return connectThread.read(bytes);
        } else if (listenThread != null){
            return listenThread.read(bytes);
        }

        return null;
    }

    /**
     * 禁用蓝牙
     */
    public void disableBluetooth(){
        if (bluetoothAdapter != null) {
            bluetoothAdapter.disable();
        }
    }

    /**
     * 发送数据
     * @param bytes 要写入的字节
     */
    public boolean write(byte[] bytes){
        if (connectThread != null) {
            return connectThread.write(bytes);
        } else if (listenThread != null){
            return listenThread.write(bytes);
        }

        return false;
    }

    /**
     * 启动监听服务，启动前先停止已有的连接线程
     */
    public void startListening(){
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        // connectThread is already null here, so this cancels any existing listen thread before
        // the field is replaced.
        stopThreads();

        // Passes the current adapter field, which is still null if no enable method has run.
        listenThread = new ListenThread(bluetoothAdapter, handler);
        listenThread.start();
    }

    public String enableAdapter(int requestCode){
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Message msg = handler.obtainMessage( -1, "不支持蓝牙设备");
            handler.sendMessage(msg);
            return  "";
        }

        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            safeStartActivityForResult(activity, enableBtIntent, requestCode);
        } else {
            // Already on: sends the same 101 that the receiver sends on STATE_ON, so callers see
            // one message for both paths.
            Message msg = handler.obtainMessage(101);
            handler.sendMessage(msg);
        }

        return bluetoothAdapter.getName();
    }

    public String bytesToString(byte[] data){
        String receive = "";
        if (data != null) {
            try {
                // Decoded as UTF-8 and trimmed, which drops zero bytes and whitespace at both
                // ends; null data, or an encoding failure, gives an empty string.
                receive = new String(data,"utf-8").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return receive;
    }

    public void onDeviceFound(BluetoothDevice device){
        if (bluetoothAdapter != null) {
            // Discovery is stopped before bonding with or connecting to this device.
            bluetoothAdapter.cancelDiscovery();
        }

        String address = device.getAddress();
        if (address == null) {
            return ;
        }

        BluetoothUtil.saveAddress(address);
        // BOND_NONE and any unlisted state start bonding and record the address only if createBond
        // reports success; a bonding device is recorded once; a bonded device is connected at
        // once, without waiting for a broadcast.
        switch (device.getBondState()) {
            case BluetoothDevice.BOND_NONE:
            default:
                if (BluetoothUtil.createBond(device)) {
                    foundAddresses.add(address);
                }
                break;
            case BluetoothDevice.BOND_BONDING:
                if (!BluetoothUtil.containsAddress(foundAddresses, address)) {
                    foundAddresses.add(address);
                }
                break;
            case BluetoothDevice.BOND_BONDED:
                connectDevice(device, bluetoothAdapter, handler);
                break;
        }
    }

    /**
     * Returns an empty list when there is no adapter, or when Bluetooth is off, in which case the
     * user is asked to enable it; otherwise the list holds every bonded device.
     */
    public List<BluetoothDevice> getBondedDevices2(int requestCode){
        List<BluetoothDevice> devices = new ArrayList<>();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Message msg = handler.obtainMessage( -1, "不支持蓝牙设备");
            handler.sendMessage(msg);
            return  devices;
        }

        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            safeStartActivityForResult(activity, enableBtIntent, requestCode);
        } else {
            Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    devices.add(device);
                }
            }
        }

        return devices;
    }

    public void connectDevice(BluetoothDevice device, BluetoothAdapter adapter, Handler handler){
        if (listenThread != null) {
            listenThread.cancel();
            listenThread = null;
        }
        // Mirrors startListening: the listen thread is cancelled and dropped, then any old connect
        // thread is cancelled before the field is replaced.
        stopThreads();

        connectThread = new ConnectThread(device, adapter, handler);
        connectThread.start();
    }

    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        // Logs a fixed trace line, then skips the launch when the intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return ;
            }

            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing EXTRA_STATE defaults to STATE_OFF and so reports 102; transitional
                // states send nothing.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.STATE_OFF);
                if (BluetoothAdapter.STATE_ON == state) {
                    // 打开状态
                    Message msg = handler.obtainMessage(101);
                    handler.sendMessage(msg);
                } else if (BluetoothAdapter.STATE_OFF == state) {
                    // 关闭状态
                    Message msg = handler.obtainMessage(102);
                    handler.sendMessage(msg);
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return ;
                }

                Message msg = handler.obtainMessage(112, device);
                handler.sendMessage(msg);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Message msg = handler.obtainMessage(111);
                handler.sendMessage(msg);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Message msg = handler.obtainMessage(110);
                handler.sendMessage(msg);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && foundAddresses != null) {
                    String address = device.getAddress();
                    // Only addresses in foundAddresses are handled. On BOND_BONDED the address is
                    // removed before connecting, so a later bond broadcast for the same device
                    // returns here.
                    if (!BluetoothUtil.containsAddress(foundAddresses, address)) {
                        return ;
                    }

                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        foundAddresses.remove(address);
                        connectDevice(device, bluetoothAdapter, handler);
                    }
                }
            }
        }
    }
}

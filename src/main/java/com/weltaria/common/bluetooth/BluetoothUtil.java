package com.weltaria.common.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BluetoothUtil {
    /** Addresses of the devices found since the last release. */
    private static final Set<String> savedAddresses = new CopyOnWriteArraySet<>();

    /**
     * Asks the user to make the device discoverable for duration seconds. Android's discoverable
     * mode is always connectable, so connectable changes nothing.
     */
    public static void makeDiscoverable(Activity activity, int duration, int connectable) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration);
        activity.startActivity(intent);
    }

    public static void saveAddress(String address) {
        savedAddresses.add(address);
    }

    public static boolean containsAddress(List<String> addresses, String address) {
        for (String item : addresses) {
            if (item.equalsIgnoreCase(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts bonding; false when it could not start.
     */
    public static boolean createBond(BluetoothDevice device) {
        return device.createBond();
    }

    public static void release() {
        savedAddresses.clear();
    }
}

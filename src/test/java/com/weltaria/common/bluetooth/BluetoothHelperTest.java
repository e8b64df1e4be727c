/*
 * Drives BluetoothHelper through Robolectric's Bluetooth shadows: enabling the adapter, bonding a
 * found device, opening the link on a ConnectThread, writing and reading bytes, and unregistering
 * the broadcast receiver. Every message the helper sends to the handler is recorded as a code and
 * payload pair. The tests count codes only after letting the main looper run.
 */
package com.weltaria.common.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothHelperTest {
    private final List<Object[]> messages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each handled message is stored as {what, obj}, so tests can check both the code and its
     * payload.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(new Object[]{msg.what, msg.obj}));
    private Activity activity;
    private BluetoothAdapter adapter;
    private BluetoothHelper helper;
    private BluetoothDevice device;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        helper = new BluetoothHelper(activity, handler);
        device = adapter.getRemoteDevice("00:11:22:33:44:55");
    }

    /**
     * Sleeps briefly so background work can post, runs the main looper so that queued messages
     * reach the list, then counts the messages with the given code. Every call recounts the whole
     * list, so counts add up over a test.
     */
    private int count(int code) throws InterruptedException {
        Thread.sleep(50);
        shadowMainLooper().idle();
        int count = 0;
        for (Object[] message : messages) {
            count += (int) message[0] == code ? 1 : 0;
        }
        return count;
    }

    /**
     * Polls at most 100 times, about 7 seconds (50 ms in count plus 20 ms per round), then
     * requires exactly one LINK_OPENED message.
     */
    private void awaitLinkOpened() throws InterruptedException {
        for (int i = 0; i < 100 && count(ConnectThread.LINK_OPENED) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, count(ConnectThread.LINK_OPENED));
    }

    @Test
    public void withoutAnAdapterTheHandlerGetsMinusOneWithItsText() {
        // With Bluetooth reported as unsupported, enableAdapter returns an empty string and posts
        // code -1 with its message text as the payload.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals("", new BluetoothHelper(activity, handler).enableAdapter(1));
        shadowMainLooper().idle();
        assertArrayEquals(new Object[]{-1, "不支持蓝牙设备"}, messages.get(0));
    }

    @Test
    public void anAdapterThatIsOffAsksTheUserAndOneThatIsOnGives101() throws Exception {
        // An adapter that is off makes enableAdapter start ACTION_REQUEST_ENABLE for a result with
        // the given request code, and it posts no 101. Once the adapter is on, the same call posts
        // 101.
        shadowOf(adapter).setEnabled(false);
        helper.enableAdapter(7);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(7, request.requestCode);
        assertEquals(0, count(101));

        shadowOf(adapter).setEnabled(true);
        helper.enableAdapter(7);
        assertEquals(1, count(101));
    }

    @Test
    public void aFoundUnbondedDeviceIsBondedThenConnectedOnceWhenBonded() throws Exception {
        helper.enableAdapter(1);
        // setCreatedBond(true) lets bonding start while the device is not yet bonded, so finding
        // the device opens no link.
        shadowOf(device).setCreatedBond(true);
        helper.onDeviceFound(device);
        assertEquals(0, count(ConnectThread.LINK_OPENED));

        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Intent bonded = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        // The bonded broadcast is sent twice, and awaitLinkOpened still requires exactly one
        // LINK_OPENED, so a repeated bond event must not open a second link.
        activity.sendBroadcast(bonded);
        activity.sendBroadcast(bonded);
        awaitLinkOpened();
    }

    @Test
    public void bytesAreWrittenAndReadOverTheLinkToABondedDevice() throws Exception {
        helper.enableAdapter(1);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        helper.onDeviceFound(device);
        awaitLinkOpened();

        // The open link is read from the helper's private connectThread field to reach the streams
        // of the shadow socket.
        Field connectThread = BluetoothHelper.class.getDeclaredField("connectThread");
        connectThread.setAccessible(true);
        ConnectThread link = (ConnectThread) connectThread.get(helper);
        assertTrue(helper.write("ping".getBytes(StandardCharsets.UTF_8)));
        byte[] sent = new byte[4];
        assertEquals(4, shadowOf(link.socket).getOutputStreamSink().read(sent));
        assertEquals("ping", new String(sent, StandardCharsets.UTF_8));

        // Four bytes arrive, two of them zero, and bytesToString gives "ok", so trailing zero
        // bytes are left out of the text.
        shadowOf(link.socket).getInputStreamFeeder().write("ok\0\0".getBytes(StandardCharsets.UTF_8));
        assertEquals("ok", helper.bytesToString(helper.readBytes(16)));
    }

    @Test
    public void closeUnregistersTheReceiver() throws Exception {
        // While the receiver is registered, a STATE_ON broadcast is answered with 101; after close
        // the same broadcast adds none.
        Intent on = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        activity.sendBroadcast(on);
        assertEquals(1, count(101));
        helper.close();
        activity.sendBroadcast(on);
        assertEquals(1, count(101));
    }
}

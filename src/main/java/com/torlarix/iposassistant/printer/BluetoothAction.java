/*
 * Drives the Bluetooth screen, and initView must run first: it registers the receiver that keeps
 * both device lists current and wires the list taps. Search results enter unbondDeviceList through
 * ACTION_FOUND and leave it once a bond completes. bondDeviceList is rebuilt from the adapter's
 * bonded set whenever bonding or the on/off state changes. Each list backs its ListView by row
 * position, so every change is followed by a fresh adapter from getNames. onClick handles the
 * switch, search and return buttons; return stops discovery and unregisters the receiver before
 * finishing.
 */
package com.torlarix.iposassistant.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torlarix.iposassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handler of the Bluetooth screen (BluetoothActivity): switches Bluetooth on or off, searches
 * for devices, pairs a found device on tap and opens the print screen (PrintDataActivity, extra
 * "deviceAddress") for a paired one.
 */
public class BluetoothAction implements View.OnClickListener {

    private Context context;
    private Activity activity;
    private ListView unbondDevices;
    private ListView bondDevices;
    private Button switchBT;
    private Button searchDevices;
    /**
     * Null on hardware without Bluetooth. initView and onClick check for that; showBondDevices and
     * the receiver only run after initView has passed the check.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Kept in the same row order as their ListViews, because an item click's position indexes
     * straight into them; each change is followed by a new adapter.
     */
    private List<BluetoothDevice> unbondDeviceList = new ArrayList<BluetoothDevice>();
    private List<BluetoothDevice> bondDeviceList = new ArrayList<BluetoothDevice>();
    /**
     * Guards unregisterReceiver, which throws for a receiver that is not registered, as when
     * initView returned early for lack of Bluetooth.
     */
    private boolean receiverRegistered = false;

    public BluetoothAction(Context context, ListView unbondDevices, ListView bondDevices, Button switchBT,
                           Button searchDevices, Activity activity) {
        this.context = context;
        this.unbondDevices = unbondDevices;
        this.bondDevices = bondDevices;
        this.switchBT = switchBT;
        this.searchDevices = searchDevices;
        this.activity = activity;
    }

    public void setSearchDevices(Button searchDevices) {
        this.searchDevices = searchDevices;
    }

    /**
     * Shows the switch state and the paired devices, and starts listening for search results,
     * pairing and on/off changes.
     */
    public void initView() {
        // Returning here skips registration, so receiverRegistered stays false.
        if (bluetoothAdapter == null) {
            Toast.makeText(context, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        switchBT.setText(bluetoothAdapter.isEnabled() ? "关闭蓝牙" : "打开蓝牙");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity, so it keeps receiving until the return button unregisters
        // it.
        activity.registerReceiver(receiver, filter);
        receiverRegistered = true;

        unbondDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // createBond only starts pairing; when it succeeds, the ACTION_BOND_STATE_CHANGED
                // branch moves the device to the paired list.
                unbondDeviceList.get(position).createBond();
            }
        });
        bondDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PrintDataActivity.class);
                intent.putExtra("deviceAddress", bondDeviceList.get(position).getAddress());
                context.startActivity(intent);
            }
        });
        // Fills the paired list at once instead of waiting for a state broadcast.
        showBondDevices();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Paired devices already show in the other list, and one device can be reported
                // several times in a search; contains uses BluetoothDevice.equals, which compares
                // addresses.
                if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED
                        && !unbondDeviceList.contains(device)) {
                    unbondDeviceList.add(device);
                    unbondDevices.setAdapter(new ArrayAdapter<String>(context,
                            android.R.layout.simple_list_item_1, getNames(unbondDeviceList)));
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only a finished bond changes the lists; other bond transitions are ignored.
                if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    unbondDeviceList.remove(device);
                    unbondDevices.setAdapter(new ArrayAdapter<String>(context,
                            android.R.layout.simple_list_item_1, getNames(unbondDeviceList)));
                    showBondDevices();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Discovery ends on its own or through cancelDiscovery; this restores the label
                // set when the search began.
                searchDevices.setText("搜索设备");
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                switchBT.setText(bluetoothAdapter.isEnabled() ? "关闭蓝牙" : "打开蓝牙");
                // While the adapter is off, this empties the paired list, so stale rows cannot be
                // tapped.
                showBondDevices();
            }
        }
    };

    private void showBondDevices() {
        bondDeviceList.clear();
        if (bluetoothAdapter.isEnabled()) {
            bondDeviceList.addAll(bluetoothAdapter.getBondedDevices());
        }
        bondDevices.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, getNames(bondDeviceList)));
    }

    private List<String> getNames(List<BluetoothDevice> devices) {
        List<String> names = new ArrayList<String>();
        for (BluetoothDevice device : devices) {
            // Each row has two lines: the name, or an empty line when the name is unknown, then
            // the address.
            names.add((device.getName() == null ? "" : device.getName()) + "\n" + device.getAddress());
        }
        return names;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openBluetooth_tb:
                if (bluetoothAdapter == null) {
                    Toast.makeText(context, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
                } else if (bluetoothAdapter.isEnabled()) {
                    // disable works asynchronously; the button label follows through the
                    // ACTION_STATE_CHANGED broadcast.
                    bluetoothAdapter.disable();
                } else {
                    // Shows the system dialog; no result is read here, since the state broadcast
                    // updates the label.
                    activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
                }
                break;
            case R.id.searchDevices:
                if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                    Toast.makeText(context, "蓝牙未开启", Toast.LENGTH_SHORT).show();
                } else if (!bluetoothAdapter.isDiscovering()) {
                    // Earlier results are dropped so the list shows only this search.
                    unbondDeviceList.clear();
                    unbondDevices.setAdapter(new ArrayAdapter<String>(context,
                            android.R.layout.simple_list_item_1, getNames(unbondDeviceList)));
                    bluetoothAdapter.startDiscovery();
                    searchDevices.setText("正在搜索...");
                }
                break;
            case R.id.return_Bluetooth_btn:
                // Discovery is system-wide and would otherwise go on after this screen closes.
                if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                if (receiverRegistered) {
                    activity.unregisterReceiver(receiver);
                    receiverRegistered = false;
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}

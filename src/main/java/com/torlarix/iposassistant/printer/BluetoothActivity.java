/*
 * Shows the Bluetooth printing screen and hands all of its work to one BluetoothAction. onCreate
 * loads the layout, then initListener gives the action the two device lists and the buttons. It
 * also registers the action as the click listener for the switch, search and return buttons. The
 * back key is consumed, so it does not close the screen.
 */
package com.torlarix.iposassistant.printer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.torlarix.iposassistant.R;

/**
 * 连接蓝牙打印服务
 */
public class BluetoothActivity extends Activity {
    private Context context = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle("蓝牙打印");
        setContentView(R.layout.bluetooth_layout);
        initListener();
    }

    private void initListener() {
        ListView unbondDevices = (ListView) findViewById(R.id.unbondDevices);
        ListView bondDevices = (ListView) findViewById(R.id.bondDevices);
        Button switchBT = (Button) findViewById(R.id.openBluetooth_tb);
        Button searchDevices = (Button) findViewById(R.id.searchDevices);
        // The activity is passed twice, once as the stored context and once as the Activity
        // itself.
        BluetoothAction bluetoothAction = new BluetoothAction(context, unbondDevices, bondDevices, switchBT,
                searchDevices, this);

        Button returnButton = (Button) findViewById(R.id.return_Bluetooth_btn);
        bluetoothAction.setSearchDevices(searchDevices);
        // The action sets up its views before any button listener is attached.
        bluetoothAction.initView();
        switchBT.setOnClickListener(bluetoothAction);
        searchDevices.setOnClickListener(bluetoothAction);
        returnButton.setOnClickListener(bluetoothAction);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // Back returns true without calling super, so the key press is swallowed here.
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}

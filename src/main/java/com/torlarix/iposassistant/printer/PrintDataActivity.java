/*
 * Screen for sending data to a Bluetooth printer whose address arrives in the launching intent.
 * initListener builds a PrintDataAction from that address and the name and state labels, then
 * gives it the input field. It also makes the action the listener for the send and command
 * buttons. onDestroy closes the printer connection through PrintDataService.
 */
package com.torlarix.iposassistant.printer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torlarix.iposassistant.R;

public class PrintDataActivity extends Activity {
    private Context context = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("蓝牙打印");
        setContentView(R.layout.printdata_layout);

        this.context = this;
        initListener();
    }

    /**
     * Returns null when there is no intent or no "deviceAddress" extra, and that null is passed to
     * PrintDataAction as is.
     */
    private String getDeviceAddress() {
        Intent intent = getIntent();
        String macAddress = null;
        if (intent != null) {
            macAddress = intent.getStringExtra("deviceAddress");
        }
        return macAddress;
    }

    private void initListener() {
        TextView deviceName = (TextView) findViewById(R.id.device_name);
        TextView connectState = (TextView) findViewById(R.id.connect_state);
        PrintDataAction printDataAction = new PrintDataAction(context, getDeviceAddress(), deviceName, connectState);
        EditText printData = (EditText) findViewById(R.id.print_data);
        Button send = (Button) findViewById(R.id.send);
        Button command = (Button) findViewById(R.id.command);
        // The input field is handed over before the listeners are set, so it is in place for the
        // first click.
        printDataAction.setPrintData(printData);
        send.setOnClickListener(printDataAction);
        command.setOnClickListener(printDataAction);
    }

    @Override
    protected void onDestroy() {
        // Disconnect runs before super.onDestroy, so the static connection is dropped as the
        // screen goes away.
        PrintDataService.disconnect();
        super.onDestroy();
    }
}

package com.torlarix.iposassistant.printer;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlarix.iposassistant.R;

import java.io.IOException;

/**
 * Click handler of the print screen (PrintDataActivity): connects to the chosen printer, shows its
 * name and the link state, prints the typed text on "发送" and sends the printer's initialise
 * command on "指令".
 */
public class PrintDataAction implements View.OnClickListener {

    /**
     * ESC @ : initialise the printer (clears its buffer and settings).
     */
    private static final byte[] COMMAND_INIT = new byte[]{0x1B, 0x40};

    private Context context;
    private TextView connectState;
    private EditText printData;
    private PrintDataService printDataService;

    public PrintDataAction(Context context, String deviceAddress, TextView deviceName, TextView connectState) {
        this.context = context;
        this.connectState = connectState;
        printDataService = new PrintDataService(context, deviceAddress);
        deviceName.setText(printDataService.getDeviceName());
        connect();
    }

    public void setPrintData(EditText printData) {
        this.printData = printData;
    }

    private boolean connect() {
        boolean connected = printDataService.connect();
        connectState.setText(connected ? "已连接" : "连接失败");
        return connected;
    }

    @Override
    public void onClick(View v) {
        if (!connect()) {
            Toast.makeText(context, "蓝牙未配对", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.send:
                printDataService.send(printData.getText().toString() + "\n");
                break;
            case R.id.command:
                try {
                    printDataService.send(COMMAND_INIT);
                } catch (IOException e) {
                    connectState.setText("连接失败");
                }
                break;
            default:
                break;
        }
    }
}

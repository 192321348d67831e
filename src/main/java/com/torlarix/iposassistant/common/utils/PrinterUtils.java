/*
 * Builds plain-text receipts for stock-count bills, stock-count tasks and receiving or return
 * bills, and sends them to a paired Bluetooth printer. Each public print method stores the
 * caller's context and opens a DBManager on it. It then appends header lines, the detail rows it
 * queries by bill number and the current date, and hands the text to printerTXT. printerTXT
 * depends on the context field those methods set, so it is only called at their end. Columns are
 * lined up by length(), which pads a field to 20 display columns and counts characters in the wide
 * range as two.
 */
package com.torlarix.iposassistant.common.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.jinhuo.bean.THRWDMX;
import com.torlarix.iposassistant.printer.PrintDataService;
import com.torlarix.iposassistant.system.bean.PdrwdBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrinterUtils {

    private List<String> stringList = new ArrayList<>();
    /**
     * Default adapter, taken once per instance; isOpen, printerTXT and closeBluetooth all go
     * through it.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Filled from the bonded devices each time printerTXT runs; the printer used is the first
     * address in this list.
     */
    private List<String> deviceAddresses = new ArrayList<>();
    /**
     * Set by each print method before printing; printerTXT uses it for the printer connection and
     * for toasts.
     */
    private Context context;
    private DBManager dbManager;
    private File filePath;
    /**
     * Prints one stock-count bill: the header, then three rows for each detail line from
     * queryPddmx for its number (code and quantity, name, colour and size), then the date.
     */
    public void setText(Context context, DateBillBean billHeadBean) {//盘点
        this.context = context;
        dbManager = new DBManager(context);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("单号：" + billHeadBean.getDjbh() + "\n");
        stringBuffer.append("类型：盘点单\n");
        stringBuffer.append("已扫数：" + billHeadBean.getSl() + "\n");
        stringBuffer.append("\n");
        List<DateBillDetailBean> dateBillDetailBeanList = dbManager.queryPddmx(billHeadBean.getDjbh());
        for (DateBillDetailBean dateBillDetailBean : dateBillDetailBeanList) {
            // The padding after the code puts the quantity at display column 26 when the code fits
            // in 20 columns. The label counts 6 (three wide characters), so a code "A1001" gets 15
            // spaces: 6 + 5 + 15 = 26.
            stringBuffer.append("货号：" + dateBillDetailBean.getSPDM() + length(dateBillDetailBean.getSPDM())
                    + "数量：" + dateBillDetailBean.getSl() + "\n");
            stringBuffer.append("     品名：" + dateBillDetailBean.getSPMC() + "\n");
            stringBuffer.append("     颜色：" + dateBillDetailBean.getGGDM_GG1() + "-"
                    + dateBillDetailBean.getGGMC_GG1() + length(dateBillDetailBean.getGGDM_GG1() + "-" + dateBillDetailBean.getGGMC_GG1())
                    + "尺码：" + dateBillDetailBean.getGGDM_GG2() + "-" + dateBillDetailBean.getGGMC_GG2() + "\n");
        }
        stringBuffer.append("\n");
        // The date is indented by eight spaces; printerTXT adds blank lines after it.
        stringBuffer.append("        " + DateUtils.getCurrentDate2());
        printerTXT(stringBuffer.toString());
    }

    /**
     * Prints a stock-count task: the task header from pdrwdBean, then each bill in the list with
     * its own header and detail rows, each bill followed by a blank line. Details are queried one
     * bill at a time, so the list order sets the print order.
     */
    public void setText(Context context, List<DateBillBean> dateBillBeanList, PdrwdBean pdrwdBean) {//盘点任务
        this.context = context;
        dbManager = new DBManager(context);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("任务单号：" + pdrwdBean.getDjbh() + "\n");
        stringBuffer.append("类型：盘点任务单\n");
        stringBuffer.append("已扫数：" + pdrwdBean.getSl() + "\n");
        stringBuffer.append("\n");
        // Timing output to standard out around the query loop and the printing; it does not change
        // the text.
        System.out.println("printerTXTRWD========="+DateUtils.getCurrentDate1());
        for (DateBillBean dateBillBean : dateBillBeanList) {
            List<DateBillDetailBean> dateBillDetailBeanList = dbManager.queryPddmx(dateBillBean.getDjbh());
            System.out.println("dbManager========="+DateUtils.getCurrentDate1());
            stringBuffer.append("单号：" + dateBillBean.getDjbh() + "\n");
            stringBuffer.append("类型：盘点单\n");
            stringBuffer.append("已扫数：" + dateBillBean.getSl() + "\n");
            stringBuffer.append("\n");

            for (DateBillDetailBean dateBillDetailBean : dateBillDetailBeanList) {
                stringBuffer.append("货号：" + dateBillDetailBean.getSPDM() + length(dateBillDetailBean.getSPDM())
                        + "数量：" + dateBillDetailBean.getSl() + "\n");
                stringBuffer.append("     品名：" + dateBillDetailBean.getSPMC() + "\n");
                stringBuffer.append("     颜色：" + dateBillDetailBean.getGGDM_GG1() + "-"
                        + dateBillDetailBean.getGGMC_GG1() + length(dateBillDetailBean.getGGDM_GG1() + "-" + dateBillDetailBean.getGGMC_GG1())
                        + "尺码：" + dateBillDetailBean.getGGDM_GG2() + "-" + dateBillDetailBean.getGGMC_GG2() + "\n");
            }
            stringBuffer.append("\n");

        }
        stringBuffer.append("\n");
        stringBuffer.append("        " + DateUtils.getCurrentDate2());
        System.out.println("for========="+DateUtils.getCurrentDate1());
        printerTXT(stringBuffer.toString());
    }

    /**
     * isJH picks receiving labels over return labels. For returns, a non-empty byzd4 marks a
     * return task whose lines come from queryTHRWDMX; otherwise the lines are gathered from the
     * return bill's scan bills.
     */
    public void setTextJCH(Context context, JinHuoBean billHeadBean, boolean isJH) {//进货单、退货单、退货任务单
        this.context = context;
        dbManager = new DBManager(context);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("单号：" + billHeadBean.getDjbh() + "\n");
        if (isJH) {
            // Djlx "0" gets the first label of each pair, and every other value gets the second.
            if (billHeadBean.getDjlx().equals("0")) {
                stringBuffer.append("类型：配货进货单\n");
            } else {
                stringBuffer.append("类型：横调进货单\n");
            }
        } else {
            if (billHeadBean.getDjlx().equals("0")) {
                stringBuffer.append("类型：配货退货单\n");
            } else {
                stringBuffer.append("类型：横调退货单\n");
            }
        }
        if (isJH || !Tools.isNull(billHeadBean.getByzd4())) {
            if (isJH) {//进货单
                // length("     ") yields 15 spaces between the scanned count and the shipped
                // count.
                stringBuffer.append("已扫数：" + billHeadBean.getSl() + length("     ") + "发货数：" + billHeadBean.getYs_sl() + "\n");
            } else {//退货任务单
                stringBuffer.append("已扫数：" + billHeadBean.getSl() + length("     ") + "通知数：" + billHeadBean.getTzs() + "\n");
            }
        } else {//退货单
            stringBuffer.append("已扫数：" + billHeadBean.getSl() + "\n");
        }
        stringBuffer.append("\n");
        // This is the same three-way choice as the count row above, so the header and the detail
        // rows always match.
        if (isJH || !Tools.isNull(billHeadBean.getByzd4())) {//进货单，退货任务单
            if (isJH) {//进货单
                List<KuCunBean> kuCunBeanList = dbManager.queryJHDMX(billHeadBean.getDjbh(), true);
                for (KuCunBean kuCunBean : kuCunBeanList) {
                    stringBuffer.append("货号：" + kuCunBean.getSPDM() + length(kuCunBean.getSPDM())
                            + "扫描数：" + kuCunBean.getSL1() + "\n");
                    // The 5-space indent is added before measuring so the notice count lines up
                    // under the scan count. This row's prefix is 5 + 6 = 11 columns, so 11 + name
                    // + (20 − name − 5) = 26, the same column the first row reaches with 6 + code
                    // + (20 − code), as long as the name is at most 15 columns.
                    stringBuffer.append("     品名：" + kuCunBean.getSPMC() + length(kuCunBean.getSPMC() + "     ")
                            + "通知数：" + kuCunBean.getSL() + "\n");
                    stringBuffer.append("     颜色：" + kuCunBean.getGG1DM() + "-"
                            + kuCunBean.getGG1MC() + length(kuCunBean.getGG1DM() + "-" + kuCunBean.getGG1MC())
                            + "尺码：" + kuCunBean.getGG2DM() + "-" + kuCunBean.getGG2MC() + "\n");
                }
            } else {//退货任务单
                List<THRWDMX> thrwdmxList = dbManager.queryTHRWDMX(billHeadBean.getDjbh(), billHeadBean.getByzd4());
                for (THRWDMX thrwdmx : thrwdmxList) {
                    stringBuffer.append("货号：" + thrwdmx.getSpdm() + length(thrwdmx.getSpdm())
                            + "扫描数：" + thrwdmx.getSl_sm() + "\n");
                    stringBuffer.append("     品名：" + thrwdmx.getSpmc() + length(thrwdmx.getSpmc() + "     ")
                            + "通知数：" + thrwdmx.getSl() + "\n");
                    stringBuffer.append("     颜色：" + thrwdmx.getGg1dm() + "-"
                            + thrwdmx.getGg1mc() + length(thrwdmx.getGg1dm() + "-" + thrwdmx.getGg1mc())
                            + "尺码：" + thrwdmx.getGg2dm() + "-" + thrwdmx.getGg2mc() + "\n");
                }
            }
        } else {//退货单
            // The lines are kept under the return bill's scan bills (ipos_bdpd.rwdh = its number).
            List<DateBillDetailBean> dateBillDetailBeanList = new ArrayList<>();
            for (DateBillBean dateBillBean : dbManager.queryPdd(billHeadBean.getDjbh(), "2")) {
                dateBillDetailBeanList.addAll(dbManager.queryPddmx(dateBillBean.getDjbh()));
            }
            // Unlike the other branches, each detail block here is followed by a blank line.
            for (DateBillDetailBean dateBillDetailBean : dateBillDetailBeanList) {
                stringBuffer.append("货号：" + dateBillDetailBean.getSPDM() + length(dateBillDetailBean.getSPDM())
                        + "数量：" + dateBillDetailBean.getSl() + "\n");
                stringBuffer.append("     品名：" + dateBillDetailBean.getSPMC() + "\n");
                stringBuffer.append("     颜色：" + dateBillDetailBean.getGGDM_GG1() + "-"
                        + dateBillDetailBean.getGGMC_GG1() + length(dateBillDetailBean.getGGDM_GG1() + "-" + dateBillDetailBean.getGGMC_GG1())
                        + "尺码：" + dateBillDetailBean.getGGDM_GG2() + "-" + dateBillDetailBean.getGGMC_GG2() + "\n");
                stringBuffer.append("\n");
            }

        }
        stringBuffer.append("\n");
        stringBuffer.append("        " + DateUtils.getCurrentDate2());
        printerTXT(stringBuffer.toString());
    }

    public String length(String value) {
        int valueLength = 0;
        String str = "";
        String chinese = "[\u0391-\uFFE5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        for (int i = 0; i < 20 - valueLength; i++) {
            str += " ";
        }
        return str;
    }

    /**
     * Sends the text to the first bonded device when Bluetooth is on, with three newlines appended
     * after it. An empty bond list and a failed connect both show the not-paired toast, and a
     * disabled adapter shows the not-enabled toast; nothing is printed in those cases.
     */
    private void printerTXT(String string) {
        System.out.println("string========="+DateUtils.getCurrentDate1());
        System.out.println("isOPen====="+isOpen());
        if (isOpen()) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    deviceAddresses.add(device.getAddress());
                }
                // PrintDataService handles the connection; only the result of connect() is checked
                // before send.
                PrintDataService service = new PrintDataService(context, deviceAddresses.get(0));
                if (service.connect()) {
                    System.out.println("connect========="+DateUtils.getCurrentDate1());
                    service.send(string + "\n\n" + "\n");
                    System.out.println("send========="+DateUtils.getCurrentDate1());
                } else {
                    Toast.makeText(context, "蓝牙未配对", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "蓝牙未配对", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "蓝牙未开启", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isOpen() {
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Asks the user to turn Bluetooth on through the system dialog, with request code 1 for the
     * activity's result callback.
     */
    public void openBluetooth(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, 1);
    }

    public void closeBluetooth() {
        // Turns the adapter off directly, with no user prompt.
        bluetoothAdapter.disable();
    }

}

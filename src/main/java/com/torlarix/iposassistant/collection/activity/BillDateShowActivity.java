/*
 * Shows the counting bills of one task, which arrives in the intent under "RWD", filtered by a
 * submit-status index, and lets the user open, edit, clear, delete, print or export them, or
 * upload every listed bill. The list lives in dateBillBeanList, and setMyListView reloads it from
 * DBManager; while isResult is true, setMyListView shows per-bill upload results instead. An
 * upload sends one bill at a time. A worker thread fills the four payload strings through
 * getMyJson, then a message with what 5 and the bill index reaches mHandler, which calls
 * updateDemo to post them. Each reply starts the next bill, and the last reply ends the round. The
 * per-bill dialog choices and confirmations act on the bill at myPosition, so that index must
 * still match the list when they run.
 */
package com.torlarix.iposassistant.collection.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.adapter.BillDateShowAdapter;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.DateUtils;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.PrintText;
import com.torlarix.iposassistant.common.utils.PrinterUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.jinhuo.adapter.UpdateResultAdapter;
import com.torlarix.iposassistant.jinhuo.bean.ResultBean;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.torlarix.iposassistant.system.bean.PdrwdBean;
import com.torlarix.iposassistant.yunprinter.PrinterForYun;
import com.torlarix.iposassistant.yunprinter.YunPrinter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:盘点单查看
 */
public class BillDateShowActivity extends BaseActivity {

    @ViewInject(R.id.tv_bill_show_ss)
    private TextView tv_bill_show_ss;
    @ViewInject(R.id.tv_bill_show_xj)
    private TextView tv_bill_show_xj;
    @ViewInject(R.id.lv_bill_date_show_show)
    private ListView lv_bill_date_show_show;
    private BillDateShowAdapter billDateShowAdapter;
    /**
     * Bills of the task under the current filter. setMyListView replaces this list with each
     * query, and every position-based action below indexes it.
     */
    private List<DateBillBean> dateBillBeanList;
    @ViewInject(R.id.tv_rq)
    private TextView tv_rq;
    @ViewInject(R.id.tv_djbh)
    private TextView tv_djbh;
    private DBManager dbManager;
    /**
     * The task being shown. It is first read from the intent, then replaced by the stored copy
     * after a delete or a clear.
     */
    private PdrwdBean pdrwdBean;
    @ViewInject(R.id.btn_update)
    private Button btn_update;
    private FinalHttp finalHttp;
    private YunPrinter yunPrinter;
    /**
     * Scratch holder for detail rows. Each JSON builder replaces it with its own query result, so
     * after getMyJson it holds the rows from queryPddmi.
     */
    private List<DateBillDetailBean> dateBillDetailBeanList;

    /**
     * Index of the chosen submit-status filter, starting at 0. It picks the label from
     * LIST_BILL_TJZT and is passed to queryPdd as a string.
     */
    private int tjzt;//提交状态，
    @ViewInject(R.id.lin_bill_show_tjzt)
    private LinearLayout lin_bill_show_tjzt;
    @ViewInject(R.id.tv_bill_show_tjzt)
    private TextView tv_bill_show_tjzt;
    @ViewInject(R.id.lin_bill_show_rwd)
    private LinearLayout lin_bill_show_rwd;

    /**
     * When true, the list shows upload results and the button confirms them. The end of an upload
     * round sets it; the button and onResume clear it.
     */
    private boolean isResult = false;

    /**
     * Dialog kinds for showMyDialog: per-bill actions, the status filter, and task-level print or
     * export.
     */
    private static final int DELETE = 1;
    private static final int TJZT = 2;
    private static final int SCWB = 3;
    /**
     * Index of the last long-pressed bill in dateBillBeanList. The per-bill menu and confirmation
     * types 2 and 4 read it.
     */
    private int myPosition = 0;

    /**
     * Views must be injected before initView puts listeners on them, and initView must create
     * dbManager before initData loads the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_bill_date_show);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        pdrwdBean = new PdrwdBean();
        dateBillBeanList = new ArrayList<>();
        btn_update.setOnClickListener(this);
        dbManager = new DBManager(this);
        lin_bill_show_tjzt.setOnClickListener(this);
        dateBillDetailBeanList = new ArrayList<>();
        tjzt = 0;
        // The timeout applies to every request made through finalHttp, including the ones
        // yunPrinter sends, since it receives the same client.
        finalHttp = new FinalHttp();
        finalHttp.configTimeout(60000);
        yunPrinter = new YunPrinter(this, finalHttp);
        tv_bill_show_xj.setOnClickListener(this);
        tv_bill_show_ss.setOnClickListener(this);
        resultBeanList = new ArrayList<>();
        barCodeDBManager = new BarCodeDBManager(this);
    }

    @Override
    protected void initData() {
        setMiddleTitle("终端盘点单");
        // The caller must pass a PdrwdBean under "RWD". getExtras() is null when the intent has no
        // extras, so opening this screen without one throws here.
        pdrwdBean = (PdrwdBean) getIntent().getExtras().getSerializable("RWD");
        tv_djbh.setText("盘点任务单：" + pdrwdBean.getDjbh());
        tv_rq.setText("日期：" + NumberUtils.getMyDate(pdrwdBean.getRq()));
        // First load uses filter 0. onResume, which runs right after onCreate, loads the list
        // again.
        setMyListView(tjzt);
        // Tapping a bill opens its detail screen with From 1, the bill and the task.
        lv_bill_date_show_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("PDDJ", dateBillBeanList.get(i));
                bundle.putInt("From", 1);
                bundle.putSerializable("RWD", pdrwdBean);
                openActivity(BillDateDetailActivity.class, bundle);
            }
        });
        // The long press records the row so the per-bill menu knows which bill to act on.
        // Returning true consumes the press, so the item click does not also fire.
        lv_bill_date_show_show.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                myPosition = i;
                showMyDialog(DELETE);
                return true;
            }
        });
        // A long press on the task header opens the task-level print and export menu.
        lin_bill_show_rwd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMyDialog(SCWB);
                return true;
            }
        });
    }

    /**
     * The parameter is the status filter index. Result mode reuses the same ListView with an
     * UpdateResultAdapter over resultBeanList and hides the filter row. List mode runs the query
     * again, so database changes appear after each call.
     */
    private void setMyListView(int page) {
        if (isResult) {
            btn_update.setText("确认");
            lin_bill_show_tjzt.setVisibility(View.GONE);
            lv_bill_date_show_show.setAdapter(new UpdateResultAdapter(this, resultBeanList, false));
        } else {
            btn_update.setText("提交");
            lin_bill_show_tjzt.setVisibility(View.VISIBLE);
            tv_bill_show_tjzt.setText(Contances.LIST_BILL_TJZT.get(page));
            // Replacing dateBillBeanList here means positions saved earlier, such as myPosition,
            // now refer to the new list.
            dateBillBeanList = dbManager.queryPdd(pdrwdBean.getDjbh(), String.valueOf(page));
            lv_bill_date_show_show.setAdapter(new BillDateShowAdapter(this, dateBillBeanList));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from another screen always shows the bill list again. It is reloaded from the
        // database, so edits made elsewhere appear; not while an upload walks the list by index.
        isResult = false;
        if (!isUploading) {
            setMyListView(tjzt);
        }
    }

    /**
     * 弹出层
     */
    private void showMyDialog(final int type) {
        //加载布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_chose, null);
        // Builds an untitled dialog whose choices depend on type. Any choice runs its action and
        // then cancels the dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        final WindowManager m = this.getWindowManager();
        final Display d = m.getDefaultDisplay();
        final android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Matches the dialog width to the default display width in pixels.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(view);
        ListView grid = (ListView) view.findViewById(R.id.grid1);
        if (type == DELETE) {
            grid.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_DATE_SHOW_CHOOSE));
        } else if (type == TJZT) {
            grid.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_TJZT));
        } else if (type == SCWB) {//打印任务单或导出盘点文本
            grid.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_DATE_SHOW_PRINT_TXT));
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a bill, position 0 writes its rows through PrintText and shows the export
                // path, and 1 prints it. Position 2 asks to clear it (confirmation type 4), 3
                // opens the header editor with isXG true and the bill, and 4 asks to delete it
                // (confirmation type 2).
                if (type == DELETE) {
                    if (position == 0) {
                        printTXT1(myPosition);
                        showAlertDialog("导出路径：", "/手机内存/TORLARIX/iPOS/IPOSExport", 0);
                    } else if (position == 1) {
                        printerTXT();
                    } else if (position == 2) {
                        showAlertDialogDouble("您确定要清空" + dateBillBeanList.get(myPosition).getDjbh() + "吗", 0, 4);
                    } else if (position == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("From", 1);
                        bundle.putSerializable("RWD", pdrwdBean);
                        bundle.putSerializable("BillHead", dateBillBeanList.get(myPosition));
                        bundle.putBoolean("isXG", true);
                        openActivity(BillHeaderSetActivity.class, bundle);
                    } else if (position == 4) {
                        showAlertDialogDouble("您确定要删除" + dateBillBeanList.get(myPosition).getDjbh() + "吗", 0, 2);
                    }
                } else if (type == TJZT) {
                    // Choosing a status reloads the list with that filter; myPosition is not
                    // reset.
                    tjzt = position;
                    setMyListView(tjzt);
                } else if (type == SCWB) {
                    // For the task, position 0 prints the whole filtered list, and 1 writes every
                    // listed bill's rows into one text export.
                    if (position == 0) {
                        printerTXTRWD();
                    } else if (position == 1) {
                        printTXT();
                        showAlertDialog("导出路径：", "/手机内存/TORLARIX/iPOS/IPOSExport", 0);
                    }
                }
                dialog.cancel();
            }
        });
    }

    /**
     * 打印txt 所有单据
     */
    private void printTXT() {
        // Collects the detail rows of every bill in the current filtered list, in list order, and
        // writes them under the task number. Bills outside the filter are left out.
        List<DateBillDetailBean> dateList = new ArrayList<>();
        for (DateBillBean datebean : dateBillBeanList) {
            dateList.addAll(dbManager.queryPddmx(datebean.getDjbh()));
        }
        new PrintText().setText(BillDateShowActivity.this, dateList, pdrwdBean.getDjbh());
    }

    /**
     * 打印txt 当前单据
     *
     * @param positon
     */
    private void printTXT1(int positon) {
        // Writes only the rows of the bill at the given position, named after that bill's number.
        List<DateBillDetailBean> dateList1 = dbManager.queryPddmx(dateBillBeanList.get(positon).getDjbh());
        new PrintText().setText(BillDateShowActivity.this, dateList1, dateBillBeanList.get(positon).getDjbh());
    }

    /**
     * 打印当前单据
     */
    private void printerTXT() {
        // With PRINTER_TYPE 0 the bill prints through PrinterUtils. Any other value builds text
        // with PrinterForYun and sends it through yunPrinter with "*" and 3600, which is
        // TimeUnit.HOURS.toSeconds(1).
        if (Config.Config(this).getPRINTER_TYPE() == 0) {
            new PrinterUtils().setText(BillDateShowActivity.this, dateBillBeanList.get(myPosition));
        } else {
            String string = new PrinterForYun().setText(this, dateBillBeanList.get(myPosition));
            System.out.println("string========" + string);
            yunPrinter.printerForYun(string, "*", TimeUnit.HOURS.toSeconds(1));
        }
    }

    /**
     * 打印当前任务单
     */
    private void printerTXTRWD() {
        // Same printer choice as printerTXT, but it passes the whole filtered list together with
        // the task.
        if (Config.Config(this).getPRINTER_TYPE() == 0) {
            new PrinterUtils().setText(BillDateShowActivity.this, dateBillBeanList, pdrwdBean);
        } else {
            String string = new PrinterForYun().setText(this, dateBillBeanList, pdrwdBean);
            System.out.println("string====" + string);
            yunPrinter.printerForYun(string, "*", TimeUnit.HOURS.toSeconds(1));
        }
    }

    /**
     * Confirmation types: 2 deletes the bill at myPosition, 4 clears its rows, and 6 starts the
     * upload. The base handler runs first.
     */
    @Override
    public void onAlertDialogConfirm(int type) {
        super.onAlertDialogConfirm(type);
        if (type == 2) {
            // Delete removes the bill head and its rows, then lowers the task count by the bill's
            // count. For example, a task sl of "50" and a bill sl of "12" store "38". Both counts
            // must be integer strings, or Integer.valueOf throws.
            dbManager.deletepdd(dateBillBeanList.get(myPosition).getDjbh());
            dbManager.deletePddmx(dateBillBeanList.get(myPosition).getDjbh());
            // The task is looked up by the bill's task number, so pdrwdBean becomes the stored
            // copy before its count is used.
            pdrwdBean = dbManager.queryPdrwd(dateBillBeanList.get(myPosition).getRwdh());
            dbManager.updatePdrwd(pdrwdBean.getDjbh(), String.valueOf(Integer.valueOf(pdrwdBean.getSl()) - Integer.valueOf(dateBillBeanList.get(myPosition).getSl())));
            setMyListView(tjzt);
        }
        if (type == 6) {
            if (isConnected(this)) {
                showLoadingView();
                // The flag stops onResume from reloading the list while the round indexes it.
                isUploading = true;
                // JSON for bill 0 is built off the main thread. The message with what 5 and arg1 0
                // then makes updateDemo send it on the handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getMyJson(0);
                        Message message = new Message();
                        message.what = 5;
                        message.arg1 = 0;
                        mHandler.sendMessage(message);
                    }
                }).start();
            } else {
                toastMsg("请检查网络！");
            }
        } else if (type == 4) {
            // Clearing keeps the bill head but drops its rows. It subtracts the bill's count from
            // the task the same way delete does, then sets the bill's status back to "0".
            dbManager.deletePddmx(dateBillBeanList.get(myPosition).getDjbh());
            pdrwdBean = dbManager.queryPdrwd(dateBillBeanList.get(myPosition).getRwdh());
            dbManager.updatePdrwd(pdrwdBean.getDjbh(), String.valueOf(Integer.valueOf(pdrwdBean.getSl()) - Integer.valueOf(dateBillBeanList.get(myPosition).getSl())));
            dbManager.updatePddtjzt(dateBillBeanList.get(myPosition).getDjbh(), "0");
            setMyListView(tjzt);
        }
    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()) {
            case R.id.tv_bill_show_ss:
                // Both entries pass From 1, the task and isXG false. The second opens the header
                // editor without a BillHead, unlike the per-bill edit choice, which passes true
                // and the bill.
                Bundle bundle2 = new Bundle();
                bundle2.putInt("From", 1);
                bundle2.putSerializable("RWD", pdrwdBean);
                bundle2.putBoolean("isXG", false);
                openActivity(SouSuoActivity.class, bundle2);
                break;
            case R.id.tv_bill_show_xj:
                Bundle bundle = new Bundle();
                bundle.putInt("From", 1);
                bundle.putSerializable("RWD", pdrwdBean);
                bundle.putBoolean("isXG", false);
                openActivity(BillHeaderSetActivity.class, bundle);
                break;
            case R.id.lin_bill_show_tjzt:
                showMyDialog(TJZT);
                break;
            case R.id.btn_update:
                // The same button confirms results in result mode and starts an upload otherwise.
                if (isResult) {
                    isResult = false;
                    setMyListView(tjzt);
                } else {
                    // isS and resultBeanList are reset before any check, so each round starts with
                    // no results and counts as successful until a reply says otherwise.
                    isS = true;
                    resultBeanList.clear();
                    if (dateBillBeanList.isEmpty() || dateBillBeanList.size() == 0) {
                        showAlertDialog("无可提交单据！", 0);
                    } else {
                        // A bill with no detail rows blocks the upload. Confirmation type 6 is
                        // asked only when every bill has rows.
                        if (isHaveNull()) {
                            showAlertDialog("存在已扫数为0的单据", 0);
                        } else {
                            showAlertDialogDouble("", "是否确认提交", 0, 6);
                        }
                    }
                }
            default:
                break;
        }
    }

    /**
     * Returns true if any listed bill has no rows from queryPddmx. It checks every bill without
     * stopping early, and an empty list gives false.
     */
    private boolean isHaveNull() {
        boolean isHaveNull = false;
        for (DateBillBean dateBillBean : dateBillBeanList) {
            List list = dbManager.queryPddmx(dateBillBean.getDjbh());
            if (list.isEmpty()) {
                isHaveNull = true;
            }
        }
        return isHaveNull;
    }

    /**
     * With an empty body, this screen adds no action to the base back-key hook.
     */
    @Override
    public void onKeyDownBack() {
    }

    /**
     * 上传单据
     */
    private void updateDemo(final int page) {
        // Sends the bill at index page, using the four payload strings that getMyJson filled for
        // the same index. The worker thread posts its message only after getMyJson returns, so
        // those strings are ready when this runs.
        try {
            AjaxParams params = new AjaxParams();
            params.put("EID", getDeviceID());
            params.put("sDJBH", dateBillBeanList.get(page).getDjbh());
            params.put("ipos_zdpdd", objectPdd);
            params.put("ipos_zdpddmi", jsonArrayMi);
            params.put("ipos_zdpddmx", jsonArrayMx);
            // The barcode rows from getJsonArrayMx1 are sent only when PDWYMKZ is 1, though they
            // are always built.
            if (Config.Config(this).getPDWYMKZ() == 1) {
                params.put("ipos_zdpddmxwym", jsonArrayMx1);
            }

            params.put("DJBH", pdrwdBean.getDjbh());
            String serviceUrl = "http://" + Config.Config(this).getServiceUtl() + "/" + Config.Config(this).getNetAddress() + "/Uploadzdpdd";
            finalHttp.post(serviceUrl, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A failed request ends the whole round. Later bills are not sent, no result
                    // view is shown, and bills already accepted keep status "1".
                    super.onFailure(t, errorNo, strMsg);
                    LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
                    isUploading = false;
                    endLoadingView();
                    toastMsg("请求出错");
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // An empty body adds no result row, does not start the next bill and ends the
                    // round as a failed request does.
                    boolean isNull = TextUtils.isEmpty(t);
                    try {
                        if (!isNull) {
                            // The reply must hold sDJBH, result and message, plus DJBH when result
                            // is not 1. A missing key throws, and the catch below ends the round.
                            JSONObject jsonObject = new JSONObject(t);
                            ResultBean resultBean = new ResultBean();
                            resultBean.setBillNumber(jsonObject.getString("sDJBH"));
                            resultBean.setResult(jsonObject.getInt("result") == 1 ? true : false);
                            resultBean.setMessage(jsonObject.getString("message"));
                            resultBeanList.add(resultBean);
                            // For any bill but the last, this records the outcome, then builds and
                            // sends the next bill. With three bills, for example, the replies for
                            // indexes 0 and 1 start 1 and 2, and the reply for 2 ends the round.
                            if (page < dateBillBeanList.size() - 1) {
                                if (jsonObject.getInt("result") == 1) {
                                    // Only an accepted bill gets status "1". A rejected one keeps
                                    // its status and clears isS.
                                    dbManager.updatePddtjzt(dateBillBeanList.get(page).getDjbh(), "1");
                                } else {
                                    isS = false;
                                    LogPrintUtils.writeErrorLog(jsonObject.getString("DJBH") + "====单据编号" + jsonObject.getString("sDJBH") + "单据上传失败" + "======" + jsonObject.getString("message"));
                                }
                                // JSON for the next bill is built on a new worker thread, and the
                                // request goes out only once the handler receives the message.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getMyJson(page + 1);
                                        Message message = new Message();
                                        message.what = 5;
                                        message.arg1 = page + 1;
                                        mHandler.sendMessage(message);
                                    }
                                }).start();
                            } else {
                                // Last bill: the round ends, and isResult switches the list to the
                                // result view.
                                isUploading = false;
                                isResult = true;
                                if (jsonObject.getInt("result") == 1) {
                                    dbManager.updatePddtjzt(dateBillBeanList.get(page).getDjbh(), "1");
                                } else {
                                    isS = false;
                                    LogPrintUtils.writeErrorLog(jsonObject.getString("DJBH") + "====单据编号" + jsonObject.getString("sDJBH") + "单据上传失败" + "======" + jsonObject.getString("message"));
                                }
                                // Only when every reply in the round had result 1 is the task
                                // given state 1 through updateRwdzt.
                                if (isS) {
                                    endLoadingView();
                                    setMyListView(tjzt);
                                    dbManager.updateRwdzt(pdrwdBean.getDjbh(), 1);
                                    showAlertDialog("上传成功", 0);
                                } else {
                                    endLoadingView();
                                    setMyListView(tjzt);
                                    showAlertDialog("存在未提交成功单据", 0);
                                }
                            }
                        } else {
                            isUploading = false;
                            endLoadingView();
                            toastMsg("请求出错");
                        }
                    } catch (Exception e) {
                        isUploading = false;
                        endLoadingView();
                        toastMsg("解析出错");
                        LogPrintUtils.writeErrorLog("解析出错：" + "result = " + t + ";===" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            isUploading = false;
            e.printStackTrace();
            toastMsg(e.toString());
        }
    }

    /**
     * Fills the four payload fields for the bill at page, in this order: detail rows, barcode
     * rows, mi rows, then the head. Each builder queries the database and runs on the upload's
     * worker thread.
     */
    public void getMyJson(int page) {
        jsonArrayMx = getJsonArrayMx(page).toString();
        jsonArrayMx1 = getJsonArrayMx1(page).toString();
        jsonArrayMi = getJsonArrayMi(page).toString();
        objectPdd = getObjPdd(page).toString();
    }

    /**
     * Turns each row from queryPddmx1 into one JSON object. Ids and the count come from the row,
     * the price fills bzj, ckj and dj, zk is fixed at "1.00", the other count and amount slots are
     * "0", and pid is the task's _id. A row whose put throws JSONException is logged and left out.
     */
    public JSONArray getJsonArrayMx(int page) {
        JSONArray jsonArray = new JSONArray();
        dateBillDetailBeanList.clear();
        dateBillDetailBeanList = dbManager.queryPddmx1(dateBillBeanList.get(page).getDjbh());
        for (DateBillDetailBean dateBillDetailBean : dateBillDetailBeanList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", "");
                jsonObject.put("pid", pdrwdBean.get_id());
                jsonObject.put("dj_id", "");
                jsonObject.put("tn_id", "0");
                jsonObject.put("sp_id", dateBillDetailBean.getSp_id());
                jsonObject.put("gg1_id", dateBillDetailBean.getGg1_id());
                jsonObject.put("gg2_id", dateBillDetailBean.getGg2_id());
                jsonObject.put("gg3_id", 0);
                jsonObject.put("sl", dateBillDetailBean.getSl());
                jsonObject.put("sl_1", "0");
                jsonObject.put("sl_2", "0");
                jsonObject.put("sl_3", "0");
                jsonObject.put("bzj", dateBillDetailBean.getBZSJ());
                jsonObject.put("ckj", dateBillDetailBean.getBZSJ());
                jsonObject.put("zk", "1.00");
                jsonObject.put("dj", dateBillDetailBean.getBZSJ());
                // The amount is price times count; for example, BZSJ "12.5" and sl "3" give
                // "37.5". A good without a price is sent with the amount "0.00".
                String je = Tools.isNull(dateBillDetailBean.getBZSJ()) ? "" : String.valueOf(Double.valueOf(dateBillDetailBean.getBZSJ()) * Integer.valueOf(dateBillDetailBean.getSl()));
                if (Tools.isNull(je)) {
                    jsonObject.put("je", "0.00");
                } else {
                    jsonObject.put("je", je);
                }
                jsonObject.put("je_1", "0");
                jsonObject.put("je_2", "0");
                jsonObject.put("je_3", "0");
                // bz and djh come from the bill head, so every row repeats them.
                jsonObject.put("bz", dateBillBeanList.get(page).getBz());
                jsonObject.put("row_no", "0");
                jsonObject.put("alterdate", "0");
                jsonObject.put("lastchanged", "0");
                jsonObject.put("gid", "");
                jsonObject.put("spdm", dateBillDetailBean.getSPDM());
                jsonObject.put("spmc", dateBillDetailBean.getSPMC());
                jsonObject.put("gg1dm", dateBillDetailBean.getGGDM_GG1());
                jsonObject.put("gg1mc", dateBillDetailBean.getGGMC_GG1());
                jsonObject.put("gg1nt", "");
                jsonObject.put("gg2dm", dateBillDetailBean.getGGDM_GG2());
                jsonObject.put("gg2mc", dateBillDetailBean.getGGMC_GG2());
                jsonObject.put("gg3dm", "");
                jsonObject.put("gg3mc", "");
                jsonObject.put("djh", dateBillBeanList.get(page).getDjbh());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogPrintUtils.writeErrorLog(e.getMessage());
            }
        }
        return jsonArray;
    }

    /**
     * Builds one object per row from queryPddmx2 with just four fields: the barcode, the good code
     * and the two spec codes.
     */
    public JSONArray getJsonArrayMx1(int page) {
        JSONArray jsonArray = new JSONArray();
        dateBillDetailBeanList.clear();
        dateBillDetailBeanList = dbManager.queryPddmx2(dateBillBeanList.get(page).getDjbh());
        for (DateBillDetailBean dateBillDetailBean : dateBillDetailBeanList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sptmwym", dateBillDetailBean.getBarCode());
                jsonObject.put("spdmwym", dateBillDetailBean.getSPDM());
                jsonObject.put("gg1dmwym", dateBillDetailBean.getGGDM_GG1());
                jsonObject.put("gg2dmwym", dateBillDetailBean.getGGDM_GG2());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogPrintUtils.writeErrorLog(e.getMessage());
            }
        }
        return jsonArray;
    }

    /**
     * Uses the same price and amount rule as getJsonArrayMx, over rows from queryPddmi, but with
     * fewer fields. pid and tn_id are empty, an empty amount is sent as "0", je_1 to je_3 are
     * "0.00", and lastchanged is fixed.
     */
    public JSONArray getJsonArrayMi(int page) {
        JSONArray jsonArray = new JSONArray();
        dateBillDetailBeanList.clear();
        dateBillDetailBeanList = dbManager.queryPddmi(dateBillBeanList.get(page).getDjbh());
        for (DateBillDetailBean dateBillDetailBean : dateBillDetailBeanList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", "");
                jsonObject.put("pid", "");
                jsonObject.put("tn_id", "");
                jsonObject.put("sp_id", dateBillDetailBean.getSp_id());
                jsonObject.put("sl", dateBillDetailBean.getSl());
                jsonObject.put("sl_1", "0");
                jsonObject.put("sl_2", "0");
                jsonObject.put("sl_3", "0");
                jsonObject.put("bzj", dateBillDetailBean.getBZSJ());
                jsonObject.put("ckj", dateBillDetailBean.getBZSJ());
                jsonObject.put("zk", "1.00");
                jsonObject.put("dj", dateBillDetailBean.getBZSJ());
                // For example, BZSJ "8" and sl "2" give je "16.0", since the product is a double.
                String je = Tools.isNull(dateBillDetailBean.getBZSJ()) ? "" : String.valueOf(Double.valueOf(dateBillDetailBean.getBZSJ()) * Integer.valueOf(dateBillDetailBean.getSl()));
                if (Tools.isNull(je)) {
                    jsonObject.put("je", "0");
                } else {
                    jsonObject.put("je", je);
                }
                jsonObject.put("je_1", "0.00");
                jsonObject.put("je_2", "0.00");
                jsonObject.put("je_3", "0.00");
                jsonObject.put("bz", dateBillBeanList.get(page).getBz());
                jsonObject.put("row_no", "0");
                jsonObject.put("alterdate", "0");
                jsonObject.put("lastchanged", "1111111111");
                jsonObject.put("gid", "");
                jsonObject.put("spdm", dateBillDetailBean.getSPDM());
                jsonObject.put("spmc", dateBillDetailBean.getSPMC());
                jsonObject.put("djh", dateBillBeanList.get(page).getDjbh());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogPrintUtils.writeErrorLog(e.getMessage());
            }
        }
        return jsonArray;
    }

    /**
     * Builds a one-element array holding the bill head, mixing task fields from pdrwdBean with
     * bill fields from the list entry at page.
     */
    public JSONArray getObjPdd(int page) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", "");
            jsonObject.put("pid", pdrwdBean.get_id());
            jsonObject.put("tn_id", "");
            jsonObject.put("djbh", dateBillBeanList.get(page).getDjbh());
            jsonObject.put("zz", pdrwdBean.getZz());
            jsonObject.put("ydjh", dateBillBeanList.get(page).getRwdh());
            // The task date is formatted by getMyDate, given a midnight time, then converted by
            // DateUtils.getStringToDate.
            jsonObject.put("rq", DateUtils.getStringToDate(NumberUtils.getMyDate(pdrwdBean.getRq()) + " 00:00:00"));
            jsonObject.put("org_id", pdrwdBean.getOrg_id());
            jsonObject.put("zd_id", pdrwdBean.getZd_id());
            jsonObject.put("pdlx", pdrwdBean.getPdlx());
            jsonObject.put("sl", dateBillBeanList.get(page).getSl());
            jsonObject.put("sl_1", "0");
            jsonObject.put("sl_2", "0");
            jsonObject.put("sl_3", "0");
            // The amount comes from queryPddje by djbh. When Tools.isNull reports it empty, it is
            // sent as "0"; otherwise the query runs again and its value is sent.
            if (Tools.isNull(dbManager.queryPddje("djbh", dateBillBeanList.get(page).getDjbh()))){
                jsonObject.put("je", "0");
            }else {
                jsonObject.put("je", dbManager.queryPddje("djbh", dateBillBeanList.get(page).getDjbh()));
            }
            jsonObject.put("je_1", "0");
            jsonObject.put("je_2", "0");
            jsonObject.put("je_3", "0");
            // org.json removes a key that is put with a null value, so cpcs is absent from the
            // sent object.
            jsonObject.put("cpcs", null);
            jsonObject.put("ykyj", pdrwdBean.getYdjh());
            jsonObject.put("zf", "0");
            jsonObject.put("qr", pdrwdBean.getQr());
            jsonObject.put("qrr", "");
            jsonObject.put("qrrq", "");
            jsonObject.put("tj", pdrwdBean.getTj());
            // tjrq is the current date at build time, converted with the same DateUtils call as
            // rq.
            jsonObject.put("tjrq", DateUtils.getStringToDate(DateUtils.getCurrentDate1()));
            jsonObject.put("pd", "0");
            jsonObject.put("yk", pdrwdBean.getYk());
            jsonObject.put("zdfx", "1");
            jsonObject.put("zdr", Config.Config(this).getAdminUserName());
            // zdrq uses the bill's own date rather than the task's, and is sent as a string.
            jsonObject.put("zdrq", String.valueOf(DateUtils.getStringToDate(dateBillBeanList.get(page).getRq() + " 00:00:00")));
            jsonObject.put("xgr", pdrwdBean.getXgr());
            jsonObject.put("xgrq", pdrwdBean.getXgrq());
            jsonObject.put("bz", dateBillBeanList.get(page).getBz());
            jsonObject.put("row_no", pdrwdBean.getRow_no());
            jsonObject.put("alterdate", pdrwdBean.getAlterdate());
            jsonObject.put("lastchanged", pdrwdBean.getLastchanged());
            // gid is the same constant for every upload.
            jsonObject.put("gid", "e5dfc81e-3402-11e4-b79d-001b245bf392");
            // jg_id comes from the PDJESD setting, not from the task or the bill.
            jsonObject.put("jg_id", Config.Config(this).getPDJESD());
            jsonObject.put("kw_id", pdrwdBean.getKw_id());
            jsonObject.put("up", "0");
            jsonObject.put("quwei", dateBillBeanList.get(page).getQw());
            jsonObject.put("jsdy", dateBillBeanList.get(page).getPddy());
            jsonObject.put("zddm", pdrwdBean.getZddm());
            jsonObject.put("zdmc", pdrwdBean.getZdmc());
            jsonObject.put("pp_id", pdrwdBean.getPp_id());
            jsonObject.put("pp_dm", pdrwdBean.getPp_dm());
            jsonObject.put("pp_mc", pdrwdBean.getPp_mc());
            jsonObject.put("aliyun", "0");
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            LogPrintUtils.writeErrorLog(e.getMessage());
        }
        return jsonArray;
    }

    private BarCodeDBManager barCodeDBManager;
    /**
     * 结果
     */
    private List<ResultBean> resultBeanList;
    /**
     * Created while the activity is constructed, so it delivers on the main thread. A message with
     * what 5 calls updateDemo with arg1 as the bill index; other values do nothing.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 5:
                    updateDemo(msg.arg1);
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
    /**
     * Stays true only while every reply in the current round has had result 1. The button resets
     * it when it starts a round.
     */
    boolean isS = true;
    /** True from the upload's start until its round ends, so that onResume keeps the list it walks. */
    private boolean isUploading = false;
    /**
     * Payload strings for the bill being uploaded. getMyJson writes them on a worker thread, and
     * updateDemo reads them after the handler message arrives.
     */
    private String jsonArrayMx1 = "";
    private String jsonArrayMx = "";
    private String jsonArrayMi = "";
    private String objectPdd = "";
}

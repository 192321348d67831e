/*
 * Shows the products for one brand code, taken from the incoming THRWD bean, and lets the user
 * pick one. initData reads the extras and starts a worker thread that queries BarCodeDBManager.
 * The thread posts the list to mHandler, which installs it as both shangPins and the list adapter.
 * The search button repeats the query with the typed text. Tapping a row copies that product into
 * goodRes and opens ChooseGUIGE1, either as a plain forward step or, when isKC is set, for request
 * 1002, whose returned goodRes is passed back to this screen's caller.
 */
package com.torlarix.iposassistant.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.adapter.ChooseBarCodeAdapter;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.torlarix.iposassistant.common.bean.ShangPin;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.utils.AppManager;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ChooseBarCodeActivity extends BaseActivity {


    @ViewInject(R.id.lin_choose_barcode_sp)
    private LinearLayout lin_choose_barcode_sp;
    @ViewInject(R.id.lin_choose_barcode_spgg)
    private LinearLayout lin_choose_barcode_spgg;

    @ViewInject(R.id.tv_choose_barcode)
    private TextView tv_choose_barcode;

    @ViewInject(R.id.edt_choose_barcode)
    private EditText edt_choose_barcode;

    @ViewInject(R.id.lv_choose_barcode)
    private ListView lv_choose_barcode;

    private GoodRes goodRes;

    /**
     * Caller's flow code. The row click uses 2 and 3 to choose which config setting picks the
     * selling price, and any other value falls back to the PDJESD setting.
     */
    private int from;
    /**
     * Backing list of whatever adapter is on screen. Row clicks index it by position, so it is
     * always replaced together with the adapter.
     */
    private List<ShangPin> shangPins;
    private DateBillBean dateBillBean;

    private JinHuoBean jinHuoBean;

    private BarCodeDBManager barCodeDBManager;
    /**
     * Set by the loading thread when the first query throws. After that the search button only
     * shows a toast and never queries.
     */
    private boolean dateIsNull = false;
    /**
     * When true, the picked product comes back through onActivityResult instead of being forwarded
     * with the full bill context.
     */
    private boolean isKC;
    private String tzd;

    private boolean isJH;


    private ChooseBarCodeAdapter chooseBarCodeAdapter;

    private int fixedNumber;
    private String billName;

    private boolean isRemove;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMainContentLayout(R.layout.ac_choose_barcode);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Created here because both initData's worker thread and the search button query through
        // it.
        barCodeDBManager = new BarCodeDBManager(this);
        tv_choose_barcode.setOnClickListener(this);
        goodRes = new GoodRes();
        shangPins = new ArrayList<ShangPin>();

    }

    @Override
    protected void initData() {
        setMiddleTitle("请选择货号");

        Bundle bundle = getIntent().getExtras();
        // Missing keys read as false or 0, so a caller that omits isKC gets the bill flow, which
        // also reads fixedNumber, PDDJ and isRemove.
        isKC = bundle.getBoolean("isKC");
        if (!isKC) {
            fixedNumber = bundle.getInt("fixedNumber");
            dateBillBean = (DateBillBean) bundle.getSerializable("PDDJ");
            isRemove = bundle.getBoolean("isRemove");
            // Only the bill flow registers this screen with AppManager. The isKC flow instead
            // closes itself once ChooseGUIGE1 returns.
            AppManager.getInstance().addChooseBarCodeActivity(this);
        }
        tzd = bundle.getString("TZD");

        isJH = bundle.getBoolean("isJH");
        from = getIntent().getExtras().getInt("from");
        jinHuoBean = (JinHuoBean) getIntent().getExtras().getSerializable("THRWD");
        // The loading view stays up until mHandler handles message 1 or 2.
        showLoadingView();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<ShangPin> list = new ArrayList<ShangPin>();
                try {


                    // Runs off the main thread. Any exception here, including the one a missing
                    // THRWD bean would cause, lands in the catch below.
                    list = barCodeDBManager.queryShangPin(jinHuoBean.getPpdm());
                } catch (Exception e) {
                    dateIsNull = true;
                    Message msg = new Message();
                    // Message 2 only closes the loading view and shows a toast. The list itself
                    // still arrives with message 1.
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                    LogPrintUtils.writeErrorLog(e.toString());
                }
                // Sent whether or not the query failed; after a failure the list is empty, so
                // message 2 is followed by an empty list. The handler makes it shangPins.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        });

        thread.start();

        lv_choose_barcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goodRes.setSPMC(shangPins.get(position).getSpmc());
                goodRes.setSPDM(shangPins.get(position).getSpdm());
                goodRes.setBZJJ(shangPins.get(position).getBzjj());


                // Chooses the standard selling price (BZSJ) from a config selector: 4 means bzsj,
                // 5 to 8 mean sj1 to sj4, and anything else means bzsj. Flow 2 reads JHJEXZ, flow
                // 3 reads THJEXZ and every other flow reads PDJESD. For example, from = 3 with
                // THJEXZ = 7 stores sj3.
                if (from == 2) {
                    if (Config.Config(ChooseBarCodeActivity.this).getJHJEXZ() == 4) {
                        goodRes.setBZSJ(shangPins.get(position).getBzsj());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getJHJEXZ() == 5) {
                        goodRes.setBZSJ(shangPins.get(position).getSj1());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getJHJEXZ() == 6) {
                        goodRes.setBZSJ(shangPins.get(position).getSj2());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getJHJEXZ() == 7) {
                        goodRes.setBZSJ(shangPins.get(position).getSj3());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getJHJEXZ() == 8) {
                        goodRes.setBZSJ(shangPins.get(position).getSj4());
                    } else {
                        goodRes.setBZSJ(shangPins.get(position).getBzsj());
                    }
                } else if (from == 3) {
                    if (Config.Config(ChooseBarCodeActivity.this).getTHJEXZ() == 4) {
                        goodRes.setBZSJ(shangPins.get(position).getBzsj());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getTHJEXZ() == 5) {
                        goodRes.setBZSJ(shangPins.get(position).getSj1());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getTHJEXZ() == 6) {
                        goodRes.setBZSJ(shangPins.get(position).getSj2());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getTHJEXZ() == 7) {
                        goodRes.setBZSJ(shangPins.get(position).getSj3());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getTHJEXZ() == 8) {
                        goodRes.setBZSJ(shangPins.get(position).getSj4());
                    } else {
                        goodRes.setBZSJ(shangPins.get(position).getBzsj());
                    }
                } else {
                    if (Config.Config(ChooseBarCodeActivity.this).getPDJESD() == 4) {
                        goodRes.setBZSJ(shangPins.get(position).getBzsj());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getPDJESD() == 5) {
                        goodRes.setBZSJ(shangPins.get(position).getSj1());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getPDJESD() == 6) {
                        goodRes.setBZSJ(shangPins.get(position).getSj2());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getPDJESD() == 7) {
                        goodRes.setBZSJ(shangPins.get(position).getSj3());
                    } else if (Config.Config(ChooseBarCodeActivity.this).getPDJESD() == 8) {
                        goodRes.setBZSJ(shangPins.get(position).getSj4());
                    } else {
                        goodRes.setBZSJ(shangPins.get(position).getBzsj());
                    }
                }

                // In the isKC flow the selector's choice is overwritten, so BZSJ is the product's
                // own bzsj whatever the config says.
                if (isKC){
                    goodRes.setBZSJ(shangPins.get(position).getBzsj());
                }

                // The four extra selling prices and both purchase prices are copied too, so later
                // screens have them whatever BZSJ was set to.
                goodRes.setJJ1(shangPins.get(position).getJj1());
                goodRes.setJJ2(shangPins.get(position).getJj2());
                goodRes.setSJ1(shangPins.get(position).getSj1());
                goodRes.setSJ2(shangPins.get(position).getSj2());
                goodRes.setSJ3(shangPins.get(position).getSj3());
                goodRes.setSJ4(shangPins.get(position).getSj4());
                goodRes.setPINPAI(shangPins.get(position).getPinPai());
                goodRes.setDALEI(shangPins.get(position).getDaLei());
                goodRes.setSp_id(shangPins.get(position).getId());
                // The bill flow forwards every value it received, plus the filled goodRes, to the
                // spec screen without waiting for a result.
                if (!isKC) {
                    Bundle bundle = new Bundle();
                    bundle.putString("billName", billName);
                    bundle.putInt("fixedNumber", fixedNumber);
                    bundle.putSerializable("PDDJ", dateBillBean);
                    bundle.putBoolean("isRemove", isRemove);
                    bundle.putBoolean("isKC", isKC);
                    bundle.putBoolean("isJH", isJH);
                    bundle.putString("TZD", tzd);

                    bundle.putSerializable("THRWD", jinHuoBean);
                    bundle.putInt("from", from);

                    bundle.putSerializable("goodRes", goodRes);

                    openActivity(ChooseGUIGE1.class, bundle);
                } else {
                    // The isKC flow sends only the bean, the flag and goodRes, and waits for
                    // request code 1002.
                    Intent intent = new Intent(ChooseBarCodeActivity.this, ChooseGUIGE1.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("THRWD", jinHuoBean);
                    bundle.putBoolean("isKC", isKC);

                    bundle.putSerializable("goodRes", goodRes);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1002);
                }


            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes leave this screen open, so another product can be picked.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // Passes the goodRes returned by ChooseGUIGE1 on to this screen's caller and
                    // closes, so both screens leave together.
                    setResult(RESULT_OK, new Intent().putExtra("goodRes", data.getSerializableExtra("goodRes")));
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    private void setMyLiseView() {
        // Filters by the trimmed search text within the same brand code as the first load. This
        // runs on the main thread, unlike the first load.
        shangPins = barCodeDBManager.queryShangPin(edt_choose_barcode.getText().toString().trim(), jinHuoBean.getPpdm());
        chooseBarCodeAdapter = new ChooseBarCodeAdapter(this, shangPins);
        lv_choose_barcode.setAdapter(chooseBarCodeAdapter);
    }

    @Override
    protected void initClickListener(View v) {

        switch (v.getId()) {
            case R.id.tv_choose_barcode:
                // Search text that Tools.isNull flags is refused with a toast before any query is
                // made.
                if (Tools.isNull(edt_choose_barcode.getText().toString().trim())) {
                    toastMsg("查询内容不能为空");
                    return;
                } else {
                    if (dateIsNull) {
                        toastMsg("无相关数据");
                        return;
                    }
                    setMyLiseView();
                }
                break;

        }
    }

    @Override
    public void onKeyDownBack() {

    }

    /**
     * Created on the main thread with no looper given, so it handles messages there. That makes it
     * the one place where the worker's result reaches the views.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty list after a failed query still replaces the adapter, which leaves
                    // the list blank but keeps clicks and the adapter in step.
                    shangPins = (List<ShangPin>) msg.obj;
                    chooseBarCodeAdapter = new ChooseBarCodeAdapter(ChooseBarCodeActivity.this, shangPins);
                    lv_choose_barcode.setAdapter(chooseBarCodeAdapter);
                    endLoadingView();

                    break;
                case 2:
                    endLoadingView();

                    toastMsg("无数据");


                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}

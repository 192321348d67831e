/*
 * Looks up one product's stock across shops. A barcode can be typed and confirmed with Enter,
 * scanned with BSScanActivity, or picked in ChooseBarCodeActivity. It resolves to a GoodRes whose
 * code and name are shown. getBarCodeMessage then posts a KCCX request built from the configured
 * server settings and the two checkboxes. getMyKCList turns the reply's "data" array into list
 * rows. The kcKj and yhsd fields, set by the checkboxes, decide which query parameters are sent.
 */
package com.torlarix.iposassistant.home.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.ChooseBarCodeActivity;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.utils.BarCodeUtils;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.PingYinUtil;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.adapter.KCQueryAdapter;
import com.torlarix.iposassistant.home.bean.KCQueryBean;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.scan.BSScanActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品库存查询
 */
public class KCQueryActivity extends BaseActivity {

    /**
     * Mode value handed to BarCodeUtils in initView.
     */
    private static final int ERP=0;
    @ViewInject(R.id.edt_kc_barCode)
    private EditText edt_kc_barCode;
    @ViewInject(R.id.img_bill_date_scan)
    private ImageView img_bill_date_scan;
    @ViewInject(R.id.img_kc_sure)
    private ImageView img_kc_sure;
    @ViewInject(R.id.checkbox_kc_kj)
    private CheckBox checkbox_kc_kj;
    @ViewInject(R.id.checkbox_kc_yhsd)
    private CheckBox checkbox_kc_yhsd;

    @ViewInject(R.id.lv_kc_other)
    private ListView lv_kc_other;


    @ViewInject(R.id.tv_kc_spdm)
    private TextView tv_kc_spdm;
    @ViewInject(R.id.tv_kc_spmc)
    private TextView tv_kc_spmc;

    /**
     * Barcode of the last resolved product. It is copied into every row built by getMyKCList,
     * since the response rows do not carry it.
     */
    private String barCode="";

    private GoodRes goodRes;
    /**
     * Holds "2" or "3" to mirror checkbox_kc_kj. Only "2" sends the product's GG1/GG2 codes with
     * the query.
     */
    private String kcKj;
    private BarCodeUtils barCodeUtils;
    /**
     * Holds 1 while checkbox_kc_yhsd is checked, which switches CXLB to "YHSD".
     */
    private int yhsd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_kc_query);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private FinalHttp finalHttp;
    private List<KCQueryBean> kcQueryBeanList;

    @ViewInject(R.id.div_er_code)
    private TextView div_er_code;
    @Override
    protected void initView() {
        kcQueryBeanList = new ArrayList<KCQueryBean>();
        finalHttp = new FinalHttp();
        // Every stock query from this screen uses a 10000 ms timeout.
        finalHttp.configTimeout(10000);
        barCodeUtils=new BarCodeUtils(this,ERP);
        img_bill_date_scan.setOnClickListener(this);
        img_kc_sure.setOnClickListener(this);
        // These are defaults set before initData. kcKj is then replaced from the saved Config
        // setting, while yhsd is not read from Config and stays 0 until the box is toggled.
        kcKj="2";
        yhsd=0;
    }

    @Override
    protected void initData() {
        setMiddleTitle("商品查询");
        // Restores the saved checkbox state so kcKj matches it before any query. The change
        // listener is attached afterwards, so this setChecked does not write back to Config.
        if (Config.Config(this).getKcKj()){
            checkbox_kc_kj.setChecked(true);
            kcKj="3";
        }else {
            checkbox_kc_kj.setChecked(false);
            kcKj="2";
        }
        checkbox_kc_kj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Config.Config(KCQueryActivity.this).setKcKj(isChecked);
                if (isChecked){
                    kcKj="3";
                }else {
                    kcKj="2";
                }
            }
        });

        checkbox_kc_yhsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    yhsd=1;
                }else {
                    yhsd=0;
                }
            }
        });


        edt_kc_barCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up of Enter is acted on, so one press triggers one lookup instead
                // of two. Returning true keeps the Enter from reaching the EditText.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    edt_kc_barCode.setText(PingYinUtil.StringToBig(edt_kc_barCode.getText().toString().trim()));
                    setDateComparison();
                    return true; // 回车键已处理
                }

                return false; // 其他按键交给系统处理
            }
        });


        // The scan button and its divider appear only when Config's ErCode setting equals 1.
        if(Config.Config(this).getErCode()==1){
            img_bill_date_scan.setVisibility(View.VISIBLE);
            div_er_code.setVisibility(View.VISIBLE);
        }else{
            img_bill_date_scan.setVisibility(View.GONE);
            div_er_code.setVisibility(View.GONE);
        }
    }





    @Override
    protected void initClickListener(View view) {
        switch (view.getId()) {
            case R.id.img_bill_date_scan:
                Intent scanIntent = new Intent(this, BSScanActivity.class);
                // Request code 1005 is for the scanner and 1001 for the barcode picker.
                // onActivityResult dispatches on these two codes.
                startActivityForResult(scanIntent, 1005);
                break;
            case R.id.img_kc_sure:
                //跳转条码选择页面
                JinHuoBean jinHuoBean=new JinHuoBean();
                jinHuoBean.setPpdm("");
                Intent intent = new Intent(this, ChooseBarCodeActivity.class);
                Bundle cBundle = new Bundle();
                cBundle.putBoolean("isKC", true);
                cBundle.putString("TZD", "");
                cBundle.putSerializable("THRWD", jinHuoBean);
                intent.putExtras(cBundle);
                startActivityForResult(intent, 1001);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the chosen GoodRes directly, so the barcode rule lookup used in
        // setDateComparison is not needed. The header and stock query then proceed the same way.
        if (RESULT_OK == resultCode && requestCode == 1001) {
            goodRes = (GoodRes)data.getSerializableExtra("goodRes");
            showLoadingView();
            edt_kc_barCode.setText(PingYinUtil.StringToBig(edt_kc_barCode.getText().toString().trim()));
            barCode= goodRes.getBarCode();
            tv_kc_spdm.setText(goodRes.getSPDM());
            tv_kc_spmc.setText(goodRes.getSPMC());
            edt_kc_barCode.setText("");

            getBarCodeMessage(goodRes);


        } else if (1005 == requestCode && BSScanActivity.RESULT_CODE == resultCode) {
            String sta = data.getStringExtra("kBSScanActivity_intent_data");
            // 这里将获得扫描的条码内容，这里app是把结果显示在文本当中了。
            edt_kc_barCode.setText(sta.trim());
            setDateComparison();
        }
    }

    /**
     * 扫描条码后比对条码
     */
    private void setDateComparison() {
        // Blank input is ignored. An unknown barcode vibrates for 1000 ms, plays the notification
        // sound and shows an alert, whose confirm clears the field. A match fills the header,
        // clears the field and starts the stock query under a loading view.
        if(!Tools.isNull(edt_kc_barCode.getText().toString().trim())){
            goodRes=barCodeUtils.queryByRule(edt_kc_barCode.getText().toString().trim());
            if(goodRes==null){
                NumberUtils.Vibrate(this, 1000);
                showSong();
                showAlertDialog("无法找到该商品", 0);
            }else{
                showLoadingView();
                barCode= goodRes.getBarCode();
                tv_kc_spdm.setText(goodRes.getSPDM());
                tv_kc_spmc.setText(goodRes.getSPMC());
                edt_kc_barCode.setText("");
                getBarCodeMessage(goodRes);
            }
        }
    }

    @Override
    public void onAlertDialogSingleConfirm(int type) {
        super.onAlertDialogSingleConfirm(type);
        // Clears the rejected barcode so the next scan or entry starts from an empty field.
        edt_kc_barCode.setText("");
    }

    private MediaPlayer mediaPlayer;
    /**
     * Any previous player is released before a new one is created, so repeated failed lookups hold
     * at most one MediaPlayer. onDestroy releases the last one.
     */
    private void showSong(){
        try {
            if(mediaPlayer!=null){
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mediaPlayer!=null){
            mediaPlayer.release();
        }
    }

    @Override
    public void onKeyDownBack() {

    }

    /**
     * The request is sent only when Config's IsFirst flag is true. Otherwise this method sends
     * nothing.
     */
    private void getBarCodeMessage(GoodRes goodRes) {
        boolean b1= Config.Config(this).getIsFirst();
        try {
            if (b1) {
                AjaxParams params = new AjaxParams();
                String url = "http://" + Config.Config(this).getServiceUtl() + "/" + Config.Config(this).getNetAddress() + "/" + "KCCX";
                params.put("SDDM", Config.Config(this).getZDDM());
                params.put("EID", getDeviceID());
                if(yhsd==0){
                    params.put("CXLB", "");//查询类别：空值为查询库存，yhsd为优惠商品查询
                }else{
                    params.put("CXLB", "YHSD");//查询类别：空值为查询库存，yhsd为优惠商品查询
                }
                params.put("SPDM", ""+goodRes.getSPDM());

                // With kcKj "2" the query includes the product's GG1 and GG2 codes. With "3" both
                // are sent as empty strings, leaving only SPDM to identify the product.
                if(kcKj.equals("2")){
                    params.put("GG1DM", ""+goodRes.getGGDM_GG1());
                    params.put("GG2DM", ""+goodRes.getGGDM_GG2());
                }else{
                    params.put("GG1DM", "");
                    params.put("GG2DM", "");
                }


                // Both callbacks end the loading view first. On failure, isConnected decides
                // between a request-failed toast and a not-connected toast, and the server message
                // is logged.
                finalHttp.post(url, params, new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        endLoadingView();
                        if (isConnected(KCQueryActivity.this)) {
                            toastMsg("请求失败");
                        } else {
                            toastMsg("网络未连接");
                        }
                        LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        endLoadingView();

                        // An empty reply is ignored without any message. A reply that is not JSON,
                        // or has no "data" array, shows a connection-error toast and logs the raw
                        // result.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject resultObj = new JSONObject(result);

                                JSONArray dataArray = resultObj.getJSONArray("data");
                                getMyKCList(dataArray);
                            } catch (Exception e) {
                                toastMsg("连接出错");
                                LogPrintUtils.writeErrorLog("解析出错：result = " + result + ";===" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Exceptions thrown while building or sending the request end the loading view, so the
            // screen is not left blocked.
            endLoadingView();

            e.printStackTrace();
        }

    }

    /**
     * 填充数据
     */
    private void getMyKCList(JSONArray dataArray) {

        // Clearing first makes each query replace the earlier rows. A row that lacks a field, or
        // whose sl is not an int, throws JSONException and stops the loop, keeping only the rows
        // parsed before it.
        kcQueryBeanList.clear();
        try {
            for(int i = 0,len = dataArray.length(); i < len;i++){
                KCQueryBean kcQueryBean = new KCQueryBean();
                JSONObject jsonObj = dataArray.getJSONObject(i);
                kcQueryBean.setShopDm(jsonObj.getString("khdm"));
                kcQueryBean.setShopName(jsonObj.getString("khmc"));
                kcQueryBean.setBarCode(barCode);
                kcQueryBean.setSpdm(jsonObj.getString("spdm"));
                kcQueryBean.setSpmc(jsonObj.getString("spmc"));
                kcQueryBean.setGg1dm(jsonObj.getString("gg1dm"));
                kcQueryBean.setGg1mc(jsonObj.getString("gg1mc"));
                kcQueryBean.setGg2dm(jsonObj.getString("gg2dm"));
                kcQueryBean.setGg2mc(jsonObj.getString("gg2mc"));
                kcQueryBean.setSl(String.valueOf(jsonObj.getInt("sl")));
                // The price comes from the looked-up product, not from the response. Every row
                // therefore shows the same bzj, formatted by NumberUtils.getMyDouble2.
                kcQueryBean.setBzj(NumberUtils.getMyDouble2(""+goodRes.getBZSJ()));
                kcQueryBeanList.add(kcQueryBean);
            }
        } catch (JSONException e) {
            LogPrintUtils.writeErrorLog(e.getMessage());
            e.printStackTrace();
        }
        // A new adapter is attached on each query rather than the old one being refreshed.
        lv_kc_other.setAdapter(new KCQueryAdapter(this,kcQueryBeanList));

        // An empty list shows the no-stock alert. This includes the case where the first row
        // failed to parse.
        if(kcQueryBeanList.isEmpty()){
            showAlertDialog("该商品无库存",0);
        }
    }
}

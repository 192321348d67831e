/*
 * Activation screen that checks a verification code against the device ID, with an optional rent
 * mode tied to an end date. The code can be typed, filled from a barcode scan, or fetched from a
 * server that may return several candidates. The _isCheck flag is shared by the check image, the
 * date field and daq_verify: it decides whether the date takes part in the check and whether the
 * date is saved. A successful check stores the code and flags in Config, then closes with result
 * code 1001 and a true boolean extra. Cancel and back close with false.
 */
package com.torlarix.iposassistant.home.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.utils.DateTimePickDialogUtil;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.common.utils.VerifyUtil;
import com.torlarix.iposassistant.scan.BSScanActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {

    /** 设备ID */
    EditText _deviceIdEt ;
    /** 验证码 */
    EditText _codeEt ;
    /** 日期 */
    EditText _dateEt ;

    /** 选中状态图片 */
    ImageView _checkImgV ;


    /** 扫描验证码控件 */
    ImageView _codeImgV ;

    /** 测试 */
    Button _testBtn ;
    /** 取消 */
    Button _cancelBtn ;


    /**
     * Rent mode flag. It starts false in initView, only the check image toggles it, and it gates
     * the date picker and selects which input daq_verify checks.
     */
    boolean _isCheck ;

    private DatePickerDialog _dateDialog;

    //扫描请求码
    private final int kBSScanActivity_request_code = 1000;
    //扫描结果码
    private final int kBSScanActivity_result_code = 2000;

    /**
     * Initial text of the date field. It is also handed to DateTimePickDialogUtil as the picker's
     * starting value.
     */
    private String endTime ;

    private FinalHttp finalHttp;

    Button verify_get_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);


        initView();
        initData();
    }

    @Override
    protected void initView() {

        _deviceIdEt = (EditText)findViewById(R.id.verify_device_id);
        _codeEt = (EditText)findViewById(R.id.verify_code);
        _dateEt = (EditText)findViewById(R.id.verify_date);

        _checkImgV = (ImageView) findViewById(R.id.verify_check);
        _codeImgV = (ImageView)findViewById(R.id.verify_text_scan);
        _testBtn = (Button)findViewById(R.id.verify_test);
        _cancelBtn = (Button)findViewById(R.id.verify_cancel);

        verify_get_code = (Button) findViewById(R.id.verify_get_code);

        _isCheck = false ;

        finalHttp = new FinalHttp();
        // Request timeout of 10 × 1000 = 10,000 ms.
        finalHttp.configTimeout(1000*10);

        /** 设备ID */
        _deviceIdEt.setText(getDeviceID());

        // Tapping the field therefore does not start text entry, and the click listener below
        // handles the tap instead.
        _dateEt.setFocusableInTouchMode(false);

        _dateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // The picker opens only in rent mode. Otherwise the date field does nothing when
               // tapped.
               if(_isCheck){
                   DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(VerifyActivity.this,endTime);
                   dateTimePicKDialog.dateTimePicKDialog(_dateEt,0);
               }

            }
        });


        _checkImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (_isCheck) {

                    _isCheck = false;

                    _checkImgV.setImageResource(R.drawable.unchecked_black_50);

                } else {
                    _isCheck = true;

                    _checkImgV.setImageResource(R.drawable.checked_black_50) ;

                }

                // The flag is saved on every toggle, before any code has been checked.
                Config.Config(VerifyActivity.this).setIsRent(_isCheck);
            }
        });


        //扫描验证码
        _codeImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(VerifyActivity.this,
                        BSScanActivity.class);
                // The scanned text returns through onActivityResult, which uses it only when both
                // this request code and result code 2000 match.
                startActivityForResult(intent,kBSScanActivity_request_code);

            }
        });

        _testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only on success. On failure daq_verify has already shown its own toast
                // and the screen stays open.
                if (daq_verify()){
                    dqq_dissmiss(true);
                }

            }
        });


        _cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dqq_dissmiss(false);
            }
        });


        verify_get_code.setOnClickListener(this);


        // Today's date seeds _dateDialog. Calendar.MONTH is zero-based, like the month that
        // DatePicker reports back.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);



        _dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String newDate ;

                // Turns the zero-based month into a calendar month and zero-pads to two digits.
                // For example, month index 2 with day 5 gives "-03-05" in the text.
                int newMonth = month+1;
                String newMonthStr;

                if (newMonth<10){
                    newMonthStr = "0"+newMonth;

                }else{
                    newMonthStr = newMonth+"";
                }

                String newDay ;

                if (day<10){
                    newDay = "0"+day;

                }else{
                    newDay = day+"";
                }

                newDate = year+"-"+newMonthStr+"-"+newDay;

                _dateEt.setText(newDate);

            }
        }, year, month, day);





    }

    /**
     * The result code is always 1001. The boolean extra is true only after daq_verify succeeds,
     * either from the test button or from the fetched codes.
     */
    private void dqq_dissmiss(boolean checked){

            Intent intent = new Intent();

            intent.putExtra("BSIntent_data_bool",checked);

            setResult(1001,intent);
            finish();



    }

    @Override
    protected void initData() {

        // With no stored rent date, the default is today in a year/month/day pattern with Chinese
        // unit characters. Otherwise the stored value, which daq_verify saved through
        // NumberUtils.getNumber, is converted back with NumberUtils.getDate.
        if (Tools.isNull(Config.Config(this).getRentDate())) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy年MM月dd日");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);

            endTime=str;

        }else{

            endTime=NumberUtils.getDate(Config.Config(this).getRentDate());
        }

        _dateEt.setText(endTime);



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(kBSScanActivity_request_code == requestCode && kBSScanActivity_result_code == resultCode)
        {
            String strValue = data.getStringExtra("kBSScanActivity_intent_data");
            // Trims the scanned value before it is shown, so stray whitespace from the scanner
            // does not reach the check.
            _codeEt.setText(strValue.trim());
        }
    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()){
            case R.id.verify_get_code:
                try {
                    AjaxParams params = new AjaxParams();
                    // Posts the device ID and a fixed product tag as form parameters to the
                    // configured maker host plus the service path.
                    params.put("ID",getDeviceID());
                    params.put("PRODUCT","AM-POS");
                    finalHttp.post(Config.Config(VerifyActivity.this).getMakerHost() + "/DAQService/IMEI",params,new AjaxCallBack<String>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);

                            // A failed request gives a connection-failed toast when the device is
                            // online and a network-not-connected toast when it is offline. Either
                            // way the message is logged.
                            if (isConnected(VerifyActivity.this)) {

                             toastMsg("连接失败");

                            } else {
                                toastMsg("网络未连接");

                            }
                            LogPrintUtils.writeErrorLog("验证码获取失败 :" + strMsg);

                        }

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            if(!TextUtils.isEmpty(t)){

                                try {
                                    JSONObject obj = new JSONObject(t);
                                    // A numeric result of -1 means no code. Otherwise the "result"
                                    // field is parsed as a JSON array string of candidates.
                                    if(obj.optInt("result")==-1){
                                        toastMsg("获取验证码失败");
                                    }else{

                                        JSONArray array = new JSONArray(obj.getString("result"));

                                        // Each entry's EID is put into the code field and checked
                                        // in turn. The first that passes closes the screen with
                                        // true. Each failing entry still shows daq_verify's error
                                        // toast.
                                        for(int i=0;i<array.length();i++){
                                            JSONObject object = array.getJSONObject(i);

                                            _codeEt.setText(object.getString("EID"));
                                            if (daq_verify()){
                                                dqq_dissmiss(true);
                                                break;
                                            }

                                        }

                                        LogPrintUtils.writeErrorLog("服务器连接 :" + obj.get("result") + "========返回值t:" + t);
                                    }


                                }catch(Exception e)
                                {
                                    e.printStackTrace();
                                    LogPrintUtils.writeErrorLog("解析出错 :"+e.getMessage());
                                }
                            }
                        }

                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
                default:
                    break;
        }
    }

    /** 验证 */
    private boolean daq_verify(){

        /* 判断验证码是否正确 */
        String verify_text = _codeEt.getText().toString().trim();


        // An empty code shows a toast and falls through to the final return false.
        if (TextUtils.isEmpty(verify_text)){

            toastMsg("验证码不能为空!");


        }else {

            String verifyStr = "" ;
            // Without rent mode the check passes null plus the device ID. In rent mode it passes
            // "001" followed by the date text, so the chosen date changes the expected code.
            if (!_isCheck){

                verifyStr = VerifyUtil.Verify_EFast365(null, getDeviceID());

            }else {

                String str = "001"+_dateEt.getText().toString().trim();

                verifyStr = VerifyUtil.Verify_EFast365(str, getDeviceID());

            }

            // The input is upper-cased before it is compared. A null expected value never matches,
            // because of the null check below.
            verify_text = verify_text.toUpperCase();

            if (verifyStr!=null && verifyStr.equals(verify_text)){


                // Stores the field text as typed, without trimming or upper-casing.
                Config.Config(this).setTestCode(_codeEt.getText().toString());

                // Both branches set IsFirst to true. Rent mode also sets the rent flag and stores
                // the date in numeric form, which initData reads back later.
                if (!_isCheck){
                    Config.Config(this).setIsFirst(true);

                }else {

                    Config.Config(this).setIsFirst(true);
                    Config.Config(this).setIsRent(true);
                    Config.Config(this).setRentDate(NumberUtils.getNumber(_dateEt.getText().toString()));

                }
                return true;

            }else {
                toastMsg("验证码错误!");
                return false;

            }

        }



        return false;
    }

    @Override
    public void onKeyDownBack() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like cancel: it closes with false and returns true to consume the key event.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                dqq_dissmiss(false);
                return true;
        }
        return false;
    }
}

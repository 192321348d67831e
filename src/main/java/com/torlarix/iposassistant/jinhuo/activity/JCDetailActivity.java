/*
 * Records goods scanned or typed against a receiving bill and keeps the bill's per-barcode detail
 * rows and running count in the local database. A barcode comes from the Enter key, the confirm
 * button or the scanner result. setDateComparison matches it to a product, filtered by the brand
 * on jinHuoBean. chooseAdd checks that product against the listed rows and their quantity limit,
 * and updateBarCode adds or subtracts fiexdNumber in the stored detail row and the bill total.
 * setMyListView then reloads the total and the list. The chosen product, the matched row, the
 * fixed number and the remove, lock and edit flags are fields that these steps share between
 * calls.
 */
package com.torlarix.iposassistant.jinhuo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.BillDateDetailSetActivity;
import com.torlarix.iposassistant.collection.activity.ChooseBarCodeActivity;
import com.torlarix.iposassistant.collection.activity.ChooseSPActivity;
import com.torlarix.iposassistant.collection.activity.KCCYActivity;
import com.torlarix.iposassistant.collection.adapter.KCCYAdapter;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.AppManager;
import com.torlarix.iposassistant.common.utils.BarCodeUtil2;
import com.torlarix.iposassistant.common.utils.BarCodeUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.PingYinUtil;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.scan.BSScanActivity;
import com.torlarix.iposassistant.system.bean.OnlyCodeBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 进货明细
 */
public class JCDetailActivity extends BaseActivity
{
    /**
     * Shown together with img_bill_date_scan only when Config getErCode() returns 1; otherwise
     * both are GONE.
     */
    @ViewInject(R.id.div_er_code)
    private TextView div_er_code;
    @ViewInject(R.id.img_bill_date_scan)
    private ImageView img_bill_date_scan;
    @ViewInject(R.id.img_bill_date_sure)
    private ImageView img_bill_date_sure;
    
    @ViewInject(R.id.btn_bill_date_sure)
    private Button btn_bill_date_sure;
    
    @ViewInject(R.id.baseac_title_left_img)
    private ImageView baseac_title_left_img;
    
    @ViewInject(R.id.checkbox_remove)
    private CheckBox checkbox_remove;
    
    @ViewInject(R.id.tv_bill_date_bill_numberName_number)
    private TextView tv_bill_date_bill_numberName_number;
    
    @ViewInject(R.id.tv_bill_date_bill_numberName_name)
    private TextView tv_bill_date_bill_numberName_name;
    
    @ViewInject(R.id.tv_bill_date_allNumber)
    private TextView tv_bill_date_allNumber;
    
    
    @ViewInject(R.id.edt_bill_date_detail_barCode)
    private EditText edt_bill_date_detail_barCode;
    
    
    
    @ViewInject(R.id.lv_bill_date_collection_bar_show)
    private ListView lv_bill_date_collection_bar_show;
    
    /**
     * Read from the "THRWD" extra; its getPpdm() limits matches to one brand, and its getDjlx()
     * picks where the entry's BZSJ price comes from.
     */
    private JinHuoBean jinHuoBean;
    
    /**
     * Read from the "PDDJ" extra. Its Djbh keys the detail rows and its Rwdh keys the list and the
     * total. When from is 1 it is reloaded from the database on every refresh; otherwise only its
     * Sl is replaced.
     */
    private DateBillBean dateBillBean;
    
    /**
     * Mirrors checkbox_remove. When true a scan subtracts fiexdNumber instead of adding it, the
     * unique-code duplicate check does not block, and the quantity limit in chooseAdd is skipped.
     */
    private boolean isRemove;
    
    private List<DateBillDetailBean> dateBillDetailBeanList;
    
    /**
     * The list rows, replaced on every setMyListView call. Item-click positions index this list,
     * and isHaveInTZD searches it for the scanned product.
     */
    private List<KuCunBean> kuCunBeanList;
    
    /**
     * Replaced by dbManager.queryOnlyCode() on each isOnlyCode call, so rule changes apply to the
     * next scan.
     */
    private List<OnlyCodeBean> onlyCodeBeanList;
    
    private DBManager dbManager;
    
    private BarCodeUtil2 barCodeUtil2;
    private List<GoodRes> goodResList;
    private BarCodeUtils barCodeUtils;
    
    /**
     * Product for the current barcode, set by setDateComparison or by the picker result (request
     * 1002), and null when no product matched; chooseAdd, updateBarCode and getBarCodeDetailBean
     * all read it.
     */
    private GoodRes goodRes;
    
    /**
     * Count added or removed per scan. It starts at 1, only the dialog changes it, and each
     * refresh puts it back to 1 unless isSuoDing is set.
     */
    private int fiexdNumber;
    
    @ViewInject(R.id.lin_fixed_number)
    private LinearLayout lin_fixed_number;
    
    /**
     * False only when from is not 1 and the bill's Tjzt is "1"; every entry path then refuses with
     * an alert.
     */
    private boolean isCanModify;
    
    /**
     * The "From" extra; 1 and 2 change the right-hand title, how the bill is reloaded and whether
     * the bill can be modified.
     */
    private int from;

    
    
    /**
     * Holds at most one player: showSong releases the previous one before creating a new one, and
     * onDestroy releases the last.
     */
    private MediaPlayer mediaPlayer;
    
    @ViewInject(R.id.tv_fixed_number)
    private TextView tv_fixed_number;
    
    private String barCode = "";
    
    /**
     * Lock for the fixed number: while true, refreshes keep fiexdNumber and show img_suoding.
     */
    private boolean isSuoDing;
    
    /**
     * Row found by the last successful isHaveInTZD call; a search with no match leaves the earlier
     * value in place.
     */
    private KuCunBean mxBean;
    
    @ViewInject(R.id.img_suoding)
    private ImageView img_suoding;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_bill_date_detail);
        // Injection runs after the layout is set and before initView, which registers listeners on
        // the injected views.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView()
    {
        // All reads and writes of bills and detail rows go through this one DBManager.
        dbManager = new DBManager(this);
        img_bill_date_sure.setOnClickListener(this);
        btn_bill_date_sure.setOnClickListener(this);
        baseac_title_left_img.setOnClickListener(this);
        lin_fixed_number.setOnClickListener(this);
        
        onlyCodeBeanList = new ArrayList<OnlyCodeBean>();
        dateBillDetailBeanList = new ArrayList<DateBillDetailBean>();
        barCodeUtils = new BarCodeUtils(this, 0);
        fiexdNumber = 1;
        
        img_bill_date_scan.setOnClickListener(this);
        
        kuCunBeanList = new ArrayList<KuCunBean>();
        
        goodResList = new ArrayList<GoodRes>();
        barCodeUtil2 = new BarCodeUtil2(this, 0);
        
        isSuoDing = false;
    }

    @Override
    protected void initData()
    {
        setMiddleTitle("明细录入");
        // getExtras() is used without a null check, so the caller must pass a bundle with "PDDJ"
        // and "From".
        dateBillBean = (DateBillBean)getIntent().getExtras().getSerializable("PDDJ");
        from = getIntent().getExtras().getInt("From");
        // The right-hand title appears only for from 1 with getYYK() equal to 1, or for from 2;
        // tapping it opens KCCYActivity in initClickListener.
        if((from==1) && (Config.Config(this).getYYK() == 1))
        {
        	setRightTitle("预盈亏");
        }else if(from==2){
        	setRightTitle("查看差异");
        }
        
        // Example: from 2 with Tjzt "1" makes the screen read-only, while from 1 is always
        // editable.
        if(from == 1 || !dateBillBean.getTjzt().equals("1"))
        {
            isCanModify = true;
        }else
        {
            isCanModify = false;
        }

        jinHuoBean = (JinHuoBean)getIntent().getExtras().getSerializable("THRWD");
        
        // Shows the bill count alone until setMyListView below replaces it with "count/total".
        tv_bill_date_allNumber.setText(dateBillBean.getSl());
        
        tv_bill_date_bill_numberName_number.setText(dateBillBean.getDjbh());
        
        // Registers this screen so that AppManager.finishBillShow closes it together with the
        // other bill screens.
        AppManager.getInstance().addBillShowActivity(this);
        
        edt_bill_date_detail_barCode.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the key-up of Enter acts, so one press makes one entry, and true consumes
                // that key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                {
                    if(!isCanModify)
                    {
                        edt_bill_date_detail_barCode.setText("");
                        NumberUtils.Vibrate(JCDetailActivity.this, 1000L);
                        showSong();
                        showAlertDialog("已提交不可修改", 0);
                    }else
                    {
                        // The field is replaced with PingYinUtil.StringToBig of the trimmed text
                        // before any lookup, so the duplicate check, the product query and the
                        // stored row all use the same form.
                        edt_bill_date_detail_barCode.setText(PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));
                        
                        boolean isOnlyCode=false;
                        // The duplicate check runs only when OnlyCode is enabled; a duplicate
                        // blocks adding but still lets remove mode go through.
                        if(Config.Config(JCDetailActivity.this).getOnlyCode())
                        {
                            isOnlyCode=isOnlyCode();
                        }
                        
                        if (isOnlyCode && !isRemove)
                        {
                            NumberUtils.Vibrate(JCDetailActivity.this, 1000L);
                            showSong();
                            showAlertDialog("该条码已存在", 0);
                        } else
                        {
                            setDateComparison();
                            
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        
        // First fill of the list; onResume fills it again whenever the screen returns.
        setMyListView(true);
        
        lv_bill_date_collection_bar_show.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                if(!isCanModify)
                {
                    edt_bill_date_detail_barCode.setText("");
                    NumberUtils.Vibrate(JCDetailActivity.this, 1000L);
                    showSong();
                    showAlertDialog("已提交不可修改", 0);
                }else
                {
                    // The number of scanned detail rows for the tapped item picks the path: none
                    // gives a toast, more than one opens a chooser, and exactly one opens that row
                    // in BillDateDetailSetActivity.
                    if(dbManager.queryPddmx(dateBillBean.getDjbh(), kuCunBeanList.get(position)).isEmpty())
                    {
                        toastMsg("未扫描商品无法进行修改");
                    }else if(dbManager.queryPddmx(dateBillBean.getDjbh(), kuCunBeanList.get(position)).size() > 1)
                    {
                        // Several barcodes scanned for this item: list them to pick the row.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BillDetail", kuCunBeanList.get(position));
                        bundle.putSerializable("PDDJ", dateBillBean);
                        bundle.putInt("from", from);
                        openActivity(BillDateDetailShowForBaeCode.class, bundle);
                    }else
                    {
                        List<DateBillDetailBean> dateBillDetailBeanList = dbManager.queryPddmx(dateBillBean.getDjbh(),
                                kuCunBeanList.get(position));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BillDetail", dateBillDetailBeanList.get(0));
                        bundle.putBoolean("isJH", true);
                        bundle.putInt("from", from);
                        bundle.putSerializable("kcBean", kuCunBeanList.get(position));
                        openActivity(BillDateDetailSetActivity.class, bundle);
                    }
                }
            }
        });
        
        checkbox_remove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    isRemove = true;
                } else
                {
                    isRemove = false;
                }
            }
        });
          
        if(Config.Config(this).getErCode() == 1){
        	img_bill_date_scan.setVisibility(View.VISIBLE);
        	div_er_code.setVisibility(View.VISIBLE);
        }else{
        	img_bill_date_scan.setVisibility(View.GONE);
        	div_er_code.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * Clears the input, reloads the bill count, the total and the list, and rebuilds the adapter.
     * A true argument resets fiexdNumber to 1 unless it is locked; the dialog passes false so the
     * number just chosen stays.
     */
    private void setMyListView(boolean ischooseSD)
    {
        edt_bill_date_detail_barCode.setText("");
        if(isSuoDing)
        {
            img_suoding.setVisibility(View.VISIBLE);
        }else
        {
            img_suoding.setVisibility(View.GONE);
            if(ischooseSD)
            {
                fiexdNumber = 1;
                tv_fixed_number.setText(String.valueOf(fiexdNumber));
            }
        }
        // From 1 reloads the whole bill by Djbh; otherwise only Sl is recomputed from table
        // ipos_bdpdmx for the Rwdh.
        if (from == 1)
        {
            dateBillBean = dbManager.queryPdd(dateBillBean.getDjbh(), 0);
        } else
        {
            dateBillBean.setSl(String.valueOf(dbManager.queryPddSl("ipos_bdpdmx", dateBillBean.getRwdh())));
        }
        // Example: 7 entered against 20 listed displays "7/20".
        tv_bill_date_allNumber.setText(dateBillBean.getSl() + "/" + dbManager.queryJHMXNumber(dateBillBean.getRwdh()));
        kuCunBeanList = dbManager.queryJHDMX(dateBillBean.getRwdh(), true);
        // A new adapter on each refresh keeps adapter positions aligned with the freshly loaded
        // kuCunBeanList.
        lv_bill_date_collection_bar_show.setAdapter(new KCCYAdapter(JCDetailActivity.this, kuCunBeanList, from));
    }
    
    /**
     * Finds products for the entered barcode with BarCodeUtil2.queryByRule using rule 2 and keeps
     * only those of jinHuoBean's brand, if one is set.
     */
    private void setDateComparison()
    {
        // 获取本地商品
        List<GoodRes> queriedList = new ArrayList<GoodRes>();
        queriedList = barCodeUtil2.queryByRule(edt_bill_date_detail_barCode.getText().toString().trim(), 2);
        
        // With no brand set, every result is kept; otherwise a product is kept only if its PINPAI
        // equals the brand, so products with an empty PINPAI are dropped.
        if (Tools.isNull(jinHuoBean.getPpdm()))
        {
            goodResList = queriedList;
        } else
        {
            goodResList.clear();
            for (GoodRes goodRes : queriedList)
            {
                if(!Tools.isNull(goodRes.getPINPAI()))
                {
                    if (goodRes.getPINPAI().equals(jinHuoBean.getPpdm()))
                    {
                        goodResList.add(goodRes);
                    }
                }
            }
        }
        // No product at all sets goodRes to null, and chooseAdd then reports it as not found.
        // Products of other brands only give the brand alert, one match is used directly, and
        // several open ChooseSPActivity, whose result comes back in onActivityResult as request
        // 1002.
        if (queriedList.isEmpty())
        {
            goodRes = null;
            chooseAdd();
        }  else if (goodResList.isEmpty())
        {
            NumberUtils.Vibrate(JCDetailActivity.this, 1000L);
            showSong();
            showAlertDialog("商品品牌不符合", 0);
        }  else if (goodResList.size() == 1)
        {
            goodRes = goodResList.get(0);
            chooseAdd();
        } else
        {
            Intent intent = new Intent(this, ChooseSPActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("goodResList", (Serializable)goodResList);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1002);
        }
    }
    
    private void chooseAdd()
    {
        // An empty field does nothing, so dialogs that run after the field was cleared cannot add
        // a blank entry.
        if (!Tools.isNull(edt_bill_date_detail_barCode.getText().toString().trim()))
        {
            if (goodRes == null)
            {
                // 该条码没有对应商品
                NumberUtils.Vibrate(JCDetailActivity.this, 1000L);
                showSong();
                showAlertDialog("无法找到该商品", 0);
            } else if (isHaveInTZD(goodRes))
            {
                // Remove mode always proceeds. Adding proceeds while SL1 + fiexdNumber ≤ SL: with
                // SL1 3 and SL 5, a fixed number of 2 gives 5 and is written, but 3 gives 6 and
                // falls to the limit rules.
                if(isRemove)
                {
                    updateBarCode();
                }else if(Integer.valueOf(mxBean.getSL1())+fiexdNumber<=Integer.valueOf(mxBean.getSL()))
                {
                    updateBarCode();
                }else 
                {
                    if(isRemove)
                    {
                        updateBarCode();
                    }else if (Config.Config(this).getTZDKZ() == 0)
                    {
                        // TZDKZ 0 refuses any entry beyond the listed quantity.
                        showSong();
                        showAlertDialog("录入商品超出数量", 0);
                    } else if (Config.Config(this).getTZDKZ() == 1)
                    {
                        // TZDKZ 1 asks with dialog type 5; confirming it runs updateBarCode
                        // through onAlertDialogConfirm, and any other TZDKZ value lets the entry
                        // through.
                        showSong();
                        showAlertDialogDouble("录入商品超出数量，是否继续录入？", 0,5);
                    } else
                    {
                        // 放行
                        updateBarCode();
                    }
                }
               
            } else if(isRemove)
            {
                // A product that is not in the list has nothing to subtract.
                showAlertDialog("列表中无此条码，无法减出！", 0);
            }else if (Config.Config(this).getTZDKZ() == 0)
            {
                // 屏蔽
                showSong();
                // The same TZDKZ rules apply to a product missing from the list: 0 refuses, 1 asks
                // with type 5, and any other value writes it.
                showAlertDialog("入库单中无此商品", 0);
            } else if (Config.Config(this).getTZDKZ() == 1)
            {
                // 警告
                showSong();
                showAlertDialogDouble("入库单中无此商品，是否录入？", 0,5);
            } else
            {
                // 放行
                updateBarCode();
            }
            
        }
    }
    
    /**
     * A row matches on SPDM and both spec codes, GG1DM against GGDM_GG1 and GG2DM against
     * GGDM_GG2; the first match is kept in mxBean for the quantity check and the price choice.
     */
    private boolean isHaveInTZD(GoodRes goodRes)
    {
        boolean isHave=false;
        
        for (KuCunBean mxBean : kuCunBeanList)
        {
            if (mxBean.getSPDM().equals(goodRes.getSPDM()) && mxBean.getGG1DM().equals(goodRes.getGGDM_GG1()) && mxBean.getGG2DM().equals(goodRes.getGGDM_GG2()))
            {
                isHave=true;
                this.mxBean = mxBean;
                break;
            }
        }
        return isHave;
    }
    
    /**
     * Writes one scan for the current field text and goodRes under this bill's Djbh and keeps the
     * bill's Sl in step with the change.
     */
    private void updateBarCode()
    {
        if (dbManager.queryPddmxTwo(dateBillBean.getDjbh(), edt_bill_date_detail_barCode.getText().toString().trim(), goodRes).isEmpty())
        {
        
            // Removing a barcode that has no row only alerts; adding creates a row holding
            // fiexdNumber and raises the bill count by the same amount.
            if(isRemove)
            {
                showAlertDialog("列表中无此条码，无法减出！", 0);
            }else
            {
                DateBillDetailBean billDetail = getBarCodeDetailBean(fiexdNumber);
                dbManager.addPddmx(billDetail);
                // The bill count is stored as a string, so dateBillBean.getSl() must parse as an
                // integer here and below.
                dbManager.updatePdd(dateBillBean.getDjbh(), String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
            }
        } else
        {
            DateBillDetailBean billDetail = dbManager.queryPddmxTwo(dateBillBean.getDjbh(), edt_bill_date_detail_barCode.getText().toString().trim(), goodRes).get(0);
            if(isRemove)
            {
                // With more than fiexdNumber left, the row and the bill drop by fiexdNumber.
                // Otherwise the row is deleted and the bill drops only by what the row held: a row
                // of 2 with a fixed number of 5 lowers the bill by 2.
                if (Integer.valueOf(billDetail.getSl()) > fiexdNumber)
                {
                    billDetail.setSl(String.valueOf(Integer.valueOf(billDetail.getSl()) - fiexdNumber));
                    // The row is updated by deleting it by its _id and adding it again with the
                    // new count.
                    dbManager.deletePddmx(billDetail);
                    dbManager.addPddmx(billDetail);
                    dbManager.updatePdd(dateBillBean.getDjbh(), String.valueOf(Integer.valueOf(dateBillBean.getSl()) - fiexdNumber));
                } else
                {
                    dbManager.deletePddmx(billDetail);
                    dbManager.updatePdd(dateBillBean.getDjbh(), String.valueOf(Integer.valueOf(dateBillBean.getSl()) - Integer.valueOf(billDetail.getSl())));
                }
            }else
            {
                billDetail.setSl(String.valueOf(Integer.valueOf(billDetail.getSl()) + fiexdNumber));
                dbManager.deletePddmx(billDetail);
                dbManager.addPddmx(billDetail);
                dbManager.updatePdd(dateBillBean.getDjbh(), String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
            }
        }
        // Refreshes the count, total and list and clears the field; a true argument resets
        // fiexdNumber unless it is locked.
        setMyListView(true);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads after returning from the edit, chooser and manual-entry screens so changes saved
        // there appear here.
        setMyListView(true);
    }

    /**
     * Builds a new detail row for the current bill from goodRes and the field's barcode, with
     * count sl; callers must set goodRes first.
     */
    public DateBillDetailBean getBarCodeDetailBean(int sl)
    {
        DateBillDetailBean barCodeDetail = new DateBillDetailBean();
        barCodeDetail.setRwdh(dateBillBean.getRwdh());
        barCodeDetail.setDjbh(dateBillBean.getDjbh());
        barCodeDetail.setBarCode(edt_bill_date_detail_barCode.getText().toString().trim());
        barCodeDetail.setSl(String.valueOf(sl));
        barCodeDetail.setSPDM(goodRes.getSPDM());
        barCodeDetail.setSPMC(goodRes.getSPMC());
        barCodeDetail.setZJF(goodRes.getZJF());
        barCodeDetail.setBZJJ(goodRes.getBZJJ());
        barCodeDetail.setJJ1(goodRes.getJJ1());
        barCodeDetail.setJJ2(goodRes.getJJ2());
        System.out.println("getDjlx============="+jinHuoBean.getDjlx());
        // Price choice: Djlx "1" takes the product's BZSJ. Otherwise a listed product with a
        // non-empty BZJ takes the row's BZJ, and anything else falls back to the product's BZSJ.
        if (jinHuoBean != null && !Tools.isNull(jinHuoBean.getDjlx()) && jinHuoBean.getDjlx().equals("1"))
        {
            barCodeDetail.setBZSJ(goodRes.getBZSJ());
        } else if(isHaveInTZD(goodRes))
        {
            System.out.println(mxBean.getBZJ());
            if(mxBean != null && !Tools.isNull(mxBean.getBZJ())){
                barCodeDetail.setBZSJ(mxBean.getBZJ());
            }else
            {
                barCodeDetail.setBZSJ(goodRes.getBZSJ());
            }
        } else
        {
            barCodeDetail.setBZSJ(goodRes.getBZSJ());
        }

        barCodeDetail.setSJ1(goodRes.getSJ1());
        barCodeDetail.setSJ2(goodRes.getSJ2());
        barCodeDetail.setSJ3(goodRes.getSJ3());
        barCodeDetail.setSJ4(goodRes.getSJ4());
        barCodeDetail.setPINPAI(goodRes.getPINPAI());
        barCodeDetail.setDALEI(goodRes.getDALEI());
        barCodeDetail.setGGDM_GG1(goodRes.getGGDM_GG1());
        barCodeDetail.setGGMC_GG1(goodRes.getGGMC_GG1());
        barCodeDetail.setGGDM_GG2(goodRes.getGGDM_GG2());
        barCodeDetail.setGGMC_GG2(goodRes.getGGMC_GG2());
        barCodeDetail.setLastchanged(goodRes.getLastchanged());
        barCodeDetail.setSp_id(goodRes.getSp_id());
        barCodeDetail.setGg1_id(goodRes.getGg1_id());
        barCodeDetail.setGg2_id(goodRes.getGg2_id());
        barCodeDetail.setGgwz1(goodRes.getGgwz1());
        barCodeDetail.setGgwz2(goodRes.getGgwz2());
        return barCodeDetail;
        
    }
    
    /**
     * Plays the default notification sound as an error cue, releasing any earlier player first.
     */
    private void showSong()
    {
        try
        {
            if (mediaPlayer != null)
            {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(JCDetailActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // 准备声音
            mediaPlayer.prepare();
            // 开始播放
            mediaPlayer.start();
        } catch (IOException e)
        {
            // If the sound can't load or prepare, the trace is printed and the entry flow goes on
            // silently.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The last alert's player is released with the screen.
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
    }
    
    
    /**
     * Cancelling an alert clears the field so the next scan starts empty.
     */
    @Override
    public void onAlertDialogCancel(int type)
    {
        super.onAlertDialogCancel(type);
        edt_bill_date_detail_barCode.setText("");
    }
    
    @Override
    protected void initClickListener(View v)
    {
        switch (v.getId())
        {
            case R.id.baseac_title_left_img:
                // The back arrow closes every bill screen registered with AppManager, not just
                // this one.
                AppManager.getInstance().finishBillShow();
                break;
            case R.id.baseac_title_right_tv:
                Bundle bundle = new Bundle();
                bundle.putInt("From", from);
                bundle.putSerializable("dateBillBean", dateBillBean);
                openActivity(KCCYActivity.class,bundle);
                break;
            case R.id.lin_fixed_number:
            	// With OnlyCode enabled the dialog is not offered, so fiexdNumber keeps its
            	// current value.
            	if(!Config.Config(this).getOnlyCode())
            	{
            		 showFixedNumber();
            	}else
            	{
            		toastMsg("已启用唯一码，默认数不能修改");
            	}
                
                break;
            case R.id.img_bill_date_scan:
                Intent intent = new Intent(this, BSScanActivity.class);
                startActivityForResult(intent, 1005);
                break;
            case R.id.img_bill_date_sure:
                // Manual product choice needs SPCX equal to 1. ChooseBarCodeActivity gets the
                // fixed number, the remove flag and the bill so it can make the entry itself, and
                // onResume shows the result.
                if(Config.Config(this).getSPCX() == 1)
                {
                    if(!isCanModify)
                    {
                        edt_bill_date_detail_barCode.setText("");
                        NumberUtils.Vibrate(JCDetailActivity.this, 1000L);
                        showSong();
                        showAlertDialog("已提交不可修改", 0);
                    }else
                    {
                        Bundle bundle3 = new Bundle();
                        bundle3.putInt("fixedNumber", fiexdNumber);
                        bundle3.putSerializable("PDDJ", dateBillBean);
                        bundle3.putBoolean("isRemove", isRemove);
                        bundle3.putBoolean("isJH", true);
                        bundle3.putBoolean("isKC", false);
                        bundle3.putString("TZD", "");
                        bundle3.putInt("from", from);
                        bundle3.putSerializable("THRWD", jinHuoBean);
                        openActivity(ChooseBarCodeActivity.class, bundle3);
                    }
                }else
                {
                    toastMsg("无该操作权限");
                }
               
                break;
            case R.id.btn_bill_date_sure:
                if(Tools.isNull(edt_bill_date_detail_barCode))
                {
                    AppManager.getInstance().finishBillShow();
                }else
                {
                    // Same path as the Enter key, except that no unique-code check runs before
                    // setDateComparison.
                    edt_bill_date_detail_barCode.setText(PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));
                    if(!isCanModify)
                    {
                        edt_bill_date_detail_barCode.setText("");
                        NumberUtils.Vibrate(JCDetailActivity.this, 1000L);
                        showSong();
                        showAlertDialog("已提交不可修改", 0);
                    }else
                    {
                        setDateComparison();
                    }
                }
                
                break;
            
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1005 is the camera scanner; its text goes through the same uppercase conversion
        // and edit check as typed input, again without the unique-code check.
        if (1005 == requestCode && BSScanActivity.RESULT_CODE == resultCode)
        {
            String dataStr = data.getStringExtra("kBSScanActivity_intent_data");
            
            edt_bill_date_detail_barCode.setText(dataStr.trim());
            
            edt_bill_date_detail_barCode.setText(PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));
            if (!Tools.isNull(edt_bill_date_detail_barCode))
            {
                if(!isCanModify)
                {
                    edt_bill_date_detail_barCode.setText("");
                    NumberUtils.Vibrate(JCDetailActivity.this, 1000L);
                    showSong();
                    showAlertDialog("已提交不可修改", 0);
                }else
                {
                    setDateComparison();
                }              
            }
        } else if (1002 == requestCode && RESULT_OK == resultCode)
        {
            // Request 1002 returns the product picked among several matches; the field still holds
            // the barcode, so chooseAdd continues with it.
            goodRes = (GoodRes)data.getSerializableExtra("goodRes");
            chooseAdd();
        }
    }
    /**
     * Full-width dialog for setting fiexdNumber and its lock. The lock checkbox changes isSuoDing
     * at once, even if the dialog is then closed without saving.
     */
    private void showFixedNumber()
    {
        View view =LayoutInflater.from(this).inflate(R.layout.dialog_fixed_number, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        final EditText et_obj = (EditText)view.findViewById(R.id.et_obj);
        et_obj.setText(String.valueOf(fiexdNumber));
       
        et_obj.setSelection(et_obj.getText().toString().length());
        // The current value is preselected so that typing replaces it.
        et_obj.selectAll();
        TextView tv_go = (TextView)view.findViewById(R.id.tv_go);
        TextView tv_finish = (TextView)view.findViewById(R.id.tv_finish);
        
        CheckBox checkbox_suoding = (CheckBox)view.findViewById(R.id.checkbox_suoding);
        
        if(isSuoDing)
        {
            checkbox_suoding.setChecked(true);
        }else
        {
            checkbox_suoding.setChecked(false);
        }
        
        checkbox_suoding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    isSuoDing = true;
                } else
                {
                    isSuoDing = false;
                }
            }
        });
        
        tv_go.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // An empty value and the exact text "0" are refused with a toast.
                if(Tools.isNull(et_obj.getText().toString().trim()))
                {
                    toastMsg("请输入默认值");
                }else if (et_obj.getText().toString().trim().equals("0"))
                {
                    toastMsg("默认值不能为0");
                } else
                {
                    fiexdNumber=Integer.parseInt(et_obj.getText().toString().trim());
                    tv_fixed_number.setText(String.valueOf(fiexdNumber));
                    // Passing false stops the refresh from resetting the number just set.
                    setMyListView(false);
                    dialog.cancel();
                }
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
    }
    /**
     * Reports whether the entered barcode was already recorded under this Rwdh (queryPddmx2) and
     * falls under a unique-code rule. With no rules defined, any earlier record counts.
     */
    private boolean isOnlyCode(){
    	boolean isOnlyCode=false;
        if (!Tools.isNull(edt_bill_date_detail_barCode.getText().toString().trim()))
        {
            String barCode = edt_bill_date_detail_barCode.getText().toString().trim();

            onlyCodeBeanList = dbManager.queryOnlyCode();
            
            if(!onlyCodeBeanList.isEmpty())
            {
            	for (OnlyCodeBean onlyCodeBean : onlyCodeBeanList)
            	{
            		// A rule with neither prefix nor length covers every barcode.
            		if (Tools.isNull(onlyCodeBean.getFirstCode())
            				&& Tools.isNull(onlyCodeBean.getCodeLength())) {
            			if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode)
            					.isEmpty()) {
            				isOnlyCode = true;
            			}
            		} else if (!Tools.isNull(onlyCodeBean.getFirstCode())
            				&& Tools.isNull(onlyCodeBean.getCodeLength())) {
            				// Prefix-only rule: the first CharLength characters must equal
            				// FirstCode. Example: FirstCode "A" with CharLength 1 covers "A123"
            				// but not "B123".
            				if(barCode.length() >= Integer.valueOf(onlyCodeBean.getCharLength())
            						&& barCode.substring(0, Integer.valueOf(onlyCodeBean.getCharLength()))
            						.equals(onlyCodeBean.getFirstCode())){
            					if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode)
            							.isEmpty())
            					{
            						isOnlyCode = true;
            					}
            				}
            		} else if (Tools.isNull(onlyCodeBean.getFirstCode())
            				&& !Tools.isNull(onlyCodeBean.getCodeLength())) {
            				// Length-only rule: the barcode length must equal CodeLength exactly.
            				if(barCode.length() == Integer.valueOf(onlyCodeBean.getCodeLength())){
            					if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode)
            							.isEmpty())
            					{
            						isOnlyCode = true;
            					}
            				}
            		} else {
            			// Prefix-and-length rule: both conditions must hold.
            			if (barCode.length() == Integer.valueOf(onlyCodeBean.getCodeLength())
            					&& barCode.substring(0, Integer.valueOf(onlyCodeBean.getCharLength()))
            					.equals(onlyCodeBean.getFirstCode())) {
            				if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode)
            						.isEmpty())
            				{
            					isOnlyCode = true;
            				}
            			}
            		}
            		// The first rule that finds a recorded duplicate ends the search.
            		if (isOnlyCode == true) {
            			break;
            		}
            	}
            }else
            {
             if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty())
                {
                    isOnlyCode = true;
                }
            }   	
        }
		return isOnlyCode;
    }
    
    /**
     * Left empty because onKeyDown handles the back key for this screen.
     */
    @Override
    public void onKeyDownBack()
    {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Hardware back closes all registered bill screens, the same as the title arrow.
                AppManager.getInstance().finishBillShow();
                break;

            default:
                break;
        }
        return false;
    }
    
    @Override
    public void onAlertDialogSingleConfirm(int type)
    {
        super.onAlertDialogSingleConfirm(type);
        // Acknowledging a single-button alert clears the field for the next scan.
        edt_bill_date_detail_barCode.setText("");
    }
    
    @Override
    public void onAlertDialogConfirm(int type)
    {
        super.onAlertDialogConfirm(type);
        // Type 5 is the over-limit or not-in-list question from chooseAdd; confirming writes the
        // entry with the current goodRes and field text.
        if(type == 5)
        {
            updateBarCode();
        }
    }
}

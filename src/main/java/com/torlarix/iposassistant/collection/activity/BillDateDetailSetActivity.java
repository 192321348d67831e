/*
 * Lets the user change the quantity of one line of a stored bill, or delete that line, while
 * keeping the bill header's total quantity in step. The line arrives as a serialized extra, its
 * header is loaded through DBManager, and only the quantity field stays editable. The confirm
 * button validates the text, then, depending on config values and the caller's from code, may
 * check it against the passed stock bean and against stock limits from BarCodeDBManager. Each save
 * rewrites the header total, deletes the old line row and adds it back with the new quantity
 * before closing, while dialogs answered in onAlertDialogConfirm let some over-limit cases
 * proceed.
 */
package com.torlarix.iposassistant.collection.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.system.bean.PdrwdBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;

public class BillDateDetailSetActivity extends BaseActivity {
    @ViewInject(R.id.btn_bill_detail_set_sure)
    private Button btn_bill_detail_set_sure;
    @ViewInject(R.id.edt_detail_set_barcode)
    private EditText edt_detail_set_barcode;
    @ViewInject(R.id.edt_detail_set_gg1)
    private EditText edt_detail_set_gg1;
    @ViewInject(R.id.edt_detail_set_gg2)
    private EditText edt_detail_set_gg2;
    @ViewInject(R.id.edt_detail_set_sl)
    private EditText edt_detail_set_sl;
    private BarCodeDBManager barCodeDBManager;
    private DateBillDetailBean dateBillDetailBean;
    private DBManager dbManager;
    /**
     * Header of the bill this line belongs to; its sl is the bill's total quantity, adjusted on
     * every save or delete.
     */
    private DateBillBean dateBillBean;
    /**
     * Stock-limit mode from Config, consulted only when from is 3: 0 skips the BarCodeDBManager
     * check, 1 lets the user override a failed check through dialog tag 6, and 2 only shows an
     * alert.
     */
    private int fkckz;
    /**
     * When true, the intent also carries kcBean, and the confirm button checks the new quantity
     * against it before saving.
     */
    private boolean isJH;
    /**
     * Kept as a field so showSong can release the previous sound and onDestroy can release the
     * last one.
     */
    private MediaPlayer mediaPlayer;
    private KuCunBean kuCunBean;
    private PdrwdBean pdrwdBean;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_bill_date_detail_set);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    /**
     * Empty body: this screen adds nothing to the base class's back-key hook.
     */
    @Override
    public void onKeyDownBack() {

    }

    @Override
    protected void initView() {
        dbManager = new DBManager(this);
        dateBillBean = new DateBillBean();
        this.dateBillDetailBean = new DateBillDetailBean();
        btn_bill_detail_set_sure.setOnClickListener(this);
        this.kuCunBean = new KuCunBean();
        barCodeDBManager = new BarCodeDBManager(this);
    }

    @Override
    protected void initData() {
        setRightTitle("删除");
        setMiddleTitle("明细修改");
        // Replaces the empty bean built in initView; initView must run first because dbManager,
        // used below, is created there.
        this.dateBillDetailBean = (DateBillDetailBean) getIntent().getExtras()
                .getSerializable("BillDetail");
        this.isJH = getIntent().getExtras().getBoolean("isJH");
        this.from = getIntent().getExtras().getInt("from");
        this.fkckz = Config.Config(this).getFKCKZ();
        if (isJH) {
            this.kuCunBean = (KuCunBean) getIntent().getExtras().getSerializable(
                    "kcBean");
        }
        // Looks up the header by the line's bill number; its sl is later read as the total to
        // adjust.
        dateBillBean = dbManager.queryPdd(dateBillDetailBean.getDjbh(), 3);

        edt_detail_set_barcode.setText(dateBillDetailBean.getBarCode());
        // Size fields show code and name joined by a hyphen; they are read-only, so this text is
        // never parsed back.
        edt_detail_set_gg1.setText(dateBillDetailBean.getGGDM_GG1() + "-"
                + dateBillDetailBean.getGGMC_GG1());
        edt_detail_set_gg2.setText(dateBillDetailBean.getGGDM_GG2() + "-"
                + dateBillDetailBean.getGGMC_GG2());
        edt_detail_set_sl.setText(dateBillDetailBean.getSl());

        // Only the quantity stays editable, since barcode and sizes identify which line is being
        // changed.
        edt_detail_set_barcode.setFocusable(false);
        edt_detail_set_barcode.setFocusableInTouchMode(false);
        edt_detail_set_gg1.setFocusable(false);
        edt_detail_set_gg1.setFocusableInTouchMode(false);
        edt_detail_set_gg2.setFocusable(false);
        edt_detail_set_gg2.setFocusableInTouchMode(false);
        // Cursor goes to the end and then all text is selected, so typing replaces the old
        // quantity at once.
        edt_detail_set_sl.setSelection(edt_detail_set_sl.getText().toString().length());
        edt_detail_set_sl.selectAll();
    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()) {
            // The right title was set to the delete label; confirming this dialog arrives in
            // onAlertDialogConfirm with tag 4.
            case R.id.baseac_title_right_tv:
                showAlertDialogDouble("你确定要删除" + dateBillDetailBean.getBarCode()
                        + "吗", 0, 4);
                break;
            case R.id.btn_bill_detail_set_sure:
                // Rejects blank text and any value longer than one character that starts with 0,
                // so "05" or "00" fails while a lone "0" passes.
                if (Tools.isNull(edt_detail_set_sl)) {
                    toastMsg("数量不能为空");
                } else if (edt_detail_set_sl
                        .getText()
                        .toString()
                        .trim()
                        .length() > 1
                        && edt_detail_set_sl.getText().toString().trim().substring(0, 1)
                        .equals("0")) {
                    toastMsg("请输入正常数值");
                } else if (!isJH) {
                    upDateSL();
                } else {
                    // Stock already used, minus this line's old quantity, plus the new one, must fit in stock
                    if (Integer.valueOf(kuCunBean.getSL1())
                            - Integer.valueOf(dateBillDetailBean.getSl())
                            + Integer.valueOf(edt_detail_set_sl
                            .getText()
                            .toString()
                            .trim()) <= Integer
                            .valueOf(kuCunBean.getSL())) {
                        upDateSL();
                    } else {


                        if (Config.Config(this).getTZDKZ() == 0) {
                            showSong();
                            showAlertDialog("录入商品超出数量", 0);

                        } else if (Config.Config(this).getTZDKZ() == 1) {
                            showSong();
                            showAlertDialogDouble("录入商品超出数量，是否继续录入？",
                                    0, 5);
                        } else {
                            upDateSL();
                        }
                    }
                }

                break;
        }
    }

    /**
     * Saves the quantity now in the field. The header total becomes the header sl minus the line's
     * old sl plus the new number, for example 10 - 3 + 5 = 12. The header update must run before
     * setSl, which overwrites the old value it reads; the line row is then deleted and added back
     * with the new sl, and the screen closes.
     */
    private void upDateSL() {
        int number = Integer.valueOf(edt_detail_set_sl.getText().toString()
                .trim());
        // The BarCodeDBManager stock check applies only when the caller passed from 3 and fkckz is
        // nonzero; every other case saves straight away in the last branch.
        if (from == 3 && fkckz != 0) {
            if (fkckz == 1) {
                if (barCodeDBManager
                        .queryKCKZ(dateBillDetailBean.getSPDM(),
                                dateBillDetailBean.getGGDM_GG1(),
                                dateBillDetailBean.getGGDM_GG2(),
                                String.valueOf(number))) {

                    dbManager.updatePdd(
                            dateBillBean.getDjbh(),
                            String.valueOf((Integer.valueOf(dateBillBean.getSl())
                                    - Integer.valueOf(dateBillDetailBean
                                    .getSl()) + number)));
                    dbManager.deletePddmx(dateBillDetailBean);

                    dateBillDetailBean.setSl(String.valueOf(number));
                    dbManager.addPddmx(dateBillDetailBean);
                    finish();
                } else {
                    showSong();
                    // Tag 6 lets the user save despite the failed check; onAlertDialogConfirm
                    // repeats the save without calling queryKCKZ.
                    showAlertDialogDouble("超出库存数", 0, 6);
                }
            } else if (fkckz == 2) {
                if (barCodeDBManager
                        .queryKCKZ(dateBillDetailBean.getSPDM(),
                                dateBillDetailBean.getGGDM_GG1(),
                                dateBillDetailBean.getGGDM_GG2(),
                                String.valueOf(number))) {
                    dbManager.updatePdd(
                            dateBillBean.getDjbh(),
                            String.valueOf((Integer.valueOf(dateBillBean.getSl())
                                    - Integer.valueOf(dateBillDetailBean
                                    .getSl()) + number)));
                    dbManager.deletePddmx(dateBillDetailBean);

                    dateBillDetailBean.setSl(String.valueOf(number));
                    dbManager.addPddmx(dateBillDetailBean);
                    finish();
                } else {
                    showSong();
                    // Mode 2 offers no override, so the line stays unchanged until the quantity is
                    // lowered.
                    showAlertDialog("超出库存数", 0);
                }
            }
        } else {
            System.out.println(dateBillBean.getDjbh() + "========"
                    + dateBillBean.getSl());
            dbManager.updatePdd(
                    dateBillBean.getDjbh(),
                    String.valueOf(Integer.valueOf(dateBillBean.getSl())
                            - Integer.valueOf(dateBillDetailBean.getSl())
                            + number));
            dbManager.deletePddmx(dateBillDetailBean);

            dateBillDetailBean.setSl(String.valueOf(number));
            dbManager.addPddmx(dateBillDetailBean);
            finish();

        }
    }

    /**
     * Alerts the user with vibration and the default notification sound on the music stream. Any
     * earlier player is released first, so repeated alerts do not keep old players alive. An
     * IOException from setting or preparing the source is only printed, so the dialog that follows
     * still shows.
     */
    private void showSong() {
        try {
            NumberUtils.Vibrate(this, 1000);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is still null if no alert ever sounded.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onAlertDialogConfirm(int tag) {
        if (tag == 4) {
            // Delete: the header total drops by the line's quantity, for example 10 - 3 = 7,
            // before the line row is removed.
            dbManager.updatePdd(
                    dateBillBean.getDjbh(),
                    String.valueOf((Integer.valueOf(dateBillBean.getSl()) - Integer
                            .valueOf(dateBillDetailBean.getSl()))));
            dbManager.deletePddmx(dateBillDetailBean);
            finish();
        } else if (tag == 5) {
            // Tag 5 comes from the over-stock question; upDateSL may still apply its own fkckz
            // check.
            upDateSL();
        } else if (tag == 6) {
            // Tag 6 override: the same save as upDateSL, re-reading the field and skipping the
            // stock query.
            int number = Integer.valueOf(edt_detail_set_sl.getText().toString()
                    .trim());
            dbManager.updatePdd(
                    dateBillBean.getDjbh(),
                    String.valueOf(Integer.valueOf(dateBillBean.getSl())
                            - Integer.valueOf(dateBillDetailBean.getSl())
                            + number));

            dbManager.deletePddmx(dateBillDetailBean);
            dateBillDetailBean.setSl(String.valueOf(number));
            dbManager.addPddmx(dateBillDetailBean);
            finish();

        }
    }
}

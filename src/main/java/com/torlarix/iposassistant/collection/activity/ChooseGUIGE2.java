/*
 * Shows the size options of one product and records the chosen size: it either returns it to a
 * stock-scan caller or writes it into a locally stored count bill. initData reads the caller's
 * extras and loads the size list. A list click fills goodRes with the size and a barcode joined
 * from the product code, first-spec code and size code. On the bill path the click goes through an
 * optional unique-code check, then addBAR or addTHBAR when a purchase or adjustment list applies,
 * and ends in updateBarCode, which inserts, raises or lowers the bill row and the header total.
 * Steps that wait for a user answer keep their data in fields (dateBillDetailBean,
 * dateBillDetailBean_XGSL, srsl), and the dialog callbacks or the quantity dialog finish the
 * write; isHaveInTZD and isHaveInTHTZD store their match in mxBean or mxBeanth for the caller to
 * read right after a true result.
 */
package com.torlarix.iposassistant.collection.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.adapter.ChooseGG2Adapter;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.torlarix.iposassistant.common.bean.GuiGe2;
import com.torlarix.iposassistant.common.bean.SPGG2;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.AppManager;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.jinhuo.bean.THRWDMX;
import com.torlarix.iposassistant.system.bean.OnlyCodeBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择尺寸（规格2）页
 */
@SuppressWarnings("all")
public class ChooseGUIGE2 extends BaseActivity {

	/**
	 * View fields are filled by ViewUtils.inject in onCreate, so they stay null until that call
	 * and may only be used from initView onward.
	 */
	@ViewInject(R.id.lv_choose_barcode)
	private ListView lv_choose_barcode;
	@ViewInject(R.id.tv_dm_name)
	private TextView tv_dm_name;
	@ViewInject(R.id.tv_dm_number)
	private TextView tv_dm_number;
	@ViewInject(R.id.edt_choose_barcode)
	private EditText edt_choose_barcode;
	@ViewInject(R.id.tv_choose_barcode)
	private TextView tv_choose_barcode;
	@ViewInject(R.id.lin_choose_barcode_sp)
	private LinearLayout lin_choose_barcode_sp;
	@ViewInject(R.id.tv_choose_barcode_spdm)
	private TextView tv_choose_barcode_spdm;
	@ViewInject(R.id.tv_choose_barcode_spmc)
	private TextView tv_choose_barcode_spmc;
	@ViewInject(R.id.lin_choose_barcode_spgg)
	private LinearLayout lin_choose_barcode_spgg;

	private String billNumber = "";
	private ChooseGG2Adapter chooseGG2Adapter;
	private List<SPGG2> spgg2s;
	/**
	 * Backs the adapter, and the click handler indexes it by list position, so it must stay the
	 * same list instance the adapter was built with.
	 */
	private List<GuiGe2> guiGe2s;
	/**
	 * Replaced in initData by the caller's product; the click handler then writes the chosen size
	 * into it, and every later step reads codes and prices from it.
	 */
	private GoodRes goodRes;
	private JinHuoBean jinHuoBean;
	/**
	 * Holds a row that failed the stock check while the type-6 confirm dialog is open;
	 * onAlertDialogConfirm writes this row if the user accepts.
	 */
	private DateBillDetailBean dateBillDetailBean;
	private DBManager dbManager;
	/**
	 * Bill header, set only when isKC is false; every database write and query below uses its Djbh
	 * or Rwdh, so the bill path needs a non-stock entry.
	 */
	private DateBillBean dateBillBean;
	private List<DateBillDetailBean> dateBillDetailBeanList;
	private List<OnlyCodeBean> onlyCodeBeanList;
	// 是否库存扫码进的
	private boolean isKC;
	// 是否进货单扫码进的
	private boolean isJH;
	// 是进货调调拨单 还是收货调拨单
	private String tzd;
	// 进货调拨单字表实体
	private KuCunBean mxBean;

	/**
	 * Set as a side effect of isHaveInTHTZD and meaningful only after that method returned true.
	 */
	private THRWDMX mxBeanth;

	// 固定数量
	private int fixedNumber;
	private boolean isRemove;// 是否是拆

	/**
	 * A value of 3 switches on the stock-control branch in updateBarCode and switches off the
	 * quantity dialog; a missing extra reads as 0.
	 */
	private int from;
	private MediaPlayer mediaPlayer;
	private BarCodeDBManager barCodeDBManager;

	// 记录修改数量编辑框的数量
	private int srsl = 0;
	// 修改数量标识
	private static final int PDDSLXG = 11;
	/**
	 * Row being edited by the quantity dialog; it is kept across the dialog and the type-11
	 * confirm so both can write it.
	 */
	private DateBillDetailBean dateBillDetailBean_XGSL;
	/**
	 * Kept in a field so the type-11 confirm in onAlertDialogConfirm can close the quantity dialog
	 * still open underneath it.
	 */
	Dialog dialog;

	/**
	 * Loaded in initData from queryJHDMX and searched by isHaveInTZD; it stays empty on the stock
	 * path.
	 */
	private List<KuCunBean> kuCunBeanList;
	/**
	 * Reloaded from the database on every isHaveInTHTZD call.
	 */
	private List<THRWDMX> thmxList;
	/**
	 * Config value read once in initData: 0 skips the stock check, 1 offers a continue dialog
	 * (type 6), 2 refuses with a single alert.
	 */
	private int fkckz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before inject, or the annotated ids would not be found.
		setMainContentLayout(R.layout.ac_choose_barcode);
		ViewUtils.inject(this);

		// initView must run first because initData uses guiGe2s, dbManager and barCodeDBManager,
		// which are created there.
		initView();
		initData();
	}

	@Override
	protected void initView() {

		barCodeDBManager = new BarCodeDBManager(this);

		tv_choose_barcode.setOnClickListener(this);
		guiGe2s = new ArrayList<>();
		spgg2s = new ArrayList<>();
		goodRes = new GoodRes();
		dbManager = new DBManager(this);
		kuCunBeanList = new ArrayList<>();
		thmxList = new ArrayList<>();

	}

	@Override
	protected void initData() {
		setMiddleTitle("请选择尺寸");

		tv_dm_name.setText("尺寸代码");
		tv_dm_number.setText("尺寸名称");

		// Hides the product header row and shows the spec header row that holds the product code
		// and name.
		lin_choose_barcode_sp.setVisibility(View.GONE);
		lin_choose_barcode_spgg.setVisibility(View.VISIBLE);

		fkckz = Config.Config(ChooseGUIGE2.this).getFKCKZ();

		// Extras must be present, since b is used without a null check; missing booleans read as
		// false and a missing TZD leaves tzd null.
		Bundle b = getIntent().getExtras();
		isKC = b.getBoolean("isKC");
		isJH = b.getBoolean("isJH");
		tzd = b.getString("TZD");
		
		//判断是盘点根据互斥条码是哪种盘点方式走 来自盘点页面：from存在
		from = getIntent().getExtras().getInt("from");
		//获取进货单实体
		jinHuoBean = (JinHuoBean) getIntent().getExtras().getSerializable(
				"THRWD");
		// Only the bill path reads the scan quantity, the remove flag and the bill header, and
		// loads the purchase detail list.
		if (!isKC) {
			fixedNumber = b.getInt("fixedNumber");
			isRemove = b.getBoolean("isRemove");
			dateBillBean = (DateBillBean) b.getSerializable("PDDJ");

			AppManager.getInstance().addChooseBarCodeActivity(this);
			kuCunBeanList = dbManager.queryJHDMX(dateBillBean.getRwdh(), true);
		}
		// 获取商品实体
		goodRes = (GoodRes) b.getSerializable("goodRes");

		tv_choose_barcode_spdm.setText(goodRes.getSPDM() + "");
		tv_choose_barcode_spmc.setText(goodRes.getSPMC() + "");

		// Sizes come from the product code alone; if none are found the list is empty and nothing
		// can be chosen.
		guiGe2s.addAll(barCodeDBManager.queryGuiGe2(goodRes.getSPDM()));

		chooseGG2Adapter = new ChooseGG2Adapter(this, guiGe2s);
		lv_choose_barcode.setAdapter(chooseGG2Adapter);
		lv_choose_barcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				goodRes.setGGDM_GG2(guiGe2s.get(position).getGgdm());
				goodRes.setGGMC_GG2(guiGe2s.get(position).getGgmc());
				goodRes.setGg2_id(guiGe2s.get(position).getGg_id());
				// Integer.valueOf throws NumberFormatException if the size's position text is not
				// a plain integer.
				goodRes.setGgwz1(Integer
						.valueOf(guiGe2s.get(position).getGgwz1()));
				goodRes.setGgwz2(Integer
						.valueOf(guiGe2s.get(position).getGgwz2()));
				// Plain concatenation, e.g. product "A100", first spec "01" and size "L" give
				// "A10001L"; the same string is rebuilt below for every updateBarCode call.
				goodRes.setBarCode(goodRes.getSPDM() + goodRes.getGGDM_GG1()
						+ goodRes.getGGDM_GG2());

				// Stock scan: the completed goodRes goes back to the caller and nothing is written
				// to the database.
				if (isKC) {
					Intent intent = new Intent();
					intent.putExtra("goodRes", goodRes);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					boolean isOnlyCode = false;

					if (Config.Config(ChooseGUIGE2.this).getOnlyCode()) {
						isOnlyCode = isOnlyCode(goodRes.getSPDM()
								+ goodRes.getGGDM_GG1() + goodRes.getGGDM_GG2());
					}

					// A barcode already recorded in this task can still be removed, but adding it
					// again is refused with vibration, a sound and an alert.
					if (isOnlyCode) {
						if (isRemove) {
							updateBarCode(goodRes.getSPDM()
									+ goodRes.getGGDM_GG1()
									+ goodRes.getGGDM_GG2());
						} else {
							NumberUtils.Vibrate(ChooseGUIGE2.this, 1000);
							showSong();
							showAlertDialog("该条码已存在", 0);
						}
					} else {
						// 调整单获取
						if (Tools.isNull(tzd)) {
							// 判断是进货调整单获盘点
							if (!isJH) {
								// Neither an adjustment bill nor a purchase scan, so the barcode
								// goes straight to the count bill.
								updateBarCode(goodRes.getSPDM()
										+ goodRes.getGGDM_GG1()
										+ goodRes.getGGDM_GG2());
							} else {
								addBAR();
							}
						} else {
							addTHBAR();// 调整单算的跟进货调整单不一样
						}

					}
				}
			}
		});

	}

	/**
	 * Checks the chosen goods against the adjustment detail for tzd before writing; it follows the
	 * same decision table as addBAR, but compares the scanned count Sl_sm with Sl from mxBeanth.
	 */
	private void addTHBAR() {
		if (isHaveInTHTZD(goodRes)) {// 已存在退货调整单中
			if (isRemove) {
				updateBarCode(goodRes.getSPDM() + goodRes.getGGDM_GG1()
						+ goodRes.getGGDM_GG2());
			} else {// 扫入 现有数量 + 固定数量 <= 调整单里的数量则盘点
				// Example: Sl_sm "8", fixedNumber 3, Sl "10" gives 11 > 10, so the TZDKZ setting
				// decides: 0 refuses, 1 asks (confirm type 5 then calls updateBarCode), any other
				// value writes.
				if ((Integer.valueOf(mxBeanth.getSl_sm())
						+ fixedNumber) <= Integer.valueOf(mxBeanth.getSl())) {
					updateBarCode(goodRes.getSPDM() + goodRes.getGGDM_GG1()
							+ goodRes.getGGDM_GG2());
				} else {
					if (isRemove) {// 是拆
						updateBarCode(goodRes.getSPDM() + goodRes.getGGDM_GG1()
								+ goodRes.getGGDM_GG2());
					} else {
						// The config is read again on each check, so a setting change takes effect
						// on the next scan.
						if (Config.Config(ChooseGUIGE2.this).getTZDKZ() == 0) {// 0不允许录入
							showSong();
							showAlertDialog("录入商品超出数量", 0);
						} else if (Config.Config(ChooseGUIGE2.this)
								.getTZDKZ() == 1) {// 1提示
							showSong();
							showAlertDialogDouble("录入商品超出数量，是否继续录入？", 0,
									5);

						} else {
							updateBarCode(goodRes.getSPDM()
									+ goodRes.getGGDM_GG1()
									+ goodRes.getGGDM_GG2());
						}

					}
				}
			}
		} else {
			if (isRemove) {
				// A single-button alert; its confirm reaches onAlertDialogSingleConfirm, which
				// ends the selection.
				showAlertDialog("列表中无此条码，无法减出！", 0);
			} else {// 扫入
				if (Config.Config(ChooseGUIGE2.this).getTZDKZ() == 0) {// 0不允许录入
					showSong();
					showAlertDialog("入库单中无此商品", 0);
				} else if (Config.Config(ChooseGUIGE2.this).getTZDKZ() == 1) {// 1提示
					showSong();
					showAlertDialogDouble("入库单中无此商品，是否录入？", 0, 5);

				} else {
					updateBarCode(goodRes.getSPDM() + goodRes.getGGDM_GG1()
							+ goodRes.getGGDM_GG2());
				}

			}
		}
	}

	/**
	 * Checks the chosen goods against the purchase detail list before writing. Found: a remove
	 * writes at once, and an add writes when SL1 plus fixedNumber stays within SL. Not found or
	 * over the limit: TZDKZ decides between refusing, asking, or writing.
	 */
	private void addBAR() {

		if (isHaveInTZD(goodRes)) {
			// 存在则扫入数量 + 固定数量 小于 调拨单里的 则添加或更新
			if (isRemove) {
				updateBarCode(goodRes.getSPDM() + goodRes.getGGDM_GG1()
						+ goodRes.getGGDM_GG2());
			} else {// 扫入 现有数量 + 固定数量 <= 调整单里的数量则盘点
				// mxBean was set by the isHaveInTZD call just above; both fields are parsed from
				// strings, so non-numeric text throws here.
				if ((Integer.valueOf(mxBean.getSL1())
						+ fixedNumber) <= Integer.valueOf(mxBean.getSL())) {
					updateBarCode(goodRes.getSPDM() + goodRes.getGGDM_GG1()
							+ goodRes.getGGDM_GG2());
				} else {
					if (isRemove) {// 是拆
						updateBarCode(goodRes.getSPDM() + goodRes.getGGDM_GG1()
								+ goodRes.getGGDM_GG2());
					} else {
						if (Config.Config(ChooseGUIGE2.this).getTZDKZ() == 0) {// 0不允许录入
							showSong();
							showAlertDialog("录入商品超出数量", 0);
						} else if (Config.Config(ChooseGUIGE2.this)
								.getTZDKZ() == 1) {// 1提示
							showSong();
							showAlertDialogDouble("录入商品超出数量，是否继续录入？", 0,
									5);

						} else {
							updateBarCode(goodRes.getSPDM()
									+ goodRes.getGGDM_GG1()
									+ goodRes.getGGDM_GG2());
						}

					}
				}
			}
		} else {
			if (isRemove) {
				showAlertDialog("列表中无此条码，无法减出！", 0);
			} else {// 扫入
				if (Config.Config(ChooseGUIGE2.this).getTZDKZ() == 0) {// 0不允许录入
					showSong();
					showAlertDialog("入库单中无此商品", 0);
				} else if (Config.Config(ChooseGUIGE2.this).getTZDKZ() == 1) {// 1提示
					showSong();
					showAlertDialogDouble("入库单中无此商品，是否录入？", 0, 5);

				} else {
					updateBarCode(goodRes.getSPDM() + goodRes.getGGDM_GG1()
							+ goodRes.getGGDM_GG2());
				}

			}
		}
	}

	/**
	 * Left empty, so this callback does nothing on this screen; the title-left button in
	 * initClickListener is the handled exit.
	 */
	@Override
	public void onKeyDownBack() {

	}

	/**
	 * Finishes the writes that waited for a two-button answer: type 5 from addBAR or addTHBAR,
	 * type 6 from the stock check, type 11 from the quantity dialog.
	 */
	@Override
	public void onAlertDialogConfirm(int type) {
		super.onAlertDialogConfirm(type);
		// 确认后仍然录入
		if (type == 5) {
			updateBarCode(goodRes.getSPDM() + goodRes.getGGDM_GG1()
					+ goodRes.getGGDM_GG2());
		}
		// 超出库存数时确认录入
		if (type == 6) {
			// Delete then add acts as an upsert, so the same code serves both a new row and a row
			// whose quantity was already raised before the prompt; the header gains fixedNumber in
			// both cases.
			dbManager.deletePddmx(
					dateBillDetailBean.getDjbh(),
					dateBillDetailBean.getBarCode());
			dbManager.addPddmx(dateBillDetailBean);

			dbManager.updatePdd(
					dateBillBean.getDjbh(),
					String.valueOf(Integer.valueOf(dateBillBean
							.getSl()) + fixedNumber));
			AppManager.getInstance()
					.finishChooseBarCode();

		}

		if (type == PDDSLXG) {
			dbManager.deletePddmx(dateBillDetailBean_XGSL.getDjbh(),
					dateBillDetailBean_XGSL.getBarCode());
			// Type 11 confirms a quantity above the SDSRSLTX threshold. srsl was stored before the
			// prompt and is added onto the row's current quantity and the header.
			dateBillDetailBean_XGSL.setSl(String
					.valueOf(Integer.parseInt(dateBillDetailBean_XGSL.getSl())
							+ srsl));
			dbManager.addPddmx(dateBillDetailBean_XGSL);
			dbManager.updatePdd(dateBillBean.getDjbh(),
					String.valueOf(Integer.valueOf(dateBillBean.getSl()) + srsl));
			// Closes the quantity dialog left open beneath the confirm; the selection flow then
			// ends.
			dialog.cancel();
			AppManager.getInstance().finishChooseBarCode();
		}
	}

	@Override
	public void onAlertDialogCancel(int type) {
		super.onAlertDialogCancel(type);
		// Cancelling the type-11 prompt leaves the quantity dialog open so another number can be
		// typed; any other cancel ends the selection.
		if (type != PDDSLXG) {
			AppManager.getInstance().finishChooseBarCode();
		}
	}

	private boolean isHaveInTZD(GoodRes goodRes) {
		// Linear search on product, first-spec and size codes; the first match wins. With no
		// match, mxBean keeps whatever value it held before.
		boolean haveInTZD = false;
		for (KuCunBean mxBean : kuCunBeanList) {
			if (mxBean.getSPDM()
					.equals(goodRes.getSPDM())
					&& mxBean.getGG1DM().equals(goodRes.getGGDM_GG1())
					&& mxBean.getGG2DM().equals(goodRes.getGGDM_GG2())) {
				haveInTZD = true;
				this.mxBean = mxBean;
				break;
			}
		}
		return haveInTZD;
	};

	/** 更新条码 */
	private void updateBarCode(String barCode) {

		// 没有该条码
		if (dbManager.queryPddmx(dateBillBean.getDjbh(), barCode)
				.isEmpty()) {
			// Reached when the bill has no row for this barcode. Removing is refused; adding
			// builds a new row holding fixedNumber and then takes the stock-control,
			// quantity-dialog or direct-insert route.
			if (isRemove) {
				showAlertDialog("列表中无此条码，无法拣出", 0);
			} else {
				DateBillDetailBean billDetail = getBarCodeDetailBean(
						fixedNumber, barCode);
				// 盘点扫码且非0,代表控制库存
				if (from == 3 && fkckz != 0) {
					// 1.超出库存时提示是否继续录入
					if (fkckz == 1) {
						// queryKCKZ receives the row's quantity, which for a new row equals
						// fixedNumber; a true result lets the insert go ahead.
						if (barCodeDBManager
								.queryKCKZ(billDetail.getSPDM(),
										billDetail.getGGDM_GG1(),
										billDetail.getGGDM_GG2(),
										billDetail.getSl())) {
							dbManager.addPddmx(billDetail);
							dbManager.updatePdd(
									dateBillBean.getDjbh(),
									String.valueOf(Integer
											.valueOf(dateBillBean
													.getSl())
											+ fixedNumber));
							AppManager.getInstance()
									.finishChooseBarCode();
						} else {
							// Parked for onAlertDialogConfirm type 6, which inserts it and adds
							// fixedNumber to the header if the user continues.
							dateBillDetailBean = billDetail;
							NumberUtils.Vibrate(
									ChooseGUIGE2.this,
									1000);
							showSong();
							showAlertDialogDouble("超出库存数",
									0, 6);
						}
						// 2.超出库存时禁止录入
					} else if (fkckz == 2) {
						if (barCodeDBManager
								.queryKCKZ(billDetail.getSPDM(),
										billDetail.getGGDM_GG1(),
										billDetail.getGGDM_GG2(),
										billDetail.getSl())) {
							dbManager.addPddmx(billDetail);
							dbManager.updatePdd(
									dateBillBean.getDjbh(),
									String.valueOf(Integer
											.valueOf(dateBillBean
													.getSl())
											+ fixedNumber));
							AppManager.getInstance()
									.finishChooseBarCode();
						} else {
							NumberUtils.Vibrate(
									ChooseGUIGE2.this,
									1000);
							showSong();
							showAlertDialog("超出库存数", 0);
						}
					}
				} else {
					// 是否开启修改数量且不是从拣货扫码过来的
					if (from != 3
							&& Config.Config(ChooseGUIGE2.this)
									.getPDDSLXG() == 1) {
						// The row is staged at 0 so the number typed in the dialog becomes its
						// whole quantity; nothing is written until the dialog confirms.
						dateBillDetailBean_XGSL = billDetail;
						// 添加进盘点单,数量设置为0
						dateBillDetailBean_XGSL.setSl(String.valueOf(0));
						showFixedNumber(PDDSLXG);
					} else {
						dbManager.addPddmx(billDetail);
						// Header total rises by the same amount the new row holds, e.g. "12" plus
						// fixedNumber 1 gives "13".
						dbManager.updatePdd(
								dateBillBean.getDjbh(),
								String.valueOf(Integer.valueOf(dateBillBean
										.getSl()) + fixedNumber));
						AppManager.getInstance().finishChooseBarCode();
					}
				}
			}
		} else {
			// The first matching row of this bill is taken as the row for the barcode.
			DateBillDetailBean billDetail = dbManager
					.queryPddmx(dateBillBean.getDjbh(), barCode)
					.get(0);

			// 已经存在并且是拆
			if (isRemove) {
				// With quantity editing on, the dialog subtracts the typed amount instead of
				// fixedNumber.
				if (from != 3
						&& Config.Config(ChooseGUIGE2.this)
								.getPDDSLXG() == 1) {
					dateBillDetailBean_XGSL = billDetail;
					showFixedNumber(PDDSLXG);
				} else {
					// 原来订单中数量大于固定值
					if (Integer
							.valueOf(billDetail.getSl()) > fixedNumber) {
						billDetail.setSl(String.valueOf(Integer
								.valueOf(billDetail.getSl()) - fixedNumber));
						// 更新子表数量
						dbManager.deletePddmx(
								billDetail.getDjbh(),
								billDetail.getBarCode());
						// Rows are changed by delete then re-add with the new quantity.
						dbManager.addPddmx(billDetail);
						// 更新母表数量
						dbManager.updatePdd(
								dateBillBean.getDjbh(),
								String.valueOf(Integer.valueOf(dateBillBean
										.getSl()) - fixedNumber));
					} else {
						dbManager.deletePddmx(
								billDetail.getDjbh(),
								billDetail.getBarCode());
						dbManager.updatePdd(
								dateBillBean.getDjbh(),
								String.valueOf(Integer.valueOf(dateBillBean
										.getSl())
										- Integer.valueOf(billDetail
												.getSl())));
					}
					AppManager.getInstance().finishChooseBarCode();
				}
			} else {
				// 盘点扫码且控制库存
				if (from == 3 && fkckz != 0) {
					// Raised before the check so queryKCKZ sees the total after this scan, e.g. 4
					// plus 1 checks 5.
					billDetail.setSl(String
							.valueOf(Integer.valueOf(billDetail.getSl())
									+ fixedNumber));
					// 1.超出库存时提示是否继续录入
					if (fkckz == 1) {
						if (barCodeDBManager
								.queryKCKZ(billDetail.getSPDM(),
										billDetail.getGGDM_GG1(),
										billDetail.getGGDM_GG2(),
										billDetail.getSl())) {
							// 更新子表数量
							dbManager.deletePddmx(
									billDetail.getDjbh(),
									billDetail.getBarCode());
							dbManager.addPddmx(billDetail);
							// 更新母表数量
							dbManager.updatePdd(
									dateBillBean.getDjbh(),
									String.valueOf(Integer
											.valueOf(dateBillBean
													.getSl())
											+ fixedNumber));
							AppManager.getInstance()
									.finishChooseBarCode();
						} else {
							// The parked row already carries the raised quantity, so the type-6
							// confirm writes it as it is and adds fixedNumber to the header.
							dateBillDetailBean = billDetail;
							NumberUtils.Vibrate(
									ChooseGUIGE2.this,
									1000);
							showSong();
							showAlertDialogDouble("超出库存数",
									0, 6);
						}
						// 2.超出库存时禁止录入
					} else if (fkckz == 2) {
						if (barCodeDBManager
								.queryKCKZ(billDetail.getSPDM(),
										billDetail.getGGDM_GG1(),
										billDetail.getGGDM_GG2(),
										billDetail.getSl())) {
							// 更新子表数量
							dbManager.deletePddmx(
									billDetail.getDjbh(),
									billDetail.getBarCode());
							dbManager.addPddmx(billDetail);
							// 更新母表数量
							dbManager.updatePdd(
									dateBillBean.getDjbh(),
									String.valueOf(Integer
											.valueOf(dateBillBean
													.getSl())
											+ fixedNumber));
							AppManager.getInstance()
									.finishChooseBarCode();
						} else {
							NumberUtils.Vibrate(
									ChooseGUIGE2.this,
									1000);
							showSong();
							showAlertDialog("超出库存数", 0);
						}
					}
				} else {
					// 是否开启修改数量且不是从拣货扫码过来的
					if (from != 3
							&& Config.Config(ChooseGUIGE2.this)
									.getPDDSLXG() == 1) {
						// The row keeps its current quantity, and the dialog adds the typed amount
						// onto it.
						dateBillDetailBean_XGSL = billDetail;
						showFixedNumber(PDDSLXG);
					} else {
						// 更新
						billDetail.setSl(String
								.valueOf(Integer.valueOf(billDetail.getSl())
										+ fixedNumber));
						// 更新子表数量
						dbManager.deletePddmx(
								billDetail.getDjbh(),
								billDetail.getBarCode());
						dbManager.addPddmx(billDetail);
						// 更新母表数量
						dbManager.updatePdd(
								dateBillBean.getDjbh(),
								String.valueOf(Integer.valueOf(dateBillBean
										.getSl()) + fixedNumber));
						AppManager.getInstance().finishChooseBarCode();
					}

				}
			}
		}
	}

	/**
	 * 显示数量输入框
	 */
	private void showFixedNumber(int type) {
		// Quantity input dialog. In remove mode the amount is subtracted from the row, and the
		// header too. In add mode it is added to the row and the header after an optional
		// confirmation for large amounts.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_fixed_number, null);
		// Shown before its content view is set; the width is then stretched to the full display
		// width.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);

		dialog.getWindow().setContentView(view);
		final EditText et_obj = (EditText) view.findViewById(R.id.et_obj);
		TextView tv_passWord = (TextView) view.findViewById(R.id.tv_passWord);
		tv_passWord.setVisibility(View.VISIBLE);
		// The text is preselected so typing replaces any content instead of adding to it.
		et_obj.setSelection(et_obj.getText().toString().length());
		et_obj.selectAll();
		TextView tv_go = (TextView) view.findViewById(R.id.tv_go);
		TextView tv_finish = (TextView) view.findViewById(R.id.tv_finish);
		CheckBox checkbox_suoding = (CheckBox) view
				.findViewById(R.id.checkbox_suoding);

		// Callers in this class pass only PDDSLXG; this sets the prompt text and hides the lock
		// checkbox.
		if (type == PDDSLXG) {
			tv_passWord.setText("请输入数量");
			checkbox_suoding.setVisibility(View.GONE);
		}

		tv_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == PDDSLXG) {
					if (Tools.isNull(et_obj.getText().toString().trim())) {
						toastMsg("请输入数量");
						return;
					}
					// parseInt throws on non-digit or overflowing input. The value is kept in srsl
					// because the type-11 confirm reads it later.
					srsl = Integer.parseInt(et_obj.getText().toString().trim());
					if (isRemove) {
						// Example: row 5 and typed 2 give row 3 and header minus 2; typed 5 or
						// more deletes the row and subtracts 5 from the header.
						if (Integer.valueOf(dateBillDetailBean_XGSL.getSl()) > srsl) {
							dateBillDetailBean_XGSL
									.setSl(String.valueOf(Integer
											.valueOf(dateBillDetailBean_XGSL
													.getSl()) - srsl));
							// 更新子表数量
							dbManager.deletePddmx(
									dateBillDetailBean_XGSL.getDjbh(),
									dateBillDetailBean_XGSL.getBarCode());
							dbManager.addPddmx(dateBillDetailBean_XGSL);
							// 更新母表数量
							dbManager
									.updatePdd(
											dateBillBean.getDjbh(),
											String.valueOf(Integer
													.valueOf(dateBillBean
															.getSl()) - srsl));
						} else {
							// 更新子表数量
							dbManager.deletePddmx(
									dateBillDetailBean_XGSL.getDjbh(),
									dateBillDetailBean_XGSL.getBarCode());
							// 更新母表数量
							dbManager.updatePdd(
									dateBillBean.getDjbh(),
									String.valueOf(Integer
											.valueOf(dateBillBean.getSl())
											- Integer
													.valueOf(dateBillDetailBean_XGSL
															.getSl())));
						}
						dialog.cancel();
						AppManager.getInstance().finishChooseBarCode();
					} else {
						if (Tools.isNull(et_obj.getText().toString().trim())) {
							toastMsg("请输入数量");
						} else {
							// An amount above the SDSRSLTX setting needs a type-11 confirm, and
							// the dialog stays open meanwhile. An amount at or below it is written
							// now, e.g. a staged 0 plus typed 30 gives a row of 30 and header plus
							// 30.
							if (Integer.parseInt(et_obj.getText().toString()
									.trim()) > Config.Config(ChooseGUIGE2.this)
									.getSDSRSLTX()) {
								showAlertDialogDouble("是否录入该数量", 0, PDDSLXG);
							} else {
								// 更新子表数量
								dbManager.deletePddmx(
										dateBillDetailBean_XGSL.getDjbh(),
										dateBillDetailBean_XGSL.getBarCode());
								dateBillDetailBean_XGSL.setSl(String
										.valueOf(Integer
												.parseInt(dateBillDetailBean_XGSL
														.getSl())
												+ srsl));

								dbManager.addPddmx(dateBillDetailBean_XGSL);
								dbManager.updatePdd(dateBillBean.getDjbh(),
										String.valueOf(Integer.valueOf(dateBillBean.getSl()) + srsl));
								dialog.cancel();
								AppManager.getInstance().finishChooseBarCode();
							}
						}
					}

				}
			}
		});

		// Closes without writing; a staged new row at 0 is therefore never stored.
		tv_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
	}

	/**
	 * 播放提示铃声
	 */
	private void showSong() {
		// Any earlier player is released first so repeated alerts do not leave players behind. The
		// default notification sound plays on the music stream, and an IOException is only
		// printed, so the flow goes on silently.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(ChooseGUIGE2.this,
					RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the last player created by showSong.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * 获取单据子表商品条码实体
	 */
	public DateBillDetailBean getBarCodeDetailBean(int sl, String barCode) {
		// Builds a new bill row holding sl and the barcode, copying keys from the header and goods
		// data from goodRes.
		DateBillDetailBean barCodeDetail = new DateBillDetailBean();
		barCodeDetail.setRwdh(dateBillBean.getRwdh());
		barCodeDetail.setDjbh(dateBillBean.getDjbh());
		barCodeDetail.setBarCode(barCode);
		barCodeDetail.setSl(String.valueOf(sl));

		barCodeDetail.setSPDM(goodRes.getSPDM());
		barCodeDetail.setSPMC(goodRes.getSPMC());
		barCodeDetail.setZJF(goodRes.getZJF());
		barCodeDetail.setBZJJ(goodRes.getBZJJ());
		barCodeDetail.setJJ1(goodRes.getJJ1());
		barCodeDetail.setJJ2(goodRes.getJJ2());
		// The standard price comes from goodRes unless a matching detail row carries a non-empty
		// price: a purchase-detail BZJ when Djlx is not "1", or an adjustment-detail bzj when tzd
		// is set.
		if (Tools.isNull(tzd)) {
			if (!isJH) {
				barCodeDetail.setBZSJ(goodRes.getBZSJ());
			} else {
				System.out.println("getDjlx============="
						+ (jinHuoBean == null ? null : jinHuoBean.getDjlx()));
				if (jinHuoBean == null || Tools.isNull(jinHuoBean.getDjlx())
						|| !jinHuoBean.getDjlx().equals("1")) {
					// Also sets mxBean as a side effect, so the value it prints on the next line
					// comes from the row just matched.
					if (isHaveInTZD(goodRes)) {
						System.out.println(mxBean.getBZJ());
						if (mxBean == null || Tools.isNull(mxBean.getBZJ())) {
							barCodeDetail.setBZSJ(goodRes.getBZSJ());
						} else {
							barCodeDetail.setBZSJ(mxBean.getBZJ());
						}

					} else {
						barCodeDetail.setBZSJ(goodRes.getBZSJ());
					}
				} else {
					barCodeDetail.setBZSJ(goodRes.getBZSJ());
				}
			}
		} else {// 调整单
			if (isHaveInTHTZD(goodRes)) {
				if (mxBeanth == null || Tools.isNull(mxBeanth.getBzj())) {
					barCodeDetail.setBZSJ(goodRes.getBZSJ());
				} else {
					barCodeDetail.setBZSJ(mxBeanth.getBzj());
				}

			} else {
				barCodeDetail.setBZSJ(goodRes.getBZSJ());
			}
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
	 * 校验唯一码不能重复录入
	 */
	private boolean isOnlyCode(String barCode) {
		// A unique-code rule applies to the barcode by prefix (first CharLength chars equal
		// FirstCode), by exact length, by both, or with neither. A matching rule flags a duplicate
		// if queryPddmx2 finds the barcode in this task.
		boolean isOnlyCode = false;

		if (!Tools.isNull(barCode)) {

			onlyCodeBeanList = dbManager.queryOnlyCode();
			dateBillDetailBeanList = dbManager.queryPddmx(dateBillBean
					.getDjbh());
			if (!onlyCodeBeanList.isEmpty()) {
				for (OnlyCodeBean onlyCodeBean : onlyCodeBeanList) {

					/** 既校验条码第一位,又校验条码长度 */
					if ((!Tools.isNull(onlyCodeBean.getFirstCode()))
							&& (!Tools.isNull(onlyCodeBean.getCodeLength()))) {

						// Example: FirstCode "A", CharLength "1", CodeLength "7"; the barcode
						// "A10001L" has 7 chars and starts with "A", so the task is queried for
						// it.
						if ((barCode.length() == Integer.valueOf(onlyCodeBean
								.getCodeLength()))
								&& barCode
										.substring(
												0,
												Integer.valueOf(onlyCodeBean
														.getCharLength()))
										.equals(onlyCodeBean.getFirstCode())) {
							if (!dbManager.queryPddmx2(dateBillBean.getRwdh(),
									barCode).isEmpty()) {
								isOnlyCode = true;
							}
						}

					}
					/** 只校验条码第一位 */
					else if ((!Tools.isNull(onlyCodeBean.getFirstCode()))
							&& (Tools.isNull(onlyCodeBean.getCodeLength()))) {

						// The length guard keeps substring in range when the barcode is shorter
						// than CharLength.
						if (barCode.length() >= Integer.valueOf(onlyCodeBean.getCharLength())
								&& barCode.substring(0,
								Integer.valueOf(onlyCodeBean.getCharLength()))
								.equals(onlyCodeBean.getFirstCode())) {

							if (!dbManager.queryPddmx2(dateBillBean.getRwdh(),
									barCode).isEmpty()) {
								isOnlyCode = true;
							}

						}
					}
					/** 只校验条码长度 */
					else if ((Tools.isNull(onlyCodeBean.getFirstCode()))
							&& (!Tools.isNull(onlyCodeBean.getCodeLength()))) {
						if (barCode.length() == Integer.valueOf(onlyCodeBean
								.getCodeLength())) {

							if (!dbManager.queryPddmx2(dateBillBean.getRwdh(),
									barCode).isEmpty()) {
								isOnlyCode = true;
							}

						}

					} else {
						/** 既没有校验条码第一位,也没有校验条码长度 */
						if (!dbManager.queryPddmx2(dateBillBean.getRwdh(),
								barCode).isEmpty()) {
							isOnlyCode = true;
						}
					}
					// The first rule that finds a duplicate ends the search; a rule that matches
					// the format without a hit lets later rules run.
					if (isOnlyCode) {
						break;
					}
				}
			} else {
				// With no rules configured, every barcode is checked for an existing row in the
				// task.
				if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode)
						.isEmpty()) {
					isOnlyCode = true;
				}
			}
		}
		return isOnlyCode;
	}

	@Override
	public void onAlertDialogSingleConfirm(int type) {
		super.onAlertDialogSingleConfirm(type);

		// Every single-button alert ends the selection when confirmed, so each refusal above also
		// closes this screen's flow.
		AppManager.getInstance().finishChooseBarCode();

	}

	@Override
	protected void initClickListener(View v) {

		switch (v.getId()) {
		case R.id.baseac_title_left_img:
			// The title's left image ends the selection through AppManager instead of a plain
			// finish.
			AppManager.getInstance().finishChooseBarCode();
			break;

		default:
			break;
		}
	}

	/**
	 * 是否是进货调整单里有
	 */
	public boolean isHaveInTHTZD(GoodRes goodRes) {
		// Reloads the adjustment detail for this task and tzd on each call, so it sees rows
		// written since the last lookup; on a match the row is stored in mxBeanth.
		boolean haveInTZD = false;
		thmxList = dbManager.queryTHRWDMX(dateBillBean.getRwdh(), tzd);

		for (THRWDMX mxBean : thmxList) {
			if (mxBean.getSpdm().equals(goodRes.getSPDM())
					&& mxBean.getGg1dm().equals(goodRes.getGGDM_GG1())
					&& mxBean.getGg2dm().equals(goodRes.getGGDM_GG2())) {
				haveInTZD = true;
				this.mxBeanth = mxBean;
				break;
			}
		}
		return haveInTZD;
	}

}

/*
 * Shows a settings screen that reports two server-granted flags and lets the user pick a printer
 * type, save four printer text fields into Config, export the app database to external storage, or
 * open FileActivity. onCreate runs ViewUtils injection before initView registers click handlers
 * and initData fills the labels, because both dereference the injected fields. initClickListener
 * switches on the clicked view's id. The printer type index stored in Config is read by initData
 * and written by the chooser dialog, and both use the same rule: index 0 hides the number and
 * template rows, and any other index shows them.
 */
package com.torlarix.iposassistant.system;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.utils.DateUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.printer.BluetoothActivity;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RightActivity extends BaseActivity {

	// 数据库导出路径
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/TORLARIX/iPOS/dataIPOS";

	/**
	 * Dialog type code passed to showMyDialog. Only this type fills the list and handles a
	 * selection.
	 */
	private final static int PRINTER = 5;

	@ViewInject(R.id.lin_right_printer)
	private LinearLayout lin_right_printer;
	@ViewInject(R.id.tv_right_printer)
	private TextView tv_right_printer;
	@ViewInject(R.id.lin_right_printer_number)
	private LinearLayout lin_right_printer_number;
	@ViewInject(R.id.tv_right_printer_number)
	private TextView tv_right_printer_number;
	@ViewInject(R.id.btn_printer_number_sure)
	private TextView btn_printer_number_sure;
	@ViewInject(R.id.lin_right_printer_template)
	private LinearLayout lin_right_printer_template;
	@ViewInject(R.id.tv_right_printer_temlate)
	private TextView tv_right_printer_temlate;
	@ViewInject(R.id.btn_printer_temlate_sure)
	private TextView btn_printer_temlate_sure;

	@ViewInject(R.id.lin_right_printer_key)
	private LinearLayout lin_right_printer_key;
	@ViewInject(R.id.tv_right_printer_key)
	private TextView tv_right_printer_key;
	@ViewInject(R.id.btn_printer_key_sure)
	private TextView btn_printer_key_sure;

	@ViewInject(R.id.lin_right_printer_ser)
	private LinearLayout lin_right_printer_ser;
	@ViewInject(R.id.tv_right_printer_ser)
	private TextView tv_right_printer_ser;
	@ViewInject(R.id.btn_printer_ser_sure)
	private TextView btn_printer_ser_sure;

	/**
	 * Shows 有 or 无 depending on whether the YYK and SPCX values in Config equal 1.
	 */
	@ViewInject(R.id.tv_right_yyk)
	private TextView tv_right_yyk;
	@ViewInject(R.id.tv_right_spcx)
	private TextView tv_right_spcx;

	@ViewInject(R.id.lin_bill_fzdb)
	private LinearLayout lin_bill_fzdb;

	@ViewInject(R.id.lin_bill_log)
	private LinearLayout lin_bill_log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setMainContentLayout(R.layout.ac_right);
		// Must run before initView and initData, which call methods on the injected fields.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		this.lin_right_printer.setOnClickListener(this);
		this.btn_printer_number_sure.setOnClickListener(this);
		this.btn_printer_key_sure.setOnClickListener(this);
		this.btn_printer_ser_sure.setOnClickListener(this);
		this.btn_printer_temlate_sure.setOnClickListener(this);

		lin_bill_fzdb.setOnClickListener(this);
		lin_bill_log.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 设置标题
		setMiddleTitle("权限查看");

		// Only the value 1 shows 有. Any other value shows 无, including the 0 that
		// ServiceSetActivity writes when the server reply lacks YYK or SPCX.
		if (Config.Config(this).getYYK() == 1) {
			tv_right_yyk.setText("有");
		} else {
			tv_right_yyk.setText("无");
		}

		if (Config.Config(this).getSPCX() == 1) {
			tv_right_spcx.setText("有");
		} else {
			tv_right_spcx.setText("无");
		}

		// The stored printer type is used directly as an index into LIST_RIGHT_PRINTER, the same
		// list the chooser shows, so the saved position maps back to the label the user picked.
		tv_right_printer.setText(Contances.LIST_RIGHT_PRINTER.get(Config.Config(this).getPRINTER_TYPE()));
		// Type 0 hides the number and template rows. The dialog's item handler applies the same
		// rule, so the two places must change together.
		int cloudRows = Config.Config(this).getPRINTER_TYPE() == 0 ? View.GONE : View.VISIBLE;
		lin_right_printer_number.setVisibility(cloudRows);
		lin_right_printer_template.setVisibility(cloudRows);
	}

	@Override
	protected void initClickListener(View v) {
		switch (v.getId()) {
		case R.id.lin_bill_log:
			// 打开日志
			openActivity(FileActivity.class);
			break;
		case R.id.lin_right_printer:
			showMyDialog(tv_right_printer, PRINTER);
			break;
		case R.id.lin_bill_fzdb:
			// 导出数据库
			save();
			break;
		case R.id.btn_printer_number_sure:
			// Empty input only shows a toast and stores nothing. Otherwise the trimmed text is
			// written to Config. The three handlers below follow the same pattern.
			if (Tools.isNull(tv_right_printer_number)) {
				toastMsg("输入值不能为空");
			} else {
				Config.Config(this).setPRINTER_NUMBER(
						tv_right_printer_number.getText().toString().trim());
				toastMsg("打印编号保存成功！");
			}
			break;
		case R.id.btn_printer_temlate_sure:
			if (Tools.isNull(tv_right_printer_temlate)) {
				toastMsg("输入值不能为空");
			} else {
				Config.Config(this).setPRINTER_TEMLATE(
						tv_right_printer_temlate.getText().toString().trim());
				toastMsg("模版保存成功！");
			}
			;
			break;

		case R.id.btn_printer_key_sure:
			if (Tools.isNull(tv_right_printer_key)) {
				toastMsg("输入值不能为空");
			} else {
				Config.Config(this).setPRINTER_KEY(
						tv_right_printer_key.getText().toString().trim());
				toastMsg("保存成功！");
			}
			;
			break;
		case R.id.btn_printer_ser_sure:
			if (Tools.isNull(tv_right_printer_ser)) {
				toastMsg("输入值不能为空");
			} else {
				Config.Config(this).setPRINTER_SER(
						tv_right_printer_ser.getText().toString().trim());
				toastMsg("保存成功！");
			}
			;
			break;

		default:
			break;
		}
	}

	/**
	 * Copies the app's db_ipos_data database into a fresh folder named from the current DateUtils
	 * values, giving DATABASE_PATH/year/month/date/second/db_ipos_data.db. It then toasts success
	 * or failure based on copyFile's result.
	 */
	public void save() {
		// 按日期建立导出目录
		String writePath = DATABASE_PATH + "/"
				+ DateUtils.getCurrentDateDBYear() + "/"
				+ DateUtils.getCurrentDateDBMonth() + "/"
				+ DateUtils.getCurrentDate() + "/"
				+ DateUtils.getCurrentDateSecond();
		File writeFile = new File(writePath);
		// If the folders cannot be created, the FileOutputStream in copyFile throws
		// FileNotFoundException and save reports failure.
		if (!writeFile.exists()) {
			writeFile.mkdirs();
		}
		// 导出数据库
		String dbpath = getDatabasePath("db_ipos_data")
				.getAbsolutePath();
		System.out.println(dbpath + "========" + writePath
				+ "/db_ipos_data.db");
		boolean success = copyFile(dbpath, writePath + "/db_ipos_data.db");
		if (success) {
			toastMsg("导出数据库成功");
		} else {
			toastMsg("导出数据库失败");
		}
	}

	/**
	 * Streams oldPath into newPath in 1024-byte chunks and replaces any existing target file. The
	 * try-with-resources block closes both streams. Returns false if either file cannot be opened
	 * or a read or write fails, and true otherwise.
	 */
	public boolean copyFile(String oldPath, String newPath) {
		try {
			File oldfile = new File(oldPath);
			File file = new File(newPath);

			try (InputStream in = new FileInputStream(oldfile); // 读入原文件
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop.
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
			}
			return true;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * @param textView
	 *            ：按钮
	 * @param type
	 *            ：类型
	 */
	private void showMyDialog(final TextView textView, final int type) {
		// 初始化到前布局
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_chose,
				null);
		// 加载布局
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog的标题，需要在setContentView()之前
		dialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The full display width makes the chooser span the screen.
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(view);
		// 找到控件
		ListView grid1 = (ListView) view.findViewById(R.id.grid1);
		// 先判断是哪个类型然后做对应的操作
		if (type == PRINTER) {
			// Only the PRINTER type gets an adapter. For any other type the list stays empty.
			grid1.setAdapter(new BillDetailSetDialogAdapter(this,
					Contances.LIST_RIGHT_PRINTER));
		}

		// 给listview绑定点击事件，点击事件也要判断之前的类型
		grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (type == PRINTER) {
					// 保存当前选择
					Config.Config(RightActivity.this).setPRINTER_TYPE(position);
					// The clicked position is saved as the printer type and also indexes the label
					// list, which matches the lookup in initData.
					textView.setText(Contances.LIST_RIGHT_PRINTER.get(position));
					// Position 0 opens BluetoothActivity and hides the number and template rows.
					// Any other position shows them.
					if (position == 0) {
						startActivity(new Intent(RightActivity.this, BluetoothActivity.class));
						lin_right_printer_number.setVisibility(View.GONE);
						lin_right_printer_template.setVisibility(View.GONE);
					} else {
						lin_right_printer_number.setVisibility(View.VISIBLE);
						lin_right_printer_template.setVisibility(View.VISIBLE);
					}
				}
				// The dialog closes after every item click, whatever the type.
				dialog.cancel();
			}
		});
	}

	/**
	 * Empty override, so this screen adds no back-key behaviour of its own.
	 */
	@Override
	public void onKeyDownBack() {

	}
}

/*
 * Holds fixed lists of option labels offered to the user, such as system type, print method, bill
 * status and bill actions. Each list is a static ArrayList filled by an instance initializer in an
 * anonymous subclass, so it is built once when the class loads. Callers that store or compare a
 * chosen position depend on the order of the entries.
 */
package com.torlarix.iposassistant.common.config;

import java.util.ArrayList;

public final class Contances {
	/**
	 * key值
	 */
	public static final String BSIntent_data_bool = "BSIntent_data_bool";

	/**
	 * 系统类型
	 */
	public static final ArrayList<String> LIST_SYSTEM = new ArrayList<String>() {
		{

			// The final modifier fixes only the reference, so add or remove calls on any of these
			// lists change them for every reader.
			add("iPOS");
			add("iPOS+");
			add("取消");
		}
	};

	/**
	 * 自制开关
	 */
	public static final ArrayList<String> LIST_ZZKZ = new ArrayList<String>() {
		{
			add("是");
			add("否");
			add("取消");
		}
	};

	/**
	 * 提单客户号校验方式
	 */
	public static final ArrayList<String> LIST_BILL_TZDTX = new ArrayList<String>() {
		{
			add("严格");
			add("提醒");
			add("不控制");
		}
	};

	/**
	 * 付款出库控制
	 */
	public static final ArrayList<String> LIST_BILL_FKCKZ = new ArrayList<String>() {
		{

			add("不控制");
			add("提醒");
			add("强制");
		}
	};

	/**
	 * 下载模式
	 */
	public static final ArrayList<String> LIST_XZMS = new ArrayList<String>() {
		{

			add("全量");
			add("本店");
		}
	};

	/**
	 * 二维码是PDA的还是手机端的
	 */
	public static final ArrayList<String> LIST_ER_CODE = new ArrayList<String>() {
		{

			add("PDA模式");
			add("手机模式");
		}
	};

	/**
	 * 利用长按显示选择
	 */
	public static final ArrayList<String> LIST_DATE_SHOW_CHOOSE = new ArrayList<String>() {
		{
			add("输出文本");
			add("打印");
			add("清空");
			add("修改");
			add("删除");
			add("取消");
		}
	};

	/**
	 * 退仓单据类型
	 */
	public static final ArrayList<String> LIST_DATE_SHOW_TCDJLX = new ArrayList<String>() {
		{
			// This list has the same labels in the same order as LIST_DATE_SHOW_CKLX, but it is a
			// separate object, so editing one leaves the other unchanged.
			add("配退");
			add("横调");
		}
	};


	/**
	 * 出库类型
	 */
	public static final ArrayList<String> LIST_DATE_SHOW_CKLX = new ArrayList<String>() {
		{
			add("配退");
			add("横调");
		}
	};

	/**
	 * 打印或输出文本选择
	 */
	public static final ArrayList<String> LIST_DATE_SHOW_PRINT_TXT = new ArrayList<String>() {
		{
			add("打印");
			add("输出文本");
			add("取消");
		}
	};

	/**
	 * 提交状态集合
	 */
	public static final ArrayList<String> LIST_BILL_TJZT = new ArrayList<String>() {
		{
			add("未提交");
			add("已提交");
			add("全部");
		}
	};
	/**
	 * 执行状态集合
	 */
	public static final ArrayList<String> LIST_BILL_ZXZT = new ArrayList<String>() {
		{
			add("未执行");
			add("已执行");
			add("全部");
		}
	};

	/**
	 * 单据点击操作（含修改）
	 */
	public static final ArrayList<String> LIST_BILL_CH_CLICK = new ArrayList<String>() {
		{
			add("提交");
			add("打印");
			add("导出");
			add("修改");
			add("删除");
			add("清空");
			add("取消");
		}
	};
	/**
	 * 单据点击操作（不含修改）
	 */
	public static final ArrayList<String> LIST_BILL_JH_CLICK = new ArrayList<String>() {
		{
			// This list matches LIST_BILL_CH_CLICK with 修改 left out, so every entry after 导出 sits
			// one position earlier here.
			add("提交");
			add("打印");
			add("导出");
			add("删除");
			add("清空");
			add("取消");
		}
	};

	/**
	 * 库存差异
	 */
	public static final ArrayList<String> LIST_KC_CY = new ArrayList<String>() {
		{
			add("部分盈亏");
			add("全部盈亏");
		}
	};

	/**
	 * 进货差异
	 */
	public static final ArrayList<String> LIST_JH_CY = new ArrayList<String>() {
		{
			add("显示差异");
			add("显示明细");
		}
	};

	/**
	 * 右侧打印方式
	 */
	public static final ArrayList<String> LIST_RIGHT_PRINTER = new ArrayList<String>() {
		{
			// Positions 0 and 1 are the printer type values described on Config's PRINTER_TYPE
			// accessors, so reordering these labels changes what a stored type means.
			add("蓝牙打印");
			add("云打印");
		}
	};

	/**
	 * 单据类型
	 */
	public static final ArrayList<String> LIST_BILL_Type = new ArrayList<String>() {
		{
			// 全部 comes last, as it does in the status lists above.
			add("配货");
			add("横调");
			add("全部");
		}
	};
}

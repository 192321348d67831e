/*
 * Stores the app's settings in one private SharedPreferences file, with a typed getter and setter
 * for each setting keyed by a string constant. Callers first obtain the single instance through
 * the static factory Config(Context), which opens the file once. Setters delegate to setInt,
 * setLong, setString or setBoolean, which each open an editor, store one value and commit it.
 * Getters read the shared preferences directly and return a fixed default when the key is absent,
 * so a fresh install reads defaults rather than nulls. Bill type and retail number settings are
 * kept per document type by appending a suffix to the base key.
 */
package com.torlarix.iposassistant.common.config;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
	/**
	 * Created on the first factory call and then reused for the life of the process.
	 */
	private static Config instance = null;
	/**
	 * Static and assigned only in the private constructor, so it is set whenever an instance
	 * exists, and every getter and setter reads it.
	 */
	private static SharedPreferences sharedPreferences = null;

	/**
	 * Used as a prefix, not as a full key: getBillLx and setBillLx append a document identifier to
	 * it.
	 */
	public static String BILL_LX = "billLX";
	/**
	 * These strings are the keys actually stored in the file, so renaming one makes previously
	 * saved values unreachable and the getter falls back to its default.
	 */
	private static String SERVICE_UTL = "serviceUtl";
	private static String NET_ADDRESS = "net_address";
	private static String AUTOUPDATE = "AutoUpdate";
	private static String KH_TYPE = "kh_type";
	private static String PRODUCE = "produce";
	private static String FIXED_TIME = "fixed_time";
	private static String ADMIN_USER_NAME = "admin_user_name";
	private static String ADMIN_USER = "admin_user";
	private static String ZDDM = "zddm";
	private static String ZDMC = "zdmc";
	/**
	 * 管理员是否启用, 是否启用积分抵现功能
	 */
	private static String ONLY_CODE = "only_code";
	/**
	 * 是否为第一次登录
	 */
	private static String IS_FIRST = "isFirst";
	/**
	 * 是否为第一次登录
	 */
	private static String IS_FIRST1 = "isFirst1";
	/**
	 * 是否为租用
	 */
	private static String IS_RENT = "isRent";
	/**
	 * 租金截止日期
	 */
	private static String RENT_DATE = "rentDate";
	/**
	 * 是否为测试版
	 */
	private static String TEST_CODE = "testCode";
	/**
	 * iPOS的url
	 */
	private static String IPOSURL = "iposUrl";
	/**
	 * 用户id
	 */
	private static String USER_ID = "user_id";
	/**
	 * 提交账是否走自制开关
	 */
	private static String TJ_ZZKZ = "tj_zzkz";
	/**
	 * 是否开启扣减库存
	 */
	private static String KC_KJ = "KC_KJ";
	/**
	 * 总厂信息
	 */
	private static String ZCXX = "zcxx";
	private static String ER_CODE = "er_code";
	/**
	 * 预约金
	 */
	private static String YYK = "yyk";
	/**
	 * 商品拆箱
	 */
	private static String SPCX = "spcx";
	/**
	 * 零售号配置
	 */
	private static String LSH_PZ = "lsh_pz";
	/**
	 * 额度显示类型
	 */
	private static String XZLX = "xzlx";
	/**
	 * 供货价是否显示
	 */
	private static String BTN_SHOW = "btn_show";
	private static String SJCKFW = "sjckfw";
	/**
	 * 是否校验客户
	 */
	private static String TZDKZ = "tzdkz";
	/**
	 * 集配单跳转配单的库存请求控制
	 */
	private static String JTWYMGZ = "jtwymgz";
	/**
	 * 配单跳转到集配单电子标签请求控制
	 */
	private static String PDWYMGZ = "pdwymgz";
	/**
	 * 付款出库时，关联生成销售单传出库流水的控制
	 */
	private static String FKCKZ = "fkckz";
	/**
	 * 进销存条码开关
	 */
	private static String JEXSKZ = "jexskz";
	/**
	 * 集配单对账确认控制开关
	 */
	private static String JCDZDQR = "jcdzqr";
	/**
	 * 配单对账确认控制开关
	 */
	private static String TCDZDQR = "tcdzqr";
	/**
	 * 集配单缺料指令加额不足下载开关
	 */
	private static String JHJEXZ = "jhjexz";
	/**
	 * 退货缺料指令加额不足下载开关
	 */
	private static String THJEXZ = "thjexz";
	/**
	 * 配单缺料指令加额不足下载开关
	 */
	private static String PDJEXZ = "pdjexz";
	/**
	 * 拿配单是否隐藏库存差异列
	 */
	private static String PDDSLXG = "PDDSLXG";
	/**
	 * 单品类收银上传小票数量
	 */
	private static String SDSRSLTX = "SDSRSLTX";
	/**
	 * 打印类型 , 默认是蓝牙打印
	 */
	private static String PRINTER_TYPE = "printer_type";
	/**
	 * 云打印密钥
	 */
	private static String PRINTER_KEY = "printer_KEY";
	/**
	 * 云打印机标识
	 */
	private static String PRINTER_SER = "printer_set";
	/**
	 * 打印模板
	 */
	private static String PRINTER_TEMLATE = "printer_temlate";
	/**
	 * 云打印账号
	 */
	private static String PRINTER_NUMBER = "printer_number";

	/**
	 * 新iPOS地址
	 */
	private static String NEW_IPOS_URL = "new_ipos_url";
	
	/**
	 * 新iPOS地址类型
	 */
	private static String NEW_IPOS_URL_TYPE = "new_ipos_url_type";

	/**
	 * 厂商服务地址（注册码、版本更新）
	 */
	private static String MAKER_HOST = "maker_host";

	/**
	 * 云打印服务地址
	 */
	private static String PRINTER_HOST = "printer_host";

	/**
	 * Read only in the constructor; pointing it at another name opens a different file, whose
	 * getters all return defaults until values are stored there.
	 */
	private String APP_CONFIG_FILE_NAME = "zcl_config";

	/**
	 * MODE_PRIVATE limits the file to this app.
	 */
	private Config(Context context) {
		sharedPreferences = context.getSharedPreferences(APP_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance. Only the context
	 * passed on the very first call opens the file; later contexts are ignored because the
	 * instance already exists.
	 */
	public static synchronized Config Config(Context context) {
		if (instance == null) {
			instance = new Config(context);
		}
		return instance;
	}

	/**
	 * commit() writes synchronously, so the new value is persisted by the time this method
	 * returns; the long, string and boolean setters below follow the same pattern.
	 */
	public void setInt(String key, int value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void setLong(String key, long value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void setString(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}


	/**
	 * Builds the key by concatenation, so billDj "2" reads key "billLX2"; a document type with
	 * nothing stored yields "0".
	 */
	public String getBillLx(String billDj) {
		return sharedPreferences.getString(BILL_LX + billDj, "0");
	}

	/**
	 *
	 * @param billDj
	 *            单据顺序
	 */
	public void setBillLx(String billDj, String number) {
		// Writes under the same concatenated key that getBillLx reads, so both calls need the
		// identical billDj string.
		setString(BILL_LX + billDj, number);
	}

	public void setServiceUtl(String utl) {
		setString(SERVICE_UTL, utl);
	}

	public String getServiceUtl() {
		return sharedPreferences.getString(SERVICE_UTL, "");
	}

	public void setNetAddress(String netAddress) {
		setString(NET_ADDRESS, netAddress);
	}

	public String getNetAddress() {
		// Returns "MIPOS" when no address has been stored.
		return sharedPreferences.getString(NET_ADDRESS, "MIPOS");
	}

	public void setAutoUpdate(long autoUpdate) {
		setLong(AUTOUPDATE, autoUpdate);
	}

	public long getAutoUptade() {
		// With nothing stored, returns the long parsed from a fixed digit string; any value saved
		// through setAutoUpdate takes precedence.
		return sharedPreferences.getLong(AUTOUPDATE, Long.valueOf("2016103101"));
	}

	public void setKhType(String khType) {
		setString(KH_TYPE, khType);
	}

	public String getKhType() {
		// The default "iPOS" matches the first entry of Contances.LIST_SYSTEM.
		return sharedPreferences.getString(KH_TYPE, "iPOS");
	}

	public void setProduce(String produce) {
		setString(PRODUCE, produce);
	}

	public String getProduce() {
		return sharedPreferences.getString(PRODUCE, "门店助手");
	}

	public void setFixedTime(int fixedTime) {
		setInt(FIXED_TIME, fixedTime);
	}

	public int getFixedTime() {
		// Returns 3 when unset.
		return sharedPreferences.getInt(FIXED_TIME, 3);
	}

	public void setAdminUser(String adminUser) {
		setString(ADMIN_USER, adminUser);
	}

	public String getAdminUser() {
		return sharedPreferences.getString(ADMIN_USER, "");
	}

	public void setAdminUserName(String adminUserName) {
		setString(ADMIN_USER_NAME, adminUserName);
	}

	public String getAdminUserName() {
		return sharedPreferences.getString(ADMIN_USER_NAME, "");
	}

	public void setZDDM(String zddm) {
		setString(ZDDM, zddm);
	}

	public String getZDDM() {
		return sharedPreferences.getString(ZDDM, "");
	}

	public void setZDMC(String zdmc) {
		setString(ZDMC, zdmc);
	}

	public String getZDMC() {
		return sharedPreferences.getString(ZDMC, "");
	}

	public void setOnlyCode(boolean onlyCode) {
		setBoolean(ONLY_CODE, onlyCode);
	}

	public boolean getOnlyCode() {
		return sharedPreferences.getBoolean(ONLY_CODE, false);
	}

	public void setIsRent(boolean isRent) {
		setBoolean(IS_RENT, isRent);
	}

	public boolean getIsRent() {
		return sharedPreferences.getBoolean(IS_RENT, false);
	}

	public void setIsFirst(boolean isFirst) {
		setBoolean(IS_FIRST, isFirst);
	}

	public boolean getIsFirst() {
		// Reads false when never set, unlike IS_FIRST1, which defaults to true.
		return sharedPreferences.getBoolean(IS_FIRST, false);
	}

	public void setRentDate(String rentDate) {
		setString(RENT_DATE, rentDate);
	}

	public String getRentDate() {
		return sharedPreferences.getString(RENT_DATE, "");
	}

	public void setTestCode(String testCode) {
		setString(TEST_CODE, testCode);
	}

	public String getTestCode() {
		return sharedPreferences.getString(TEST_CODE, "");
	}

	public void setIPOSURL(String iposurl) {
		setString(IPOSURL, iposurl);
	}

	public String getIPOSURL() {
		return sharedPreferences.getString(IPOSURL, "");
	}

	public void setZCXX(String zcxx) {
		setString(ZCXX, zcxx);
	}

	public String getZCXX() {
		return sharedPreferences.getString(ZCXX, "");
	}

	public void setUserId(int userId) {
		setInt(USER_ID, userId);
	}

	public int getUserId() {
		// Returns 0 when no user id has been stored.
		return sharedPreferences.getInt(USER_ID, 0);
	}

	public void setTjZzkz(boolean tjZzkz) {
		setBoolean(TJ_ZZKZ, tjZzkz);
	}

	public boolean getTjZzkz() {
		return sharedPreferences.getBoolean(TJ_ZZKZ, false);
	}

	public void setKcKj(boolean kcKj) {
		setBoolean(KC_KJ, kcKj);
	}

	public boolean getKcKj() {
		return sharedPreferences.getBoolean(KC_KJ, false);
	}

	public void setErCode(int erCode) {
		setInt(ER_CODE, erCode);
	}

	public int getErCode() {
		return sharedPreferences.getInt(ER_CODE, 0);
	}

	public void setYYK(int yyk) {
		setInt(YYK, yyk);
	}

	public int getYYK() {
		return sharedPreferences.getInt(YYK, 0);
	}

	public void setSPCX(int spcx) {
		setInt(SPCX, spcx);
	}

	public int getSPCX() {
		return sharedPreferences.getInt(SPCX, 0);
	}

	public void setLshPz(String djLx, boolean lshPz) {
		// Keeps one flag per document type by appending djLx to the key prefix.
		setBoolean(LSH_PZ + djLx, lshPz);
	}

	public boolean getLshPz(String djLx) {
		// Reads true for any document type until false is explicitly stored for it.
		return sharedPreferences.getBoolean(LSH_PZ + djLx, true);
	}

	public void setXZLX(int xzlx) {
		setInt(XZLX, xzlx);
	}

	public int getXZLX() {
		return sharedPreferences.getInt(XZLX, 0);
	}

	public void setBtnShow(int btnShow) {
		setInt(BTN_SHOW, btnShow);
	}

	public int getBtnShow() {
		return sharedPreferences.getInt(BTN_SHOW, 0);
	}

	public void setSJCKFW(int sjckfw) {
		setInt(SJCKFW, sjckfw);
	}

	public int getSJCKFW() {
		return sharedPreferences.getInt(SJCKFW, 0);
	}

	/**
	 * 设置提单客户号校验管控
	 */
	public void setTZDKZ(int tzdkz){
        setInt(TZDKZ, tzdkz);
    }

    /**
	 * 获取提单客户号校验管控
	 */
	public int getTZDKZ() {
		// Defaults to 1, while most of the neighbouring int controls default to 0.
		return sharedPreferences.getInt(TZDKZ, 1);
	}


	public void setJTWYMKZ(int wymkz){
		setInt(JTWYMGZ, wymkz);
	}

	public int getJTWYMKZ() {
		return sharedPreferences.getInt(JTWYMGZ, 0);
	}

	public void setPDWYMKZ(int wymkz){
		setInt(PDWYMGZ, wymkz);
	}

	public int getPDWYMKZ() {
		return sharedPreferences.getInt(PDWYMGZ, 0);
	}

	public void setFKCKZ(int fkckz){
		setInt(FKCKZ, fkckz);
	}

	public int getFKCKZ() {
		return sharedPreferences.getInt(FKCKZ, 0);
	}

	/**
	 * 是否为第一次登录
	 */
	public void setIsFirst1(boolean isFirst) {
		setBoolean(IS_FIRST1, isFirst);
	}

	public boolean getIsFirst1() {
		// Defaults to true, so a device that has never stored this flag reads it as set.
		return sharedPreferences.getBoolean(IS_FIRST1, true);
	}

	public void setJEXSKZ(int jexskz){
		setInt(JEXSKZ, jexskz);
	}

	/**
	 * 获取进销存条码开关
	 */
	public int getJEXSKZ() {
		// Returns 1 when unset.
		return sharedPreferences.getInt(JEXSKZ, 1);
	}

	/**
	 * 设置集配单对账确认控制开关
	 */
	public void setJCDZDQ(int jcdzdq){
		setInt(JCDZDQR, jcdzdq);
	}

	/**
	 * 获取集配单对账确认控制开关
	 */
	public int getJCDZDQ() {
		return sharedPreferences.getInt(JCDZDQR, 0);
	}

	/**
	 * 设置配单对账确认控制开关
	 */
	public void setTCDZDQR(int tcdzdqr){
		setInt(TCDZDQR, tcdzdqr);
	}

	/**
	 * 获取配单对账确认控制开关
	 */
	public int getTCDZDQR() {
		return sharedPreferences.getInt(TCDZDQR, 0);
	}


	/**
	 * 集配单缺料指令加额不足下载开关
	 */
	public void setJHJEXZ(int jhjexz){
		setInt(JHJEXZ, jhjexz);
	}

	/**
	 * 集配单缺料指令加额不足下载开关
	 */
	public int getJHJEXZ() {
		// Returns 4 when unset; THJEXZ and PDJEXZ share this default.
		return sharedPreferences.getInt(JHJEXZ, 4);
	}

	/**
	 * 退货缺料指令加额不足下载开关
	 */
	public void setTHJEXZ(int thjexz){
		setInt(THJEXZ, thjexz);
	}

	/**
	 * 退货缺料指令加额不足下载开关
	 */
	public int getTHJEXZ() {
		return sharedPreferences.getInt(THJEXZ, 4);
	}

	/**
	 * 配单缺料指令加额不足下载开关
	 */
	public void setPDJEXZ(int pdjexz){
		setInt(PDJEXZ, pdjexz);
	}

	/**
	 * 配单缺料指令加额不足下载开关
	 */
	public int getPDJESD() {
		// Reads the value written by setPDJEXZ, and returns 4 if none has been stored.
		return sharedPreferences.getInt(PDJEXZ, 4);
	}

	/**
	 * 拿配单是否隐藏库存差异列
	 */
	public void setPDDSLXG(int pddslxg){
		setInt(PDDSLXG, pddslxg);
	}

	/**
	 * 拿配单是否隐藏库存差异列
	 */
	public int getPDDSLXG() {
		return sharedPreferences.getInt(PDDSLXG, 0);
	}

	/**
	 * 单品类收银上传小票数量
	 */
	public void setSDSRSLTX(int sdsrsltx){
		setInt(SDSRSLTX, sdsrsltx);
	}

	/**
	 * 单品类收银上传小票数量
	 */
	public int getSDSRSLTX() {
		// Returns 9999 when no count has been configured.
		return sharedPreferences.getInt(SDSRSLTX, 9999);
	}

	/**
	 * 打印机的类型
	 * @param printer_type 0 蓝牙打印 , 1 云打印 (Contances.LIST_RIGHT_PRINTER)
	 */
	public void setPRINTER_TYPE(int printer_type) {
		setInt(PRINTER_TYPE, printer_type);
	}

	/**
	 * 获取打印机的类型
	 * @return  0 蓝牙打印 , 1 云打印 (Contances.LIST_RIGHT_PRINTER)
	 */
	public int getPRINTER_TYPE() {
		// An unset type reads 0, the position of the first entry in Contances.LIST_RIGHT_PRINTER.
		return sharedPreferences.getInt(PRINTER_TYPE, 0);
	}


	/**
	 * 设置云打印账号
	 */
	public void setPRINTER_NUMBER(String printer_number) {
		setString(PRINTER_NUMBER, printer_number);
	}

	/**
	 * 获取云打印账号
	 */
	public String getPRINTER_NUMBER() {
		// Returns a fixed default string when no account has been stored; the key and identifier
		// getters below behave the same way.
		return sharedPreferences.getString(PRINTER_NUMBER, "YOUR_PRINTER_ACCOUNT");
	}

	/**
	 * 设置云打印密钥
	 */
	public void setPRINTER_KEY(String printer_key) {
		setString(PRINTER_KEY, printer_key);
	}

	/**
	 * 获取云打印密钥
	 */
	public String getPRINTER_KEY() {
		return sharedPreferences.getString(PRINTER_KEY, "YOUR_PRINTER_KEY");
	}

	/**
	 * 设置云打印机标识
	 */
	public void setPRINTER_SER(String printer_ser) {
		setString(PRINTER_SER, printer_ser);
	}

	/**
	 * 获取云打印机标识
	 */
	public String getPRINTER_SER() {
		return sharedPreferences.getString(PRINTER_SER, "YOUR_PRINTER_SECRET");
	}

	/**
	 * 设置云打印模板
	 */
	public void setPRINTER_TEMLATE(String printer_temlate) {
		setString(PRINTER_TEMLATE, printer_temlate);
	}

	/**
	 * 获取云打印模板
	 */
	public String getPRINTER_TEMLATE() {
		// Returns a fixed template string when none has been stored.
		return sharedPreferences.getString(PRINTER_TEMLATE, "10235");
	}


	public void setNewIposUrl(String newIposUrl){
		setString(NEW_IPOS_URL, newIposUrl);
	}

	public String getNewIposUrl() {

		// An empty string means no address has been stored.
		return sharedPreferences.getString(NEW_IPOS_URL, "");
	}
	
	
	
	public void setNewIposUrlType(int newIposUrlType){
		setInt(NEW_IPOS_URL_TYPE, newIposUrlType);
	}

	public int getNewIposUrlType() {

		// Returns 0 when no type has been stored.
		return sharedPreferences.getInt(NEW_IPOS_URL_TYPE, 0);
	}

	public void setMakerHost(String makerHost) {
		setString(MAKER_HOST, makerHost);
	}

	public String getMakerHost() {
		// Returns a built-in host when none is stored; a value saved through setMakerHost replaces
		// it.
		return sharedPreferences.getString(MAKER_HOST, "http://203.0.113.10:8088");
	}

	public void setPrinterHost(String printerHost) {
		setString(PRINTER_HOST, printerHost);
	}

	public String getPrinterHost() {
		// Returns a built-in host until setPrinterHost stores another one.
		return sharedPreferences.getString(PRINTER_HOST, "https://api.sonma.net");
	}

}

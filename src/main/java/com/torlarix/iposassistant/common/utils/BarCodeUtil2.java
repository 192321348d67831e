/*
 * Turns a scanned barcode string into one product and two spec entries, using parsing rules and
 * lookup tables read through BarCodeDBManager. queryByRule orders the active rules by grade and
 * tries each rule whose length range fits the code. A rule either cuts segments at fixed 1-based
 * positions or splits the code on a separator, and both paths hand three role-tagged segments to
 * chooseTable. chooseTable finds the product first and then each spec under that product's code.
 * If no rule succeeds, windows from the TMYXW table are cut from the barcode and mapped through
 * TMDZB, which may add several results. Working state lives in fields (five reusable segment
 * slots, role pointers, one result object and the returned list), so one query must finish before
 * the next starts.
 */
package com.torlarix.iposassistant.common.utils;

import android.content.Context;

import com.torlarix.iposassistant.common.bean.BarCodeType;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.torlarix.iposassistant.common.bean.GuiGe1;
import com.torlarix.iposassistant.common.bean.GuiGe2;
import com.torlarix.iposassistant.common.bean.ShangPin;
import com.torlarix.iposassistant.common.bean.TM;
import com.torlarix.iposassistant.common.bean.TMDZB;
import com.torlarix.iposassistant.common.bean.TMYXW;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class BarCodeUtil2 {

	/**
	 * Source type given to the constructor. listForGrade keeps rules with state 1 for ERP and
	 * state 0 for EFAST3000; with any other type no rule is kept, so only the table fallback runs.
	 */
	private static final int ERP = 0;
	private static final int EFAST3000 = 1;
	private int type;
	/**
	 * Every rule read at construction; each query rebuilds tmList from this list rather than
	 * reloading it.
	 */
	private List<TM> tms = new ArrayList<TM>();
	/**
	 * Role codes returned by getType and stored in a segment's F field; a successful match needs
	 * one segment of every role.
	 */
	private static final int SHANGPIN = 1;
	private static final int GUIGE1 = 2;
	private static final int GUIGE2 = 3;
	List<BarCodeType> barCodeTypes = new ArrayList<BarCodeType>();
	/**
	 * Five segment slots reused by every rule attempt and by the table fallback, so their values
	 * hold only until the next attempt overwrites them.
	 */
	private BarCodeType barCodeType1 = new BarCodeType();
	private BarCodeType barCodeType2 = new BarCodeType();
	private BarCodeType barCodeType3 = new BarCodeType();
	private BarCodeType barCodeType4 = new BarCodeType();
	private BarCodeType barCodeType5 = new BarCodeType();
	/**
	 * Role pointers set by the role scans; they point at the slots above, not at copies.
	 */
	private BarCodeType sPbar;
	private BarCodeType gg1bar;
	private BarCodeType gg2bar;
	List<ShangPin> shangPins = new ArrayList<ShangPin>();
	List<GuiGe1> guiGe1s = new ArrayList<GuiGe1>();
	List<GuiGe2> guiGe2s = new ArrayList<GuiGe2>();
	List<TMYXW> tmyxws = new ArrayList<TMYXW>();
	List<TMDZB> tmdzbs = new ArrayList<TMDZB>();
	private BarCodeDBManager barCodeDBManager;
	/**
	 * Placeholder spec code looked up when a spec segment is missing or when its own code finds
	 * nothing.
	 */
	private static final String LASTDEF = "isLastDef";
	private Context context;
	/**
	 * Set by each queryByRule call. Values 2 and 3 choose which configured price setting fills
	 * BZSJ; any other value uses the PDJESD setting.
	 */
	private int jhjexz = 0;
	public BarCodeUtil2(Context context, int type) {
		this.context = context;
		goodResList = new ArrayList<GoodRes>();
		barCodeDBManager = new BarCodeDBManager(context);
		this.type = type;
		tmList = new ArrayList<TM>();
		goodRes = new GoodRes();
		// subFromTMYXW reads this table again on every fallback, so this copy is replaced then.
		tmyxws = barCodeDBManager.queryTMYXW();
		tms = barCodeDBManager.queryTM();
	}

	/**
	 * Returns this instance's list, which holds either the single reused goodRes (stamped with the
	 * full scanned code) from the first rule that resolves fully, or whatever the table fallback
	 * added, or nothing. The list is cleared at the start of the next call.
	 */
	public List<GoodRes> queryByRule(String barCode, int jhjexz) {
		this.jhjexz = jhjexz;
		goodResList.clear();
		boolean isTrue = false;
		goodRes.setBarCode(barCode);
		listForGrade(tms);//对条码集合按grade重排序
		if (!tmList.isEmpty()) {
			for (TM tm : tmList) {
				// Length bounds are inclusive, so a 13-character code fits a rule with minlen 12
				// and maxlen 13. Rules outside the range are skipped without touching the slots.
				if (barCode.length() >= tm.getMinlen() && barCode.length() <= tm.getMaxlen()) {
					// A null or empty mode, or "0", selects fixed positions; any other mode value
					// selects separator splitting.
					if (Tools.isNull(tm.getMode()) || tm.getMode().equals("0")) {
						isTrue = barCodeForFixedLong(tm, barCode);
						if (isTrue) {
							break;
						}
					} else {
						isTrue = barCodeForSeparator(tm, barCode);
						if (isTrue) {
							break;
						}
					}
				}
			}
		}
		if (isTrue) {
			goodResList.add(goodRes);
			return this.goodResList;
		}

		// Reached only when no rule produced all three parts. Results found here are added to
		// goodResList by getSPFromTMDZB, so every branch returns the same list.
		isTrue = subFromTMYXW(barCode);
		if (isTrue) {
			return this.goodResList;
		}
		return this.goodResList;
	}

	private List<TM> tmList;
	private List<GoodRes> goodResList;
	private GoodRes goodRes;

	/**
	 * Fills this.tmList with the rules active for type, in ascending grade order, and rules of
	 * equal grade keep their input order. For example, grades 3, 1, 3 give the grade-1 rule first,
	 * then both grade-3 rules. With an empty input, this.tmList becomes that same empty list.
	 */
	private void listForGrade(List<TM> tmList) {
		this.tmList.clear();
		List<Integer> integers = new ArrayList<Integer>();
		if (!tmList.isEmpty()) {
			for (TM tm : tmList) {
				if (!integers.contains(tm.getGrade())) {
					integers.add(tm.getGrade());
				}
			}
			if (!integers.isEmpty()) {
				Collections.sort(integers);
				for (Integer integer : integers) {
					for (TM tm : tmList) {
						if (tm.getState() == 1 && type == ERP) {
							if (tm.getGrade() == integer) {
								this.tmList.add(tm);
							}
						} else {
							if (tm.getState() == 0 && type == EFAST3000) {
								if (tm.getGrade() == integer) {
									this.tmList.add(tm);
								}
							}
						}
					}
				}
			}
		} else {
			this.tmList = tmList;
		}
	}

	// 按照固定长度和位置(pos)来截取商品条码
	private boolean barCodeForFixedLong(TM tm, String barCode) {
		// Cuts each role segment by its 1-based start P and length L, then looks up the product
		// and specs. Returns true only when all three are found; a failed range check lets later
		// cuts still run, but it forces false and skips chooseTable.
		boolean isTrue = true;
		barCodeTypes.clear();
		barCodeType1.setD(tm.getD1());
		// F goes through string concatenation before reaching getType. Weizi records the segment
		// index, 1 to 5, which is used to pick the last-defined spec.
		barCodeType1.setF(getType("" + tm.getF1()));// 1 商品，2 规格1，3 规格2
		barCodeType1.setL(tm.getL1());
		barCodeType1.setP(tm.getP1());
		barCodeType1.setWeizi(1);
		barCodeType2.setD(tm.getD2());
		barCodeType2.setF(getType("" + tm.getF2()));
		barCodeType2.setL(tm.getL2());
		barCodeType2.setP(tm.getP2());
		barCodeType2.setWeizi(2);
		barCodeType3.setD(tm.getD3());
		barCodeType3.setF(getType("" + tm.getF3()));
		barCodeType3.setL(tm.getL3());
		barCodeType3.setP(tm.getP3());
		barCodeType3.setWeizi(3);
		barCodeType4.setD(tm.getD4());
		barCodeType4.setF(getType("" + tm.getF4()));
		barCodeType4.setL(tm.getL4());
		barCodeType4.setP(tm.getP4());
		barCodeType4.setWeizi(4);
		barCodeType5.setD(tm.getD5());
		barCodeType5.setF(getType("" + tm.getF5()));
		barCodeType5.setL(tm.getL5());
		barCodeType5.setP(tm.getP5());
		barCodeType5.setWeizi(5);
		// Segments four and five take part in role assignment only when they have a position.
		barCodeTypes.add(barCodeType1);
		barCodeTypes.add(barCodeType2);
		barCodeTypes.add(barCodeType3);
		if (tm.getP4() > 0) barCodeTypes.add(barCodeType4);
		if (tm.getP5() > 0) barCodeTypes.add(barCodeType5);
		// If two segments share a role, the later one wins. A rule missing a role fails.
		sPbar = gg1bar = gg2bar = null;
		for (BarCodeType barCodeType : barCodeTypes) {
			if (barCodeType.getF() == SHANGPIN) {
				sPbar = barCodeType;
			} else {
				if (barCodeType.getF() == GUIGE1) {
					gg1bar = barCodeType;
				} else {
					if (barCodeType.getF() == GUIGE2) {
						gg2bar = barCodeType;
					}
				}
			}
		}
		if (sPbar == null || gg1bar == null || gg2bar == null) return false;
		// The product start must lie inside the code. Example: P 3 and L 4 on "AB1234XY" (length
		// 8) satisfy 8 >= 6 and cut substring(2, 6) = "1234". With L 10 the window would run past
		// the end, so the rest of the code from index 2 is taken instead.
		if (sPbar.getP() > 0 && sPbar.getP() <= barCode.length())
		{
			if (barCode.length() >= sPbar.getP() + sPbar.getL() - 1) {
				sPbar.setBarCode(barCode.substring(sPbar.getP() - 1, sPbar.getP() + sPbar.getL() - 1));
				// getSpBarCode only stores the found product code in spBarCode; the product that
				// fills goodRes is looked up again in chooseTable.
				getSpBarCode(sPbar);
			} else {
				sPbar.setBarCode(barCode.substring(sPbar.getP() - 1));
				getSpBarCode(sPbar);
			}
		} else {
			isTrue = false;
		}

		// With lastdef 1, the spec segment defined later (the higher Weizi) is marked, so its
		// lookup can fall back to the LASTDEF placeholder.
		if (tm.getLastdef() == 1) {

			if (gg1bar.getWeizi() > gg2bar.getWeizi()) {
				gg1bar.setLastDef(true);
			} else {
				gg2bar.setLastDef(true);
			}

			// Here the start may be one past the end: P = length + 1 passes the P - 1 <= length
			// check and yields an empty segment. That segment then depends on the LASTDEF retry if
			// it is the marked spec.
			if (gg1bar.getP() > 0 && gg1bar.getP() - 1 <= barCode.length())
			{
				if (barCode.length() >= gg1bar.getP() + gg1bar.getL() - 1) {
					gg1bar.setBarCode(barCode.substring(gg1bar.getP() - 1, gg1bar.getP() + gg1bar.getL() - 1));
				} else {

					gg1bar.setBarCode(barCode.substring(gg1bar.getP() - 1));
					if (Tools.isNull(gg1bar.getBarCode())) {
						gg1bar.setBarCode("");
					}
				}
			} else {
				isTrue = false;
			}
			if (gg2bar.getP() > 0 && gg2bar.getP() - 1 <= barCode.length())
			{
				if (barCode.length() >= gg2bar.getP() + gg2bar.getL() - 1) {
					gg2bar.setBarCode(barCode.substring(gg2bar.getP() - 1, gg2bar.getP() + gg2bar.getL() - 1));
				} else {
					gg2bar.setBarCode(barCode.substring(gg2bar.getP() - 1));
					if (Tools.isNull(gg2bar.getBarCode())) {
						gg2bar.setBarCode("");
					}
				}
			} else {
				isTrue = false;
			}
		} else {
			// Without lastdef, each spec start must fall inside the code, as for the product.
			if (gg1bar.getP() > 0 && gg1bar.getP() <= barCode.length())
			{
				if (barCode.length() >= gg1bar.getP() + gg1bar.getL() - 1) {
					gg1bar.setBarCode(barCode.substring(gg1bar.getP() - 1, gg1bar.getP() + gg1bar.getL() - 1));
				} else {
					gg1bar.setBarCode(barCode.substring(gg1bar.getP() - 1));
				}
			} else {
				isTrue = false;
			}
			if (gg2bar.getP() > 0 && gg2bar.getP() <= barCode.length())
			{
				if (barCode.length() >= gg2bar.getP() + gg2bar.getL() - 1) {
					gg2bar.setBarCode(barCode.substring(gg2bar.getP() - 1, gg2bar.getP() + gg2bar.getL() - 1));
				} else {
					gg2bar.setBarCode(barCode.substring(gg2bar.getP() - 1));
				}
			} else {
				isTrue = false;
			}
		}
		// The list is rebuilt with just the three role segments, so chooseTable's role scan sees
		// the same slots chosen above.
		if (isTrue) {
			barCodeTypes.clear();
			barCodeTypes.add(sPbar);
			barCodeTypes.add(gg1bar);
			barCodeTypes.add(gg2bar);
			if (!chooseTable(barCodeTypes)) {
				isTrue = false;
			}
		}
		// The lastDef mark belongs to this rule only.
		gg1bar.setLastDef(false);
		gg2bar.setLastDef(false);

		return isTrue;
	}

	private void getSpBarCode(BarCodeType sPbar2) {
		if (sPbar2.getF() == SHANGPIN) {
			List<ShangPin> shangPins = barCodeDBManager.queryShangPin(sPbar2.getBarCode(), sPbar2.getD());
			if (!shangPins.isEmpty()) {
				spBarCode = shangPins.get(0).getSpdm();
			}
		}

	}

	/**
	 * Maps a role value to a role code: "0" or "SHANGPIN" gives 1, "1" or "GUIGE1" gives 2, and
	 * "2" or "GUIGE2" gives 3. Any other string falls through to SHANGPIN. The argument must not
	 * be null, because equals is called on it.
	 */
	private int getType(String string) {
		int result = SHANGPIN;
		if (string.equals("SHANGPIN") || string.equals("0")) {
			result = SHANGPIN;
		} else {
			if (string.equals("GUIGE1") || string.equals("1")) {
				result = GUIGE1;
			} else {
				if (string.equals("GUIGE2") || string.equals("2")) {
					result = GUIGE2;
				}
			}
		}
		return result;
	}

	private String spBarCode = "";

	// 按照分隔符(sepa)来截取商品条码
	private boolean barCodeForSeparator(TM tm, String barCode) {
		// Splits on the rule's separator and assigns the first three parts, trimmed, to segments 1
		// to 3 with their roles and D values. Parts after the third are ignored.
		boolean isTrue = true;
		barCodeTypes.clear();
		// The separator is quoted for split(), so it is matched literally there as in contains().
		if (!Tools.isNull(tm.getSepa()) && barCode.contains(tm.getSepa())) {

			// split drops trailing empty strings. With separator "|", "A|B|C" gives three parts,
			// but "A|B|" gives two, which succeeds only when lastdef is 1.
			String[] barCodeArr = barCode.split(Pattern.quote(tm.getSepa()));
			if (barCodeArr.length >= 3) {
				barCodeType1.setBarCode(barCodeArr[0].trim());
				barCodeType1.setF(getType(tm.getF1()));
				barCodeType1.setD(tm.getD1());
				barCodeType2.setBarCode(barCodeArr[1].trim());
				barCodeType2.setF(getType(tm.getF2()));
				barCodeType2.setD(tm.getD2());
				barCodeType3.setBarCode(barCodeArr[2].trim());
				barCodeType3.setF(getType(tm.getF3()));
				barCodeType3.setD(tm.getD3());
				barCodeTypes.add(barCodeType1);
				barCodeTypes.add(barCodeType2);
				barCodeTypes.add(barCodeType3);
			} else if (barCodeArr.length == 2) {
				if (tm.getLastdef() == 1) {
					barCodeType1.setBarCode(barCodeArr[0].trim());
					barCodeType1.setF(getType(tm.getF1()));
					barCodeType1.setD(tm.getD1());
					barCodeType2.setBarCode(barCodeArr[1].trim());
					barCodeType2.setF(getType(tm.getF2()));
					barCodeType2.setD(tm.getD2());
					// The missing third part is replaced by the LASTDEF placeholder, which is
					// looked up directly with no further retry.
					barCodeType3.setBarCode(LASTDEF);
					barCodeType3.setF(getType(tm.getF3()));
					barCodeType3.setD(tm.getD3());
					barCodeTypes.add(barCodeType1);
					barCodeTypes.add(barCodeType2);
					barCodeTypes.add(barCodeType3);
				} else {
					isTrue = false;
				}
			} else {
				isTrue = false;
			}

		} else {
			isTrue = false;
		}
		if (isTrue) {
			if (!chooseTable(barCodeTypes)) {
				isTrue = false;
			}
		}

		return isTrue;
	}

	/**
	 * Needs one segment of each role; if roles repeat, the last one wins. Lookups run in the order
	 * product, spec 1, spec 2, and each spec is searched under the product code just set in
	 * goodRes. The first failure stops the chain, and fields already written to goodRes stay there
	 * until a later attempt overwrites them.
	 */
	private boolean chooseTable(List<BarCodeType> barCodeTypes) {
		boolean isTrue = true;
		sPbar = gg1bar = gg2bar = null;
		for (BarCodeType barCodeType : barCodeTypes) {
			if (barCodeType.getF() == SHANGPIN) {
				sPbar = barCodeType;
			} else {
				if (barCodeType.getF() == GUIGE1) {
					gg1bar = barCodeType;
				} else {
					if (barCodeType.getF() == GUIGE2) {
						gg2bar = barCodeType;
					}
				}
			}
		}
		if (sPbar == null || gg1bar == null || gg2bar == null) return false;
		if (!spBarCodeFromSHANGPIN(sPbar, goodRes)) {
			isTrue = false;
		} else {
			if (!spBarCodeFromGUIGE1(goodRes.getSPDM(), gg1bar, goodRes)) {
				isTrue = false;
			} else {
				if (!spBarCodeFromGUIGE2(goodRes.getSPDM(), gg2bar, goodRes)) {
					isTrue = false;
				}
			}
		}
		return isTrue;
	}

	// 找商品根据商品条码
	private boolean spBarCodeFromSHANGPIN(BarCodeType barCodeType, GoodRes goodRes) {
		// Queries by the segment's code and D value and takes the first product returned; an empty
		// result means no match.
		boolean isTrue = false;
		shangPins = barCodeDBManager.queryShangPin(barCodeType.getBarCode(), barCodeType.getD());
		if (!shangPins.isEmpty()) {
			setGoodResSP(shangPins.get(0), 0, goodRes);
			isTrue = true;
		}
		return isTrue;
	}

	/**
	 * BZSJ comes from the configured price setting for the query's jhjexz: 2 reads JHJEXZ, 3 reads
	 * THJEXZ, and other values read PDJESD. A setting of 4 gives bzsj, 5 to 8 give sj1 to sj4, and
	 * any other value gives bzsj. Example: jhjexz 3 with THJEXZ 6 sets BZSJ to sj2.
	 */
	private void setGoodResSP(ShangPin shangPin, int type, GoodRes goodRes) {
		goodRes.setSPDM(shangPin.getSpdm());
		goodRes.setSPMC(shangPin.getSpmc());
		if (jhjexz == 2) {
			if (Config.Config(context).getJHJEXZ() == 4) {
				goodRes.setBZSJ(shangPin.getBzsj());
			} else if (Config.Config(context).getJHJEXZ() == 5) {
				goodRes.setBZSJ(shangPin.getSj1());
			} else if (Config.Config(context).getJHJEXZ() == 6) {
				goodRes.setBZSJ(shangPin.getSj2());
			} else if (Config.Config(context).getJHJEXZ() == 7) {
				goodRes.setBZSJ(shangPin.getSj3());
			} else if (Config.Config(context).getJHJEXZ() == 8) {
				goodRes.setBZSJ(shangPin.getSj4());
			} else {
				goodRes.setBZSJ(shangPin.getBzsj());
			}
		} else if (jhjexz == 3) {
			if (Config.Config(context).getTHJEXZ() == 4) {
				goodRes.setBZSJ(shangPin.getBzsj());
			} else if (Config.Config(context).getTHJEXZ() == 5) {
				goodRes.setBZSJ(shangPin.getSj1());
			} else if (Config.Config(context).getTHJEXZ() == 6) {
				goodRes.setBZSJ(shangPin.getSj2());
			} else if (Config.Config(context).getTHJEXZ() == 7) {
				goodRes.setBZSJ(shangPin.getSj3());
			} else if (Config.Config(context).getTHJEXZ() == 8) {
				goodRes.setBZSJ(shangPin.getSj4());
			} else {
				goodRes.setBZSJ(shangPin.getBzsj());
			}
		} else {
			if (Config.Config(context).getPDJESD() == 4) {
				goodRes.setBZSJ(shangPin.getBzsj());
			} else if (Config.Config(context).getPDJESD() == 5) {
				goodRes.setBZSJ(shangPin.getSj1());
			} else if (Config.Config(context).getPDJESD() == 6) {
				goodRes.setBZSJ(shangPin.getSj2());
			} else if (Config.Config(context).getPDJESD() == 7) {
				goodRes.setBZSJ(shangPin.getSj3());
			} else if (Config.Config(context).getPDJESD() == 8) {
				goodRes.setBZSJ(shangPin.getSj4());
			} else {
				goodRes.setBZSJ(shangPin.getBzsj());
			}
		}
		goodRes.setJJ1(shangPin.getJj1());
		goodRes.setJJ2(shangPin.getJj2());
		goodRes.setSJ1(shangPin.getSj1());
		goodRes.setSJ2(shangPin.getSj2());
		goodRes.setSJ3(shangPin.getSj3());
		goodRes.setSJ4(shangPin.getSj4());
		goodRes.setPINPAI(shangPin.getPinPai());
		goodRes.setDALEI(shangPin.getDaLei());
		goodRes.setSp_id(shangPin.getId());
		spBarCode = shangPin.getSpdm();
	}

	// 找规格1根据规格条码---如果没找到就用最后一个定义
	private boolean spBarCodeFromGUIGE1(String spBarCode, BarCodeType barCodeType, GoodRes goodRes) {
		// The first returned row with a non-empty ggdm supplies spec 1. Rows with an empty ggdm
		// are skipped, and if every row is empty the result is false with no retry; only an empty
		// query result can trigger the LASTDEF retry.
		boolean isTrue = false;
		guiGe1s = barCodeDBManager.queryGuiGe1(spBarCode, barCodeType.getBarCode(), barCodeType.getD());
		if (!guiGe1s.isEmpty()) {
			for (GuiGe1 guiGe1 : guiGe1s) {
				if (Tools.isNull(guiGe1.getGgdm())) {
					System.out.println("============isEmpty");
				} else {
					goodRes.setGGDM_GG1(guiGe1.getGgdm());
					goodRes.setGGMC_GG1(guiGe1.getGgmc());
					goodRes.setGg1_id(guiGe1.getGg_id());
					isTrue = true;
					break;
				}
			}
		} else {
			// Only a rule's own spec field carries the mark (the barcode table's never does).
			// Clearing the flag limits the placeholder retry to one attempt.
			if (barCodeType.isLastDef()) {
				// The placeholder goes into gg1bar, which in the fixed-position path is the same
				// slot as the marked parameter.
				gg1bar.setBarCode(LASTDEF);
				gg1bar.setLastDef(false);
				isTrue = spBarCodeFromGUIGE1(spBarCode, gg1bar, goodRes);
			}
		}
		return isTrue;
	}

	// 找规格2根据规格条码
	private boolean spBarCodeFromGUIGE2(String spBarCode, BarCodeType barCodeType, GoodRes goodRes) {
		// Works like spec 1: the first row with a non-empty ggdm wins, rows with an empty ggdm are
		// passed over, and only an empty result can lead to the single LASTDEF retry.
		boolean isTrue = false;
		guiGe2s = barCodeDBManager.queryGuiGe2(spBarCode, barCodeType.getBarCode(), barCodeType.getD());
		if (!guiGe2s.isEmpty()) {
			for (GuiGe2 guiGe2 : guiGe2s) {
				if (Tools.isNull(guiGe2.getGgdm())) {
				} else {
					goodRes.setGGDM_GG2(guiGe2.getGgdm());
					goodRes.setGGMC_GG2(guiGe2.getGgmc());
					goodRes.setGg2_id(guiGe2.getGg_id());
					isTrue = true;
					break;
				}
			}
		} else {
			// Same single LASTDEF retry as spec 1.
			if (barCodeType.isLastDef()) {
				gg2bar.setBarCode(LASTDEF);
				gg2bar.setLastDef(false);
				isTrue = spBarCodeFromGUIGE2(spBarCode, gg2bar, goodRes);
			}
		}
		return isTrue;
	}

	// 转换
	private boolean subFromTMYXW(String barCode) {
		// Each TMYXW row gives a 1-based window (pos_st, len) to cut from the barcode, and the
		// first window that maps to a full product and spec set ends the search. Rows whose window
		// runs past the end are skipped. Example: pos_st 2 and len 13 on a 15-character code need
		// 15 >= 14 and cut substring(1, 14). With no TMYXW rows, the whole barcode is looked up.
		boolean isTrue = false;
		tmyxws = barCodeDBManager.queryTMYXW();
		if (!tmyxws.isEmpty()) {
			for (TMYXW tmyxw : tmyxws) {
				if (barCode.length() >= tmyxw.getPos_st() + tmyxw.getLen() - 1) {
					isTrue = getSPFromTMDZB(barCode.substring(tmyxw.getPos_st() - 1,
							tmyxw.getPos_st() + tmyxw.getLen() - 1));
					if (isTrue) {
						return isTrue;
					}
				}
			}
		} else {
			isTrue = getSPFromTMDZB(barCode);
		}
		return isTrue;
	}

	/**
	 * Each TMDZB row whose sptm equals the code exactly and which names product, spec 1 and spec 2
	 * codes is resolved into its own new GoodRes. Unlike the rule path, every fully resolved row
	 * is added, so one barcode can yield several results. Returns true if at least one was added.
	 */
	private boolean getSPFromTMDZB(String barCode) {
		boolean isTrue = false;
		tmdzbs = barCodeDBManager.queryTMDZB(barCode);
		if (!tmdzbs.isEmpty()) {
			for (TMDZB tmdzb : tmdzbs) {
				GoodRes goodRes = new GoodRes();
				goodRes.setBarCode(barCode);
				if (!Tools.isNull(tmdzb.getSptm()) && !Tools.isNull(barCode) && tmdzb.getSptm().equals(barCode)) {
					if (!Tools.isNull(tmdzb.getSpdm()) && !Tools.isNull(tmdzb.getGg1dm())
							&& !Tools.isNull(tmdzb.getGg2dm())) {
						// The shared slots only carry code and D here. Their lastDef marks were
						// cleared when the last fixed-position rule finished, so no placeholder
						// retry happens in this path.
						barCodeType1.setBarCode(tmdzb.getSpdm());
						barCodeType1.setF(SHANGPIN);
						barCodeType1.setD(0);
						barCodeType2.setBarCode(tmdzb.getGg1dm());
						barCodeType2.setF(GUIGE1);
						barCodeType2.setD(0);
						barCodeType3.setBarCode(tmdzb.getGg2dm());
						barCodeType3.setF(GUIGE2);
						barCodeType3.setD(2);
						if (spBarCodeFromSHANGPIN(barCodeType1, goodRes)) {
							if(spBarCodeFromGUIGE1(tmdzb.getSpdm(), barCodeType2, goodRes)){
								if(spBarCodeFromGUIGE2(tmdzb.getSpdm(), barCodeType3, goodRes)){
									isTrue = true;
									goodResList.add(goodRes);
								}
							}
						}
					}

				}
			}
		}
		return isTrue;
	}
}

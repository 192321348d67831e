/*
 * Turns a scanned barcode into a product code plus two spec codes, filling one reusable GoodRes.
 * queryByRule first tries the TM rules that listForGrade keeps for this instance's type, in
 * ascending grade. Each rule cuts the barcode, either at fixed positions or at a separator, into
 * BarCodeType fields. chooseTable then resolves the product, spec one and spec two, in that order,
 * through BarCodeDBManager. If no rule resolves, subFromTMYXW cuts valid-position slices and
 * matches them against TMDZB rows. The GoodRes, the five BarCodeType holders and the role fields
 * are shared across calls and overwritten by each query.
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
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class BarCodeUtils {

    /**
     * All TM rules, loaded once in the constructor and not reloaded by queryByRule.
     */
    List<TM> tms = new ArrayList<TM>();
    /**
     * Working list of fields for the rule being tried; each extraction clears and refills it, so
     * it only reflects the latest attempt.
     */
    List<BarCodeType> barCodeTypes = new ArrayList<BarCodeType>();
    /**
     * These five holders are reused by every rule and by the TMDZB fallback, so values set by one
     * attempt stay in place until a later attempt overwrites them.
     */
    private BarCodeType barCodeType1 = new BarCodeType();
    private BarCodeType barCodeType2 = new BarCodeType();
    private BarCodeType barCodeType3 = new BarCodeType();
    private BarCodeType barCodeType4 = new BarCodeType();
    private BarCodeType barCodeType5 = new BarCodeType();
    /**
     * Role slots, filled by scanning a field list for F equal to SHANGPIN, GUIGE1 or GUIGE2; both
     * barCodeForFixedLong and chooseTable reset and refill them.
     */
    private BarCodeType sPbar, gg1bar, gg2bar;

    private String spBarCode = "";

    /**
     * Marker put in place of a spec code when the rule defaults the last spec; it is passed on to
     * the spec lookup as the code.
     */
    private static final String LASTDEF = "isLastDef";

    List<ShangPin> shangPins = new ArrayList<ShangPin>();
    List<GuiGe1> guiGe1s = new ArrayList<GuiGe1>();
    List<GuiGe2> guiGe2s = new ArrayList<GuiGe2>();
    List<TMYXW> tmyxws = new ArrayList<TMYXW>();
    List<TMDZB> tmdzbs = new ArrayList<TMDZB>();

    /**
     * Selects which rules listForGrade keeps: ERP keeps rules with state 1 and EFAST3000 keeps
     * state 0; any other value keeps none, so only the TMYXW fallback can match.
     */
    private int type;//0 erp  1 efast3000

    private static final int ERP = 0;
    private static final int EFAST3000 = 1;
    /**
     * Role codes stored in BarCodeType.F; getType maps both the names and the digits "0"/"1"/"2"
     * onto these, so "0" becomes SHANGPIN (1), not 0.
     */
    private static final int SHANGPIN = 1;
    private static final int GUIGE1 = 2;
    private static final int GUIGE2 = 3;

    /**
     * Rules to try in queryByRule, rebuilt by listForGrade on every query.
     */
    private List<TM> tmList;
    private BarCodeDBManager barCodeDBManager;
    /**
     * The single result object returned by queryByRule; the same instance comes back each time, so
     * a result held from an earlier call changes with the next query.
     */
    private GoodRes goodRes;
    private Context context;

    /**
     * Loads the TM and TMYXW rows at construction; type must be ERP (0) or EFAST3000 (1) for any
     * rule to be tried.
     */
    public BarCodeUtils(Context context, int type) {
        super();
        barCodeDBManager = new BarCodeDBManager(context);
        this.context = context;
        this.type = type;
        tmList = new ArrayList<TM>();
        goodRes = new GoodRes();
        tmyxws = barCodeDBManager.queryTMYXW();
        tms = barCodeDBManager.queryTM();
    }

    /**
     * Returns the filled GoodRes, or null when neither a rule nor the TMYXW fallback resolves all
     * three codes. A rule is tried only when minlen <= length <= maxlen, both bounds inclusive.
     * The first rule that resolves ends the search, and fields written during failed attempts stay
     * in GoodRes.
     */
    public GoodRes queryByRule(String barCode) {
        boolean isSubFromBarCode = false;
        goodRes.setBarCode(barCode);
        //  1. 先找规则
        listForGrade(tms);
        if (!tmList.isEmpty()) {
            for (TM tm : tmList) {
                //根据类型、组成、分隔符获取到商品条码
                if (barCode.length() < tm.getMinlen() || barCode.length() > tm.getMaxlen()) {
                    continue;
                }
                // A blank or "0" mode means fixed positions; any other mode means
                // separator-delimited pieces.
                if (Tools.isNull(tm.getMode()) || tm.getMode().equals("0")) {
                    isSubFromBarCode = barCodeForFixedLong(tm, barCode);
                } else {
                    isSubFromBarCode = barCodeForSeparator(tm, barCode);
                }
                if (isSubFromBarCode) {
                    break;
                }
            }
        }

        if (isSubFromBarCode) {
            return goodRes;
        }

        //2. 再按条码有效位从条码对照表查找
        isSubFromBarCode = subFromTMYXW(barCode);
        if (isSubFromBarCode) {
            return goodRes;
        }

        return null;
    }

    /**
     * Rebuilds tmList as the rules matching this instance's type, ordered by ascending grade and
     * keeping input order within a grade. Example: grades [3, 1, 3] give the grade-1 rule first,
     * then the two grade-3 rules in their original order.
     */
    private void listForGrade(List<TM> tmList1) {
        tmList.clear();
        List<Integer> integers = new ArrayList<Integer>();
        if (!tmList1.isEmpty()) {
            for (TM tm : tmList1) {
                if (!integers.contains(tm.getGrade())) {
                    integers.add(tm.getGrade());
                }
            }
            if (!integers.isEmpty()) {
                Collections.sort(integers);
                for (Integer gradei : integers) {
                    for (TM tm : tmList1) {
                        if (tm.getState() == 1 && type == ERP) {
                            if (tm.getGrade() == gradei) {
                                tmList.add(tm);
                            }
                        } else if (tm.getState() == 0 && type == EFAST3000) {
                            if (tm.getGrade() == gradei) {
                                tmList.add(tm);
                            }

                        }

                    }
                }
            }
        } else {
            // With no rules at all, tmList simply refers to the empty input list.
            tmList = tmList1;
        }
    }

    //定长的提取条码方式
    private boolean barCodeForFixedLong(TM tm, String barCode) {

        // Cuts the barcode by each field's 1-based start P and length L; D goes unchanged to the
        // database lookups. Example: for "ABC12345", P=4 and L=3 give substring(3, 6) = "123".
        // With P=7, only the rest "45" is taken, because the barcode is shorter than P+L-1.
        boolean isSubFrombarcode = true;

        barCodeTypes.clear();
        barCodeType1.setD(tm.getD1());
        // F is turned into a string before mapping, so a null or unknown value falls back to
        // SHANGPIN in getType.
        barCodeType1.setF(getType("" + tm.getF1()));
        barCodeType1.setL(tm.getL1());
        barCodeType1.setP(tm.getP1());
        // Weizi keeps the field's position, 1 to 5, so the last-default branch can tell which spec
        // field comes later.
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
        barCodeTypes.add(barCodeType1);

        barCodeTypes.add(barCodeType2);

        barCodeTypes.add(barCodeType3);
        // Fields four and five count only when they have a position.
        if (tm.getP4() > 0) barCodeTypes.add(barCodeType4);
        if (tm.getP5() > 0) barCodeTypes.add(barCodeType5);

        // If two fields carry the same role, the later one wins. A rule missing a role fails.
        sPbar = gg1bar = gg2bar = null;
        for (BarCodeType barCodeType : barCodeTypes) {
            if (barCodeType.getF() == SHANGPIN) {
                sPbar = barCodeType;
            } else if (barCodeType.getF() == GUIGE1) {
                gg1bar = barCodeType;
            } else if (barCodeType.getF() == GUIGE2) {
                gg2bar = barCodeType;
            }
        }
        if (sPbar == null || gg1bar == null || gg2bar == null) return false;

        /**商品*/
        if (sPbar.getP() <= 0 || sPbar.getP() > barCode.length()) {
            // A start outside 1..length marks the rule failed, but the spec fields are still cut
            // before the flag is checked.
            isSubFrombarcode = false;
        } else {
            if (barCode.length() >= sPbar.getP() + sPbar.getL() - 1) {
                sPbar.setBarCode(barCode.substring(sPbar.getP() - 1, sPbar.getP() + sPbar.getL() - 1));
                // getSpBarCode looks the product up now and stores its code in spBarCode;
                // chooseTable repeats the product lookup later.
                getSpBarCode(sPbar);
            } else {
                sPbar.setBarCode(barCode.substring(sPbar.getP() - 1));
                getSpBarCode(sPbar);
            }
        }

        // With the last-default flag, only the spec field at the earlier position is cut, and the
        // later one gets the LASTDEF marker. Example: spec one in field 3 and spec two in field 2
        // gives spec one the marker and cuts spec two.
        if (tm.getLastdef() == 1) {
            //有一个是isLastDef
            if (gg1bar.getWeizi() > gg2bar.getWeizi()) {//第一个规格位置大于第二个规格
                gg1bar.setBarCode(LASTDEF);
                if (gg2bar.getP() <= 0 || gg2bar.getP() > barCode.length()) {
                    isSubFrombarcode = false;
                } else {
                    if (barCode.length() >= gg2bar.getP() + gg2bar.getL() - 1) {
                        gg2bar.setBarCode(barCode.substring(gg2bar.getP() - 1, gg2bar.getP() + gg2bar.getL() - 1));
                    } else {
                        gg2bar.setBarCode(barCode.substring(gg2bar.getP() - 1));
                    }
                }

            } else {//第二个规格位置大于第一个规格
                gg2bar.setBarCode(LASTDEF);
                if (gg1bar.getP() <= 0 || gg1bar.getP() > barCode.length()) {
                    isSubFrombarcode = false;
                } else {
                    if (barCode.length() >= gg1bar.getP() + gg1bar.getL() - 1) {
                        gg1bar.setBarCode(barCode.substring(gg1bar.getP() - 1, gg1bar.getP() + gg1bar.getL() - 1));
                    } else {
                        gg1bar.setBarCode(barCode.substring(gg1bar.getP() - 1));
                    }
                }

            }

        } else {
            /**规格一*/
            if (gg1bar.getP() <= 0 || gg1bar.getP() > barCode.length()) {
                isSubFrombarcode = false;
            } else {
                if (barCode.length() >= gg1bar.getP() + gg1bar.getL() - 1) {
                    gg1bar.setBarCode(barCode.substring(gg1bar.getP() - 1, gg1bar.getP() + gg1bar.getL() - 1));
                } else {
                    gg1bar.setBarCode(barCode.substring(gg1bar.getP() - 1));
                }
            }
            /**规格二*/
            if (gg2bar.getP() <= 0 || gg2bar.getP() > barCode.length()) {
                isSubFrombarcode = false;
            } else {
                if (barCode.length() >= gg2bar.getP() + gg2bar.getL() - 1) {
                    gg2bar.setBarCode(barCode.substring(gg2bar.getP() - 1, gg2bar.getP() + gg2bar.getL() - 1));
                } else {
                    gg2bar.setBarCode(barCode.substring(gg2bar.getP() - 1));
                }
            }
        }
        // The list is narrowed to the three role fields, so fields four and five never reach the
        // lookups.
        if (isSubFrombarcode) {
            barCodeTypes.clear();
            barCodeTypes.add(sPbar);
            barCodeTypes.add(gg1bar);
            barCodeTypes.add(gg2bar);
            isSubFrombarcode = chooseTable(barCodeTypes);
        }
        return isSubFrombarcode;

    }

    /**
     * Only a SHANGPIN field triggers a lookup; the first matching product's spdm is kept in
     * spBarCode, and nothing changes when no product matches.
     */
    private void getSpBarCode(BarCodeType barCodeType) {
        if (barCodeType.getF() == SHANGPIN) {
            List<ShangPin> shangPins1 = barCodeDBManager.queryShangPin(barCodeType.getBarCode(), barCodeType.getD());
            if (!shangPins1.isEmpty()) {
                spBarCode = shangPins1.get(0).getSpdm();
            }
        }
    }

    /**
     * Maps role names or digit codes to role constants; anything unrecognized, including "null"
     * from the fixed-length path, yields SHANGPIN.
     */
    private int getType(String f) {
        int type1 = SHANGPIN;
        if (f.equals("SHANGPIN") || f.equals("0")) {
            type1 = SHANGPIN;
        } else if (f.equals("GUIGE1") || f.equals("1")) {
            type1 = GUIGE1;
        } else if (f.equals("GUIGE2") || f.equals("2")) {
            type1 = GUIGE2;
        }
        return type1;
    }

    private boolean barCodeForSeparator(TM tm, String barCode) {//分隔符处理  1-５为商品／规格１／规格２
        // Splits the barcode on the rule's separator and maps the first three pieces, trimmed, to
        // fields one to three; further pieces, and fields four and five, are ignored. Example:
        // "A01|R|M" with separator "|" yields "A01", "R" and "M".
        boolean isSubFrombarcode = true;

        barCodeTypes.clear();
        //设置分隔符
        if (Tools.isNull(tm.getSepa())) {
            // When Tools.isNull reports the separator as empty, the rule fails without touching
            // the barcode.
            isSubFrombarcode = false;
        } else {
            // The separator is matched literally, by contains and by split (quoted).
            if (barCode.contains(tm.getSepa())) {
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
                } else if (barCodeArr.length == 2) {//最后一个默认
                    // Two pieces are accepted only under the last-default flag, with field three
                    // carrying LASTDEF. String.split drops trailing empty pieces, so "A01|R|" also
                    // lands here.
                    if (tm.getLastdef() == 1) {
                        barCodeType1.setBarCode(barCodeArr[0].trim());
                        barCodeType1.setF(getType(tm.getF1()));
                        barCodeType1.setD(tm.getD1());

                        barCodeType2.setBarCode(barCodeArr[1].trim());
                        barCodeType2.setF(getType(tm.getF2()));
                        barCodeType2.setD(tm.getD2());

                        barCodeType3.setBarCode(LASTDEF);
                        barCodeType3.setF(getType(tm.getF3()));
                        barCodeType3.setD(tm.getD3());

                        barCodeTypes.add(barCodeType1);
                        barCodeTypes.add(barCodeType2);
                        barCodeTypes.add(barCodeType3);

                    } else {
                        isSubFrombarcode = false;
                    }
                } else {
                    isSubFrombarcode = false;
                }


            } else {
                isSubFrombarcode = false;
            }
        }


        if (isSubFrombarcode) {
            isSubFrombarcode = chooseTable(barCodeTypes);

        }

        return isSubFrombarcode;
    }

    //选择数据表，拼接商品规格
    private boolean chooseTable(List<BarCodeType> barCodeTypes) {
        // Resolves the product first, because both spec lookups are keyed by the SPDM that
        // spBarCodeFromSHANGPIN writes into goodRes; the else-if chain stops at the first lookup
        // that finds nothing.
        boolean isSubFrombarcode = true;
        sPbar = gg1bar = gg2bar = null;
        for (BarCodeType barCodeType : barCodeTypes) {
            if (barCodeType.getF() == SHANGPIN) {
                sPbar = barCodeType;
            } else if (barCodeType.getF() == GUIGE1) {
                gg1bar = barCodeType;
            } else if (barCodeType.getF() == GUIGE2) {
                gg2bar = barCodeType;
            }
        }
        // Roles are re-derived from F here, so a field list that does not cover all three roles
        // fails before any query.
        if (sPbar == null || gg1bar == null || gg2bar == null) return false;
        if (!spBarCodeFromSHANGPIN(sPbar)) {
            isSubFrombarcode = false;
        } else if (!spBarCodeFromGUIGE1(goodRes.getSPDM(), gg1bar)) {
            isSubFrombarcode = false;
        } else if (!spBarCodeFromGUIGE2(goodRes.getSPDM(), gg2bar)) {
            isSubFrombarcode = false;
        }
        return isSubFrombarcode;
    }

    //SHANGPIN
    private boolean spBarCodeFromSHANGPIN(BarCodeType barCodeType) {
        // Uses the first product row returned for the code and D; an empty result leaves goodRes
        // untouched.
        boolean isSubFrombarcode = false;
        shangPins = barCodeDBManager.queryShangPin(barCodeType.getBarCode(), barCodeType.getD());
        if (!shangPins.isEmpty()) {
            isSubFrombarcode = true;
            setGoodResSP(shangPins.get(0), 0);
        }
        return isSubFrombarcode;
    }

    private void setGoodResSP(ShangPin shangPin, int i) {
        goodRes.setSPDM(shangPin.getSpdm());
        goodRes.setSPMC(shangPin.getSpmc());
        goodRes.setBZSJ(shangPin.getBzsj());
        goodRes.setSp_id(shangPin.getId());
        spBarCode = shangPin.getSpdm();
    }

    //GUIGE1
    private boolean spBarCodeFromGUIGE1(String spBarCode, BarCodeType barCodeType) {
        // Takes the first row whose ggdm Tools.isNull does not flag; rows without a code are
        // skipped, and false comes back when none qualifies.
        boolean isSubFrombarcode = false;
        guiGe1s = barCodeDBManager.queryGuiGe1(spBarCode, barCodeType.getBarCode(), barCodeType.getD());
        if (!guiGe1s.isEmpty()) {

            for (GuiGe1 guiGe1 : guiGe1s) {
                if (!Tools.isNull(guiGe1.getGgdm())) {
                    isSubFrombarcode = true;
                    goodRes.setGGDM_GG1(guiGe1.getGgdm());
                    goodRes.setGGMC_GG1(guiGe1.getGgmc());
                    goodRes.setGg1_id(guiGe1.getGg_id());
                    break;
                }
            }
        }
        return isSubFrombarcode;
    }

    //GUIGE2
    private boolean spBarCodeFromGUIGE2(String spBarCode, BarCodeType barCodeType) {
        // Chooses the row the same way as for spec one, and also stores the two ggwz values
        // converted with Integer.valueOf.
        boolean isSubFrombarcode = false;
        guiGe2s = barCodeDBManager.queryGuiGe2(spBarCode, barCodeType.getBarCode(), barCodeType.getD());
        if (!guiGe2s.isEmpty()) {
            for (GuiGe2 guiGe2 : guiGe2s) {
                if (!Tools.isNull(guiGe2.getGgdm())) {
                    isSubFrombarcode = true;
                    goodRes.setGGDM_GG2(guiGe2.getGgdm());
                    goodRes.setGGMC_GG2(guiGe2.getGgmc());
                    goodRes.setGg2_id(guiGe2.getGg_id());
                    goodRes.setGgwz1(Integer.valueOf(guiGe2.getGgwz1()));
                    goodRes.setGgwz2(Integer.valueOf(guiGe2.getGgwz2()));
                    break;
                }
            }
        }
        return isSubFrombarcode;
    }

    //3. 条码截取完成后从条码对照表中分辨商品编码、规格一、规格二
    private boolean subFromTMYXW(String barCode) {
        // Re-reads the TMYXW rows on each call. Each row cuts a slice at 1-based pos_st with
        // length len, skipping rows the barcode is too short for, and the first slice that
        // resolves wins. Example: "6901234567890" with pos_st 1 and len 7 tries "6901234". The
        // whole barcode is tried only when the table has no rows.
        boolean isSubFrombarcode = false;
        tmyxws = barCodeDBManager.queryTMYXW();
        if (!tmyxws.isEmpty()) {
            for (TMYXW tmyxw : tmyxws) {
                if (barCode.length() >= tmyxw.getPos_st() + tmyxw.getLen() - 1) {
                    isSubFrombarcode = getSPFromTMDZB(barCode.substring(tmyxw.getPos_st() - 1, tmyxw.getPos_st() + tmyxw.getLen() - 1));
                    if (isSubFrombarcode) {
                        break;
                    }
                }
            }
        } else {
            isSubFrombarcode = getSPFromTMDZB(barCode);
        }
        return isSubFrombarcode;
    }

    private boolean getSPFromTMDZB(String barCode) {
        // Accepts only a TMDZB row whose sptm equals the looked-up code exactly and that carries
        // all three codes. Its codes then go through the same three lookups, with the spec lookups
        // keyed by the row's spdm rather than by goodRes. The first row that resolves fully stops
        // the loop.
        boolean isSubFrombarcode = false;
        tmdzbs = barCodeDBManager.queryTMDZB(barCode);
        if (!tmdzbs.isEmpty()) {
            for (TMDZB tmdzb : tmdzbs) {
                if (!Tools.isNull(tmdzb.getSptm()) && !Tools.isNull(barCode)) {
                    if (tmdzb.getSptm().equals(barCode)) {
                        if (!Tools.isNull(tmdzb.getSpdm()) && !Tools.isNull(tmdzb.getGg1dm()) && !Tools.isNull(tmdzb.getGg2dm())) {
                            barCodeType1.setBarCode(tmdzb.getSpdm());
                            barCodeType1.setF(SHANGPIN);
                            barCodeType1.setD(0);

                            barCodeType2.setBarCode(tmdzb.getGg1dm());
                            barCodeType2.setF(GUIGE1);
                            barCodeType2.setD(0);

                            barCodeType3.setBarCode(tmdzb.getGg2dm());
                            barCodeType3.setF(GUIGE2);
                            barCodeType3.setD(2);
                            if (spBarCodeFromSHANGPIN(barCodeType1)) {
                                if (spBarCodeFromGUIGE1(tmdzb.getSpdm(), barCodeType2)) {
                                    if (spBarCodeFromGUIGE2(tmdzb.getSpdm(), barCodeType3)) {
                                        isSubFrombarcode = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isSubFrombarcode;
    }

}

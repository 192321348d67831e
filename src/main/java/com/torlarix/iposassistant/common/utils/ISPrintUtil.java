/*
 * Stores a map in preferences through SharedListString as a list of "key=value" strings under the
 * given key. It reads the list back either as string pairs or as integer pairs.
 */
package com.torlarix.iposassistant.common.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ISPrintUtil {
    /**
     * Keys and values become text by string concatenation, so a null value is saved as "null".
     */
    public static void saveMap(Context context,Map map,String Key){
        List<String> list = new ArrayList();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry ent = (Map.Entry) it.next();

            Object key = ent.getKey();
            Object value = ent.getValue();
            list.add(key+"="+value);
        }
        SharedListString.saveList2String(context, list,Key);
    }

    /**
     * Each entry is split on "=": "k=" gives just ["k"], so its value becomes "", and "a=b=c"
     * keeps only "b".
     */
    public static Map getMap(Context context,String Key){
        List<String> list = new ArrayList();
        Map map = new HashMap();

        list = SharedListString.getStirng2List(context, Key);

        if(!list.isEmpty()){
            for(String ms : list){
                String mss[] = ms.split("=");
                if(mss.length == 1){
                    map.put(mss[0],"");
                }else{
                    map.put(mss[0],mss[1]);
                }
            }
        }
        return map;
    }


    /**
     * Parses the same way, but runs Integer.valueOf on both sides: non-numeric text throws
     * NumberFormatException, and a missing value becomes 0.
     */
    public static Map getIntegerMap(Context context,String Key){
        List<String> list = new ArrayList();
        Map<Integer,Integer> map = new HashMap();

        list = SharedListString.getStirng2List(context, Key);

        if(!list.isEmpty()){
            for(String ms : list){
                String mss[] = ms.split("=");
                if(mss.length == 1){
                    map.put(Integer.valueOf(mss[0]),0);
                }else{
                    map.put(Integer.valueOf(mss[0]),Integer.valueOf(mss[1]));
                }
            }
        }
        return map;
    }
}

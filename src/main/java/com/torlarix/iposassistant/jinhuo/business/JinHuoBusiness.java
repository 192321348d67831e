/*
 * Builds JSON request bodies for paged queries and submissions of two bill kinds, posts them
 * through the shared VolleyClient, and hands each reply to the caller's VolleyCallback. Every
 * method except postJHD wraps its bill fields in an "mbill" object placed beside the "method",
 * "secret" and "dj" keys; postJHD sends a body the caller has already built. Each method returns
 * true as soon as the request is handed over, so the outcome is known only in the callback.
 */
package com.torlarix.iposassistant.jinhuo.business;

import android.content.Context;

import com.torlarix.iposassistant.common.volleyutil.VolleyCallback;
import com.torlarix.iposassistant.common.volleyutil.VolleyClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JinHuoBusiness {
	/**
	 * 获取进货单
	 */
	public boolean getJH(String url, int PageNumber, String lastChanged, Context context,String zddm, VolleyCallback callback) throws JSONException{
		JSONObject mbill = new JSONObject();
		JSONObject request = new JSONObject();
		
		// The page index goes out as a string, so page 2 becomes "2". The page size is fixed at
		// "10" rows, and zddm and lastchanged are passed through unchanged.
		mbill.put("page_index", ""+PageNumber);
		mbill.put("page_size", "10");
		mbill.put("zddm", zddm);
		mbill.put("lastchanged", lastChanged);

		request.put("method", "zdjhd_query");
		request.put("secret", "YOUR_SECRET");
		request.put("dj", "zdjhd");
		request.put("mbill", mbill);
		
		// getInstance is called first so the client is set up from the context before the static
		// post call; its return value is not used.
		VolleyClient.getInstance(context);
		VolleyClient.requsetOfPost(url, request, callback);
		
		return true;
	}
	
	 public boolean postJHD(String url,JSONObject jsonObject,Context context,VolleyCallback callback)  throws JSONException{
		// The body is forwarded exactly as the caller built it, with no method or dj keys added
		// here.
		VolleyClient.getInstance(context);
		VolleyClient.requsetOfPost(url, jsonObject, callback);
		
		return true;
	 }
	
	
	/**
	 * 获取出库单
	 */
	public boolean getCKD(String url, int PageNumber, String lastChanged, Context context,String zddm, VolleyCallback callback) throws JSONException{
		JSONObject mbill = new JSONObject();
		JSONObject request = new JSONObject();
		
		mbill.put("page_index", ""+PageNumber);
		mbill.put("page_size", "10");
		mbill.put("zddm", zddm);
		mbill.put("lastchanged", lastChanged);

		// The paged body matches getJH's, but it names the zdthd query and bill type.
		request.put("method", "zdthd_query");
		request.put("secret", "YOUR_SECRET");
		request.put("dj", "zdthd");
		request.put("mbill", mbill);
		
		
		VolleyClient.getInstance(context);
		VolleyClient.requsetOfPost(url, request, callback);
		
		return true;
	}
	
	/**
	 * 确单
	 */
	public boolean postCKD(String url,String djbh,JSONArray mxbill,Context context,VolleyCallback callback) throws JSONException{
		JSONObject mbill = new JSONObject();
		JSONObject request = new JSONObject();
		
		// Only the bill number goes in mbill, and the detail rows travel beside it as the mxbill
		// array.
		mbill.put("djbh", djbh);
		
		request.put("method", "zdthd_insert");
		request.put("secret", "YOUR_SECRET");
		request.put("dj", "zdthd");
		request.put("mbill", mbill);
		request.put("mxbill", mxbill);
		VolleyClient.getInstance(context);
		VolleyClient.requsetOfPost(url, request, callback);
		
		return true;
	}
	
}

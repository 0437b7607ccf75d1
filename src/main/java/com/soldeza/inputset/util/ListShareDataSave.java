/*
 * Stores lists of unzip-result and cloud data beans as Gson JSON strings in SharedPreferences,
 * with a matching load method for each save method. When the connected device reports is_new_2_ver
 * equal to 2, "2" is appended to the file and key names, so that device variant reads and writes
 * separate storage. Each save clears the whole preferences file before writing, so a file holds
 * only the most recently saved list.
 */
package com.soldeza.inputset.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldeza.inputset.bean.CloudDataBean;
import com.soldeza.inputset.bean.UpZipSuccessBean;

import java.util.ArrayList;
import java.util.List;

public class ListShareDataSave {
	/**
	 * 保存List
	 * @param spName
	 * @param datalist
	 */
	public static void  setPreferencesList(Context context ,String spName,List<UpZipSuccessBean> datalist) {
		// A null list is ignored and leaves the stored list unchanged; an empty list is saved as
		// an empty JSON array.
		if(null == datalist)
			return;
		if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
			spName = spName + "2";
		}
		// The file name and the key are the same string: "zips" becomes both file and key "zips2"
		// on the variant device.
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		//创建字符化对象
		Gson gson = new Gson();
		//转换成String
		String strJson = gson.toJson(datalist);
		
		// commit writes synchronously on the calling thread.
		SharedPreferences.Editor editor = sp.edit();
		//清楚SharedPreferences里所有的数据
		editor.clear();
		//向sp中提交一个String类型的值
		editor.putString(spName, strJson);
		//提交保存
		editor.commit();
	
	}
	
	/**
	 * 获取List
	 * @param spName
	 * @return
	 */
	public static List<UpZipSuccessBean> getDataList(Context context ,String spName){
		List<UpZipSuccessBean> datalist = new ArrayList<UpZipSuccessBean>();
		if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
			spName = spName + "2";
		}
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		//	通过名字key,取值
		String strJson = sp.getString(spName, null);
		// With nothing stored, the new empty list is returned; otherwise the stored JSON replaces
		// it.
		if(null == strJson)
			return datalist;
		//创建Gson对象
		Gson gson = new Gson();
		//将取出出来的json串转成对象
		datalist = gson.fromJson(strJson, new TypeToken<List<UpZipSuccessBean>>() {
		}.getType());
		return datalist;
		
	}


	public  static void  setPreferencesCloudList(Context context ,String spName,List<CloudDataBean.DataBean> datalist,String call_name) {
		if(null == datalist )
			return;

		// call_name names the file and spName the key, so "cloud" and "list" become file "cloud2"
		// and key "list2" on the variant device. Because each save clears the file, two keys saved
		// into one file do not survive each other's saves.
		if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
			call_name = call_name + String.valueOf(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver());
			spName = spName + String.valueOf(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver());
		}
		SharedPreferences sp = context.getSharedPreferences(call_name, Context.MODE_PRIVATE);
		//创建字符化对象
		Gson gson = new Gson();
		//转换成String
		String strJson = gson.toJson(datalist);

		SharedPreferences.Editor editor = sp.edit();
		//清楚SharedPreferences里所有的数据
		editor.clear();
		//向sp中提交一个String类型的值
		editor.putString(spName, strJson);
		//提交保存
		editor.commit();

	}


	public static List<CloudDataBean.DataBean> getSpCloudDataList(Context context ,String spName,String call_name){

		List<CloudDataBean.DataBean> datalist = new ArrayList<CloudDataBean.DataBean>();

		if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
			call_name = call_name + String.valueOf(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver());
			spName = spName + String.valueOf(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver());
		}
		SharedPreferences sp = context.getSharedPreferences(call_name, Context.MODE_PRIVATE);
		//	通过名字key,取值
		String strJson = sp.getString(spName, null);
		// Returns an empty list when nothing is stored under the key.
		if(null == strJson)
			return datalist;
		//创建Gson对象
		Gson gson = new Gson();
		//将取出出来的json串转成对象
		datalist = gson.fromJson(strJson, new TypeToken<List<CloudDataBean.DataBean>>() {
		}.getType());
		return datalist;

	}
}

/*
 * Persists lists as Gson JSON in the private "config" SharedPreferences file, and parses JSON
 * arrays into typed lists.
 */
package com.soldeza.inputset.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PreservationUtil {

    /**
     * A null list returns without touching storage. editor.clear() wipes every other key in the
     * "config" file before the write, so the file holds only this one list afterwards. commit
     * writes synchronously.
     */
    public static <T> void setPreferencesList(Context baseContext, String data, List<T>  dataList) {
        if (dataList == null){
            return;
        }

        SharedPreferences sp = null;
        SharedPreferences.Editor editor = null;

        Gson gson = new Gson();
        sp = baseContext.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        editor = sp.edit();
        String strJsom = gson.toJson(dataList);
        editor.clear();
        editor.putString(data, strJsom);
        editor.commit();
    }

    /**
     * Returns an empty list when the key is absent. Because T is erased, the TypeToken carries no
     * element class, so Gson builds its default types, such as maps for objects and Double for
     * numbers, rather than instances of the caller's class.
     */
    public static <T> List<T> getDataList(Context mContext, String data) {
        List<T> datalist = new ArrayList<T>();
        SharedPreferences sp = mContext.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        String strJson = sp.getString(data, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<T>>() {
        }.getType());
        return datalist;

    }

    /**
     * Converts each element of the JSON array to cls. If parsing fails, for example on input that
     * is not an array, the exception is printed and the elements added so far are returned, which
     * may be none.
     */
    public static <T> List<T> getObjectList(String jsonString, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
            for (JsonElement elem : array) {
                list.add(gson.fromJson(elem, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}

/*
 * Gives beans one entry point, resolveJson, which picks between a bean's own setParams and
 * fastjson's field mapping. It also offers two key lookups that turn an absent key into 0 or null.
 */
package com.soldeza.inputset.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Base of the beans built from server JSON. A subclass reads its own keys in setParams; any other
 * class is filled by fastjson. Serializable, as ParmsUtil.deepCopy copies the ButtonBean lists.
 */
public class BaseBean implements Serializable {

    /**
     * Parses json into a new clazz. A BaseBean subclass is created with its no-arg constructor and
     * given the parsed object through setParams; other classes go through fastjson directly.
     */
    public static <T> T resolveJson(String json, Class<T> clazz) {
        if (BaseBean.class.isAssignableFrom(clazz)) {
            try {
                // Needs an accessible no-arg constructor; if it is missing or cannot be called,
                // the reflective error is rethrown unchecked.
                T bean = clazz.getDeclaredConstructor().newInstance();
                ((BaseBean) bean).setParams(JSON.parseObject(json));
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return JSON.parseObject(json, clazz);
    }

    /**
     * The base reads no keys; subclasses override this and call it first.
     */
    public void setParams(JSONObject paramsJson) {
    }

    /**
     * The int under key, or 0 when the key is absent.
     */
    public int hasKeyAndGetInt(JSONObject json, String key) {
        // An absent key and a stored 0 both give 0, so callers cannot tell them apart.
        if (json.containsKey(key)) {
            return json.getIntValue(key);
        }
        return 0;
    }

    /**
     * The value under key as a string (an object or array comes back as its JSON text), or null
     * when the key is absent.
     */
    public String hasKeyAndGetString(JSONObject json, String key) {
        if (json.containsKey(key)) {
            return json.getString(key);
        }
        return null;
    }
}

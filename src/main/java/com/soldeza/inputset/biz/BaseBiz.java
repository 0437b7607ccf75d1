/*
 * Shared helpers for request classes: building the token header map, adding paging parameters to a
 * query map, and parsing a reply into a ResponseBean.
 */
package com.soldeza.inputset.biz;

import com.soldeza.inputset.bean.BaseBean;
import com.soldeza.inputset.bean.ResponseBean;

import java.util.HashMap;
import java.util.Map;

public class BaseBiz {

    private final String KEY_TOKEN = "x-auth-token";
    public final String KEY_PAGE = "offset";
    public final String KEY_COUNT = "limit";
    public final String KEY_SORT = "order";

    private final String VALUE_COUNT = "10";
    public final String VALUE_SORT = "DESC";


    /**
     * Returns a new single-entry map, x-auth-token to token, for each call.
     */
    public Map<String, String> getTokenHeader(String token) {
        Map<String, String> header = new HashMap<>();
        header.put(KEY_TOKEN, token);
        return header;
    }

    /**
     * Puts offset=page, limit=10 and order=DESC into the given map, replacing any earlier values
     * for those keys.
     */
    public void setPageParams(Map<String, String> params, String page) {
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, VALUE_COUNT);
        params.put(KEY_SORT, VALUE_SORT);
    }

    public ResponseBean parsingDefualt(String json) {
        return (ResponseBean) BaseBean.resolveJson(json, ResponseBean.class);
    }
}

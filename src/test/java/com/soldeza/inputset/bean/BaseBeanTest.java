/*
 * Checks that BaseBiz.parsingDefualt turns a server reply into a ResponseBean, and that
 * BaseBean.resolveJson maps that bean's data, turned back into a string, to an OTABean.
 */
package com.soldeza.inputset.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldeza.inputset.biz.BaseBiz;

import org.junit.Test;

public class BaseBeanTest {

    @Test
    public void serverReplyIsParsedIntoItsBeans() {
        String reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"version\":\"1.2\",\"vid\":\"1001\",\"pid\":\"0001\",\"mdf\":\"abc\"}}";
        ResponseBean bean = new BaseBiz().parsingDefualt(reply);
        assertTrue(bean.isSuccess());
        assertEquals("ok", bean.getInfo());

        // getData is turned back into a JSON string before resolveJson, which maps it onto
        // OTABean's fields.
        OTABean ota = BaseBean.resolveJson(bean.getData().toString(), OTABean.class);
        assertEquals("1.2", ota.getVersion());
        assertEquals("abc", ota.getMdf());
    }

    @Test
    public void replyWithoutCodeIsNoSuccess() {
        // With no code field the bean does not report success, and data stays null.
        ResponseBean bean = new BaseBiz().parsingDefualt("{\"msg\":\"busy\"}");
        assertFalse(bean.isSuccess());
        assertEquals(null, bean.getData());
    }
}

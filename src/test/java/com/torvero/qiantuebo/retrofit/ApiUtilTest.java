/*
 * Calls the Retrofit service directly against the stub server to check that both the login token
 * and the session cookie identify the logged-in user.
 */
package com.torvero.qiantuebo.retrofit;

import com.alibaba.fastjson.JSON;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void loginThenMyInfoByTokenAndBySessionCookie() {
        UserBean login = JSON.parseObject(TestSupport.login("13800000001"), UserBean.class);

        BaseEntity<UserBean> byToken = ApiUtil.getApiService().myInfo(login.getLogintoken()).blockingFirst();
        assertEquals(1, byToken.getStatus());
        assertEquals("13800000001", byToken.getData().getPhone());
        // 1000.00 is this user's balance in the state that startServer() resets to.
        assertEquals("1000.00", byToken.getData().getTotal_money());

        // Many endpoints carry no token: the session cookie names the caller.
        TestSupport.server().user("13800000001").put("total_money", "12.50");
        // With an empty token, the answer still shows the balance that was just changed on the
        // server for this phone.
        BaseEntity<UserBean> byCookie = ApiUtil.getApiService().myInfo("").blockingFirst();
        assertEquals("12.50", byCookie.getData().getTotal_money());
    }
}

/*
 * Runs the app's WebServiceClient under Robolectric against a local AccountServer and checks the
 * state code and message of each reply. The first setup starts the server on the port that
 * start(0) returns and puts its URL in hr03.server. Later setups find the property set and only
 * build a new client. Both tests therefore talk to one server that remembers accounts, so each
 * test uses its own email address.
 */
package com.oblator.lenovodvr.re.hr03.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblator.lenovodvr.re.hr03.bean.ResBody;
import com.oblator.lenovodvr.re.hr03.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class WebServiceClientTest {
    private WebServiceClient client;

    @Before
    public void startServer() throws Exception {
        // one server for the run: WebServiceClient reads hr03.server once
        if (System.getProperty("hr03.server") == null)
            System.setProperty("hr03.server", "http://127.0.0.1:" + AccountServer.start(0) + "/smart");
        client = new WebServiceClient();
    }

    private static UserBean user(String name, String passwd, String pin, String gtype) {
        UserBean user = new UserBean();
        user.setUsername(name);
        user.setPasswd(passwd);
        user.setPin(pin);
        user.setGtype(gtype);
        return user;
    }

    /**
     * A reply passes only if both its code and its message match. In these tests "001" marks
     * success and "002" a refusal.
     */
    private static void assertReply(String code, String msg, ResBody reply) {
        assertEquals(code, reply.getStateCode());
        assertEquals(msg, reply.getMsg());
    }

    @Test
    public void registerThenLogin() {
        // The second register uses the same email with another password and is refused. The logins
        // that follow show that the first password still works and the second does not, so the
        // refused register changed nothing.
        assertReply("001", "注册成功", client.register(user("wc-reg@example.com", "abc123", "YOUR_REGISTER_PIN", null)));
        assertReply("002", "该邮箱已注册", client.register(user("wc-reg@example.com", "xyz789", "YOUR_REGISTER_PIN", null)));
        assertReply("001", "登录成功", client.logIn(user("wc-reg@example.com", "abc123", null, null)));
        assertReply("002", "用户名或密码错误", client.logIn(user("wc-reg@example.com", "xyz789", null, null)));
    }

    @Test
    public void resetPasswordWithMailedPin() {
        client.register(user("wc-reset@example.com", "old123", "YOUR_REGISTER_PIN", null));
        // An unknown address is refused before any pin is sent. "2" is the gtype that every pin
        // call in this test uses.
        assertReply("002", "该邮箱未注册", client.getPin(user("nobody@example.com", null, null, "2")));
        // the pin goes to the server's console, where the mail would go
        PrintStream console = System.out;
        // System.out is swapped for an auto-flushing stream, so the server's printed pin is in the
        // buffer as soon as getPin returns. The finally block puts the console back even when the
        // assertion fails.
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            assertReply("001", "验证码已发送到您的邮箱", client.getPin(user("wc-reset@example.com", null, null, "2")));
        } finally {
            System.setOut(console);
        }
        // The pin is the six digits printed after the address and a colon.
        Matcher pin = Pattern.compile("wc-reset@example.com: (\\d{6})").matcher(mail.toString());
        assertTrue(pin.find());
        // This guarantees a pin that differs from the mailed one: if the pin is 000000 the test
        // uses 111111, and otherwise it uses 000000.
        String wrong = pin.group(1).equals("000000") ? "111111" : "000000";
        assertReply("002", "验证码错误", client.checkpin(user("wc-reset@example.com", null, wrong, "2")));
        assertReply("001", "验证成功", client.checkpin(user("wc-reset@example.com", null, pin.group(1), "2")));
        // The new password is sent without a pin, after a successful checkpin. The two logins
        // below confirm that the old password is now rejected.
        assertReply("001", "密码修改成功", client.modifypasswd(user("wc-reset@example.com", "new456", null, null)));
        assertReply("002", "用户名或密码错误", client.logIn(user("wc-reset@example.com", "old123", null, null)));
        assertReply("001", "登录成功", client.logIn(user("wc-reset@example.com", "new456", null, null)));
    }
}

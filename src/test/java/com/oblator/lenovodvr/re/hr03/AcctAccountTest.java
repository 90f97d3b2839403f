/*
 * Robolectric tests drive the login, register and reset screens against a local account server
 * started once per JVM, judging each tap by the toast it produces. tap() idles the main looper and
 * polls for a new toast for about ten seconds, so replies from worker threads are seen. Accounts
 * are created directly through WebServiceClient, and reset pins are read from what the server
 * prints to System.out, captured by consoleOf.
 */
package com.oblator.lenovodvr.re.hr03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oblator.lenovodvr.re.hr03.bean.UserBean;
import com.oblator.lenovodvr.re.hr03.bean.UserShared;
import com.oblator.lenovodvr.re.hr03.http.WebServiceClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.AccountServer;

/** J17 login, J18 register and reset, and the account screens' rules, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AcctAccountTest {

    /** One account server for the run: WebServiceClient reads hr03.server once. */
    static void startServer() throws IOException {
        // Only the first call starts a server, on a free port (0), and records its URL; later
        // calls and other test classes reuse it because the property stays set.
        if (System.getProperty("hr03.server") == null)
            System.setProperty("hr03.server", "http://127.0.0.1:" + AccountServer.start(0) + "/smart");
    }

    @Before
    public void setUp() throws IOException {
        startServer();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle(); // lets the click debouncer take the next click
    }

    /** Taps and returns the toast it leads to, waiting (bounded) for a worker's answer. */
    static String tap(View view) throws InterruptedException {
        // The count is taken before the click, so only a toast raised by this tap, or by a reply
        // arriving later, counts as new.
        int before = ShadowToast.shownToastCount();
        click(view);
        // Up to 400 rounds of 25 ms, about 10 s; each round idles the looper so a toast posted by
        // a worker gets shown.
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == before; i++) {
            Thread.sleep(25);
            idle();
        }
        // null means no toast appeared in time, which fails any assertEquals against an expected
        // message.
        return ShadowToast.shownToastCount() == before ? null : ShadowToast.getTextOfLatestToast();
    }

    static LoginActivity login(String mailbox, String pwd, String expectedToast) throws InterruptedException {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.id_edt_mailbox.setText(mailbox);
        login.id_edt_pwd.setText(pwd);
        assertEquals(expectedToast, tap(login.id_btn_login));
        return login;
    }

    private static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    private static void register(String mailbox, String pwd) {
        UserBean user = new UserBean();
        user.setUsername(mailbox);
        user.setPasswd(pwd);
        user.setPin("YOUR_REGISTER_PIN");
        // Registers through the client without the screen, so login tests start with a known
        // account.
        new WebServiceClient().register(user);
    }

    @Test
    public void loginChecksSignsInAndOffersOtherWays() throws Exception {
        register("j17@example.com", "abc123");
        String badMail = str(R.string.login_enter_mailbox_format), badPwd = str(R.string.login_enter_pwd_format);
        // Each row is mailbox, password and expected toast: an empty or @-less mailbox gets the
        // mailbox format toast, and an empty or three-character password gets the password format
        // toast.
        String[][] faults = {{"", "abc123", badMail}, {"j17.example.com", "abc123", badMail},
                {"j17@example.com", "", badPwd}, {"j17@example.com", "ab1", badPwd}};
        for (String[] fault : faults)
            assertFalse(login(fault[0], fault[1], fault[2]).isFinishing());
        // A well-formed but wrong password comes back with the server's error message, and the
        // screen stays open.
        assertFalse(login("j17@example.com", "abc999", "用户名或密码错误").isFinishing());

        LoginActivity login = login("j17@example.com", "abc123", "登录成功");
        assertTrue(login.isFinishing());
        UserShared user = new UserShared(login);
        assertEquals(0, user.getUserType());
        assertEquals("j17@example.com", user.getUserName());

        login = Robolectric.setupActivity(LoginActivity.class);
        // Under Robolectric no QQ, Weibo or WeChat app is installed, so each third-party button
        // ends in a failure toast and the screen stays open.
        assertEquals(str(R.string.login_authorise_fail), tap(login.id_img_qq_login));
        assertEquals("未安装微博客户端", tap(login.id_img_sina));
        assertEquals("用户未安装微信", tap(login.id_img_wechat));
        assertFalse(login.isFinishing());
        click(login.id_btn_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login.id_btn_forgot_pwd);
        assertEquals(ResetPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // the agreement and privacy links: AcctPagesTest.privacyLinksShowTheirAssetPages
    }

    @Test
    public void registerThenResetPassword() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        assertEquals(str(R.string.register_title), register.id_tv_title.getText().toString());
        register.id_edt_mailbox.setText("j18@example.com");
        register.id_edt_pwd.setText("old123");
        register.id_edt_check_pwd.setText("old124");
        // A mismatched confirmation shows the wifi_password_checking string; the same mailbox
        // registers successfully just after.
        assertEquals(str(R.string.wifi_password_checking), tap(register.id_btn_registe));
        register.id_edt_check_pwd.setText("old123");
        assertEquals("注册成功", tap(register.id_btn_registe));
        assertTrue(register.isFinishing());

        ResetPwdActivity reset = Robolectric.setupActivity(ResetPwdActivity.class);
        reset.id_edt_mailbox.setText("j18@example.com");
        // Asking for a pin makes the server print it; the six-digit code is pulled from that
        // output and typed in, as a user would copy it from the mail.
        String console = consoleOf(codeButton(reset), "验证码已发送到您的邮箱");
        Matcher pin = Pattern.compile("pin for j18@example.com: (\\d{6})").matcher(console);
        assertTrue(console, pin.find());
        reset.id_edt_pin.setText(pin.group(1));
        reset.id_edt_new_pwd.setText("new123");
        assertEquals("密码修改成功", tap(reset.id_btn_login));
        assertTrue(reset.isFinishing());

        assertTrue(login("j18@example.com", "new123", "登录成功").isFinishing());
        assertFalse(login("j18@example.com", "old123", "用户名或密码错误").isFinishing());
    }

    /** Server replies other than "001" toast the server's message and keep the screen; the input checks come first. */
    @Test
    public void failedRepliesAndInputChecksKeepTheScreen() throws Exception {
        // The mailbox is registered beforehand, so the screen's own attempt gets the server's
        // already-registered reply.
        register("taken@example.com", "abc123");
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        register.id_edt_mailbox.setText("taken@example.com");
        register.id_edt_pwd.setText("abc123");
        assertEquals(str(R.string.wifi_password_checking), tap(register.id_btn_registe)); // empty second password
        register.id_edt_check_pwd.setText("abc123");
        assertEquals("该邮箱已注册", tap(register.id_btn_registe));
        assertFalse(register.isFinishing());

        ResetPwdActivity reset = Robolectric.setupActivity(ResetPwdActivity.class);
        // taken@example has no domain suffix and gets the format toast.
        reset.id_edt_mailbox.setText("taken@example");
        assertEquals(str(R.string.login_enter_mailbox_format), tap(codeButton(reset)));
        reset.id_edt_mailbox.setText("nobody@example.com");
        assertEquals("该邮箱未注册", tap(codeButton(reset)));
        reset.id_edt_mailbox.setText("taken@example.com");
        // The missing fields are reported in turn: pin, then new password, then a five-character
        // password that fails the format check.
        assertEquals(str(R.string.reset_enter_pin), tap(reset.id_btn_login));
        reset.id_edt_pin.setText("000000");
        assertEquals(str(R.string.reset_ple_enter_new_pwd), tap(reset.id_btn_login));
        reset.id_edt_new_pwd.setText("new12");
        assertEquals(str(R.string.login_enter_pwd_format), tap(reset.id_btn_login));
        reset.id_edt_new_pwd.setText("new123");
        assertEquals("验证码错误", tap(reset.id_btn_login)); // no pin was asked for
        assertFalse(reset.isFinishing());
        // the pin checks but the password change fails: a registration pin, for a mail with no account
        UserBean fresh = new UserBean();
        fresh.setUsername("fresh@example.com");
        // A pin is asked for directly through the client for a mailbox with no account; the server
        // prints it next to the mailbox.
        String mail = consoleOf(() -> new WebServiceClient().getPin(fresh));
        Matcher pin = Pattern.compile("fresh@example.com: (\\d{6})").matcher(mail);
        assertTrue(pin.find());
        reset.id_edt_mailbox.setText("fresh@example.com");
        reset.id_edt_pin.setText(pin.group(1));
        assertEquals("该邮箱未注册", tap(reset.id_btn_login));
        assertFalse(reset.isFinishing());
        // The taken account still logs in with its first password, so none of the failed steps
        // changed it.
        login("taken@example.com", "abc123", "登录成功");
    }

    private static Button codeButton(ResetPwdActivity reset) {
        ViewGroup row = reset.id_btn_code;
        for (int i = 0; i < row.getChildCount(); i++)
            if (row.getChildAt(i) instanceof Button)
                return (Button) row.getChildAt(i);
        throw new AssertionError("no button in id_btn_code");
    }

    /** Taps, expects the toast, and returns what the server printed meanwhile (where a mail would go). */
    private static String consoleOf(View view, String expectedToast) throws Exception {
        return consoleOf(() -> {
            assertEquals(expectedToast, tap(view));
            return null;
        });
    }

    /** Runs the step and returns what the server printed meanwhile (where a mail would go). */
    private static String consoleOf(Callable<?> step) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Autoflush is on, so each println from the server's thread reaches the buffer at once.
        System.setOut(new PrintStream(console, true));
        try {
            step.call();
        } finally {
            // Restored in finally, so a failing step does not leave System.out pointing at the
            // buffer for later tests.
            System.setOut(out);
        }
        // Echoes the captured text to the real console so it still shows in the test log.
        out.print(console);
        return console.toString();
    }
}

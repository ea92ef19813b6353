/*
 * Robolectric tests that drive the account screens end to end: each test starts the stub server,
 * builds activities, types into fields and clicks, then checks toasts, started intents and stored
 * preferences such as "apptoken" and "pay_status". account() creates a logged-in user directly
 * through Api, and info() reads the profile back, so tests can check what the server holds. Every
 * test uses a different mobile number, so users created by one test do not affect another.
 */
package com.fenleno.esystudy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.billing.Billing;
import com.fenleno.esystudy.activitys.EditMineDataActivity;
import com.fenleno.esystudy.activitys.ForgetActivity;
import com.fenleno.esystudy.activitys.PayActivity;
import com.fenleno.esystudy.activitys.PayProtocolActivity;
import com.fenleno.esystudy.activitys.RegisterActivity;
import com.fenleno.esystudy.activitys.login.BindActivity;
import com.fenleno.esystudy.activitys.login.LoginActivity;
import com.fenleno.esystudy.beans.LoginBean;
import com.fenleno.esystudy.beans.MineDataBean;
import com.fenleno.esystudy.net.Api;
import com.google.android.material.tabs.TabLayout;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.net.BaseBack;
import com.xinhongdian.lib_base.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account jobs (login, register, reset, profile, pay, session expiry) through the screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The application context the tests use to read and write SharedPreferences.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the Api classes reach the server through the "api.host" property
        // that the avatar test reads.
        TestSupport.startServer();
        app = TestSupport.app();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, so a toast raised by local validation
        // can be asserted right away.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        // Toasts caused by server answers arrive after the background call, so they are waited
        // for, not asserted at once.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static LoginActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_edit, mobile);
        type(login, R.id.login_password_edit, password);
        // The consent box must be ticked, otherwise login stops at the consent toast (see
        // loginScreenRulesAndLinks).
        login.<CheckBox>findViewById(R.id.check).setChecked(true);
        click(login, R.id.login_click);
        return login;
    }

    @Test
    public void newUserRegistersEditsNicknameLogsOutAndResetsPassword() {
        String mobile = "13800000001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tab 1 shows the register fields on the same screen.
        login.<TabLayout>findViewById(R.id.tablayout).getTabAt(1).select();
        type(login, R.id.register_phone_edit, mobile);
        click(login, R.id.get_code_click);
        toast("验证码已发送");
        // Right after the code is sent, the button shows a countdown starting at 119.
        assertEquals("119", text(login, R.id.get_code_click));
        // Idling 125 seconds runs past the end of the countdown, so the button label goes back to
        // its original text.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals("获取验证码", text(login, R.id.get_code_click));
        // The code is read from the stub server rather than received by SMS.
        String code = TestSupport.smsCode(mobile);
        type(login, R.id.register_code_edit, code);
        type(login, R.id.register_password_edit, "pass1");
        login.<CheckBox>findViewById(R.id.check).setChecked(true);
        click(login, R.id.register_click);
        TestSupport.waitFor(login::isFinishing);
        // A new registration stores pay status "0".
        assertEquals("0", SPUtil.getString(app, "pay_status", "pay_status_key"));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.mine_rb);
        TestSupport.waitFor(() -> "用户0001".equals(text(main.get(), R.id.mine_name_tv)));
        click(main.get(), R.id.edit_click);
        // The intent the click started is used to build the edit screen, so it receives the same
        // extras.
        EditMineDataActivity edit = Robolectric.buildActivity(EditMineDataActivity.class, TestSupport.nextStarted()).setup().get();
        TestSupport.waitFor(() -> "用户0001".equals(text(edit, R.id.name_edit)));
        type(edit, R.id.name_edit, "小明");
        click(edit, R.id.save_click);
        TestSupport.waitFor(edit::isFinishing);
        // Pausing and resuming makes the mine screen load the profile again, which shows the new
        // nickname.
        main.pause().resume();
        TestSupport.waitFor(() -> "小明".equals(text(main.get(), R.id.mine_name_tv)));

        // Set to paid before logout so the test can check that logout resets it to "0".
        SPUtil.save(app, "pay_status", "pay_status_key", "1");
        click(main.get(), R.id.out_click);
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        // Logout clears the stored token.
        assertEquals("", SPUtil.getString(app, "apptoken", "apptoken_key"));
        assertEquals("0", SPUtil.getString(app, "pay_status", "pay_status_key"));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.forget_click);
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, TestSupport.nextStarted()).setup().get();
        type(forget, R.id.phone_edit, mobile);
        click(forget, R.id.get_code_click);
        // Waits for a new code that differs from the registration one, so the reset does not use
        // the old code.
        TestSupport.waitFor(() -> !code.equals(TestSupport.smsCode(mobile)));
        type(forget, R.id.code_edit, TestSupport.smsCode(mobile));
        type(forget, R.id.password_edit, "pass2");
        type(forget, R.id.aff_password_edit, "pass2");
        click(forget, R.id.submit_click);
        TestSupport.waitFor(forget::isFinishing);

        // The old password is now rejected and the new one logs in.
        login(mobile, "pass1");
        toast("密码错误");
        TestSupport.waitFor(login(mobile, "pass2")::isFinishing);
    }

    /** Registers and logs in through Api (the app's own calls); leaves the token stored. */
    private void account(String mobile, String password) {
        // The three calls are nested so each runs only after the previous one succeeds; the stored
        // token marks the end.
        Api api = new Api(app);
        api.sendCode(mobile, 1, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack back) {
                api.toRegister(mobile, TestSupport.smsCode(mobile), password, new IBaseRequestImp<BaseBack>() {
                    @Override
                    public void onRequestSuccess(BaseBack back) {
                        api.toLogin(mobile, password, new IBaseRequestImp<LoginBean>() {
                            @Override
                            public void onRequestSuccess(LoginBean bean) {
                                // The only step that writes state; failures use IBaseRequestImp's
                                // empty default, so the wait below is what ends the chain.
                                SPUtil.save(app, "apptoken", "apptoken_key", bean.getAccess_token());
                            }
                        });
                    }
                });
            }
        });
        TestSupport.waitFor(() -> !SPUtil.getString(app, "apptoken", "apptoken_key").isEmpty());
    }

    @Test
    public void loginSyncsPayStatusBothWays() {
        account("13800000011", "pw");
        // Local status "1": BindActivity's login sends setVip, so the server now says is_vip "1".
        SPUtil.save(app, "pay_status", "pay_status_key", "1");
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        type(bind, R.id.login_phone_edit, "13800000011");
        type(bind, R.id.login_password_edit, "pw");
        click(bind, R.id.login_click);
        TestSupport.waitFor(bind::isFinishing);
        // Local status "0" (as after logout): login takes is_vip from the server.
        SPUtil.save(app, "pay_status", "pay_status_key", "0");
        TestSupport.waitFor(login("13800000011", "pw")::isFinishing);
        // With local status "0", the server's is_vip value "1", set by the bind login above, is
        // copied into local storage.
        assertEquals("1", SPUtil.getString(app, "pay_status", "pay_status_key"));
    }

    private MineDataBean.UserInfoBean info() {
        // A one-element array lets the anonymous callback pass its result out.
        MineDataBean.UserInfoBean[] info = new MineDataBean.UserInfoBean[1];
        new Api(app).mineData(new IBaseRequestImp<MineDataBean>() {
            @Override
            public void onRequestSuccess(MineDataBean bean) {
                info[0] = bean.getUser_info();
            }
        });
        TestSupport.waitFor(() -> info[0] != null);
        return info[0];
    }

    @Test
    public void loginScreenRulesAndLinks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The local checks run in a fixed order: phone, then password, then consent. Each toast
        // appears synchronously.
        click(login, R.id.login_click);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone_edit, "13800000031");
        click(login, R.id.login_click);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password_edit, "pw");
        click(login, R.id.login_click);
        String consent = "请先阅读并同意《用户协议》与《隐私政策》";
        assertEquals(consent, ShadowToast.getTextOfLatestToast());
        login.<CheckBox>findViewById(R.id.check).setChecked(true);
        click(login, R.id.login_click);
        // Once the local checks pass, the server answers that this number has no user.
        toast("用户不存在");
        // Unticked again to show that register checks the code before consent.
        login.<CheckBox>findViewById(R.id.check).setChecked(false);
        type(login, R.id.register_phone_edit, "13800000031");
        type(login, R.id.register_password_edit, "pw");
        click(login, R.id.register_click);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.register_code_edit, "000000");
        click(login, R.id.register_click);
        assertEquals(consent, ShadowToast.getTextOfLatestToast());
        login.<CheckBox>findViewById(R.id.check).setChecked(true);
        click(login, R.id.register_click);
        toast("验证码错误");
        // A wrong code keeps the screen open.
        assertFalse(login.isFinishing());
        click(login, R.id.agreement_click);
        // Agreement and policy open the same target with extra "type" 0 and 1 respectively.
        assertEquals(0, TestSupport.nextStarted().getIntExtra("type", -1));
        click(login, R.id.policy_click);
        assertEquals(1, TestSupport.nextStarted().getIntExtra("type", -1));
    }

    @Test
    public void registerScreenNeedsMatchingPasswords() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_edit, "13800000041");
        click(register, R.id.get_code_click);
        toast("验证码已发送");
        type(register, R.id.code_edit, TestSupport.smsCode("13800000041"));
        type(register, R.id.password_edit, "pw");
        type(register, R.id.aff_password_edit, "pw2");
        click(register, R.id.register_click);
        // The mismatch is caught locally, with no server call, so the toast is asserted at once.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.aff_password_edit, "pw");
        click(register, R.id.register_click);
        toast("注册成功");
        assertTrue(register.isFinishing());
        TestSupport.waitFor(login("13800000041", "pw")::isFinishing);
    }

    @Test
    public void forgetScreenRejectsAWrongCode() {
        account("13800000051", "pw");
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        type(forget, R.id.phone_edit, "13800000051");
        type(forget, R.id.code_edit, "000000");
        type(forget, R.id.password_edit, "new");
        type(forget, R.id.aff_password_edit, "new");
        click(forget, R.id.submit_click);
        toast("验证码错误");
        assertFalse(forget.isFinishing());
        // The rejected reset leaves the old password working.
        TestSupport.waitFor(login("13800000051", "pw")::isFinishing);
    }

    @Test
    public void avatarIsUploadedThenSavedOnTheProfile() throws Exception {
        account("13800000061", "pw");
        EditMineDataActivity edit = Robolectric.buildActivity(EditMineDataActivity.class).setup().get();
        click(edit, R.id.head_img);
        // The avatar click opens a content picker, and the picker's result is then delivered by
        // hand.
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(app.getFilesDir(), "me.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // Returning the picked file starts the upload and the profile save.
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        toast("修改成功");
        String avatar = info().getAvatar();
        // The profile keeps a relative path under "files/"; fetching it from api.host returns the
        // same three bytes.
        assertTrue(avatar, avatar.startsWith("files/"));
        try (InputStream in = new URL(System.getProperty("api.host") + "/" + avatar).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void payIsUnpaidUnlessBillingSaysPaid() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        click(pay, R.id.protocol_click);
        assertEquals(PayProtocolActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        click(pay, R.id.pay_click);
        // Without a paid answer from Billing, pay_status is never written and reads as "".
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtil.getString(app, "pay_status", "pay_status_key"));
        account("13800000071", "pw");
        // Reset in finally so other tests see Billing's default again even if the click throws.
        Billing.testPaid = true;
        try {
            click(pay, R.id.pay_click);
        } finally {
            Billing.testPaid = false;
        }
        assertEquals("1", SPUtil.getString(app, "pay_status", "pay_status_key"));
        TestSupport.waitFor(pay::isFinishing);
        // A paid result also reaches the server, which now reports is_vip "1".
        assertEquals("1", info().getIs_vip());
    }

    @Test
    public void expiredTokenOpensLoginExceptOnTheLoginScreen() {
        // A token the server rejects, plus a stored member entry.
        SPUtil.save(app, "apptoken", "apptoken_key", "expired");
        SPUtil.save(app, "MEMBER", "MEMBER_KEY", "{}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mine_rb);
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // Outside the login screen, the expired token opens LoginActivity and clears the member
        // entry.
        assertEquals("", SPUtil.getString(app, "MEMBER", "MEMBER_KEY"));

        // With LoginActivity built, the same rejection only shows a toast.
        Robolectric.buildActivity(LoginActivity.class).setup();
        SPUtil.save(app, "MEMBER", "MEMBER_KEY", "{}");
        ShadowToast.reset();
        new Api(app).mineData(new IBaseRequestImp<MineDataBean>() {
            @Override
            public void onRequestSuccess(MineDataBean bean) {
            }
        });
        toast("token失效，请重新登录");
        // No new activity is started and the member entry is kept.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals("{}", SPUtil.getString(app, "MEMBER", "MEMBER_KEY"));
    }
}

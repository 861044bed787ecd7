/*
 * Drives the forgotten-password and third-party binding screens against the local server that
 * LoginTestBase starts for each test. The reset flow runs ForgotActivity, then
 * SetPasswordActivity, whose result is handed back to ForgotActivity by hand. It then signs in
 * directly through RequestManager to prove the new password works. The other tests check that an
 * unregistered number gets no SMS code, and that a WEIXIN open id is bound to the phone only after
 * the right code.
 */
package com.zh.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.zh.common.base.BaseConstant;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.SpUtil;
import com.zh.config.UserBean;
import com.zh.login.R;
import com.zh.login.net.RequestManager;
import com.zh.login.net.request.LoginBody;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotAndBindTest extends LoginTestBase {
    private static final String PHONE = "13800000004";

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndThenSignsIn() {
        server.signUp(PHONE, "abc123");
        ForgotActivity forgot = open(ForgotActivity.class, null);
        ((EditText) forgot.findViewById(R.id.etPhone)).setText(PHONE);
        // Without a code, Next must start nothing.
        click(forgot.findViewById(R.id.tvNext));
        assertNull(nextStarted());

        // A tap offline is dropped with a message; back online, the next tap sends a code.
        ConnectivityManager cm = (ConnectivityManager) forgot.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network info so it can be restored after the offline tap.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the screen treat the device as offline, so the tap is
        // dropped before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(forgot.findViewById(R.id.tvCodeGet));
        assertEquals("网络异常", toast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Two quick taps must still yield exactly one sent code and one toast, as tapGetCodeTwice
        // asserts.
        tapGetCodeTwice(forgot.findViewById(R.id.tvCodeGet), PHONE);
        ((EditText) forgot.findViewById(R.id.etCode)).setText(server.lastSmsCode(PHONE));
        click(forgot.findViewById(R.id.tvNext));
        Intent setPasswordIntent = nextStarted();
        assertEquals(SetPasswordActivity.class.getName(), setPasswordIntent.getComponent().getClassName());

        SetPasswordActivity set = open(SetPasswordActivity.class, setPasswordIntent);
        ((EditText) set.findViewById(R.id.etPassword)).setText("newpw1");
        ((EditText) set.findViewById(R.id.etPasswordConfirm)).setText("newpw2");
        // The two password fields differ ("newpw1" and "newpw2"), so confirming is refused with
        // the mismatch message and nothing is sent.
        click(set.findViewById(R.id.tvConfirm));
        assertEquals(string(R.string.register_password_two_diff), toast());
        ((EditText) set.findViewById(R.id.etPasswordConfirm)).setText("newpw1");
        click(set.findViewById(R.id.tvConfirm));
        await(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // Activities opened separately don't get each other's results, so the test delivers the
        // set-password result to the forgot screen, which must then finish.
        shadowOf(forgot).receiveResult(setPasswordIntent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        assertTrue(forgot.isFinishing());

        LoginBody body = new LoginBody();
        body.setMobile(PHONE);
        body.setPassword("newpw1");
        AtomicReference<String> session = new AtomicReference<>();
        // Signs in with the new password without any screen; onNext stores the session string and
        // onError stores it with an "error " prefix, so the check below can tell the outcomes
        // apart.
        RequestManager.getInstance().loginPassword(body, new BaseObserver_mvc<UserBean>(set) {
            @Override
            public void onError(ApiException e) {
                session.set("error " + e.getMessage());
            }

            @Override
            public void onNext(UserBean userBean) {
                session.set(userBean.getData().getBussData());
            }
        });
        // Either callback arrives on another thread; the wait ends once one has set a value.
        await(() -> session.get() != null);
        assertFalse(session.get().startsWith("error"));
    }

    @Test
    public void forgottenPasswordRefusesAnUnknownNumber() {
        ForgotActivity forgot = open(ForgotActivity.class, null);
        ((EditText) forgot.findViewById(R.id.etPhone)).setText("13900000009");
        click(forgot.findViewById(R.id.tvCodeGet));
        // The refusal for an unknown number comes from the server, so the test waits for the toast
        // instead of reading it at once.
        await(() -> string(R.string.register_success_un).equals(toast()));
        // No SMS code may be recorded for a refused number.
        assertNull(server.lastSmsCode("13900000009"));
    }

    @Test
    public void thirdPartyAccountIsBoundToAPhoneWithoutAGender() {
        // The extras name the provider (WEIXIN), its open id and display name, and ask for the
        // binding flow through BaseConstant.JUMP_BINDING.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingPhoneActivity.class)
                .putExtra("OPEN_ID", "wx-open-1").putExtra("THIRD_BIND_STATE", "WEIXIN")
                .putExtra("OPEN_NAME", "Wei").putExtra("THIRD_BIND_TYPE", BaseConstant.JUMP_BINDING);
        BindingPhoneActivity bind = open(BindingPhoneActivity.class, intent);
        ((EditText) bind.findViewById(R.id.etPhone)).setText(PHONE);
        tapGetCodeTwice(bind.findViewById(R.id.tvCodeGet), PHONE);
        // A refused bind says why.
        ((EditText) bind.findViewById(R.id.etCode)).setText("wrong");
        // A wrong code must keep the screen open and show the server's reason as a toast.
        click(bind.findViewById(R.id.tvComplete));
        await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.etCode)).setText(server.lastSmsCode(PHONE));
        click(bind.findViewById(R.id.tvComplete));
        await(bind::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The result hands the provider name back to the caller.
        assertEquals("WEIXIN", shadowOf(bind).getResultIntent().getStringExtra("THIRD_BIND_STATE"));
        assertTrue(SpUtil.getBooleanSF("isLogin"));
        // The server must now list the open id under WEIXIN for this phone's account.
        assertEquals("wx-open-1", server.account(PHONE).bindings.get("WEIXIN"));
    }
}

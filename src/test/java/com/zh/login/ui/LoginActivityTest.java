/*
 * Exercises LoginActivity through its login and register fragments: field checks on sign-in, the
 * agreement dialog, the password eye, third-party sign-in and registration by SMS code. The
 * fragments are looked up by container id. The agreement box is answered through answerAgreement,
 * which checks that the dialog activity was started and feeds it a result. Server answers arrive
 * asynchronously, so each network step is followed by await on a toast or on the screen finishing.
 */
package com.zh.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.zh.common.utils.SpUtil;
import com.zh.login.R;
import com.zh.login.ui.fragment.AgreementFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LoginTestBase {
    private static final String PHONE = "13800000001";

    private LoginActivity open() {
        return open(LoginActivity.class, null);
    }

    /**
     * Returns the fragment held in the given container of the activity, or null if none is there.
     */
    private static Fragment fragment(LoginActivity a, int id) {
        return a.getSupportFragmentManager().findFragmentById(id);
    }

    /** Taps the agreement box of the fragment and answers the agreement dialog with the result. */
    private static AgreementFragment answerAgreement(LoginActivity a, Fragment host, int agreementId, int result) {
        // Tapping the agreement icon must start UserAgreementDialogActivity; its result is then
        // delivered to the activity, and the returned child AgreementFragment lets the caller read
        // isChoice.
        click(host.getView().findViewById(R.id.ivAgreement));
        Intent dialog = nextStarted();
        assertEquals(UserAgreementDialogActivity.class.getName(), dialog.getComponent().getClassName());
        shadowOf(a).receiveResult(dialog, result, null);
        return (AgreementFragment) host.getChildFragmentManager().findFragmentById(agreementId);
    }

    @Test
    public void signInChecksEachFieldThenStoresTheSession() {
        server.signUp(PHONE, "abc123");
        LoginActivity a = open();
        Fragment login = fragment(a, R.id.loginView);
        EditText phone = a.findViewById(R.id.etPhoneLogin);
        EditText password = a.findViewById(R.id.etPasswordLogin);

        // The fields are checked in order phone, password, agreement; each tap with the next one
        // missing shows that field's message and sends nothing.
        click(a.findViewById(R.id.tvLogin));
        assertEquals(string(R.string.login_phone_input), toast());
        phone.setText(PHONE);
        click(a.findViewById(R.id.tvLogin));
        assertEquals(string(R.string.login_password_input), toast());
        // "abc124" passes the local checks but is not the signed-up password, so the server
        // rejects it once the agreement is ticked.
        password.setText("abc124");
        click(a.findViewById(R.id.tvLogin));
        // The agreement message is checked by prefix only, since it is longer than the login_agree
        // resource.
        assertTrue(toast().startsWith(string(R.string.login_agree)));

        assertTrue(answerAgreement(a, login, R.id.agreementLogin, UserAgreementDialogActivity.RESULT_CODE_AGREE).isChoice());
        click(a.findViewById(R.id.tvLogin));
        await(() -> "账号或密码错误".equals(toast())); // the server's answer to a wrong password
        // A rejected sign-in must store no login flag and leave the screen open.
        assertFalse(SpUtil.getBooleanSF("isLogin"));
        assertFalse(a.isFinishing());

        password.setText("abc123");
        click(a.findViewById(R.id.tvLogin));
        // A successful sign-in closes the screen, then the session id and mobile must be stored.
        await(a::isFinishing);
        assertEquals(string(R.string.login_success), toast());
        assertTrue(SpUtil.getBooleanSF("isLogin"));
        assertFalse(SpUtil.getStringSF("sessionId").isEmpty());
        assertEquals(PHONE, SpUtil.getStringSF("mobile"));
    }

    @Test
    public void agreementDisagreeUnticksTheBox() {
        LoginActivity a = open();
        Fragment login = fragment(a, R.id.loginView);
        // Agrees first so the box is ticked; the disagree answer must then untick it.
        answerAgreement(a, login, R.id.agreementLogin, UserAgreementDialogActivity.RESULT_CODE_AGREE);
        assertFalse(answerAgreement(a, login, R.id.agreementLogin, UserAgreementDialogActivity.RESULT_CODE_DISAGREE).isChoice());
        // The agreement sentence must name both the user agreement and the privacy policy.
        String sentence = ((android.widget.TextView) a.findViewById(R.id.tvAgreement)).getText().toString();
        assertTrue(sentence.contains(string(R.string.login_agreement_user)));
        assertTrue(sentence.contains(string(R.string.login_agreement_policy)));
    }

    @Test
    public void passwordEyeForgotLinkAndClose() {
        LoginActivity a = open();
        EditText password = a.findViewById(R.id.etPasswordLogin);
        // The first tap on the eye shows the password in plain text, and the second masks it
        // again.
        click(a.findViewById(R.id.ivPasswordLookLogin));
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(a.findViewById(R.id.ivPasswordLookLogin));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(a.findViewById(R.id.tvForgotLogin));
        assertEquals(ForgotActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(a.findViewById(R.id.closeAction));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewThirdPartyAccountBindsAPhoneAndABoundOneSignsIn() {
        LoginActivity a = open();
        click(a.findViewById(R.id.tvQQ));
        // getNextStartedActivity removes the intent it returns, so the one found inside the wait
        // is kept in this array for the checks below.
        Intent[] bind = new Intent[1];
        await(() -> (bind[0] = nextStarted()) != null);
        assertEquals(BindingPhoneActivity.class.getName(), bind[0].getComponent().getClassName());
        assertEquals("QQ", bind[0].getStringExtra("THIRD_BIND_STATE"));
        // An unbound QQ account opens the binding screen, and the login screen stays open.
        assertFalse(a.isFinishing());

        server.signUp(PHONE, "abc123");
        // Binds the open id the first tap sent to a new account, so the second tap finds it bound;
        // this relies on the second tap sending the same open id.
        server.account(PHONE).bindings.put("QQ", bind[0].getStringExtra("OPEN_ID"));
        click(a.findViewById(R.id.tvQQ));
        await(a::isFinishing);
        assertEquals(string(R.string.login_success), toast());
        assertTrue(SpUtil.getBooleanSF("isLogin"));
    }

    @Test
    public void registerNeedsAnUnusedNumberAndTheSmsCode() {
        server.signUp(PHONE, "abc123");
        LoginActivity a = open();
        Fragment register = fragment(a, R.id.registerView);
        // The switch link hides the login fragment and shows the register fragment.
        click(fragment(a, R.id.loginView).getView().findViewById(R.id.tvNoAccountOrRegister));
        assertTrue(fragment(a, R.id.loginView).isHidden());
        assertFalse(register.isHidden());
        EditText phone = register.getView().findViewById(R.id.etPhoneRegister);

        phone.setText(PHONE);
        // PHONE is already signed up, so asking for a code gives the register_successed toast
        // instead of sending one.
        click(register.getView().findViewById(R.id.tvCodeGet));
        await(() -> string(R.string.register_successed).equals(toast()));

        String fresh = "13800000002";
        phone.setText(fresh);
        tapGetCodeTwice(register.getView().findViewById(R.id.tvCodeGet), fresh);
        ((EditText) register.getView().findViewById(R.id.etCodeRegister)).setText(server.lastSmsCode(fresh) + "9");
        ((EditText) register.getView().findViewById(R.id.etPasswordRegister)).setText("abc123");
        ((EditText) register.getView().findViewById(R.id.etPasswordConfirmRegister)).setText("abc123");
        answerAgreement(a, register, R.id.agreementRegister, UserAgreementDialogActivity.RESULT_CODE_AGREE);
        click(register.getView().findViewById(R.id.tvRegister));
        await(() -> "验证码错误或已过期".equals(toast())); // the server's answer to a wrong code
        // A wrong code must create no account.
        assertEquals(null, server.account(fresh));

        ((EditText) register.getView().findViewById(R.id.etCodeRegister)).setText(server.lastSmsCode(fresh));
        click(register.getView().findViewById(R.id.tvRegister));
        await(() -> string(R.string.register_success).equals(toast()));
        assertTrue(server.account(fresh) != null);
        // A successful registration hides the register fragment.
        assertTrue(register.isHidden());
    }
}

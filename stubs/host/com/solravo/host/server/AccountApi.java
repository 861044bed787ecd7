package com.solravo.host.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.solravo.host.server.NotesServer.AUTH_HEADER;
import static com.solravo.host.server.NotesServer.AUTH_NONE;
import static com.solravo.host.server.NotesServer.empty;
import static com.solravo.host.server.NotesServer.fail;
import static com.solravo.host.server.NotesServer.hash;
import static com.solravo.host.server.NotesServer.str;

/**
 * Stand-in for the app's backend: the sign-in service (accounts, SMS codes, sessions), the
 * user's profile and third-party bindings. Sign-in is not rebuilt: a plain stand-in that keeps its
 * accounts honestly (passwords checked, codes required). "Sending" an SMS writes one log line with
 * the phone and the code.
 *
 * <p>JSON shapes (request body -> data.bussData):
 * <pre>
 * POST api/base/verifyCode/sendMsgVerifyCode   {account, verifyCodeType}        -> true
 *      verifyCodeType: USER_REIGTER, USER_INVITATION_REIGTER (register), USER_RESETPWD (resetPWD),
 *      USER_BINDED_ACCOUNT (thirdBinding, change/mobile), USER_UNTIED_ACCOUNT
 * GET  api/app/user/checkMobile/{mobile}                                         -> true when registered
 * POST api/app/user/register/mobile  {mobile, validCode, password, confirmPassword} -> "sessionId"
 * POST api/app/user/login/by/password {mobile, password[, account, accountType]}  -> "sessionId"
 * POST api/app/user/resetPWD         {mobile, validCode, password, confirmPassword} -> true
 * POST api/app/user/checkBinding     {account, accountType}                      -> true when bound
 * POST api/app/user/thirdLogin       {account, accountType}                      -> "sessionId"
 * POST api/app/user/thirdBinding     {account, accountType, mobile, validCode, nickName, sex, avatarKey}
 *                                                                                -> "sessionId"
 * with the sessionId header:
 * GET  api/app/user/                 -> {id: "7" (text), mobile, nickName, avatarUrl, sex (int)}
 * POST api/app/user/save             {nickName?, avatarUrl? | avatarKey?, sex?}  -> true
 * POST api/app/user/change/mobile    {mobile, validCode, oldMobile}              -> true
 * POST api/app/user/findUserBinding  (no body)            -> [{accountType, account}, ...]
 * POST api/app/user/binding          {account, accountType}                      -> "sessionId" (the caller's)
 * POST api/app/user/unbinding        {account, accountType}                      -> "sessionId" (the caller's)
 * </pre>
 * accountType is WEIXIN, QQ, FACEBOOK or TWITTER (MOBILE is accepted by login/by/password).
 */
final class AccountApi {

    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    private final NotesServer s;
    private final Random random = new Random();

    AccountApi(NotesServer s) {
        this.s = s;
        s.route("POST", "api/base/verifyCode/sendMsgVerifyCode", AUTH_NONE, this::sendCode);
        s.route("GET", "api/app/user/checkMobile/{mobile}", AUTH_NONE, c -> s.accountByMobile(c.var(0)) != null);
        s.route("POST", "api/app/user/register/mobile", AUTH_NONE, this::register);
        s.route("POST", "api/app/user/login/by/password", AUTH_NONE, this::login);
        s.route("POST", "api/app/user/resetPWD", AUTH_NONE, this::resetPassword);
        s.route("POST", "api/app/user/checkBinding", AUTH_NONE, c -> boundAccount(c.object()) != null);
        s.route("POST", "api/app/user/thirdLogin", AUTH_NONE, this::thirdLogin);
        s.route("POST", "api/app/user/thirdBinding", AUTH_NONE, this::thirdBinding);
        s.route("GET", "api/app/user/", AUTH_HEADER, this::profile);
        s.route("POST", "api/app/user/save", AUTH_HEADER, this::save);
        s.route("POST", "api/app/user/change/mobile", AUTH_HEADER, this::changeMobile);
        s.route("POST", "api/app/user/findUserBinding", AUTH_HEADER, this::findBindings);
        s.route("POST", "api/app/user/binding", AUTH_HEADER, this::bind);
        s.route("POST", "api/app/user/unbinding", AUTH_HEADER, this::unbind);
    }

    private Object sendCode(NotesServer.Call c) {
        JsonObject b = c.object();
        String phone = str(b, "account");
        String type = str(b, "verifyCodeType");
        if (!isPhone(phone)) {
            throw fail("手机号格式不正确");
        }
        if (empty(type)) {
            throw fail("验证码类型不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        s.smsCodes.put(phone + "|" + type, new String[]{code, String.valueOf(NotesServer.wallClock())});
        s.lastSms.remove(phone);
        s.lastSms.put(phone, code);
        System.out.println("[notes-server] SMS to " + phone + " (" + type + "): verification code " + code);
        return true;
    }

    /** Checks and uses up a code sent to this phone for one of the given purposes. */
    private void useCode(String phone, String code, String... types) {
        for (String type : types) {
            String[] sent = s.smsCodes.get(phone + "|" + type);
            if (sent != null && sent[0].equals(code)
                    && NotesServer.wallClock() - Long.parseLong(sent[1]) < CODE_LIFETIME_MS) {
                s.smsCodes.remove(phone + "|" + type);
                return;
            }
        }
        throw fail("验证码错误或已过期");
    }

    private Object register(NotesServer.Call c) {
        JsonObject b = c.object();
        String mobile = str(b, "mobile");
        String password = str(b, "password");
        if (!isPhone(mobile)) {
            throw fail("手机号格式不正确");
        }
        if (s.accountByMobile(mobile) != null) {
            throw fail("该手机号已注册");
        }
        checkPasswords(password, str(b, "confirmPassword"));
        useCode(mobile, str(b, "validCode"), "USER_REIGTER", "USER_INVITATION_REIGTER");
        NotesServer.Account a = s.newAccount(mobile);
        a.passwordHash = hash(password);
        return s.newSession(a);
    }

    private Object login(NotesServer.Call c) {
        JsonObject b = c.object();
        String mobile = empty(str(b, "mobile")) ? str(b, "account") : str(b, "mobile");
        String password = str(b, "password");
        NotesServer.Account a = s.accountByMobile(mobile);
        if (a == null || a.passwordHash == null || password == null || !a.passwordHash.equals(hash(password))) {
            throw fail("账号或密码错误");
        }
        return s.newSession(a);
    }

    private Object resetPassword(NotesServer.Call c) {
        JsonObject b = c.object();
        String mobile = str(b, "mobile");
        String password = str(b, "password");
        NotesServer.Account a = s.accountByMobile(mobile);
        if (a == null) {
            throw fail("该手机号未注册");
        }
        checkPasswords(password, str(b, "confirmPassword"));
        useCode(mobile, str(b, "validCode"), "USER_RESETPWD");
        a.passwordHash = hash(password);
        return true;
    }

    private static void checkPasswords(String password, String confirm) {
        if (empty(password)) {
            throw fail("密码不能为空");
        }
        if (confirm != null && !confirm.equals(password)) {
            throw fail("两次输入的密码不一致");
        }
    }

    /** The account a third-party login (accountType + account) is bound to, or null. */
    private NotesServer.Account boundAccount(JsonObject b) {
        String type = str(b, "accountType");
        String account = str(b, "account");
        if (empty(type) || empty(account)) {
            throw fail("第三方账号信息不完整");
        }
        for (NotesServer.Account a : s.accounts.values()) {
            if (account.equals(a.bindings.get(type))) {
                return a;
            }
        }
        return null;
    }

    private Object thirdLogin(NotesServer.Call c) {
        NotesServer.Account a = boundAccount(c.object());
        if (a == null) {
            throw fail("该第三方账号未绑定");
        }
        return s.newSession(a);
    }

    private Object thirdBinding(NotesServer.Call c) {
        JsonObject b = c.object();
        String mobile = str(b, "mobile");
        if (!isPhone(mobile)) {
            throw fail("手机号格式不正确");
        }
        NotesServer.Account bound = boundAccount(b);
        NotesServer.Account a = s.accountByMobile(mobile);
        if (bound != null && bound != a) {
            throw fail("该第三方账号已绑定其他手机号");
        }
        String type = str(b, "accountType");
        if (a != null && a.bindings.containsKey(type) && !a.bindings.get(type).equals(str(b, "account"))) {
            throw fail("该手机号已绑定其他同类账号");
        }
        useCode(mobile, str(b, "validCode"), "USER_BINDED_ACCOUNT");
        if (a == null) {
            a = s.newAccount(mobile);
        }
        a.bindings.put(type, str(b, "account"));
        if (empty(a.nickName)) {
            a.nickName = str(b, "nickName");
        }
        if (empty(a.avatarUrl)) {
            a.avatarUrl = str(b, "avatarKey");
        }
        if (b.has("sex") && !b.get("sex").isJsonNull()) {
            a.sex = b.get("sex").getAsInt();
        }
        return s.newSession(a);
    }

    private Object profile(NotesServer.Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(c.user.id));
        m.put("mobile", c.user.mobile);
        m.put("nickName", c.user.nickName);
        m.put("avatarUrl", c.user.avatarUrl);
        m.put("sex", c.user.sex);
        return m;
    }

    private Object save(NotesServer.Call c) {
        JsonObject b = c.object();
        if (b.has("nickName")) {
            c.user.nickName = str(b, "nickName");
        }
        String avatar = b.has("avatarUrl") ? str(b, "avatarUrl") : str(b, "avatarKey");
        if (avatar != null) {
            c.user.avatarUrl = avatar;
        }
        if (b.has("sex") && !b.get("sex").isJsonNull()) {
            c.user.sex = b.get("sex").getAsInt();
        }
        return true;
    }

    private Object changeMobile(NotesServer.Call c) {
        JsonObject b = c.object();
        String mobile = str(b, "mobile");
        String old = str(b, "oldMobile");
        if (!isPhone(mobile)) {
            throw fail("手机号格式不正确");
        }
        if (!empty(old) && !old.equals(c.user.mobile)) {
            throw fail("原手机号不正确");
        }
        NotesServer.Account other = s.accountByMobile(mobile);
        if (other != null && other != c.user) {
            throw fail("该手机号已注册");
        }
        useCode(mobile, str(b, "validCode"), "USER_BINDED_ACCOUNT");
        c.user.mobile = mobile;
        return true;
    }

    private Object findBindings(NotesServer.Call c) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : c.user.bindings.entrySet()) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("accountType", e.getKey());
            m.put("account", e.getValue());
            list.add(m);
        }
        return list;
    }

    private Object bind(NotesServer.Call c) {
        JsonObject b = c.object();
        NotesServer.Account bound = boundAccount(b);
        if (bound != null && bound != c.user) {
            throw fail("该第三方账号已绑定其他账号");
        }
        String type = str(b, "accountType");
        String account = str(b, "account");
        if (c.user.bindings.containsKey(type) && !c.user.bindings.get(type).equals(account)) {
            throw fail("已绑定同类账号，请先解绑");
        }
        c.user.bindings.put(type, account);
        return c.session;
    }

    private Object unbind(NotesServer.Call c) {
        JsonObject b = c.object();
        String type = str(b, "accountType");
        String account = str(b, "account");
        if (empty(type) || account == null || !account.equals(c.user.bindings.get(type))) {
            throw fail("未绑定该账号");
        }
        c.user.bindings.remove(type);
        return c.session;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\+?\\d{6,15}");
    }
}

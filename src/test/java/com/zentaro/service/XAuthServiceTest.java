/*
 * Exercises XAuthService through a subclass with a controllable post-login check and registration
 * hook, backed by an in-memory account map and a real PasswordAuthVendor. JUnit builds a new
 * instance for each test, so fields such as check or a user repository set by one test do not
 * reach another. The assertions pin the error code string returned at each gate: unknown vendor,
 * missing account, user status, password mismatch and post-login checks.
 */
package com.zentaro.service;

import com.alibaba.fastjson.JSONObject;
import com.zentaro.constant.AuthErrorCode;
import com.zentaro.constant.UserStatus;
import com.zentaro.model.XiaomaiUserInfo;
import com.zentaro.spec.IUserRepository;
import com.zentaro.spec.IUserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

class XAuthServiceTest {

    //sha256("secret" + "s1")
    private static final String SECRET_HASH = "243e7c6d155de5cc072165b6383164aba33fb4cf629e5fcac4af05bb27f9c84e";

    /**
     * Account with a password hash and a salt; passing nulls models an account that has no
     * password.
     */
    public static class Account {
        private final String password;
        private final String salt;

        Account(String password, String salt) {
            this.password = password;
            this.salt = salt;
        }

        public String getPassword() {
            return password;
        }

        public String getSalt() {
            return salt;
        }
    }

    static class Session implements IUserSession {
        String token;

        @Override
        public void setSessionToken(String token) {
            this.token = token;
        }
    }

    /**
     * check starts as the shared SUCCESS so logins pass until a test replaces it; registered
     * records the last account name that reached onRegister.
     */
    static class Service extends XAuthService<Account, Session> {
        AuthResult check = AuthResult.SUCCESS;
        String registered;

        @Override
        public Session genSession(Account user, JSONObject loginAttrs) {
            return new Session();
        }

        @Override
        public AuthResult postLoginCheck(Account user, Session session, JSONObject loginAttrs) {
            return check;
        }

        @Override
        public AuthResult onRegister(String account, String authToken, JSONObject authAttrs) {
            registered = account;
            return AuthResult.SUCCESS;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Service service = new Service();

    XAuthServiceTest() {
        accounts.put("tom", new Account(SECRET_HASH, "s1"));
        accounts.put("nopwd", new Account(null, null));
        // accounts::get returns null for unknown names, which the service reports as
        // USER_NOT_EXIST.
        service.setAccountRepository(accounts::get);
        service.registerVendor(new PasswordAuthVendor());
    }

    /**
     * Asserts the result failed before returning its code, so every code(...) call also checks for
     * failure.
     */
    private static String code(AuthResult result) {
        assertFalse(result.isSuccess());
        return result.getCode();
    }

    private static XiaomaiUserInfo userOf(UserStatus status) {
        XiaomaiUserInfo info = new XiaomaiUserInfo();
        info.setStatus(status.getCode());
        return info;
    }

    @Test
    void passwordLogin() {
        AuthResult<Session> ok = service.login("PASSWORD", "tom", "SeCrEt", new JSONObject());
        assertTrue(ok.isSuccess());
        assertNotNull(ok.getData().token);

        // loginAttrs may be null here and below; a wrong password yields ACCOUNT_INVALID, while an
        // account whose stored password is null yields PASSWORD_EMPTY.
        assertEquals("ACCOUNT_INVALID", code(service.login("PASSWORD", "tom", "other", null)));
        assertEquals("PASSWORD_EMPTY", code(service.login("PASSWORD", "nopwd", "secret", null)));
    }

    @Test
    void loginGates() {
        assertEquals("VENDOR_NOT_PROVIDE", code(service.login("SMS", "tom", "secret", null)));
        assertEquals("USER_NOT_EXIST", code(service.login("PASSWORD", "nobody", "secret", null)));

        // Once a user repository is set it is consulted even for tom, who exists in the account
        // map. A null user and the NOLOGIN status both read as USER_NOT_EXIST, DISABLE gives
        // ACCOUNT_INVALID with its own message, and NORMAL lets the login through.
        IUserRepository users = mock(IUserRepository.class);
        service.setUserRepository(users);
        assertEquals("USER_NOT_EXIST", code(service.login("PASSWORD", "tom", "secret", null)));
        when(users.getUserByAccount("tom")).thenReturn(userOf(UserStatus.NOLOGIN));
        assertEquals("USER_NOT_EXIST", code(service.login("PASSWORD", "tom", "secret", null)));
        when(users.getUserByAccount("tom")).thenReturn(userOf(UserStatus.DISABLE));
        AuthResult disabled = service.login("PASSWORD", "tom", "secret", null);
        assertEquals("ACCOUNT_INVALID", code(disabled));
        assertEquals("账户状态非法", disabled.getMessage());
        when(users.getUserByAccount("tom")).thenReturn(userOf(UserStatus.NORMAL));
        assertTrue(service.login("PASSWORD", "tom", "secret", null).isSuccess());

        // An extra check passed with the call, and likewise the overridden postLoginCheck, each
        // turns an otherwise valid login into its own error code.
        AuthResult<Session> extra = service.login("PASSWORD", "tom", "secret", null,
                (user, session, attrs) -> AuthResult.userError("EXTRA", "拒绝"));
        assertEquals("EXTRA", code(extra));
        service.check = AuthResult.error(AuthErrorCode.USER_ERROR);
        assertEquals("USER_ERROR", code(service.login("PASSWORD", "tom", "secret", null)));
    }

    @Test
    void auth() {
        AuthResult done = AuthResult.userError("DONE", "");
        // A blank vendor name makes auth return the callback's result as the same object. For a
        // known vendor the test expects UNSUPPORT, with a callback that would fail the test if it
        // ran.
        assertSame(done, service.auth(" ", "tom", "x", null, (account, token, attrs) -> done));
        assertEquals("VENDOR_NOT_PROVIDE", code(service.auth("SMS", "tom", "x", null, (account, token, attrs) -> done)));
        assertEquals("UNSUPPORT", code(service.auth("PASSWORD", "tom", "secret", null, (account, token, attrs) -> fail())));
    }

    @Test
    void register() {
        // A null vendor still registers: the account reaches onRegister and the result carries a
        // session with a token, while an account the map cannot find gives USER_NOT_EXIST.
        AuthResult<Session> ok = service.register(null, "tom", "x", null);
        assertTrue(ok.isSuccess());
        assertEquals("tom", service.registered);
        assertNotNull(ok.getData().token);

        assertEquals("USER_NOT_EXIST", code(service.register(null, "nobody", "x", null)));
    }

    @Test
    void lookupByTag() {
        // CALLS_REAL_METHODS runs the interface's own lookupByTag, which is expected to pass a
        // one-entry map to lookupByTags and return that list unchanged.
        IUserRepository users = mock(IUserRepository.class, CALLS_REAL_METHODS);
        List<XiaomaiUserInfo> found = List.of(new XiaomaiUserInfo());
        doReturn(found).when(users).lookupByTags(Map.of("vip", true));
        assertSame(found, users.lookupByTag("vip", true));
    }
}

/*
 * Runs login and registration on top of pluggable authentication vendors, keyed by name. login
 * checks the optional user repository's status, loads the account, then asks the vendor whether it
 * supports this user and whether the token is valid. Only after that does it build a session, run
 * postLoginCheck, attach a token, and call postLogin and any extra action. register runs the same
 * vendor checks through auth with onRegister as the action, then creates the session the same way.
 * Subclasses supply genSession and may override the hooks.
 */
package com.zentaro.service;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.zentaro.constant.AuthErrorCode;
import com.zentaro.constant.UserStatus;
import com.zentaro.model.XiaomaiUserInfo;
import com.zentaro.spec.IAccountRepository;
import com.zentaro.spec.IAuthAction;
import com.zentaro.spec.IAuthenticationVendor;
import com.zentaro.spec.IExtraLoginAction;
import com.zentaro.spec.IUserRepository;
import com.zentaro.spec.IUserSession;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public abstract class XAuthService<T, S extends IUserSession> {

    private IUserRepository userRepository;
    /**
     * Must be set before login or register, since both call it without a null check.
     */
    private IAccountRepository<T> accountRepository;
    /**
     * Maps vendorKey() to its vendor; lookups use the exact key string.
     */
    private Map<String, IAuthenticationVendor> authVendors = Maps.newHashMap();

    public synchronized void registerVendor(IAuthenticationVendor vendor) {
        // A second vendor with the same key replaces the first.
        this.authVendors.put(vendor.vendorKey(), vendor);
    }

    /**
     * Hook run after credentials pass; a failed result aborts login before any token is assigned.
     */
    public AuthResult postLoginCheck(T user, S session, JSONObject loginAttrs) {
        return AuthResult.SUCCESS;
    }

    /**
     * Hook run after the token is set; login and register ignore its returned result.
     */
    public AuthResult postLogin(T user, S session, JSONObject loginAttrs) {
        return AuthResult.SUCCESS;
    }

    public String genSessionToken(T user, JSONObject loginAttrs) {
        return UUID.randomUUID().toString();
    }

    /**
     * Called after credentials pass; the returned session receives the token, so it must not be
     * null.
     */
    public abstract S genSession(T user, JSONObject loginAttrs);

    public AuthResult<S> login(String vendorKey, String account, String authToken, JSONObject authAttrs) {
        return login(vendorKey, account, authToken, authAttrs, null);
    }

    public AuthResult<S> login(String vendorKey, String account, String authToken, JSONObject authAttrs, IExtraLoginAction<T, S> extraLoginAction) {

        if (!authVendors.containsKey(vendorKey)) {
            // Checked before any repository access, so an unknown vendor never causes a user
            // lookup.
            return AuthResult.error(AuthErrorCode.VENDOR_NOT_PROVIDE);
        }
        IAuthenticationVendor vendor = authVendors.get(vendorKey);

        //用户检查
        XiaomaiUserInfo userInfo = null;
        // User status checks are skipped entirely when no user repository is set, and userInfo
        // then reaches the vendor as null.
        if (userRepository != null) {
            userInfo = userRepository.getUserByAccount(account);
            if (userInfo == null
                    || userInfo.getStatus() == UserStatus.NOLOGIN.getCode()) {
                return AuthResult.error(AuthErrorCode.USER_NOT_EXIST);
            }
            if (userInfo.getStatus() != UserStatus.NORMAL.getCode()) {
                return AuthResult.error(AuthErrorCode.ACCOUNT_INVALID, "账户状态非法");
            }
        }
        // The account object is looked up even when the user record passed, and a missing account
        // also counts as a nonexistent user.
        T user = accountRepository.getAccount(account);
        if (user == null) {
            return AuthResult.error(AuthErrorCode.USER_NOT_EXIST);
        }

        //验证登陆方式是否支持
        AuthResult vendorPreAuthResult = vendor.supportCheck(userInfo, user, authAttrs);
        if (!vendorPreAuthResult.isSuccess()) {
            return vendorPreAuthResult;
        }

        //验证凭证
        AuthResult vendorAuthResult = vendor.authCheck(userInfo, user, authToken, authAttrs);
        if (!vendorAuthResult.isSuccess()) {
            return vendorAuthResult;
        }

        //登陆行为执行前一些检查
        S session = genSession(user, authAttrs);
        AuthResult extraAuthResult = postLoginCheck(user, session, authAttrs);
        if (!extraAuthResult.isSuccess()) {
            return extraAuthResult;
        }

        //session生成以及登陆行为
        String sessionToken = genSessionToken(user, authAttrs);
        session.setSessionToken(sessionToken);
        postLogin(user, session, authAttrs);
        // A failing extra action returns its own result, but by then the token is set and
        // postLogin has already run.
        if (extraLoginAction != null) {
            AuthResult extraResult = extraLoginAction.process(user, session, authAttrs);
            if (!extraResult.isSuccess()) {
                return extraResult;
            }
        }

        return AuthResult.success(session);
    }

    public AuthResult<S> logout(String vendorKey, String account, JSONObject authAttrs) {
        // Performs no work and always reports success.
        return AuthResult.SUCCESS;
    }

    public AuthResult auth(String vendorKey, String account, String authToken, JSONObject authAttrs, IAuthAction action) {
        //验证方式查找
        IAuthenticationVendor vendor = null;
        // A blank vendor key skips all vendor checks, so the action runs with no credential check
        // at all.
        if (StringUtils.isNotBlank(vendorKey)) {
            if (!authVendors.containsKey(vendorKey)) {
                return AuthResult.error(AuthErrorCode.VENDOR_NOT_PROVIDE);
            }
            vendor = authVendors.get(vendorKey);
        }
        if (vendor != null) {
            //验证登陆方式是否支持
            AuthResult vendorPreAuthResult = vendor.supportCheck(null, null, authAttrs, account);
            if (!vendorPreAuthResult.isSuccess()) {
                return vendorPreAuthResult;
            }

            //验证凭证
            AuthResult vendorAuthResult = vendor.authCheck(null, null, authToken, authAttrs, account);
            if (!vendorAuthResult.isSuccess()) {
                return vendorAuthResult;
            }
        }
        return action.process(account, authToken, authAttrs);
    }

    public AuthResult onRegister(String account, String authToken, JSONObject authAttrs) {
        return AuthResult.SUCCESS;
    }

    public AuthResult<S> register(String vendorKey, String account, String authToken, JSONObject authAttrs) {
        // onRegister is the action, so any failure from vendor checks or from that hook stops
        // registration before the account lookup.
        AuthResult authResult = auth(vendorKey, account, authToken, authAttrs, this::onRegister);
        if (!authResult.isSuccess()) {
            return authResult;
        }
        // The account must already exist after onRegister runs, otherwise registration reports a
        // missing user.
        T user = accountRepository.getAccount(account);
        if (user == null) {
            return AuthResult.error(AuthErrorCode.USER_NOT_EXIST);
        }

        //登陆行为执行前一些检查
        S session = genSession(user, authAttrs);
        AuthResult extraAuthResult = postLoginCheck(user, session, authAttrs);
        if (!extraAuthResult.isSuccess()) {
            return extraAuthResult;
        }

        //session生成以及登陆行为
        String sessionToken = genSessionToken(user, authAttrs);
        session.setSessionToken(sessionToken);
        postLogin(user, session, authAttrs);

        return AuthResult.success(session);
    }

    public void setUserRepository(IUserRepository userRepository) {
        this.userRepository = userRepository;
    }

    public void setAccountRepository(IAccountRepository<T> accountRepository) {
        this.accountRepository = accountRepository;
    }
}

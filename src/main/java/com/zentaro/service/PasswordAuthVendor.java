/*
 * Checks a salted password hash for an account object of any type, registered under the vendor key
 * "PASSWORD". The password and salt are read through reflection, so the object only needs
 * getPassword and getSalt methods. supportCheck first rejects calls that carry an account and
 * users with a blank password or salt. authCheck then compares the hash of the lowercased input
 * plus salt against the stored password.
 */
package com.zentaro.service;

import com.alibaba.fastjson.JSONObject;
import com.zentaro.constant.AuthErrorCode;
import com.zentaro.model.XiaomaiUserInfo;
import com.zentaro.spec.IAuthenticationVendor;
import com.zentaro.utils.PasswordHash;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class PasswordAuthVendor implements IAuthenticationVendor<Object> {

    @Override
    public String vendorKey() {
        return "PASSWORD";
    }

    /**
     * getDeclaredMethod finds only methods declared on the runtime class itself, not inherited
     * ones; any reflection failure is printed and yields null, and ObjectUtils.toString turns a
     * null getter result into "".
     */
    private static String getPassword(Object user) {
        try {
            return ObjectUtils.toString(user.getClass().getDeclaredMethod("getPassword").invoke(user));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getSalt(Object user) {
        try {
            return ObjectUtils.toString(user.getClass().getDeclaredMethod("getSalt").invoke(user));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AuthResult authCheck(XiaomaiUserInfo xiaomaiUserInfo, Object user, String password, JSONObject authAttrs, String authAccount) {
        // The input is lowercased before the salt is appended, so "Secret" with salt "ab" hashes
        // "secretab"; a NullPointerException is thrown if password is null.
        String realPwd = PasswordHash.hash256(password.toLowerCase() + getSalt(user));
        // A null stored password just fails the equals test, so it is reported as wrong
        // credentials.
        if (!realPwd.equals(getPassword(user))) {
            return AuthResult.userError(AuthErrorCode.ACCOUNT_INVALID.name(), "账户或密码错误");
        }
        return AuthResult.SUCCESS;
    }

    @Override
    public AuthResult supportCheck(XiaomaiUserInfo xiaomaiUserInfo, Object user, JSONObject authAttrs, String authAccount) {
        //传入账户时不支持密码验证
        if (authAccount != null) {
            // login reaches here through the three-argument default, which passes a null account;
            // auth passes its own account, so password checking is refused there unless that
            // account is null.
            return AuthResult.userError(AuthErrorCode.UNSUPPORT.name(), "不支持此验证方式");
        }
        //判断用户是否设置过密码和盐
        if (StringUtils.isBlank(getPassword(user)) || StringUtils.isBlank(getSalt(user))) {
            return AuthResult.userError(AuthErrorCode.PASSWORD_EMPTY.name(), "还未设置过密码，请使用验证码登录");
        }
        return AuthResult.SUCCESS;
    }
}

/*
 * Plugs a credential method into XAuthService, registered under vendorKey. supportCheck runs first
 * to decide whether the method applies, then authCheck validates the token. Both may receive a
 * null user and user info when called from auth. The four-argument defaults forward a null
 * account.
 */
package com.zentaro.spec;

import com.alibaba.fastjson.JSONObject;
import com.zentaro.model.XiaomaiUserInfo;
import com.zentaro.service.AuthResult;

public interface IAuthenticationVendor<T> {
    String vendorKey();

    default AuthResult authCheck(XiaomaiUserInfo userInfo, T user, String authToken, JSONObject authAttrs) {
        return authCheck(userInfo, user, authToken, authAttrs, null);
    }

    AuthResult authCheck(XiaomaiUserInfo userInfo, T user, String authToken, JSONObject authAttrs, String account);

    default AuthResult supportCheck(XiaomaiUserInfo userInfo, T user, JSONObject authAttrs) {
        return supportCheck(userInfo, user, authAttrs, null);
    }

    AuthResult supportCheck(XiaomaiUserInfo userInfo, T user, JSONObject authAttrs, String account);
}

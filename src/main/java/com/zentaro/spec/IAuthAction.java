/*
 * Callback run by XAuthService.auth after vendor checks pass; its result becomes auth's result,
 * and register passes onRegister here.
 */
package com.zentaro.spec;

import com.alibaba.fastjson.JSONObject;
import com.zentaro.service.AuthResult;

@FunctionalInterface
public interface IAuthAction {
    AuthResult process(String account, String authToken, JSONObject authAttrs);
}

/*
 * Single-method hook producing an AuthResult from a user, session and login attributes.
 */
package com.zentaro.spec;

import com.alibaba.fastjson.JSONObject;
import com.zentaro.service.AuthResult;

/**
 * Lambdas can implement it, since it has exactly one abstract method.
 */
@FunctionalInterface
public interface IExtraLoginAction<T, S extends IUserSession> {
    AuthResult process(T user, S session, JSONObject loginAttrs);
}

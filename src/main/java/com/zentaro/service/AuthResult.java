/*
 * Immutable outcome of an auth step: either success with optional data, or failure with a string
 * code and message and null data. Failures built from an AuthErrorCode use the enum constant's
 * name as the code, so USER_ERROR becomes the string "USER_ERROR". userError accepts any code
 * string.
 */
package com.zentaro.service;

import com.zentaro.constant.AuthErrorCode;

public class AuthResult<T> {
    /**
     * Shared raw-typed success with null data, for callers that only report success, as the test's
     * post-login check does.
     */
    public static final AuthResult SUCCESS = new AuthResult<>(true, null, null, null);

    private final boolean success;
    private final String code;
    private final String message;
    private final T data;

    private AuthResult(boolean success, String code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> AuthResult<T> success(T data) {
        return new AuthResult<>(true, null, null, data);
    }

    public static <T> AuthResult<T> error(AuthErrorCode code) {
        // The default message is the error code's own description.
        return error(code, code.getDesc());
    }

    public static <T> AuthResult<T> error(AuthErrorCode code, String message) {
        return userError(code.name(), message);
    }

    public static <T> AuthResult<T> userError(String code, String message) {
        return new AuthResult<>(false, code, message, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

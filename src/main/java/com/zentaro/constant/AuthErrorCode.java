/*
 * Enumerates authentication failure reasons, each with a fixed numeric code and a user-facing
 * message; the login flow passes these constants to AuthResult.error, and the password vendor
 * passes their names.
 */
package com.zentaro.constant;

public enum  AuthErrorCode {
    /**
     * The -1 code lies outside the 0 to 5 range used by the real reasons.
     */
    UNKNOWN_CODE(-1,  ""),
    UNSUPPORT(0, "不支持该用户"),
    USER_ERROR(1, "用户自定义错误"),
    VENDOR_NOT_PROVIDE(2, "使用不支持的方式进行用户验证"),
    USER_NOT_EXIST(3, "未加入系统，请联系示例平台运营"),
    PASSWORD_EMPTY(4, "还未设置过密码，请使用验证码登录"),
    ACCOUNT_INVALID(5, "用户名,密码错误"),
    ;

    private final int code;
    private final String desc;

    AuthErrorCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

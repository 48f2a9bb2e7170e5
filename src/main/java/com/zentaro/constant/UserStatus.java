/*
 * Lists account states by numeric code; login rejects a user whose status is NOLOGIN as
 * nonexistent and any status other than NORMAL as invalid.
 */
package com.zentaro.constant;

public enum UserStatus {
    NOLOGIN(0, "非登录用户"),
    NORMAL(1, "常规登录用户"),
    DISABLE(2, "冻结登录用户");
    private int code;
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    UserStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }
}

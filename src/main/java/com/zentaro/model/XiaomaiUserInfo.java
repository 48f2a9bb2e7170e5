/*
 * Holds a user's numeric status, which the test fills from a UserStatus code.
 */
package com.zentaro.model;

public class XiaomaiUserInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

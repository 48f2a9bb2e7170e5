/*
 * Session contract whose only requirement is accepting the token that login and register assign.
 */
package com.zentaro.spec;

public interface IUserSession {
    void setSessionToken(String token);
}

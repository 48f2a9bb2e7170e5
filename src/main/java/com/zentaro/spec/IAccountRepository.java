/*
 * Looks up an account object of type T by account string; login and register treat a null return
 * as no such user.
 */
package com.zentaro.spec;

public interface IAccountRepository<T> {
    T getAccount(String account);
}

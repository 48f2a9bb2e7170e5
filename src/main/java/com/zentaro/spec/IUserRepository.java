/*
 * Stores user records keyed by numeric id or account, with tags, attributes, roles and an enabled
 * state. Login reads getUserByAccount and acts on its status code. lookupByTag is the only default
 * method.
 */
package com.zentaro.spec;

import com.zentaro.common.utils.MapUtil;
import com.zentaro.model.XiaomaiUserInfo;

import java.util.List;
import java.util.Map;

public interface IUserRepository {
    void setTag(Long userId, String tag, Object value);

    void setTag(String account, String tag, Object value);

    void setAttribute(Long userId, String name, Object value);

    void setAttribute(String account, String name, Object value);

    List<XiaomaiUserInfo> lookupByTags(Map<String, Object> tags);

    default List<XiaomaiUserInfo> lookupByTag(String tag, Object value) {
        // Delegates to lookupByTags with a map built from the single tag and value.
        return lookupByTags(MapUtil.builder().with(tag, value).build());
    }

    void enableUser(Long userId);

    void enableUser(String account);

    void disableUser(Long userId);

    void disableUser(String account);

    void addRole(Long userId, Integer roleId);

    void addRole(String account, Integer roleId);

    void rmRole(Long userId, Integer roleId);

    void rmRole(String account, Integer roleId);

    /**
     * A null return, or a record with status NOLOGIN, makes login report a nonexistent user.
     */
    XiaomaiUserInfo getUserByAccount(String account);
}

/*
 * Fluent builder filling a HashMap from String keys to objects. build returns the builder's own
 * map, so later with calls still change it, and a repeated key overwrites the earlier value.
 */
package com.zentaro.common.utils;

import com.google.common.collect.Maps;

import java.util.Map;

public class MapUtil {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, Object> map = Maps.newHashMap();

        public Builder with(String key, Object value) {
            map.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            return map;
        }
    }
}

/*
 * Hashes text as UTF-8 with SHA-256 and returns the digest as 64 lowercase hexadecimal characters.
 */
package com.zentaro.utils;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

public class PasswordHash {
    public static String hash256(String text) {
        return Hashing.sha256().hashString(text, StandardCharsets.UTF_8).toString();
    }
}

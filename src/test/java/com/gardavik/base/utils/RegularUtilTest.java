/*
 * Checks RegularUtil's phone, password and code patterns at their boundary lengths and character
 * classes.
 */
package com.gardavik.base.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The phone, password and code rules that the sign-in pages enable their buttons by.
 */
public class RegularUtilTest {

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        assertTrue(RegularUtil.isPhone("13800000000"));
        assertFalse(RegularUtil.isPhone("1380000000"));
        assertFalse(RegularUtil.isPhone("138000000001"));
        assertFalse(RegularUtil.isPhone("23800000000"));
        assertFalse(RegularUtil.isPhone("1380000000a"));
    }

    @Test
    public void passwordIsSixToTwentyLettersAndDigits() {
        // Six and twenty characters pass while five and twenty-one fail; letters alone or digits
        // alone fail, so a password needs both, and a space is rejected.
        assertTrue(RegularUtil.isPassword("abc123"));
        assertTrue(RegularUtil.isPassword("abcdefghij1234567890"));
        assertFalse(RegularUtil.isPassword("abc12"));
        assertFalse(RegularUtil.isPassword("abcdefghij12345678901"));
        assertFalse(RegularUtil.isPassword("abcdef"));
        assertFalse(RegularUtil.isPassword("123456"));
        assertFalse(RegularUtil.isPassword("abc 123"));
    }

    @Test
    public void codeIsSixDigits() {
        // A leading zero passes, so the code is matched as text rather than as a number.
        assertTrue(RegularUtil.isVerificationCode("012345"));
        assertFalse(RegularUtil.isVerificationCode("12345"));
        assertFalse(RegularUtil.isVerificationCode("12345a"));
    }
}

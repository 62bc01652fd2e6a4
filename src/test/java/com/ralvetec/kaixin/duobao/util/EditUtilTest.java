package com.ralvetec.kaixin.duobao.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EditUtilTest {
    @Test
    public void mobileNeedsElevenDigitsWithAKnownPrefix() {
        assertTrue(EditUtil.isMobile("13800000000"));
        assertTrue(EditUtil.isMobile("14512345678"));
        assertTrue(EditUtil.isMobile("18912345678"));
        assertFalse(EditUtil.isMobile("17000000000"));
        assertFalse(EditUtil.isMobile("23800000000"));
        assertFalse(EditUtil.isMobile("1380000000"));
        assertFalse(EditUtil.isMobile("138000000001"));
        assertFalse(EditUtil.isMobile("1380000000a"));
        assertFalse(EditUtil.isMobile(""));
    }
}

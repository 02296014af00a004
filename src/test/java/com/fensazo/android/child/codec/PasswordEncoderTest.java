package com.fensazo.android.child.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordEncoderTest {

    /** Login sends the password as 32 lowercase hex digits of its MD5; the server compares that. */
    @Test
    public void encodeIsLowercaseHexOfMd5() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", PasswordEncoder.encode("123456"));
        assertNull(PasswordEncoder.encode("  "));
    }
}

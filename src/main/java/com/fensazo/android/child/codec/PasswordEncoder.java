/*
 * Computes MD5 digests of text, byte arrays and files and returns each as a 32-character lowercase
 * hex string through HexUtil.bytesToHexString. Text is encoded as UTF-8 before hashing, while
 * files are streamed through the digest in 4 KB blocks.
 */
package com.fensazo.android.child.codec;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 用于生成字符串、字节数组或文件的MD5摘要
 */
public class PasswordEncoder
{
    /**
     * 生成16进制MD5串
     * 在将字节数组转16进制时取的小写
     *
     * @param plainText 明文
     * @return 32位小写16进制的MD5值, 明文为空时返回null
     */
    public static String encode(String plainText)
    {
        // Null or whitespace-only input gives null. Otherwise the whole untrimmed text is hashed,
        // so leading or trailing spaces change the digest.
        if (plainText != null && plainText.trim().length() >= 1)
        {
            try
            {
                return ((PasswordEncoder.md5Bytes(plainText.getBytes("UTF-8"))));
            }
            catch (UnsupportedEncodingException e)
            {
                throw new RuntimeException(e.getMessage(),e);
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * 生成字节数组的16进制MD5串
     *
     * @param bytesToMd5 需要计算摘要的字节数组
     * @return 32位小写16进制的MD5值
     * */
    public static String md5Bytes(byte[] bytesToMd5)
    {
        try
        {
            // Any failure while digesting is rethrown as an unchecked RuntimeException that keeps
            // the cause.
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");

            bytesToMd5 = md5Digest.digest(bytesToMd5);

            return (HexUtil.bytesToHexString(bytesToMd5));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Unlike the other two methods, this one never throws: any failure, such as a missing file,
     * prints the stack trace and returns null.
     */
    public static String md5File(String fileName)
    {
        BufferedInputStream fileStream = null;
        String md5 = null;
        try
        {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            fileStream = new BufferedInputStream(new FileInputStream(fileName));
            byte[] buffer = new byte[1024 * 4];
            int len = 0;
            // read returns -1 at end of file, which ends the loop.
            while ((len = fileStream.read(buffer)) > 0)
            {
                md5Digest.update(buffer, 0, len);
            }
            fileStream.close();
            // Cleared after a normal close so the finally block closes the stream only when an
            // exception left it open.
            fileStream = null;

            buffer = md5Digest.digest();
            md5 = HexUtil.bytesToHexString(buffer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (fileStream != null)
                    fileStream.close();
            }
            catch (Exception ef)
            {
                ef.printStackTrace();
            }
        }

        return md5;
    }
}

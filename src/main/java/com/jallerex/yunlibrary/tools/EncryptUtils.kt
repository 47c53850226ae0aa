/*
 * Encodes data in three ways, all over the UTF-8 bytes of the input: AES with a fixed key then
 * Base64, plain Base64, and an MD5 hex digest.
 */
package com.jallerex.yunlibrary.tools

import android.util.Base64
import com.jallerex.yunlibrary.base.ApiDefine
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 加密工具
 */
object EncryptUtils {

    /**
     * AES(ApiDefine.DataKey, ECB, PKCS5) 加密后 Base64(无换行)。同一内容结果相同，带 max-stale 的请求才能命中缓存
     */
    fun encryptToBase64(data: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // The key's UTF-8 length must be 16, 24 or 32 bytes, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(ApiDefine.DataKey.toByteArray(Charsets.UTF_8), "AES"))
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun stringToBase64(data: String): String {
        // No line breaks are added, so the result fits in one header or parameter.
        return Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    /**
     * 32位大写 MD5
     */
    fun encryptMD5ToString(data: String): String {
        return MessageDigest.getInstance("MD5").digest(data.toByteArray(Charsets.UTF_8)).joinToString("") { "%02X".format(it) }
    }
}

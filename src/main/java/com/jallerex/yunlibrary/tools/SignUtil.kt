/*
 * Produces random nonces, hex hash strings and a device identifier for signing. The identifier is
 * computed once and kept in cachedDeviceId until clearCache is called. On newer systems it is
 * built from ANDROID_ID or a UUID derived from build fields; otherwise it comes from the telephony
 * device ID. The hash helpers are independent and signal failure by returning an empty string or
 * null.
 */
package com.jallerex.yunlibrary.tools

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.UUID
import kotlin.jvm.JvmStatic

//获取签名
object SignUtil {

    /**
     * Holds whichever identifier getDeviceId computed first. A null result leaves this null, so
     * the next call computes the identifier again.
     */
    private var cachedDeviceId: String? = null

    //获取随机数
    @JvmStatic
    val random: String
        get() {
            val random = StringBuffer()
            // Runs six iterations, each picking one of the 26 lowercase letters, because
            // Math.random() * 26 truncates to an index from 0 to 25.
            for (i in 0..5) {
                val source = "abcdefghijklmnopqrstuvwxyz"
                random.append(source[(Math.random() * 26).toInt()])
            }
            return random.toString()
        }

    fun sha1(data: String): String {
        // If the digest cannot be obtained, the method returns an empty string instead of
        // throwing.
        val sha = try {
            MessageDigest.getInstance("SHA")
        } catch (e: Exception) {
            println(e.toString())
            e.printStackTrace()
            return ""
        }
        sha.update(data.toByteArray(Charset.forName ("UTF-8")))
        val messageDigest = sha.digest()
        val hexString = StringBuffer()
        for (aMessageDigest in messageDigest) {
            val shaHex = Integer.toHexString(aMessageDigest.toInt() and 0xFF)
            // Single-digit bytes get a leading 0 so each byte becomes two lowercase hex
            // characters; for example, 0x0A gives "0a".
            if (shaHex.length < 2) {
                hexString.append(0)
            }
            hexString.append(shaHex)
        }
        return hexString.toString()
    }


    fun md5Encrypt32Upper(content: String?): String? {
        // A null content throws inside the try and is caught with any other error, so the method
        // returns null. Success yields 32 upper-case hex characters.
        return try {
            val md5 = MessageDigest.getInstance("MD5")
            val bytes = md5.digest(content!!.toByteArray(Charset.forName ("UTF-8")))
            val sb = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                if (b.toInt() and 0xff < 0x10) sb.append("0")
                sb.append(Integer.toHexString(b.toInt() and 0xff))
            }
            sb.toString().toUpperCase()
        } catch (e: Exception) {
            LogUtil.e("MD5加密失败",e.message)
            null
        }
    }

    fun getDeviceId(context: Context): String? {
        if (cachedDeviceId != null) return cachedDeviceId
        cachedDeviceId =
            if (context.applicationInfo.targetSdkVersion > Build.VERSION_CODES.P && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                getUniqueID(context)
            } else {
                getTelId(context)
            }
        return cachedDeviceId
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getTelId(context: Context): String? {
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
    }

    @SuppressLint("HardwareIds")
    private fun getUniqueID(context: Context): String? {
        var androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        //排除已知的重复ANDROID_ID
        if (!TextUtils.isEmpty(androidId) && "9774d56d682e549c" != androidId) {
            try {
                androidId =
                    UUID.nameUUIDFromBytes(androidId!!.toByteArray(Charset.forName("utf8"))).toString()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                androidId = null
            }
        } else {
            androidId = null
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = getUUID()
        }
        return if (TextUtils.isEmpty(androidId)) UUID.randomUUID().toString() else androidId
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getUUID(): String {
        var uuid: UUID? = null
        val sbBuilder = StringBuilder()
        // Builds a 15-character string: "35" followed by one digit for each of 13 Build fields,
        // each digit being that field's length mod 10. For example, a 7-letter BRAND adds "7".
        sbBuilder.append("35")
        sbBuilder.append(Build.BOARD.length % 10)
            .append(Build.BRAND.length % 10)
            .append((Build.CPU_ABI?.length ?: 0) % 10)
            .append(Build.DEVICE.length % 10)
            .append(Build.DISPLAY.length % 10)
            .append(Build.HOST.length % 10)
            .append(Build.ID.length % 10)
            .append(Build.MANUFACTURER.length % 10)
            .append(Build.MODEL.length % 10)
            .append(Build.PRODUCT.length % 10)
            .append(Build.TAGS.length % 10)
            .append(Build.TYPE.length % 10)
            .append(Build.USER.length % 10)
        val id = sbBuilder.toString()
        try {
            // Above P the serial is fixed to "unknown". The two halves of the UUID are the hash
            // codes of the digit string and of the serial.
            val serial: String = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                "unknown"
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()
            } else {
                Build.SERIAL
            }
            uuid = UUID(id.hashCode().toLong(), serial.hashCode().toLong())
        } catch (e: Exception) {
            val serial = "serial"
            uuid = UUID(id.hashCode().toLong(), serial.hashCode().toLong())
        }
        return uuid.toString()
    }

    /**
     * Makes the next getDeviceId call compute the identifier again.
     */
    fun clearCache() {
        cachedDeviceId = null
    }
}

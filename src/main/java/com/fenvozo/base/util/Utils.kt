/*
 * Utils is a singleton of Android helpers. It covers RSA encryption and decryption with
 * Base64-encoded keys, AES-CBC encryption with a key generated once and kept in private shared
 * preferences, manifest metadata lookups, app label and version, telephony operator fields,
 * activity launching and URL encoding. Each crypto method returns empty input unchanged and
 * returns an empty string when any exception occurs. decryptWithStoredAesKey can only succeed
 * after encryptWithStoredAesKey has created and saved the key. Apart from that stored key, the
 * only mutable state is a transaction id held in the object.
 */
package com.fenvozo.base.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import com.fenvozo.base.log.Logger
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Utils {

    /**
     * An empty value means no id has been generated yet. getTransactionId fills it on first use,
     * and that single UUID is then returned to every caller.
     */
    private var transactionId: String = ""

    fun getDeviceId(context: Context): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * privateKey must be Base64 of a PKCS#8 RSA key, and encryptedText must be Base64 ciphertext
     * of the kind encrypt produces. A wrong key, bad Base64 or a padding failure all land in the
     * catch and return an empty string, the same value returned for empty input.
     */
    fun decrypt(privateKey: String, encryptedText: String): String {
        if (encryptedText.isEmpty() == true) return encryptedText
        var result = ""
        try {
            val publicBytes = Base64.decode(privateKey.toByteArray(), Base64.NO_WRAP)
            val keySpec = PKCS8EncodedKeySpec(publicBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val privateKey = keyFactory.generatePrivate(keySpec)
            val decryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            decryptCipher.init(Cipher.DECRYPT_MODE, privateKey)
            val decryptedBytes = decryptCipher.doFinal(Base64.decode(encryptedText.toByteArray(), Base64.NO_WRAP))
            // Kotlin's String(bytes) and toByteArray() both use UTF-8, so text encrypted by
            // encrypt comes back unchanged.
            result = String(decryptedBytes)
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * publicKey must be Base64 of an X.509-encoded RSA public key. PKCS1 padding limits the
     * plaintext to the key size in bytes minus 11. For a 2048-bit key that is 256 - 11 = 245
     * bytes; longer input throws and yields an empty string.
     */
    fun encrypt(publicKey: String, plainText: String): String {
        if (plainText.isEmpty() == true) return plainText
        var result = ""
        try {
            val publicBytes = Base64.decode(publicKey, Base64.NO_WRAP)

            val keySpec = X509EncodedKeySpec(publicBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val pubKey = keyFactory.generatePublic(keySpec)

            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, pubKey)
            val cipherText: ByteArray = cipher.doFinal(plainText.toByteArray())
            result = Base64.encodeToString(cipherText, Base64.NO_WRAP)
        } catch (e: Exception) {
        }

        return result
    }

    /**
     * Passes straight to decryptWithStoredAesKey, so the two names behave identically;
     * encryptByAES does the same for encryption.
     */
    fun decryptByAES(context: Context, encryptedText: String): String {
        return decryptWithStoredAesKey(context, encryptedText)
    }

    fun encryptByAES(context: Context, plainText: String): String {
        return encryptWithStoredAesKey(context, plainText)
    }

    fun decryptWithStoredAesKey(context: Context, encryptedText: String): String {
        if (encryptedText.isEmpty()) return encryptedText
        var result = ""
        try {
            val aesKey = loadAesKey(context)
            // With no stored key nothing can be decrypted, so the data is not touched.
            if (aesKey.isEmpty()) return result
            // The first 16 bytes hold the IV, the rest is the ciphertext
            val decodedData = Base64.decode(encryptedText, Base64.NO_WRAP)
            // For example, 20 bytes of plaintext pad to 32 bytes, so valid input decodes to 16 +
            // 32 = 48 bytes. Input shorter than 16 bytes makes copyOfRange throw, which ends in
            // the catch.
            val iv = decodedData.copyOfRange(0, 16)
            val ivSpec = IvParameterSpec(iv)
            val encryptedBytes = decodedData.copyOfRange(16, decodedData.size)
            val decryptCipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            // Only the first 16 bytes of the stored key are used, giving AES-128. Encryption
            // slices the key the same way, so both directions agree.
            val secretKey = SecretKeySpec(aesKey.copyOfRange(0, 16), "AES")
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
            val decryptedBytes = decryptCipher.doFinal(encryptedBytes)
            result = String(decryptedBytes)
        } catch (e: Exception) {
        }
        return result
    }

    fun encryptWithStoredAesKey(context: Context, plainText: String): String {
        if (plainText.isEmpty()) return plainText
        var result = ""
        try {
            var aesKey = loadAesKey(context)
            // The first encryption generates and saves the key. apply writes to disk in the
            // background but updates the in-memory preferences at once, so a following loadAesKey
            // already sees it.
            if (aesKey.isEmpty()) {
                val random = SecureRandom()
                // 128 random bytes are stored, and the cipher uses only the first 16 of them.
                aesKey = ByteArray(128)
                random.nextBytes(aesKey)
                context.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE).edit()
                    .putString("stove", Base64.encodeToString(aesKey, Base64.NO_WRAP))
                    .apply()
            }

            val random = SecureRandom()
            // A fresh random IV on each call makes the same plaintext encrypt differently each
            // time. The IV is prepended to the ciphertext so decryption can read it back from the
            // first 16 bytes.
            val iv = ByteArray(16)
            random.nextBytes(iv)
            val ivSpec = IvParameterSpec(iv)

            val encryptCipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            val secretKey = SecretKeySpec(aesKey.copyOfRange(0, 16), "AES")
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
            val encryptedBytes = encryptCipher.doFinal(plainText.toByteArray())
            val encryptedData = iv + encryptedBytes
            result = Base64.encodeToString(encryptedData, Base64.NO_WRAP)
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Reads the Base64 text that encryptWithStoredAesKey saves. Both methods must use the same
     * preferences file name and key for the AES pair to work.
     */
    fun loadAesKey(context: Context): ByteArray = Base64.decode(context.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE).getString("stove", ""), Base64.NO_WRAP)

    /**
     * getApplicationInfo throws NameNotFoundException if the package is not found. The result is
     * null when there is no meta-data bundle or the key is absent.
     */
    fun getStringFromMetaData(context: Context, key: String): String? {
        val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return ai.metaData?.getString(key)
    }


    /**
     * Null only when the manifest has no meta-data bundle; a missing key inside the bundle gives
     * false, not null.
     */
    fun getBooleanFromMetaData(context: Context, key: String): Boolean? {
        val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return ai.metaData?.getBoolean(key)
    }

    /**
     * Same lookup, but a missing key inside the bundle returns the given default.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getBooleanFromMetaData(context: Context, key: String, default: Boolean): Boolean? {
        val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return ai.metaData?.getBoolean(key, default)
    }

    /**
     * A missing key inside the bundle gives 0; null means the bundle itself is absent.
     */
    fun getIntFromMetaData(context: Context, key: String): Int? {
        val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return ai.metaData?.getInt(key)
    }

    /**
     * The id is created on the first call and reused for all later calls.
     */
    fun getTransactionId(): String {
        if (transactionId.isEmpty()) transactionId = UUID.randomUUID().toString()
        return transactionId
    }

    /**
     * Returns an empty string when the service is not a TelephonyManager or the operator name is
     * null.
     */
    fun getCarrierName(context: Context): String = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName
        ?: ""

    fun getMcc(context: Context): String {
        val networkOperator = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperator.apply {
            Logger.d(this)
        }

        // The network operator is the MCC (first 3 digits) followed by the MNC
        return if (networkOperator.isNotEmpty()) {
            networkOperator.substring(0, 3)
        } else ""
    }

    /**
     * The MNC is everything after the three MCC characters; for example, "310260" gives "260".
     */
    fun getMnc(context: Context): String {
        val networkOperator = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperator

        return if (networkOperator.isNotEmpty()) {
            networkOperator.substring(3)
        } else ""
    }

    /**
     * A labelRes of 0 means the label is not a string resource, so the literal label from the
     * manifest is used, or an empty string if none is set.
     */
    fun getAppName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        return if (stringId == 0) {
            applicationInfo.nonLocalizedLabel?.toString() ?: ""
        } else context.getString(stringId)
    }

    /**
     * versionName can be null, and both null and a missing package turn into an empty string.
     */
    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0)?.versionName ?: ""
    } catch (ex: PackageManager.NameNotFoundException) {
        ""
    }

    /**
     * Only checks whether an activity resolves and never launches one. startActivityIfPossible
     * instead attempts the launch and catches ActivityNotFoundException.
     */
    fun canStartActivity(context: Context, intent: Intent): Boolean {
        val manager = context.packageManager ?: return false
        return intent.resolveActivity(manager) != null
    }

    fun startActivityIfPossible(context: Context, intent: Intent): Boolean {
        return try {
            context.startActivity(intent)
            true
        } catch (ex: ActivityNotFoundException) {
            Logger.w("There is no activity available to run")
            false
        }
    }

    /**
     * Applies form encoding, so spaces become + rather than %20; for example, "a b" becomes "a+b".
     * An empty string is returned only if UTF-8 is unsupported.
     */
    fun percentEncode(s: String): String = try {
        URLEncoder.encode(s, "UTF-8")
    } catch (ex: UnsupportedEncodingException) {
        ""
    }
}

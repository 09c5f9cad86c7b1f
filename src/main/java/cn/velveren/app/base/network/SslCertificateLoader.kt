/*
 * Builds an in-memory key store holding one bundled CA certificate from the app assets plus every
 * certificate listed by the system AndroidCAStore. The caught failures are logged, not rethrown,
 * and the result is null when one of them happens before the key store exists.
 */
package cn.velveren.app.base.network

import android.content.Context
import com.tencent.srmsdk.logutil.LogUtil
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory

object SslCertificateLoader {

    fun loadCertificates(context: Context): KeyStore? {
        var inputStream: InputStream? = null
        var keyStore: KeyStore? = null
        try {
            val am = context.assets
            val cf = CertificateFactory.getInstance("X.509")
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null initialises an empty key store; calling setCertificateEntry on a
            // store that was never loaded throws KeyStoreException.
            keyStore.load(null, null)
            inputStream = am.open("ca/gsrsaovsslca2018.crt")
            val ca = cf.generateCertificate(inputStream)
            // A later entry with the same alias from the system store would replace this one.
            keyStore.setCertificateEntry("gsrCa", ca)
            val ks = KeyStore.getInstance("AndroidCAStore")
            ks.load(null)
            // A failure while copying system certificates is only logged, so the store is still
            // returned with the bundled certificate and whatever was copied before the failure.
            try {
                val aliases = ks.aliases()
                while (aliases.hasMoreElements()) {
                    val alias = aliases.nextElement()
                    keyStore.setCertificateEntry(alias, ks.getCertificate(alias))
                }
            } catch (exception: Exception) {
                LogUtil.e(exception)
            }
            return keyStore
        } catch (exception: SecurityException) {
            LogUtil.e(exception)
        } catch (exception: CertificateException) {
            LogUtil.e(exception)
        } catch (exception: NoSuchAlgorithmException) {
            LogUtil.e(exception)
        } catch (exception: KeyStoreException) {
            LogUtil.e(exception)
        } catch (exception: IOException) {
            LogUtil.e(exception)
        } finally {
            inputStream?.close()
        }
        // On failure the possibly partly filled key store is still returned
        return keyStore
    }
}

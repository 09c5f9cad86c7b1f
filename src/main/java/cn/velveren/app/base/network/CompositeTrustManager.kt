/*
 * Trust manager that accepts a certificate chain if any trust manager in its list accepts it. It
 * loads that list once, at construction, from a key store supplied by SslCertificateLoader.
 * createSslContext then installs the list into a TLS context.
 */
package cn.velveren.app.base.network

import cn.velveren.app.base.system.BaseApplication
import com.tencent.srmsdk.logutil.LogUtil
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class CompositeTrustManager : X509TrustManager {

  private val trustManagers = mutableListOf<X509TrustManager>()
  private val application = BaseApplication.getApplication()

  /**
   * If loading fails or returns no key store, the list stays empty, and both check methods throw.
   */
  init {
    loadSystemTrustManagers()
  }

  /**
   * Each rejection is logged and the next manager is tried. The first one that accepts ends the
   * check.
   */
  override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    for (trustManager in trustManagers) {
      try {
        trustManager.checkClientTrusted(chain, authType)
        return
      } catch (e: Exception) {
        LogUtil.e(e)
      }
    }
    throw CertificateException("None of the TrustManagers trust this certificate chain")
  }

  override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    for (trustManager in trustManagers) {
      try {
        trustManager.checkServerTrusted(chain, authType)
        return
      } catch (e: Exception) {
        LogUtil.e(e)
      }
    }
    throw CertificateException("None of the TrustManagers trust this certificate chain")
  }

  /**
   * Issuers from all managers are merged, including duplicates.
   */
  override fun getAcceptedIssuers(): Array<X509Certificate> {
    val list = mutableListOf<X509Certificate>()
    for (trustManager in trustManagers) {
      for (x509Certificate in trustManager.acceptedIssuers) {
        list.add(x509Certificate)
      }
    }
    return list.toTypedArray()
  }

  private fun loadSystemTrustManagers() {
    try {
      val keyStore = SslCertificateLoader.loadCertificates(application) ?: return
      val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
      factory.init(keyStore)
      // Only the first manager the factory makes is kept.
      trustManagers.add(factory.trustManagers[0] as X509TrustManager)
    } catch (e: Exception) {
      LogUtil.e(e)
    }
  }

  /**
   * Passing null key managers and a null random source leaves the JDK defaults for those in place.
   */
  fun createSslContext(): SSLContext {
    val sslContext = SSLContext.getInstance("TLS")
    val trustManagerArray = arrayOfNulls<X509TrustManager>(trustManagers.size)
    trustManagers.toTypedArray().copyInto(trustManagerArray)
    sslContext.init(null, trustManagerArray, null)
    return sslContext
  }
}

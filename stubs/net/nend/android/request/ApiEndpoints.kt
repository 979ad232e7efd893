// Stand-in for the nend ad SDK's ApiEndpoints (not the real SDK): no ad server is rebuilt, so the
// address is a setting, the system property nend.api.url, by default this machine.
package net.nend.android.request

object ApiEndpoints {
    val API_NEND2: String
        get() = System.getProperty("nend.api.url", "http://localhost/nend2")
}

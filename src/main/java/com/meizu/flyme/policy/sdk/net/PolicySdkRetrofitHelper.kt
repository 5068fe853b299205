package com.meizu.flyme.policy.sdk.net

import com.meizu.flyme.policy.sdk.api.PolicyApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object PolicySdkRetrofitHelper {
    /** The policy server's address: a setting, pointed by the start and the tests at the loopback server. */
    @JvmStatic
    @Volatile
    var baseUrl: String = "http://127.0.0.1:18780/"

    private var builtFor: String? = null
    private var built: PolicyApi? = null

    /** The Retrofit calls against baseUrl, built again when the setting changes. */
    val apiService: PolicyApi
        @Synchronized get() {
            val url = baseUrl
            if (built == null || builtFor != url) {
                built = Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PolicyApi::class.java)
                builtFor = url
            }
            return built!!
        }
}

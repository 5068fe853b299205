/*
 * Requests policy data by logging the call, building a PolicyApiService over
 * PolicySdkRetrofitHelper.apiService and passing the caller's arguments plus PolicyManager's
 * getBrand, getModel and getOsVersion values to getPolicyUsingGET, then returning its result.
 */
package com.meizu.flyme.policy.sdk

import com.meizu.flyme.policy.sdk.api.PolicyApiService
import com.meizu.flyme.policy.sdk.net.PolicySdkRetrofitHelper
import com.meizu.flyme.policy.sdk.util.PolicySdkLogUtils
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.getPolicyCoroutine(
    type: String,
    id: String,
    versionCode: String,
    timestamp: Long,
    platform: String,
    version: Long,
    extra: String
): Any? {
    PolicySdkLogUtils.d("getPolicyData", "getPolicyUsingGET")
    // A new PolicyApiService is built for each call, so no service instance is kept between
    // requests.
    val api = PolicyApiService(PolicySdkRetrofitHelper.apiService)
    return api.getPolicyUsingGET(
        type,
        id,
        versionCode,
        timestamp,
        platform,
        version,
        PolicyManager.getBrand(),
        PolicyManager.getModel(),
        PolicyManager.getOsVersion(),
        extra,
        ""
    )
}

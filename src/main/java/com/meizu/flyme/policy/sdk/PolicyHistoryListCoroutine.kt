/*
 * Fetches the policy history list by building a PolicyApiService over
 * PolicySdkRetrofitHelper.apiService and forwarding the record key, license id, version code,
 * timestamp, platform, version and extra to policyHistoryListUsingGET, together with
 * PolicyManager's getBrand, getModel and getOsVersion values.
 */
package com.meizu.flyme.policy.sdk

import com.meizu.flyme.policy.sdk.api.PolicyApiService
import com.meizu.flyme.policy.sdk.net.PolicySdkRetrofitHelper
import com.meizu.flyme.policy.sdk.util.PolicySdkLogUtils
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.policyHistoryListCoroutine(
    recordKey: String,
    licenseId: String,
    versionCode: String,
    timestamp: Long,
    platform: String,
    version: Long,
    extra: String
): Any? {
    PolicySdkLogUtils.d("PolicyManager", "getPolicyUsingGET")
    val api = PolicyApiService(PolicySdkRetrofitHelper.apiService)
    // Arguments are positional, so reordering them would send values to the wrong parameters.
    return api.policyHistoryListUsingGET(
        recordKey,
        licenseId,
        versionCode,
        timestamp,
        platform,
        version,
        PolicyManager.getBrand(),
        PolicyManager.getModel(),
        PolicyManager.getOsVersion(),
        extra
    )
}

/*
 * Fetches policy content through PolicyApiService, adding the device brand, model and OS version
 * held by PolicyManager to the caller's query values.
 */
package com.meizu.flyme.policy.sdk

import com.meizu.flyme.policy.sdk.api.PolicyApiService
import com.meizu.flyme.policy.sdk.net.PolicySdkRetrofitHelper

suspend fun fetchPolicyUsingGet(
    policyIds: String,
    languageCode: String,
    regionCode: String,
    policyModifyTime: Long,
    current: String,
    versionCode: Long,
    appId: String,
    nodeType: String,
): Any? {
    // A new service wrapper is built on each call around the shared Retrofit API.
    val service = PolicyApiService(PolicySdkRetrofitHelper.apiService)
    return service.getPolicyUsingGET(
        policyIds, languageCode, regionCode,
        policyModifyTime, current, versionCode,
        PolicyManager.brand, PolicyManager.model, PolicyManager.osVersion, appId, nodeType
    )
}

/*
 * Fetches service configuration by building a PolicyApiService over
 * PolicySdkRetrofitHelper.apiService and passing the license id, version code, id, name and extra
 * to getServiceConfig, together with PolicyManager's getBrand, getModel and getOsVersion values.
 */
package com.meizu.flyme.policy.sdk

import com.meizu.flyme.policy.sdk.api.PolicyApiService
import com.meizu.flyme.policy.sdk.net.PolicySdkRetrofitHelper
import com.meizu.flyme.policy.sdk.util.PolicySdkLogUtils
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.serviceConfigCoroutine(
    licenseId: String,
    versionCode: String,
    id: Long,
    name: String,
    extra: String
): Any? {
    PolicySdkLogUtils.d("PolicyManager", "getPolicyUsingGET")
    val api = PolicyApiService(PolicySdkRetrofitHelper.apiService)
    // The PolicyManager values are read again on each call.
    return api.getServiceConfig(
        licenseId, versionCode, id,
        name, PolicyManager.getBrand(), PolicyManager.getModel(),
        PolicyManager.getOsVersion(), extra
    )
}

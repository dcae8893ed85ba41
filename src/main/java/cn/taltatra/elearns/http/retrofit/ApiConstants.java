/*
 * Holds the base address that the Retrofit service is built against.
 */
package cn.taltatra.elearns.http.retrofit;

import cn.taltatra.elearns.AppPaths;

public interface ApiConstants {
    /**
     * 基础地址
     */
    String BASE_URL = AppPaths.ApiEndpoints.getApiBaseUrl();
}

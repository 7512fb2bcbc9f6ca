/*
 * Declares the Retrofit endpoints for listing, searching and fetching apps, registering downloads
 * and listing categories. Retrofit generates the implementation and resolves each relative path
 * against the base URL it is built with. Every method returns an unexecuted Call whose body is
 * wrapped in ApiResponse, so callers must execute or enqueue it to send the request.
 */
package com.dalvibex.papayastore.network;

import com.dalvibex.papayastore.model.ApiResponse;
import com.dalvibex.papayastore.model.App;
import com.dalvibex.papayastore.model.Category;
import com.dalvibex.papayastore.model.DownloadRequest;
import com.dalvibex.papayastore.model.DownloadResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    // ── Apps ──────────────────────────────────────────────────────────────────

    @GET("apps")
    Call<ApiResponse<List<App>>> getApps(
            @Query("page")  int page,
            @Query("limit") int limit
    );

    /**
     * Uses the same path as getApps with an added category query parameter, unlike
     * getAppsByCategorySlug, which puts the slug in the path.
     */
    @GET("apps")
    Call<ApiResponse<List<App>>> getAppsByCategory(
            @Query("category") String category,
            @Query("page")     int page,
            @Query("limit")    int limit
    );

    @GET("categories/{slug}/apps")
    Call<ApiResponse<List<App>>> getAppsByCategorySlug(
            @Path("slug") String slug,
            @Query("page")    int page,
            @Query("limit")   int limit
    );

    @GET("apps/featured")
    Call<ApiResponse<List<App>>> getFeaturedApps();

    /**
     * Retrofit URL-encodes the search text into the q parameter, and page and limit paginate the
     * results as in getApps.
     */
    @GET("apps/search")
    Call<ApiResponse<List<App>>> searchApps(
            @Query("q") String query,
            @Query("page")  int page,
            @Query("limit") int limit
    );

    @GET("apps/{id}")
    Call<ApiResponse<App>> getAppById(@Path("id") int id);

    // ── Download tracking ─────────────────────────────────────────────────────

    @POST("apps/{id}/download")
    Call<ApiResponse<DownloadResponse>> registerDownload(
            @Path("id") int id,
            @Body DownloadRequest request
    );

    // ── Categories ────────────────────────────────────────────────────────────

    @GET("categories")
    Call<ApiResponse<List<Category>>> getCategories();
}

/*
 * Declares the three GET requests whose JSON arrays become item lists. Subcategories are filtered
 * by cat_id, and questions by both cat_id and sub_cat_id, sent as query parameters.
 */
package com.evlatro.currentaffairs;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The web API, relative to RetrofitClient's base URL.
 */
public interface ApiService {

    @GET("categories")
    Call<List<Cat_Item>> getCategories();

    @GET("subcategories")
    Call<List<SubCatItem>> getSubCategories(@Query("cat_id") int catId);

    @GET("questions")
    Call<List<Q_A_Item>> getQuestions(@Query("cat_id") int catId, @Query("sub_cat_id") int subCatId);
}

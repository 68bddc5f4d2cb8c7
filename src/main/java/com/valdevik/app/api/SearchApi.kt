/*
 * Declares a second Retrofit service for keyword search, outline detail and outline collection,
 * where each method is a form-encoded POST returning Deferred<CommonData<...>>. Three methods post
 * the same twelve-field form to api/searchs/standard.action. They differ only in the default
 * exam_style and in the bean type the response is parsed into, so choosing a method chooses the
 * parse target. Two more share api/module/search.action, with type defaulting to exam or video,
 * and each parses a single bean instead of a list. collectKsdg posts to the same path as
 * NewsApi.collectKsdg.
 */
package com.valdevik.app.api

import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.bean.KsdgBean
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Here limit is an Int defaulting to 20, rather than the String used in NewsApi, and form encoding
 * writes both as the text 20. Defaulted parameters such as limit and exam_style sit between
 * required ones, so calls that rely on those defaults must name the arguments that follow.
 * exam_style defaults to "4,5" for exam and outline searches but to an empty string for video
 * search, and an empty string is still sent as a present field.
 */
interface SearchApi {

    /**
     * 考试安排搜索
     */
    @FormUrlEncoded
    @POST("api/searchs/standard.action")
    fun examSearchAsync(
        @Field("page") page: Int,
        @Field("limit") limit: Int = 20,
        @Field("type") type: String,
        @Field("top_subject") topSubject: String,
        @Field("colum") colum: String,
        @Field("matched") matched: String,
        @Field("keyword") keyword: String,
        @Field("date_type") dateType: String,
        @Field("exam_style") examStyle: String = "4,5",
        @Field("months") months: String,
        @Field("start_time") startTime: String,
        @Field("end_time") endTime: String
    ): Deferred<CommonData<List<ExamListBean>>>

    /**
     * 大纲搜索
     */
    @FormUrlEncoded
    @POST("api/searchs/standard.action")
    fun ksdgSearchAsync(
        @Field("page") page: Int,
        @Field("limit") limit: Int = 20,
        @Field("type") type: String,
        @Field("top_subject") topSubject: String,
        @Field("colum") colum: String,
        @Field("matched") matched: String,
        @Field("keyword") keyword: String,
        @Field("date_type") dateType: String,
        @Field("exam_style") examStyle: String = "4,5",
        @Field("months") months: String,
        @Field("start_time") startTime: String,
        @Field("end_time") endTime: String
    ): Deferred<CommonData<List<NewsBean>>>

    /**
     * 搜索视频
     */
    @FormUrlEncoded
    @POST("api/searchs/standard.action")
    fun videoSearchAsync(
        @Field("page") page: Int,
        @Field("limit") limit: Int = 20,
        @Field("type") type: String,
        @Field("exam_style") examStyle: String = "",
        @Field("top_subject") topSubject: String,
        @Field("colum") colum: String,
        @Field("matched") matched: String,
        @Field("keyword") keyword: String,
        @Field("date_type") dateType: String,
        @Field("months") months: String,
        @Field("start_time") startTime: String,
        @Field("end_time") endTime: String
    ): Deferred<CommonData<List<CourseBean>>>


    /**
     * 搜索考试安排
     */
    @FormUrlEncoded
    @POST("api/module/search.action")
    fun searchExamAsync(
        @Field("keyword") keyword: String,
        @Field("type") type: String = "exam",
        @Field("type_code") typeCode: String,
        @Field("page") page: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<ExamListBean>>

    /**
     * 搜索课程
     */
    @FormUrlEncoded
    @POST("api/module/search.action")
    fun searchVideoAsync(
        @Field("keyword") keyword: String,
        @Field("type") type: String = "video",
        @Field("type_code") typeCode: String,
        @Field("page") page: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<CourseBean>>

    /**
     * 考试大纲
     */
    @POST("api/searchs/search/getexamInationQutline")
    @FormUrlEncoded
    fun ksdgDetail(@Field("id") id: String): Deferred<CommonData<KsdgBean>>

    /**
     * 考试大纲收藏
     */
    @FormUrlEncoded
    @POST("api/LecturerRc/ExamInationOutlineCollect")
    fun collectKsdg(@Field("id") id: String): Deferred<CommonData<String>>
}

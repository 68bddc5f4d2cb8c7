/*
 * Declares the Retrofit service for the news, attention, school, major, recruitment, outline and
 * collection endpoints. Every method is a POST that returns a Deferred wrapping CommonData, so
 * callers await it in a coroutine, and Retrofit can create the service only when a call adapter
 * for Deferred is registered. Paged lists send page as an Int and limit as a String that defaults
 * to "20". Kotlin fills those defaults before the call reaches Retrofit, so each request carries
 * limit=20 unless it is overridden. Several paths are shared: getSchool.action serves three
 * differently shaped queries, and the collect paths also record browsing when iswatch is sent.
 */
package com.valdevik.app.api

import com.valdevik.app.bean.AttentionBean
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.MajorBean
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.bean.ProvinceBean
import com.valdevik.app.bean.SchoolBean
import com.valdevik.app.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 资讯接口
 */
interface NewsApi {

    /**
     * Unlike most paths here, this one starts with a slash, so Retrofit resolves it against the
     * host root and drops any path segment of the base URL. ksdgCollect resolves the same way. The
     * response payload is a plain String rather than a bean.
     */
    @POST("/api/Attention/getAttention.action")
    @FormUrlEncoded
    fun attention(
        @Field("type") type: String,
        @Field("attention_text") attentionText: String
    ): Deferred<CommonData<String>>

    /**
     * type defaults to "1" but comes before the required attentionText, so a caller that keeps the
     * default must pass the later arguments by name. For example,
     * getAttentionZkzxList(attentionText = text, pagePosition = 2) posts type=1,
     * attention_text=text, page=2 and limit=20. Results are parsed as NewsBean items.
     */
    @POST("api/Attention/getAttentionList.action")
    @FormUrlEncoded
    fun getAttentionZkzxList(
        @Field("type") type: String = "1",
        @Field("attention_text") attentionText: String,
        @Field("page") pagePosition: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<List<NewsBean>>>

    @POST("api/Attention/getTeacherAttentionList.action")
    @FormUrlEncoded
    fun getAttentionTchList(
        @Field("type") type: String = "3",
        @Field("teacher") attentionText: String,
        @Field("page") pagePosition: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<List<CourseBean>>>

    /**
     * Only type is sent, with no page or limit, so the whole list comes back in one response as
     * AttentionBean items.
     */
    @POST("api/Attention/getAttentionByType.action")
    @FormUrlEncoded
    fun getAttention(
        @Field("type") type: String
    ): Deferred<CommonData<List<AttentionBean>>>

    /**
     * 获取资讯列表
     */
    @FormUrlEncoded
    @POST("api/learning/getStudyLearning.action")
    fun getStudyLearning(
        @Field("typecode") typecode: String,
        @Field("resourcetype") resourcetype: String,
        @Field("datetime") datetime: String,
        @Field("page") pagePosition: Int,
        @Field("limit") limit: String = "20"

    ): Deferred<CommonData<List<NewsBean>>>

    /**
     * 省份
     */
    @POST("api/learning/getProvince.action")
    fun getProvince(): Deferred<CommonData<ProvinceBean>>

    /**
     * 专业名称
     */
    @POST("api/learning/getMajorName.action")
    fun getMajorName(): Deferred<CommonData<List<String>>>

    /**
     * 认证中心获取网址列表
     */
    @FormUrlEncoded
    @POST("api/learning/getNavigation.action")
    fun getExamWebsite(
        @Field("province") province: String,
        @Field("type") type: String,
        @Field("page") pagePosition: Int,
        @Field("limit") limit: String = "20"

    ): Deferred<CommonData<List<NewsBean>>>

    /**
     * 根据学校类型获取学校列表
     */
    @FormUrlEncoded
    @POST("api/learning/getSchool.action")
    fun getSchool(
        @Field("page") pagePosition: Int,
        @Field("region") region: String,
        @Field("type") type: String,
        @Field("label") label: String,
        @Field("manage") manage: String,
        @Field("feature") feature: String,
        @Field("content") content: String,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<List<SchoolBean>>>

    /**
     * 根据专业获取学校列表
     */
    @FormUrlEncoded
    @POST("api/learning/getSchool.action")
    fun getMajorSchool(
        @Field("page") pagePosition: Int,
        @Field("region") region: String,
        @Field("major") major: String,
        @Field("typename") typename: String,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<List<SchoolBean>>>

    /**
     * There are five filter fields and no page or limit, and the payload is a single MajorBean
     * rather than a list, so one call returns one object for the whole filter set. All five are
     * non-null Strings, so each is always sent, even when it is empty.
     */
    @FormUrlEncoded
    @POST("api/learning/getMajorList.action")
    fun getMajorList(
        @Field("typename") typename: String,
        @Field("majortype") majortype: String,
        @Field("majortypecode") majortypecode: String,
        @Field("majorname") majorname: String,
        @Field("affiliatingarea") affiliatingarea: String
    ): Deferred<CommonData<MajorBean>>


    /**
     * This posts to the same getSchool.action as getSchool and getMajorSchool. The three methods
     * differ only in which keys they send; here it is yid, collegecode and collegename, with no
     * page or limit. The detail still arrives as a List<SchoolBean>, so callers take an element
     * from it and must handle an empty list.
     */
    @FormUrlEncoded
    @POST("api/learning/getSchool.action")
    fun getSchoolDetail(
        @Field("yid") yid: String,
        @Field("collegecode") collegecode: String,
        @Field("collegename") collegename: String
    ): Deferred<CommonData<List<SchoolBean>>>

    /**
     * 招生信息获取列表
     */
    @FormUrlEncoded
    @POST("api/learning/getRecruitmentInfor.action")
    fun getRecruitmentInfo(
        @Field("content") content: String,
        @Field("type") type: String,
        @Field("region") region: String,
        @Field("level") level: String,
        @Field("datetime") datetime: String,
        @Field("unitname") unitname: String,
        @Field("page") pagePosition: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<List<NewsBean>>>

    /**
     * 招生信息获取单位名称
     */
    @FormUrlEncoded
    @POST("api/learning/getRecruitmentInforType.action")
    fun getSchoolInfoType(@Field("unitname") unitname: String): Deferred<CommonData<List<String>>>

    /**
     * 招生信息根据id获取内容详情
     */
    @FormUrlEncoded
    @POST("api/getRecruitInfor.action")
    fun getExamNewsDetail(@Field("recruitmentid") recruitmentid: String): Deferred<CommonData<NewsBean>>

    /**
     * 招生信息收集
     */
    @FormUrlEncoded
    @POST("api/getInformmation.action")
    fun getExamInfoCollect(
        @Field("type") type: String,
        @Field("limit") limit: String = "20",
        @Field("page") pagePosition: Int
    ): Deferred<CommonData<List<NewsBean>>>

    /**
     * 学习资料收藏列表
     */
    @FormUrlEncoded
    @POST("api/getLearningCollect.action")
    fun getLearningCollect(
        @Field("type") type: String,
        @Field("limit") limit: String = "20",
        @Field("page") pagePosition: Int
    ): Deferred<CommonData<List<NewsBean>>>

    /**
     * 考试大纲获取
     */
    @FormUrlEncoded
    @POST("api/getExamOutline.action")
    fun getExamOutline(
        @Field("type") type: String,
        @Field("limit") limit: String = "20",
        @Field("page") pagePosition: Int
    ): Deferred<CommonData<List<NewsBean>>>

    /**
     * 招生分数线
     */
    @FormUrlEncoded
    @POST("api/learning/getFractionbar.action")
    fun getScoreLine(
        @Field("page") pagePosition: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<List<SchoolBean>>>

    /**
     * 招生分数线详情
     */
    @FormUrlEncoded
    @POST("api/learning/getFractionbarDetail.action")
    fun getScoreLineDetail(
        @Field("year") year: String,
        @Field("collegename") collegename: String
    ): Deferred<CommonData<NewsBean>>

    /**
     * 添加招生信息收藏
     */
    @POST("api/LecturerRc/RecruitmentInforCollect")
    @FormUrlEncoded
    fun collectRecruitmentInfo(@Field("recruitment_id") id: String): Deferred<CommonData<String>>

    /**
     * 添加招生信息浏览记录
     */
    @FormUrlEncoded
    @POST("api/LecturerRc/RecruitmentInforCollect")
    fun addExamInfoRecord(
        @Field("recruitment_id") id: String,
        @Field("iswatch") iswatch: String = "1"
    ): Deferred<CommonData<String>>

    /**
     * 添加浏览记录
     */
    @POST("api/LecturerRc/LearningCollect")
    @FormUrlEncoded
    fun addStudyInfoRecord(
        @Field("learning_id") id: String,
        @Field("iswatch") iswatch: String = "1"
    ): Deferred<CommonData<String>>

    /**
     * 考试大纲收藏
     */
    @FormUrlEncoded
    @POST("api/LecturerRc/ExamInationOutlineCollect")
    fun collectKsdg(@Field("id") id: String): Deferred<CommonData<String>>

    /**
     * 学习资料收藏
     */
    @POST("api/LecturerRc/LearningCollect")
    @FormUrlEncoded
    fun learningCollect(@Field("learning_id") id: String): Deferred<CommonData<String>>

    /**
     * 考试大纲收藏
     */
    @FormUrlEncoded
    @POST("/api/LecturerRc/ExamInationOutlineCollect")
    fun ksdgCollect(@Field("id") id: String): Deferred<CommonData<String>>

    /**
     * 考试大纲审核列表
     */
    @FormUrlEncoded
    @POST("api/LecturerRc/getExamInationOutline")
    fun getVideoKsdg(
        @Field("course_id") videoId: String,
        @Field("page") position: Int,
        @Field("limit") size: String = "20"
    ): Deferred<CommonData<List<NewsBean>>>
    /**
     * 学习资料法律法规审核列表
     */
    @FormUrlEncoded
    @POST("api/LecturerRc/getLearning")
    fun getVideoXxzl(
        @Field("course_id") videoId: String,
        @Field("page") position: Int,
        @Field("limit") size: String = "20"
    ): Deferred<CommonData<List<NewsBean>>>
}

/*
 * Declares, through Retrofit annotations on a Java interface, the backend requests of the child
 * app, plus web addresses kept as constants. At runtime Retrofit turns the interface into a
 * working client. In each method, the annotation gives the HTTP verb and a relative path, @Path
 * values fill the braces, @Query values become query parameters, and a caller-built RequestBody is
 * sent as the body. Banner comments split the calls into groups: account and children, home feed
 * and tasks, course resources, roles, daily and weekly reports, talent cards, notices, and other
 * settings. getThemeRecommend lets each call set the Cache-control header. getDailyReportDetail
 * puts its date string into the path, where Retrofit percent-encodes it.
 */
package com.fensazo.android.child.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.fensazo.android.child.bean.AuthreferInfoResult;
import com.fensazo.android.child.bean.DataResult;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.OssTokenResult;
import com.fensazo.android.child.bean.RefreshTokenResult;
import com.fensazo.android.child.bean.RestResult;
import com.fensazo.android.child.bean.StudentResult;
import com.fensazo.android.child.bean.UserInfoResult;
import com.fensazo.android.child.bean.VersionUpdateResult;
import com.fensazo.android.child.bean.character.CharacterListResult;
import com.fensazo.android.child.bean.character.CharacterMessageResult;
import com.fensazo.android.child.bean.character.CharacterReportResult;
import com.fensazo.android.child.bean.character.CharacterResult;
import com.fensazo.android.child.bean.home.DailyDetailResult;
import com.fensazo.android.child.bean.home.DailyListResult;
import com.fensazo.android.child.bean.home.GradeDynamicsResult;
import com.fensazo.android.child.bean.home.HomeDataResult;
import com.fensazo.android.child.bean.home.TaskResult;
import com.fensazo.android.child.bean.home.WeeklyDetailResult;
import com.fensazo.android.child.bean.home.WeeklyHistoryResult;
import com.fensazo.android.child.bean.message.MessageBadgesResult;
import com.fensazo.android.child.bean.message.MessageResult;
import com.fensazo.android.child.bean.notice.NoticeResult;
import com.fensazo.android.child.bean.resource.CommentResult;
import com.fensazo.android.child.bean.resource.ResourceChoisePlayResult;
import com.fensazo.android.child.bean.resource.ResourceCommentResult;
import com.fensazo.android.child.bean.resource.ResourceDetailResult;
import com.fensazo.android.child.bean.resource.ResourceRecommendMoreResult;
import com.fensazo.android.child.bean.resource.ResourceSeriesResult;
import com.fensazo.android.child.bean.resource.ResourceThemeResult;
import com.fensazo.android.child.bean.talent.GeniusListResult;
import com.fensazo.android.child.bean.talent.GeniusReportResult;
import com.fensazo.android.child.bean.talent.GeniusResult;
import com.fensazo.android.child.bean.talent.GeniusTotalReportResult;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ChildApi {
    /**
     * Interface fields are implicitly public static final, and these String constants are
     * compile-time constants copied into every class that reads them, so a changed value takes
     * effect there only after recompiling. This one is a complete address over plain http,
     * independent of the Retrofit base URL and of the test and production base constants below.
     */
    String userAgreementUrl = "http://www.childapp.example/app/user.html";
    /**
     * Absolute like userAgreementUrl, on the same host and in the same directory, differing only
     * in the page name, so a host change has to update both constants.
     */
    String privacyPolicyUrl = "http://www.childapp.example/app/privacy.html";
    /**
     * Only a path, with a leading slash and no scheme or host, so it cannot be opened on its own
     * and has to be joined to a base address by whatever reads it.
     */
    String protocolPath = "/pweview/protocol/child";
    /**
     * Base of the web pages on the test host; it pairs with h5BaseUrl, which differs only in the
     * host. Unlike shopUrl and the download addresses it has no trailing slash, so anything
     * appended needs its own leading slash.
     */
    String testH5BaseUrl = "http://apptest.childapp.example/h5/easysee";
    /**
     * Production counterpart of testH5BaseUrl with the same path and, likewise, no trailing slash,
     * so only the host differs between the two environments.
     */
    String h5BaseUrl = "http://app.childapp.example/h5/easysee";
    /**
     * The only https address here and the only one on a different domain from all the other
     * absolute addresses; it is a bare origin with no path and no trailing slash.
     */
    String rnrBaseUrl = "https://rnr.10646.cn";
    /**
     * Shop base on its own subdomain; it ends with a slash, so a page name can be appended
     * directly, and no test-host counterpart exists among these constants.
     */
    String shopUrl = "http://shop.childapp.example/h5/";
    /**
     * Download page on the test host, ending with a slash; it pairs with appDownloadUrl, which
     * differs only in the host.
     */
    String testAppDownloadUrl = "http://apptest.childapp.example/h5/appdownload/";
    /**
     * Production download page with the same path and trailing slash as testAppDownloadUrl.
     */
    String appDownloadUrl = "http://app.childapp.example/h5/appdownload/";
    /**
     * Relative path with both a leading and a trailing slash and no host; unlike protocolPath it
     * ends in a slash, so a page name can follow it once it is joined to a base address.
     */
    String securityGuardPath = "/h5/securityguard/";

    /**
     * *********************************************************用户相关
     */

    /**
     * 获取OSS签名
     */
    @GET("childapi/v1/app/ossSign")
    Call<OssTokenResult> getOssToken();

    /**
     * 发送验证码
     */
    @POST("childapi/v1/account/sendVerifyCode")
    Observable<NetworkResult> sendVerifyCode(@Body RequestBody requestBody);

    /**
     * 校验验证码
     */
    @POST("childapi/v1/account/verifyCode")
    Observable<DataResult> verifyCode(@Body RequestBody requestBody);

    /**
     * 用户注册
     */
    @POST("childapi/v1/account/register")
    Observable<NetworkResult> registerAccount(@Body RequestBody requestBody);

    /**
     * 验证码登录
     */
    @POST("childapi/v1/account/verifyCodeLogin")
    Observable<UserInfoResult> verifyCodeLogin(@Body RequestBody requestBody);

    /**
     * 账号密码登录
     */
    @POST("childapi/v1/account/login")
    Observable<UserInfoResult> login(@Body RequestBody requestBody);

    /**
     * 第三方授权登录
     */
    @POST("childapi/v1/auth/login")
    Observable<UserInfoResult> authLogin(@Body RequestBody requestBody);

    /**
     * 授权绑定手机号
     */
    @POST("childapi/v1/auth/bindPhone")
    Observable<UserInfoResult> bindPhone(@Body RequestBody requestBody);

    /**
     * 修改账号密码
     */
    @PUT("childapi/v1/member/password")
    Observable<NetworkResult> updateMemberPassword(@Body RequestBody requestBody);

    /**
     * 设置孩子账号密码
     *
     * @param studentId
     */
    @PUT("childapi/v1/student/{studentId}/password")
    Observable<NetworkResult> updateStudentPassword(@Path("studentId") int studentId, @Body RequestBody requestBody);

    /**
     * 找回账号密码
     */
    @POST("childapi/v1/account/findPassword")
    Observable<NetworkResult> findPassword(@Body RequestBody requestBody);

    /**
     * 刷新token
     */
    @POST("childapi/v1/account/refreshToken")
    Call<RefreshTokenResult> refreshToken(@Body RequestBody requestBody);

    /**
     * 获取账号下的孩子列表
     */
    @GET("childapi/v1/student")
    Observable<StudentResult> getStudent();

    /**
     * 添加孩子
     */
    @POST("childapi/v1/student")
    Observable<DataResult> addStudent(@Body RequestBody requestBody);

    /**
     * 修改孩子信息
     *
     * @param studentId
     */
    @PUT("childapi/v1/student/{studentId}")
    Observable<NetworkResult> updateStudentInfo(@Path("studentId") int studentId, @Body RequestBody requestBody);

    /**
     * 获取第三方账号绑定信息
     */
    @GET("childapi/v1/authrefer/info")
    Observable<AuthreferInfoResult> getAuthreferInfo();

    /**
     * 绑定第三方账号
     */
    @POST("childapi/v1/authrefer/bind")
    Observable<UserInfoResult> bindAuthrefer(@Body RequestBody requestBody);

    /**
     * 解绑第三方账号
     */
    @PUT("childapi/v1/authrefer/unbind")
    Observable<NetworkResult> unbindAuthrefer(@Body RequestBody requestBody);

    /**
     * ********************************************************首页数据相关
     */
    /**
     * 获取首页数据
     *
     * @param studentId
     */
    @GET("childapi/v1/gradeDynamic/student/{studentId}/home")
    Observable<HomeDataResult> getGradeDynamicHome(@Path("studentId") int studentId);

    /**
     * 删除班级动态评论
     *
     * @param commentId
     */
    @PUT("childapi/v1/gradeDynamic/comment/{commentId}/delete")
    Observable<NetworkResult> deleteGradeDynamicComment(@Path("commentId") int commentId);

    /**
     * 班级动态添加评论
     *
     * @param gradeDynamicId
     */
    @POST("childapi/v1/gradeDynamic/{gradeDynamicId}/comment")
    Observable<DataResult> commentGradeDynamic(@Path("gradeDynamicId") int gradeDynamicId, @Body RequestBody requestBody);

    /**
     * 班级动态点赞
     *
     * @param gradeDynamicId
     */
    @POST("childapi/v1/gradeDynamic/{gradeDynamicId}/like")
    Observable<NetworkResult> likeGradeDynamic(@Path("gradeDynamicId") int gradeDynamicId, @Body RequestBody requestBody);

    /**
     * 更改班级动态浏览权限
     *
     * @param gradeDynamicId
     */
    @PUT("childapi/v1/gradeDynamic/{gradeDynamicId}/permission")
    Observable<NetworkResult> updateGradeDynamicPermission(@Path("gradeDynamicId") int gradeDynamicId, @Body RequestBody requestBody);

    /**
     * 分页获取动态数据
     */
    @GET("childapi/v1/gradeDynamic/student/{studentId}/page")
    Observable<GradeDynamicsResult> getGradeDynamicPage(@Path("studentId") int studentId,
                                                @Query("page") int page,
                                                @Query("limit") int limit);

    /**
     * 获取今日进度
     *
     * @param studentId
     */
    @GET("childapi/v1/gradeDynamic/student/{studentId}/todayProcess")
    Observable<DataResult> getTodayProcess(@Path("studentId") int studentId);

    /**
     * 获取今日任务
     *
     * @param studentId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/student/{studentId}/task/today")
    Observable<TaskResult> getTodayTasks(@Path("studentId") int studentId,
                                 @Query("page") int page,
                                 @Query("limit") int limit);

    /**
     * 获取历史任务
     *
     * @param studentId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/student/{studentId}/task/history")
    Observable<TaskResult> getTaskHistory(@Path("studentId") int studentId,
                                  @Query("page") int page,
                                  @Query("limit") int limit);

    /**
     * ********************************************课程资源相关
     */
    /**
     * 分类资源获取
     *
     * @param categoryId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/resource/category/{categoryId}")
    Observable<ResourceRecommendMoreResult> getResourceCategory(@Path("categoryId") int categoryId,
                                                        @Query("page") int page,
                                                        @Query("limit") int limit);

    /**
     * 课程资源详情
     *
     * @param resourceId
     * @param limit
     */
    @GET("childapi/v1/resource/{resourceId}/detail")
    Observable<ResourceDetailResult> getResourceDetail(@Path("resourceId") int resourceId,
                                               @Query("limit") int limit);

    /**
     * 选播资源
     *
     * @param resourceId
     * @param limit
     */
    @GET("childapi/v1/resource/{resourceId}/choise")
    Observable<ResourceChoisePlayResult> getResourceChoisePlay(@Path("resourceId") int resourceId,
                                                       @Query("limit") int limit);

    /**
     * 专题推荐数据获取
     *
     * @param themeId
     */
    @GET("childapi/v1/resourceTheme/{themeId}/recommend")
    Observable<ResourceThemeResult> getThemeRecommend(@Header("Cache-control") String cacheControl,
                                              @Path("themeId") int themeId);

    /**
     * 系列课程
     *
     * @param resourceId
     */
    @GET("childapi/v1/resource/{resourceId}")
    Observable<ResourceSeriesResult> getResourceSeries(@Path("resourceId") int resourceId);

    /**
     * 分页获取系列课程
     *
     * @param collectionId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/resource/{resourceId}/page")
    Observable<ResourceSeriesResult> getResourcePage(@Path("resourceId") int collectionId,
                                             @Query("page") int page,
                                             @Query("limit") int limit);

    /**
     * 推荐更多
     *
     * @param flag
     * @param page
     * @param limit
     */
    @GET("childapi/v1/resource/recommend/{recommend}")
    Observable<ResourceRecommendMoreResult> getRecommendResources(@Path("recommend") int flag,
                                                          @Query("page") int page,
                                                          @Query("limit") int limit);

    /**
     * 记录资源播放
     *
     * @param resourceId
     */
    @POST("childapi/v1/resource/{resourceId}/play")
    Observable<NetworkResult> recordResourcePlay(@Path("resourceId") int resourceId);

    /**
     * 获取课程评论
     *
     * @param resourceId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/resource/{resourceId}/comment")
    Observable<ResourceCommentResult> getResourceComments(@Path("resourceId") int resourceId,
                                                  @Query("page") int page,
                                                  @Query("limit") int limit);

    /**
     * 发表评论
     *
     * @param resourceId
     */
    @POST("childapi/v1/resource/{resourceId}/comment")
    Observable<CommentResult> commentResource(@Path("resourceId") int resourceId, @Body RequestBody requestBody);

    /**
     * 评论点赞
     *
     * @param commentId
     */
    @POST("childapi/v1/resource/comment/{commentId}/zan")
    Observable<NetworkResult> likeComment(@Path("commentId") int commentId, @Body RequestBody requestBody);

    /**
     * ****************************************************************角色培养相关
     */

    /**
     * 获取角色列表
     *
     * @param studentId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/character/list")
    Observable<CharacterListResult> getCharacterList(@Query("studentId") int studentId,
                                             @Query("page") int page,
                                             @Query("limit") int limit);

    /**
     * 角色报告
     *
     * @param publishId
     * @param roleType
     * @param studentId
     */
    @GET("childapi/v1/character/report")
    Observable<CharacterReportResult> getCharacterReport(@Query("publishId") int publishId,
                                                 @Query("roleType") int roleType,
                                                 @Query("studentId") int studentId);

    /**
     * 领取角色
     */
    @POST("childapi/v1/character")
    Observable<NetworkResult> addCharacter(@Body RequestBody requestBody);

    /**
     * 获取角色弹窗信息
     */
    @GET("childapi/v1/message/popup")
    Observable<CharacterMessageResult> getPopupMessage();

    /**
     * 获取角色
     *
     * @param type
     * @param studentId
     */
    @GET("childapi/v1/character")
    Observable<CharacterResult> getCharacters(@Query("type") int type, @Query("studentId") int studentId);

    /**
     * ************************************************************每日报告相关
     */

    /**
     * 分页获取每日报告
     *
     * @param studentId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/report/student/{studentId}/daily")
    Observable<DailyListResult> getDailyReports(@Path("studentId") int studentId,
                                        @Query("page") int page,
                                        @Query("limit") int limit);

    /**
     * 每日报告详情
     *
     * @param studentId
     * @param date
     */
    @GET("childapi/v1/report/student/{studentId}/daily/{dailyDate}")
    Observable<DailyDetailResult> getDailyReportDetail(@Path("studentId") int studentId,
                                               @Path("dailyDate") String date);

    /**
     * 分页获取周列表
     */
    @GET("childapi/v1/week/list")
    Observable<WeeklyHistoryResult> getWeeklyHistory(@Query("studentId") int studentId,
                                             @Query("page") int page,
                                             @Query("limit") int limit);

    /**
     * 获取周详情
     *
     * @param weekId
     */
    @GET("childapi/v1/week/{weekId}")
    Observable<WeeklyDetailResult> getWeeklyDetail(@Path("weekId") int weekId);

    /**
     * *************************************************************天赋卡相关
     */

    /**
     * 获取天赋卡列表
     *
     * @param studentId
     */
    @GET("childapi/v1/genius/student/{studentId}/info")
    Observable<GeniusListResult> getGeniusInfo(@Path("studentId") int studentId);

    /**
     * 获取天赋卡详情
     *
     * @param studentId
     * @param flag
     * @param geniusPublishId
     */
    @GET("childapi/v1/genius/student/{studentId}")
    Observable<GeniusResult> getGeniusDetail(@Path("studentId") int studentId,
                                     @Query("flag") int flag,
                                     @Query("geniusPublishId") int geniusPublishId);

    /**
     * 获取天赋卡测评报告
     *
     * @param studentId
     * @param geniusPublishId
     * @param geniusModelId
     */
    @GET("childapi/v1/genius/student/{studentId}/appraisal/report")
    Observable<GeniusReportResult> getGeniusReport(@Path("studentId") int studentId,
                                           @Query("geniusPublishId") int geniusPublishId,
                                           @Query("geniusModelId") int geniusModelId);

    /**
     * 获取天赋卡综合测评报告
     *
     * @param studentId
     * @param geniusPublishId
     */
    @GET("childapi/v1/genius/student/{studentId}/analyze/report")
    Observable<GeniusTotalReportResult> getGeniusTotalReport(@Path("studentId") int studentId,
                                                     @Query("geniusPublishId") int geniusPublishId);

    /**
     * 提交天赋卡
     *
     * @param studentId
     */
    @POST("childapi/v1/genius/student/{studentId}/submit")
    Observable<GeniusReportResult> submitGeniusReport(@Path("studentId") int studentId, @Body RequestBody requestBody);

    /**
     * *************************************************************用户通知相关
     */

    /**
     * 用户通知信息
     *
     * @param page
     * @param limit
     */
    @GET("childapi/v1/message/list")
    Observable<MessageResult> getMessageList(@Query("page") int page, @Query("limit") int limit);

    /**
     * 用户通知角标
     */
    @GET("childapi/v1/message/badges")
    Observable<MessageBadgesResult> getMessageBadges();

    /**
     * 通知标记为已读
     *
     * @param messageId
     */
    @PUT("childapi/v1/message/{messageId}/read")
    Observable<NetworkResult> markMessageRead(@Path("messageId") int messageId);

    /**
     * 通知标记全部已读
     */
    @PUT("childapi/v1/message/read")
    Observable<NetworkResult> markAllMessagesRead();

    /**
     * *****************************************************************其他
     */

    /**
     * 提交意见反馈
     */
    @POST("childapi/v1/app/sugges")
    Observable<NetworkResult> submitSuggestion(@Body RequestBody requestBody);

    /**
     * 检查APP更新
     */
    @GET("childapi/v1/app/upgrade")
    Observable<VersionUpdateResult> getAppVersionUpdate(@Query("clientType") int clientType,
                                                @Query("currentVersion") int versionCode,
                                                @Query("channelFlag") int channelFlag);

    /**
     * 获取孩子rest信息
     */
    @GET("childapi/v1/student/{studentId}/rest")
    Observable<RestResult> getStudentRest(@Path("studentId") int studentId);

    /**
     * 孩子切换班级
     *
     * @param studentId
     * @param gradeId
     */
    @PUT("childapi/v1/student/{studentId}/grade/{gradeId}")
    Observable<NetworkResult> changeStudentGrade(@Path("studentId") int studentId, @Path("gradeId") int gradeId);

    /**
     * 更新孩子班级信息
     *
     * @param studentId
     */
    @PUT("childapi/v1/student/{studentId}/grade")
    Observable<NetworkResult> updateStudentGradeInfo(@Path("studentId") int studentId,
                                             @Body RequestBody requestBody);

    /**
     * 更新孩子rest信息
     *
     * @param studentId
     */
    @PUT("childapi/v1/student/{studentId}/rest")
    Observable<NetworkResult> updateStudentRest(@Path("studentId") int studentId, @Body RequestBody requestBody);

    /**
     * 获取班级通知
     *
     * @param gradeId
     * @param batchNum
     */
    @GET("childapi/v1/report/grade/{gradeId}/enlighten")
    Observable<NoticeResult> getGradeEnlightenNotice(@Path("gradeId") int gradeId,
                                             @Query("batchNum") int batchNum);

    /**
     * 下载文件
     *
     * @param longUrl
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String longUrl);
}

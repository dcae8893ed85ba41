/*
 * Declares the app's server API as Retrofit calls that each return an RxJava Observable. Every
 * endpoint is a POST: arguments mostly go as URL query parameters, passwords and raw JSON as form
 * fields, and avatars as a multipart part. Responses are parsed by Gson into bean types; results
 * wrapped in HttpModle can be unwrapped with ObservableUtils.httpModleTransformer. RetrofitClient
 * supplies the single implementation, whose client also appends deviceInfo and version to every
 * URL.
 */
package cn.taltatra.elearns.http.retrofit;

import cn.taltatra.elearns.bean.AppUpdateBean;
import cn.taltatra.elearns.bean.AvatarBean;
import cn.taltatra.elearns.bean.BaseDataBean;
import cn.taltatra.elearns.bean.BaseResponse;
import cn.taltatra.elearns.bean.ClassificationBean;
import cn.taltatra.elearns.bean.ComboGradesBean;
import cn.taltatra.elearns.bean.CombosBean;
import cn.taltatra.elearns.bean.CommentBean;
import cn.taltatra.elearns.bean.CommentVoListBean;
import cn.taltatra.elearns.bean.CourseCollectionResponse;
import cn.taltatra.elearns.bean.CourseDetailBean;
import cn.taltatra.elearns.bean.CoursePreOrderBean;
import cn.taltatra.elearns.bean.CoursesCollectionBean;
import cn.taltatra.elearns.bean.DownloadBean;
import cn.taltatra.elearns.bean.EducationBriefBean;
import cn.taltatra.elearns.bean.EducationBuyBean;
import cn.taltatra.elearns.bean.EducationDetailResponse;
import cn.taltatra.elearns.bean.H5UrlBean;
import cn.taltatra.elearns.bean.HotCityBean;
import cn.taltatra.elearns.bean.HotSearchKeyBean;
import cn.taltatra.elearns.bean.IndexDataBean;
import cn.taltatra.elearns.bean.IndexMenuBean;
import cn.taltatra.elearns.bean.LearningStagsBean;
import cn.taltatra.elearns.bean.MemberAccountInfoBean;
import cn.taltatra.elearns.bean.MemberInfoBean;
import cn.taltatra.elearns.bean.MicroClassCourseResponse;
import cn.taltatra.elearns.bean.MineCoursesBean;
import cn.taltatra.elearns.bean.OneToOneCourseResponse;
import cn.taltatra.elearns.bean.OneToOneOrderResponse;
import cn.taltatra.elearns.bean.PeriodTagResponse;
import cn.taltatra.elearns.bean.PrivateLetterDetailResponse;
import cn.taltatra.elearns.bean.PrivateLetterListResponse;
import cn.taltatra.elearns.bean.RegisterResponse;
import cn.taltatra.elearns.bean.SearchCourseResponse;
import cn.taltatra.elearns.bean.ServiceComboDetailResponse;
import cn.taltatra.elearns.bean.ShareBean;
import cn.taltatra.elearns.bean.ShoppingCartListResponse;
import cn.taltatra.elearns.bean.SpecialTopicMainResponse;
import cn.taltatra.elearns.bean.StartPageAdvertResponse;
import cn.taltatra.elearns.bean.SubTopicResponse;
import cn.taltatra.elearns.bean.ThirdpartyBean;
import cn.taltatra.elearns.bean.UnReadCountBean;
import cn.taltatra.elearns.bean.UploadAvatarBean;
import cn.taltatra.elearns.pay.AliPayBean;
import cn.taltatra.elearns.pay.WeChatPayBean;
import cn.taltatra.elearns.pay.YiWangTongPayBean;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    /**
     * 获取热门城市
     */
    @POST("/hot/city")
    Observable<HotCityBean> getHotCities();

    /**
     * 获取搜索关键字
     */
    @POST("/course/hotSearch")
    Observable<HotSearchKeyBean> getHotSearchKeys();

    /**
     * 获取课程搜索tag
     */
    @POST("/period/search/tag")
    Observable<PeriodTagResponse> getPeriodSearchTags();

    /**
     * 更新用户信息的地区
     */
    @POST("/member/update/city")
    Observable<HttpModle<String>> updateCity(@Query("city_id") int cityId);

    /**
     * 更新用户信息的学段
     */
    @POST("/member/update/period")
    Observable<HttpModle<String>> updatePeriod(@Query("period_id") int periodId);

    /**
     * 更新用户信息的昵称
     */
    @POST("/member/update/name")
    Observable<HttpModle<String>> updateName(@Query("name") String name);

    /**
     * 上传用户头像
     */
    @Multipart
    @POST("/member/upload/avatar")
    Observable<UploadAvatarBean> uploadAvatar(@Part MultipartBody.Part file);

    /**
     * 更新用户信息的头像
     */
    @Multipart
    @POST("/member/update/avatar")
    Observable<UploadAvatarBean> updateAvatar(@Part MultipartBody.Part file);

    /**
     * 获取配置信息
     */
    @POST("/member/configuration")
    Observable<BaseDataBean> getMemberConfiguration();

    /**
     * 获取用户信息首页
     */
    @POST("/member/index")
    Observable<MemberInfoBean> getMemberIndex();

    /**
     * 获取用户账号信息首页
     */
    @POST("/member/info/index")
    Observable<MemberAccountInfoBean> getMemberAccountInfo();

    /**
     * 首页
     */
    @POST("/index/preData")
    Observable<IndexMenuBean> getIndexPreData();

    /**
     * 首页数据
     */
    @POST("/index/data")
    Observable<IndexDataBean> getIndexData(@Query("periodId") int stageId, @Query("subjectId") int subjectId,
            @Query("deviceInfo") String deviceInfo, @Query("channel") String channel, @Query("version") String version);

    /**
     * 启动页广告
     */
    @POST("/start/page/banner")
    Observable<StartPageAdvertResponse> getStartPageBanner();

    /**
     * 通用学段
     */
    @POST("/common/period")
    Observable<LearningStagsBean> getCommonPeriods();

    /**
     * 获取验证码(注册时)
     */
    @POST("/send/register/code")
    Observable<HttpModle<String>> sendRegisterCode(@Query("mobile") String mobile, @Query("deviceInfo") String deviceInfo);

    /**
     * 获取验证码(忘记密码时)
     */
    @POST("/send/forgotpassword/code")
    Observable<HttpModle<String>> sendForgotPasswordCode(@Query("mobile") String mobile, @Query("deviceInfo") String deviceInfo);

    /**
     * 获取验证码(修改绑定手机号码时)
     */
    @POST("/send/change/mobile/code")
    Observable<HttpModle<String>> sendChangeMobileCode(@Query("mobile") String mobile, @Query("deviceInfo") String deviceInfo);

    /**
     * 获取验证码(绑定手机号码时)
     */
    @POST("/send/bindmobile/code")
    Observable<HttpModle<String>> sendBindMobileCode(@Query("mobile") String mobile, @Query("deviceInfo") String deviceInfo);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("/forgot/password")
    Observable<HttpModle<String>> forgotPassword(@Query("mobile") String mobile, @Query("code") String code, @Field("new_password") String newPassword);

    /**
     * 绑定手机号码
     */
    @FormUrlEncoded
    @POST("/member/bind/mobile")
    Observable<HttpModle<String>> bindMobile(@Query("mobile") String mobile, @Query("code") String code,
            @Field("password") String password);

    /**
     * 第三方登录
     */
    @POST("/third/party")
    Observable<RegisterResponse> registerThirdParty(@Query("type") int type, @Query("open_id") String openId,
            @Query("name") String name, @Query("user_face") String headerUrl, @Query("clientId") String clientId);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/doLogin")
    Observable<RegisterResponse> doLogin(@Query("mobile") String phoneNumber, @Field("password") String password,
            @Query("clientId") String clientId, @Query("deviceInfo") String deviceInfo);

    /**
     * 登出
     */
    @POST("/loginout")
    Observable<HttpModle<String>> logout(@Query("deviceInfo") String deviceInfo, @Query("clientId") String clientId);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/register")
    Observable<RegisterResponse> register(@Query("mobile") String phoneNumber, @Query("code") String code,
            @Field("password") String password, @Query("clientId") String clientId,
            @Query("deviceInfo") String deviceInfo);

    /**
     * 获取绑定的第三方账号信息
     */
    @POST("/member/third/party/info")
    Observable<AvatarBean> getThirdPartyInfo();

    /**
     * 绑定第三方账号
     */
    @POST("/member/bind/thirdparty")
    Observable<ThirdpartyBean> bindThirdparty(@Query("type") int type, @Query("open_id") String openId, @Query("name") String name, @Query("user_face") String avatar);


    /**
     * 保存用户信息
     */
    @POST("/member/add/userinfo")
    Observable<HttpModle<String>> addUserInfo(@Query("name") String name, @Query("path") String path);

    /**
     * 国学用户注册
     */
    @POST("/guoxue/registorGuoxueUser")
    Observable<HttpModle<String>> registerGuoxueUser(@Query("mobile") String mobile);

    /**
     * 获取分享内容
     */
    @POST("/share/content")
    Observable<HttpModle<ShareBean>> getShareContent(@Query("type") String type, @Query("id") int id);

    /**
     * 课程搜索
     */
    @POST("/course/search")
    Observable<SearchCourseResponse> searchCourses(@Query("periodId") int periodId, @Query("courseTypeId") int courseTypeId,
            @Query("priceTypeId") int priceTypeId, @Query("name") String name, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * 课程信息
     */
    @POST("/course/detail")
    Observable<HttpModle<CourseDetailBean>> getCourseDetail(@Query("courseId") int courseId);

    /**
     * 按目录搜索课程
     */
    @POST("/course/catalog/search")
    Observable<SearchCourseResponse> searchCourseCatalog(@Query("periodId") int periodId, @Query("gradeId") int gradeId,
            @Query("subjectId") int subjectId, @Query("courseTypeId") int courseTypeId,
            @Query("priceTypeId") int priceTypeId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取课程评论
     */
    @POST("/course/comment/list")
    Observable<HttpModle<CommentVoListBean>> getCourseComments(@Query("courseId") int courseId,
            @Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("time") long time);

    /**
     * 获取私信列表
     */
    @POST("/direct/message/list")
    Observable<PrivateLetterListResponse> getPrivateMessageList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取私信详情
     */
    @POST("/direct/message/detail")
    Observable<PrivateLetterDetailResponse> getPrivateMessageDetail(@Query("id") int messageId);

    /**
     * 获取未读私信数
     */
    @POST("/direct/message/unread")
    Observable<HttpModle<UnReadCountBean>> getUnreadMessageCount();

    /**
     * 一对一课程列表
     */
    @POST("/oto/service/course/list")
    Observable<OneToOneCourseResponse> getOneToOneCourses(@Query("periodId") Integer periodId, @Query("name") String name);

    /**
     * 获取一对一课程套餐
     */
    @POST("/oto/service/combos")
    Observable<ServiceComboDetailResponse<CombosBean>> getServiceCombos(@Query("courseId") int courseId,
            @Query("gradeId") int gradeId);

    /**
     * 获取一对一课程套餐详情
     */
    @POST("/oto/service/combo/detail")
    Observable<ServiceComboDetailResponse> getServiceComboDetail(@Query("courseId") int courseId);

    /**
     * 获取一对一课程套餐年级
     */
    @POST("/oto/service/combo/grades")
    Observable<ServiceComboDetailResponse<ComboGradesBean>> getComboGrades(@Query("courseId") int courseId,
            @Query("programId") int programId);

    /**
     * 发送验证码
     */
    @POST("/oto/service/send/code")
    Observable<HttpModle<String>> sendOneToOneCode(@Query("mobile") String mobile);

    /**
     * 一对一订单
     */
    @POST("/oto/service/order/list")
    Observable<OneToOneOrderResponse> getOneToOneOrders(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取课程购买预下单信息
     */
    @POST("/course/pre/order")
    Observable<HttpModle<CoursePreOrderBean>> getCoursePreOrder(@Query("courseIds") String courseIds,
            @Query("from_type") int fromType);

    /**
     * 获取课程购买预下单信息（套餐）
     */
    @POST("/course/pre/order")
    Observable<HttpModle<CoursePreOrderBean>> getCoursePreOrderWithCombo(@Query("courseIds") String courseIds, @Query("version") String version,
            @Query("from_type") int fromType, @Query("mobile") String mobile, @Query("code") String code,
            @Query("comboId") int comboId);

    /**
     * 更换绑定手机号码
     */
    @POST("/member/change/mobile")
    Observable<HttpModle<String>> changeMobile(@Query("mobile") String mobile, @Query("deviceInfo") String deviceInfo,
            @Query("code") String code);

    /**
     * 创建支付宝订单
     */
    @POST("/pay/alipay/unifiedOrder")
    Observable<HttpModle<AliPayBean>> createAliPayOrder(@Query("cashFee") String price, @Query("bizType") int type,
            @Query("bizSid") String orderId);

    /**
     * 创建一网通支付订单
     */
    @POST("/cmbbank/pay")
    Observable<YiWangTongPayBean> createCmbBankPay(@Query("cashFee") String price, @Query("bizType") int type,
            @Query("bizSid") String orderId);

    /**
     * 创建微信支付订单
     */
    @POST("/pay/weixin/unifiedOrder")
    Observable<HttpModle<WeChatPayBean>> createWeChatPayOrder(@Query("cashFee") String price, @Query("bizType") int type,
            @Query("bizSid") String orderId, @Query("ip") String mIp);

    /**
     * 通知订单回调
     */
    @POST("/order/callback")
    Observable<HttpModle<String>>  notifyOrderCallback(@Query("bizSid") String orderId);

    /**
     * 获取课程下载信息
     */
    @POST("/down/url")
    Observable<HttpModle<DownloadBean>> getDownloadUrl(@Query("popular_education_id") int educationId,
            @Query("device_info") String deviceInfo);

    /**
     * 发表课程评论
     */
    @POST("/course/release/comment")
    Observable<HttpModle<CommentBean>> releaseCourseComment(@Query("courseId") int courseId, @Query("content") String content,
            @Query("score") int score);

    /**
     * 获取购物车列表
     */
    @POST("/course/shop/cart/list")
    Observable<ShoppingCartListResponse> getShoppingCartList();

    /**
     * 加入购物车
     */
    @POST("/course/add/shop/cart")
    Observable<HttpModle<String>> addToShoppingCart(@Query("course_id") int courseId);

    /**
     * 移出购物车
     */
    @POST("/course/cancel/shop/cart")
    Observable<HttpModle<String>> cancelShoppingCart(@Query("course_id") int courseId);

    /**
     * 收藏课程
     */
    @POST("/course/add/collection")
    Observable<HttpModle<String>> addCourseCollection(@Query("course_id") int courseId);

    /**
     * 取消课程收藏
     */
    @POST("/course/cancel/collection")
    Observable<HttpModle<String>> cancelCourseCollection(@Query("course_id") int courseId);

    /**
     * 获取微课课程列表
     */
    @POST("/micro/lesson/course/list")
    Observable<MicroClassCourseResponse> getMicroClassCourses(@Query("periodId") Integer periodId,
            @Query("name") String courseName, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取美课列表
     */
    @POST("/nice/course/list")
    Observable<MicroClassCourseResponse> getNiceCourses(@Query("periodId") Integer periodId,
            @Query("name") String courseName, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 开始学习课程
     */
    @POST("/course/start/study")
    Observable<HttpModle<String>> startCourseStudy(@Query("courseId") int courseId, @Query("priceType") int type);


    /**
     * 获取课程收藏
     */
    @POST("/course/mycollections")
    Observable<CourseCollectionResponse> getCollectionPage(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取特色专题首页数据
     */
    @POST("/topic/homePage/data")
    Observable<SpecialTopicMainResponse> getTopicHomePageData(@Query("periodId") int periodId,
            @Query("subjectId") int subjectId, @Query("topicId") int topicId);

    /**
     * 根据专题子标题获取数据
     */
    @POST("/topic/subhead/data")
    Observable<SubTopicResponse> getTopicSubheadData(@Query("topicSubheadId") int topicSubheadId,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Query("courseTypeId") Integer courseTypeId, @Query("priceType") Integer priceType, @Query("name") String nameKey);

    /**
     * 检测app更新
     */
    @POST("/version")
    Observable<HttpModle<AppUpdateBean>> checkAppVersion(@Query("deviceInfo") String deviceInfo, @Query("channel") String channel, @Query("version") String appVersion);

    /**
     * 获取用户收藏
     */
    @POST("/course/mycollections")
    Observable<CoursesCollectionBean> getCollectedCourses(@Query("pageNo") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取我的学习
     */
    @POST("/course/my/studys")
    Observable<MineCoursesBean> getMyStudyCourses(@Query("pageNo") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 提交付费微课订单
     */
    @POST("/popular/education/pre/order")
    Observable<HttpModle<CoursePreOrderBean>> getPopularEducationPreOrder(@Query("popular_education_id") int payId, @Query("deviceInfo") String deviceInfo, @Query("version") String version);

    /**
     * 获取微课列表
     */
    @POST("/popular/education")
    Observable<HttpModle<DataList<EducationBriefBean>>> getPopularEducationList(@Query("event_id")  int eventId);

    /**
     * 获取课程详情
     */
    @POST("/popular/education/detail")
    Observable<EducationDetailResponse> getPopularEducationDetail(@Query("id") int educationId);

    /**
     * 获取用户已经购买的课程列表
     */
    @POST("/my/popular/education")
    Observable<HttpModle<DataList<EducationBuyBean>>> getMyPopularEducation();

    /**
     * 微课收藏
     */
    @POST("/popular/education/collection")
    Observable<BaseResponse> addPopularEducationCollection(@Query("popular_education_id") int educationId);

    /**
     * 取消微课收藏
     */
    @POST("/popular/education/collection/cancel")
    Observable<BaseResponse> cancelPopularEducationCollection(@Query("popular_education_id") int educationId);

    /**
     * 获取收藏列表
     */
    @POST("/popular/education/collection/list")
    Observable<HttpModle<DataList<EducationBriefBean>>> getPopularEducationCollectionList();

    /**
     * 向指定地址提交原始JSON数据
     */
    @FormUrlEncoded
    @POST
    Observable<String> postRawJson(@Url String url, @Field("jsonRequestData") String rawJson);

    /**
     * 同步分类数据
     */
    @POST("/sync/data")
    Observable<ClassificationBean> syncData(@Query("dataVersion") int dataVersion);

    /**
     * 获取H5 URL
     */
    @POST("/getH5Url")
    Observable<HttpModle<H5UrlBean>> getH5Url();
}

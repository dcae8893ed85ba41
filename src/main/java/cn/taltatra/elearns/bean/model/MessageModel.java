/*
 * Static requests for the private message list, a single message and the unread count, each
 * forwarded unchanged to the service.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.PrivateLetterDetailResponse;
import cn.taltatra.elearns.bean.PrivateLetterListResponse;
import cn.taltatra.elearns.bean.UnReadCountBean;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;

import rx.Observable;

/**
 * 私信相关请求
 */
public class MessageModel {

    // 私信列表（分页）
    public static Observable<PrivateLetterListResponse> getPrivateLetterList(int pageNo, int pageSize) {
        return RetrofitClient.getService().getPrivateMessageList(pageNo, pageSize);
    }

    // 私信详情
    public static Observable<PrivateLetterDetailResponse> getPrivateLetterDetail(int messageId) {
        return RetrofitClient.getService().getPrivateMessageDetail(messageId);
    }

    // 未读私信数
    public static Observable<HttpModle<UnReadCountBean>> getPrivateLetterUnreadCount() {
        // The count comes wrapped in HttpModle, while the list and detail calls return their own
        // response types.
        return RetrofitClient.getService().getUnreadMessageCount();
    }
}

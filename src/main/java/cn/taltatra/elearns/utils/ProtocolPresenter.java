/*
 * Fetches the H5 URL set from the server and keeps its protocol URL both in shared preferences
 * under the key H5 and on the application object; a failed request shows the server message as a
 * toast.
 */
package cn.taltatra.elearns.utils;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.base.BaseActivity;
import cn.taltatra.elearns.bean.H5UrlBean;
import cn.taltatra.elearns.bean.model.LoginModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;

public class ProtocolPresenter {
    private BaseActivity activity;

    public ProtocolPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void loadProtocol() {
        if (activity == null) {
            return;
        }
        // Lifecycle binding ends the request when the activity goes away; nothing happens if no
        // activity was given.
        LoginModel.requestH5()
                .compose(ObservableUtils.httpModleTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new ResultSubscriber<H5UrlBean>() {
                    @Override
                    protected void onSuccess(H5UrlBean data) {
                        saveAndOpenProtocol(data.getProtocol());
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(ELearnsApplication.getInstance(), message);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Stores the URL in both places; it launches no screen itself.
     */
    public void saveAndOpenProtocol(String url) {
        SharedPrefUtils.putString(ELearnsApplication.getInstance(), "H5", url);
        ELearnsApplication.getInstance().setProtocolUrl(url);
    }
}

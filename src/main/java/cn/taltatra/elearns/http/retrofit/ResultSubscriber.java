/*
 * Base subscriber that forwards each value to onSuccess and turns every error into one user-facing
 * message for onFailure; subclasses still implement onCompleted themselves.
 */
package cn.taltatra.elearns.http.retrofit;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.utils.NetworkUtils;

import rx.Subscriber;

/**
 * 统一处理请求结果的Subscriber
 */
public abstract class ResultSubscriber<T> extends Subscriber<T> {
    protected abstract void onSuccess(T t);

    protected abstract void onFailure(String message);

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Offline status wins: with no network the generic network message is shown, even for a
        // ServerException.
        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance().getApplicationContext())) {
            onFailure(ELearnsApplication.getInstance().getApplicationContext().getResources().getString(R.string.network_error_message));
            return;
        }
        // Only a ServerException shows its own text; any other error, such as an HTTP or parse
        // failure, gets the generic server message.
        if(e instanceof ServerException){
            onFailure(e.getMessage());
        }else{
            onFailure(ELearnsApplication.getInstance().getApplicationContext().getResources().getString(R.string.connect_server_error));
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}

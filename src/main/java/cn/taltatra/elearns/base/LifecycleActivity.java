/*
 * Activity base that publishes each lifecycle step as an ActivityEvent on a BehaviorSubject, so
 * RxLifecycle transformers can end subscriptions at a chosen event or at the one matching the
 * current stage. Create, start and resume are emitted after the framework call. Pause, stop and
 * destroy are emitted before it, so bound streams end before the activity leaves that state.
 */
package cn.taltatra.elearns.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class LifecycleActivity extends AppCompatActivity {

    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a stream bound
     * mid-lifecycle learns the current stage.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public final <T> Observable.Transformer<T, T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        // The end event is picked from the last event seen; for example, a stream bound after
        // RESUME ends at PAUSE, and one bound after CREATE ends at DESTROY.
        return RxLifecycle.bindActivity(lifecycleSubject);
    }

}

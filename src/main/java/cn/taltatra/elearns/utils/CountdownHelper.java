/*
 * Runs a 60-second resend countdown for a verification code on a TextView, ticking once per second
 * on a Handler and showing the remaining seconds as the hint. start debounces taps and schedules
 * the ticking task, and reset stops it and restores the label.
 */
package cn.taltatra.elearns.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Android 验证码倒计时
 */
public class CountdownHelper {

    private TextView textView;
    private EditText inputView;
    private Handler handler;
    private Runnable countdownTask;

    private long lastClickTime = 0;

    private boolean running;

    //秒
    private int secondsLeft = 60;

    public CountdownHelper(EditText inputView) {
        this.inputView = inputView;
    }

    /**
     * Acts only after start has created the task, handler and view; the label text is restored
     * only when the input field is not empty.
     */
    public void reset() {
        if (countdownTask != null && handler != null && textView != null) {
            secondsLeft = 60;
            running = false;
            handler.removeCallbacks(countdownTask);

            textView.setHint("获取验证码");
            if (!TextUtils.isEmpty(inputView.getText().toString())) {
                textView.setText("获取验证码");
            }

            countdownTask = null;
        }
    }

    public void start(final TextView countdownTextView) {
        countdownTextView.setText("");
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Taps within 100 ms of the last accepted one are ignored.
        if (currentTime - lastClickTime > 100) {
            lastClickTime = currentTime;
        } else {
            return;
        }
        textView = countdownTextView;
        if (handler == null) {
            handler = new Handler();
        }
        // A still-pending earlier task is removed, but secondsLeft keeps its current value.
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        countdownTask = new Runnable() {
            @Override
            public void run() {
                // From 60, ticks show 59 down to 0 one second apart, and the next tick at 0 calls
                // reset, so running is true from the first tick until then.
                if (secondsLeft == 0) {
                    running = false;
                    reset();
                } else {
                    textView.setHint(--secondsLeft + "秒");
                    running = true;
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(countdownTask, 0);
    }

    public boolean isRunning() {
        return running;
    }
}

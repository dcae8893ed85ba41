/*
 * A plain view used as a dimming backdrop; it is made clickable so it absorbs touches and lets its
 * owner attach a handler that closes whatever sits above it.
 */
package cn.taltatra.elearns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 弹出层后面的半透明遮罩，点击由使用者处理
 */
public class MaskView extends View {

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given in the layout wins over the default dim.
        if (getBackground() == null) {
            setBackgroundColor(0x80000000);
        }
        setClickable(true);
    }
}

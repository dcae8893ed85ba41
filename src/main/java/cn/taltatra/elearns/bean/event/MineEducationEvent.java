/*
 * Tags a refresh request with one of the two type constants; receivers test it with isType, since
 * the field itself is private.
 */
package cn.taltatra.elearns.bean.event;

/**
 * 刷新我的学历：已购买或已收藏列表
 */
public class MineEducationEvent {

    public static final int TYPE_REFRESH_BUY = 1;
    public static final int TYPE_REFRESH_COLLECTION = 2;

    private int type;

    public MineEducationEvent(int type) {
        this.type = type;
    }

    public boolean isType(int type) {
        return this.type == type;
    }
}

/*
 * Carries which profile field changed as a public, mutable int; the constructor accepts any value,
 * not only the two constants.
 */
package cn.taltatra.elearns.bean.event;

/**
 * 用户头像或昵称已更新
 */
public class UpdateUserInfoEvent {

    public static final int TYPE_AVATAR = 1;
    public static final int TYPE_NAME = 2;

    public int type;

    public UpdateUserInfoEvent(int type) {
        this.type = type;
    }
}

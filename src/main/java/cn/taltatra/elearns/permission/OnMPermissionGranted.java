/*
 * Marks a public no-argument method that MPermission calls when every permission for this code is
 * granted, including when none needed asking.
 */
package cn.taltatra.elearns.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记请求码对应的权限全部授予后调用的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionGranted {
    int value();
}

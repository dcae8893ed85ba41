// Stand-in for the Umeng share SDK's constants: only the app key the app sets.
package com.umeng.socialize.common;

public class SocializeConstants {
    public static String APPKEY;
}

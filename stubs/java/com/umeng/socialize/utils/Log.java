// Stand-in for the Umeng share SDK's log switch (the app only sets it).
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = false;
}

// Stand-in for the Umeng share SDK's debug switch (the app only sets it).
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}

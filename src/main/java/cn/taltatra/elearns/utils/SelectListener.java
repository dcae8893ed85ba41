/*
 * Callback receiving a selected string and an int flag from the caller.
 */
package cn.taltatra.elearns.utils;

public interface SelectListener {

    void onSelected(int flag, String selectedString);

}

/*
 * Accepts an empty string or 11 digits starting with 1 then 3 to 8, else toasts an error:
 * 13812345678 passes, 12812345678 fails.
 */
package cn.taltatra.elearns.utils;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;

public class PhoneValidator {
    public static boolean validatePhone(String phone) {
        if (phone.length() > 0) {
            if (!phone.matches("^[1][3-8]\\d{9}$")) {
                ToastUtils.showToast(ELearnsApplication.getInstance(), R.string.login_phone_error);
                return false;
            }
        }

        return true;
    }
}

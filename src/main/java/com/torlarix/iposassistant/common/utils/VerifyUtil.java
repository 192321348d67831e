package com.torlarix.iposassistant.common.utils;

/**
 * Expected activation code for VerifyActivity: VerifyActivity compares the upper-cased code the
 * user typed (or got from the maker's server) with Verify_EFast365(null, deviceId) for a
 * permanent licence, or Verify_EFast365("001" + end date text, deviceId) for a rental one.
 *
 * The maker's code algorithm is not part of this source tree, so no expected code is computed
 * here: the method returns null, which VerifyActivity treats as "no code matches". The licence
 * check therefore stays in force and nothing here produces a code that passes it.
 */
public class VerifyUtil {

    private VerifyUtil() {
    }

    /**
     * @param extra    null (permanent) or "001" + rental end date as "yyyy年MM月dd日"
     * @param deviceId BaseActivity.getDeviceID()
     * @return the expected upper-case code, or null when it can't be computed (always, here)
     */
    public static String Verify_EFast365(String extra, String deviceId) {
        return null;
    }
}

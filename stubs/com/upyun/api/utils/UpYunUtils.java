// Stands in for the image store SDK's com.upyun.api.utils.UpYunUtils: the form upload's policy and
// signature.
package com.upyun.api.utils;

import com.androidquery.util.AQUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class UpYunUtils {

    /** The policy: {"bucket","expiration","save-key"} as JSON, in Base64. */
    public static String makePolicy(String saveKey, long expiration, String bucket)
            throws UpYunException {
        try {
            JSONObject policy = new JSONObject();
            policy.put("bucket", bucket);
            policy.put("expiration", expiration);
            policy.put("save-key", saveKey);
            return Base64Coder.encodeString(policy.toString());
        } catch (JSONException e) {
            throw new UpYunException(e.getMessage());
        }
    }

    /** The MD5 hex of text. */
    public static String signature(String text) {
        return AQUtility.getMD5Hex(text);
    }
}

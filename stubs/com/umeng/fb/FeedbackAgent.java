// Stand-in for the feedback SDK's agent. There is no feedback service or screen here: the user
// contact entries sent are kept, one a key, in the app's preferences file "feedback_user_info"
// (replacing what was kept before); opening the feedback screen does nothing.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.UserInfo;

import java.util.Map;

public class FeedbackAgent {

    private final SharedPreferences store;

    public FeedbackAgent(Context context) {
        store = context.getSharedPreferences("feedback_user_info", Context.MODE_PRIVATE);
    }

    public void setUserInfo(UserInfo info) {
        SharedPreferences.Editor editor = store.edit().clear();
        if (info.getContact() != null) {
            for (Map.Entry<String, String> entry : info.getContact().entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        editor.commit();
    }

    public void startFeedbackActivity() {
    }
}

// Stand-in for the push SDK's broadcast actions: the actions sent when messages or contacts change.
package com.tuita.sdk;

public class BroadcastUtil {

    public static final String ACTION_MSG_ADD = "com.tuita.sdk.action.msg_add";
    public static final String ACTION_CONTACT_AND_MSG = "com.tuita.sdk.action.contact_and_msg";
    public static final String ACTION_CLRAR_MESSAGE_BUBBLE = "com.tuita.sdk.action.clear_message_bubble";
}

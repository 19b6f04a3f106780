// Stand-in for the update SDK's answer to a check. No update is ever found here, so none is made.
package com.umeng.update;

public class UpdateResponse {
}

// Stand-in for the update SDK's listener for an update download.
package com.umeng.update;

public interface UmengDownloadListener {

    void OnDownloadStart();

    void OnDownloadUpdate(int schedule);

    void OnDownloadEnd(int result, String file);
}

// Stands in for the image store SDK's com.upyun.api.IUpYunConfig: where an upload is stored.
package com.upyun.api;

public interface IUpYunConfig {

    /** The stored file's path in its bucket. */
    String getSaveKey();
}

/*
 * String constants naming network kinds, with OTHER as the only capitalized value.
 */
package com.networkbench.agent.impl.connection;

public interface NetworkType {
   String ETHERNET = "ethernet";
   String BLUETOOTH = "bluetooth";
   String WIFI = "wifi";
   String CELLULAR = "cellular";
   String NONE = "none";
   String UNKNOWN = "unknown";
   String OTHER = "Other";
}

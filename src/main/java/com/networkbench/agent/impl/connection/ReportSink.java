/*
 * Declares a deprecated contract for a report sink: reading agent status, uploading, reporting
 * metric and error-trace collections for an interval (optionally with a ratio), setting connection
 * state, flushing, and taking an instrumentation hook as listener.
 */
package com.networkbench.agent.impl.connection;

import com.networkbench.agent.impl.instrumentation.InstrumentationHook;

import java.io.InterruptedIOException;
import java.util.Collection;

@Deprecated
public  interface ReportSink {
   public   AgentInfo getStatus(); 
   /**
    * upload and both report variants can throw InterruptedIOException or NetworkException, so
    * every caller must handle both.
    */
   public   void upload() throws InterruptedIOException, NetworkException;
   public   void report(double interval, Collection<Metric> of, Collection<ErrorTrace> et) throws InterruptedIOException, NetworkException;
   public   void reportWithRatio(double interval, Collection<Metric> of, Collection<ErrorTrace> et, double ratio) throws InterruptedIOException, NetworkException;
   public   void setConfig(ConnectionState connectionState);
   public   void flush();
   public   void setListener(InstrumentationHook hook);                                
}

/*
 * Installs one process-wide default uncaught-exception handler, remembers the handler it replaced,
 * and keeps a static set of crash listeners. register installs the handler unless it is already in
 * place and adds any non-null listener. On an uncaught exception, UncaughtHandler calls onCrash on
 * each listener with the thread, the throwable and one shared timestamp, then passes the crash on
 * to the replaced handler.
 */
package com.networkbench.agent.impl.crash;

import android.util.Log;

import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;

import java.util.HashSet;
import java.util.Iterator;

public class CrashHandler {
	private static final String TAG = "Gm"+ CrashHandler.class.getSimpleName();
	private static final Logger logger = LoggerFactory.getLogger();
	/**
	 * Being a HashSet, a listener registered twice is still notified only once; the set has no
	 * synchronization of its own.
	 */
	private static HashSet<CrashListener> crashListeners = new HashSet();

	private static Thread.UncaughtExceptionHandler previousHandler = null;

	public static void register(CrashListener listener) {
		registerUncaughtHandler();
		if (listener != null)
			crashListeners.add(listener);
	}

	private static void registerUncaughtHandler() {
		Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Without this instanceof check, a second register would save UncaughtHandler as
		// previousHandler, and it would then forward each crash to itself.
		if ((currentHandler != null) && ((currentHandler instanceof UncaughtHandler)))
			Log.d(TAG, "The UEM crash handler is already registered");
		else {
			previousHandler = currentHandler;
			Thread.setDefaultUncaughtExceptionHandler(UncaughtHandler.getInstance());
			Log.d(TAG, "Registered UEM crash handler");
		}
	}

	private static String describeThread(Thread thread) {
		return thread.getClass().getName() + "[name=" + thread.getName() + ", id=" + thread.getId() + ", pid=" + android.os.Process.myPid() + "]";
	}

	/**
	 * Notifies every registered listener, then hands the crash on to the handler that was installed before.
	 */
	private static class UncaughtHandler implements Thread.UncaughtExceptionHandler {
		private static UncaughtHandler INSTANCE = new UncaughtHandler();

		static UncaughtHandler getInstance() {
			return INSTANCE;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable throwable) {
			// Read once before the loop so that every listener receives the same crash time.
			long crashTime = System.currentTimeMillis();
			try {
				String threadDescription = CrashHandler.describeThread(thread);
				Log.d(TAG, "Uncaught exception occurred for " + threadDescription);
				logger.log("uncaught exception occurred");
				if (!CrashHandler.crashListeners.isEmpty()) {
					Iterator<CrashListener> iterator = CrashHandler.crashListeners.iterator();
					while (iterator.hasNext()) {
						CrashListener listener = iterator.next();
						// Each listener gets its own try, so a listener that throws neither stops
						// the others nor prevents forwarding to the previous handler.
						try {
							logger.log("notify crash");
							listener.onCrash(thread, throwable, crashTime);
						} catch (Throwable e) {
							Log.e(TAG, "Failed to process an uncaught exception by " + listener.toString(), e);
						}
					}
				}
				// When no handler was installed before, the crash ends here once the listeners
				// have run.
				if (CrashHandler.previousHandler != null)
					CrashHandler.previousHandler.uncaughtException(thread, throwable);
			} catch (Throwable e) {
				Log.e(TAG, "Failed to process a crash", e);
			}
		}
	}
}

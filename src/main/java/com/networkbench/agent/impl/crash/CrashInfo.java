/*
 * Wraps a crashed thread and its throwable. It logs device details and the throwable, keeps the
 * throwable's toString as the summary, and records a crash location as class.method plus line. The
 * location comes from the cause's stack when there is a cause, otherwise from the throwable's own
 * stack. getLocationFor can re-pick that location by class prefix, which changes what later
 * getLocation calls return. getStackTraceText builds trace text in which each entry ends with the
 * marker "!:-:!".
 */
package com.networkbench.agent.impl.crash;

import android.os.Build;
import android.util.Log;

public class CrashInfo {
	private static final String TAG = "Gm" + CrashInfo.class.getSimpleName();
	private String summary = null;
	private String methodName = null;
	/**
	 * -1 means no frame has been recorded yet; findCrashMethod checks for a negative value to
	 * decide whether to fall back to the first frame.
	 */
	private int lineNumber = -1;
	private Thread thread;
	private Throwable throwable;

	public CrashInfo(Thread thread, Throwable throwable) {
		this.thread = thread;
		this.throwable = throwable;
		collectInfo();
	}

	private void collectInfo() {
		Log.d(TAG, getDeviceInfo());
		Log.d(TAG, this.thread.getClass().getName(), this.throwable);
		this.summary = describeThrowable(this.throwable);
		findCrashMethod(null);
	}

	private String describeThrowable(Throwable throwable) {
		if (throwable == null)
			return null;
		return throwable.toString();
	}

	/**
	 * Records the first stack frame, or the first one whose class starts with the given prefix.
	 */
	private void findCrashMethod(String packagePrefix) {
		if (this.throwable == null) {
			return;
		}

		// Only one level of cause is used; a deeper cause chain is ignored here.
		Throwable source = this.throwable.getCause();
		if (source == null)
			source = this.throwable;
		StackTraceElement[] frames = source.getStackTrace();
		if ((frames == null) || (frames.length < 1))
			return;
		try {
			for (int i = 0; i < frames.length; i++) {
				StackTraceElement frame = frames[i];
				if (packagePrefix == null) {
					recordLocation(frame);
					break;
				}

				if (!frame.getClassName().startsWith(packagePrefix)) {
					continue;
				}
				recordLocation(frame);
				break;
			}

			// This fallback only fires while lineNumber is still negative. The constructor has
			// usually already recorded frames[0], so a prefix that matches nothing leaves that
			// earlier location in place.
			if ((packagePrefix != null) && (this.lineNumber < 0))
				recordLocation(frames[0]);
		} catch (Exception e) {
			Log.w(TAG, "Failed to determined the crash method ... " + e.toString());
		}
	}

	private void recordLocation(StackTraceElement frame) {
		this.lineNumber = frame.getLineNumber();
		this.methodName = (frame.getClassName() + "." + frame.getMethodName());
	}

	public String getSummary() {
		return this.summary;
	}

	public String getLocation() {
		return getLocationFor(null);
	}

	public String getLocationFor(String packagePrefix) {
		if (packagePrefix != null)
			findCrashMethod(packagePrefix);
		// For example, "com.x.Foo.bar:42"; if nothing was ever recorded, the result is "null:-1".
		return this.methodName + ":" + this.lineNumber;
	}

	public StringBuilder getStackTraceText(int maxFrames) {
		StringBuilder text;
		// A zero or negative maxFrames means the whole chain: start at the cause (or the throwable
		// itself) and walk getCause, printing every frame. The throwable must be non-null here.
		if (maxFrames <= 0) {
			text = new StringBuilder(getSummary() + "!:-:!");
			Throwable cause = this.throwable.getCause();
			if (cause == null)
				cause = this.throwable;
			while (cause != null) {
				text.append("Caused by: " + cause.toString() + "!:-:!");
				StackTraceElement[] frames = cause.getStackTrace();
				for (int i = 0; i < frames.length; i++)

					text.append("  at " + frames[i] + "!:-:!");
				cause = cause.getCause();
			}
			return text;
		}

		text = buildStackTrace(maxFrames);

		return text;
	}

	private StringBuilder buildStackTrace(int maxFrames) {
		StringBuilder text = new StringBuilder(getSummary() + "!:-:!");

		Throwable cause = this.throwable.getCause();
		if (cause == null) {
			cause = this.throwable;
		}
		StackTraceElement[] frames = cause.getStackTrace();
		// Clamped, so for example maxFrames 10 on a 4-frame stack yields 4 "at" lines.
		if (maxFrames > frames.length)
			maxFrames = frames.length;
		for (int i = 0; i < maxFrames; i++)
			text.append("at " + frames[i] + "!:-:!");

		return text;
	}

	private static String getDeviceInfo() {
		return formatDeviceInfo(", ");
	}

	private static String formatDeviceInfo(String separator) {
		// The separator is appended to every value, giving "Carrier: <brand>, Model: <model>,
		// Firmware: <release>, " with a trailing separator.
		return String.format("Carrier: %sModel: %sFirmware: %s", Build.BRAND + separator, Build.MODEL + separator, Build.VERSION.RELEASE + separator);
	}
}

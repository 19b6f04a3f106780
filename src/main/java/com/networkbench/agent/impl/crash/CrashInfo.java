package com.networkbench.agent.impl.crash;

import android.os.Build;
import android.util.Log;

public class CrashInfo {
	private static final String TAG = "Gm" + CrashInfo.class.getSimpleName();
	private String summary = null;
	private String methodName = null;
	/**
	 * -1 means no frame has been recorded yet.
	 */
	private int lineNumber = -1;
	private Thread thread;
	private Throwable throwable;

	public CrashInfo(Thread paramThread, Throwable paramThrowable) {
		this.thread = paramThread;
		this.throwable = paramThrowable;
		collectInfo();
	}

	private void collectInfo() {
		Log.d(TAG, getDeviceInfo());
		Log.d(TAG, this.thread.getClass().getName(), this.throwable);
		this.summary = describeThrowable(this.throwable);
		// A null prefix records the top frame.
		findCrashMethod(null);
	}

	private String describeThrowable(Throwable paramThrowable) {
		if (paramThrowable == null)
			return null;
		return paramThrowable.toString();
	}

	/**
	 * Records the first stack frame, or the first one whose class starts with the given prefix.
	 */
	private void findCrashMethod(String paramString) {
		if (this.throwable == null) {
			return;
		}

		// Only the immediate cause is used when there is one; otherwise the throwable itself.
		Object localObject = this.throwable.getCause();
		if (localObject == null)
			localObject = this.throwable;
		StackTraceElement[] arrayOfStackTraceElement = ((Throwable) localObject).getStackTrace();
		if ((arrayOfStackTraceElement == null) || (arrayOfStackTraceElement.length < 1))
			return;
		try {
			for (int i = 0; i < arrayOfStackTraceElement.length; i++) {
				StackTraceElement localStackTraceElement = arrayOfStackTraceElement[i];
				if (paramString == null) {
					recordLocation(localStackTraceElement);
					break;
				}

				if (!localStackTraceElement.getClassName().startsWith(paramString)) {
					continue;
				}
				recordLocation(localStackTraceElement);
				break;
			}

			// Falls back to the top frame while lineNumber is still negative.
			if ((paramString != null) && (this.lineNumber < 0))
				recordLocation(arrayOfStackTraceElement[0]);
		} catch (Exception localException) {
			Log.w(TAG, "Failed to determined the crash method ... " + localException.toString());
		}
	}

	private void recordLocation(StackTraceElement paramStackTraceElement) {
		this.lineNumber = paramStackTraceElement.getLineNumber();
		this.methodName = (paramStackTraceElement.getClassName() + "." + paramStackTraceElement.getMethodName());
	}

	public String getSummary() {
		return this.summary;
	}

	public String getLocation() {
		return getLocationFor(null);
	}

	/**
	 * A non-null prefix rescans and overwrites the stored location. The result looks like
	 * "pkg.Cls.method:42", or "null:-1" when nothing was recorded.
	 */
	public String getLocationFor(String paramString) {
		if (paramString != null)
			findCrashMethod(paramString);
		return this.methodName + ":" + this.lineNumber;
	}

	/**
	 * Needs a non-null throwable. Zero or less walks the whole cause chain, starting at the cause.
	 * A positive count gives at most that many frames of one throwable. Lines are joined by the
	 * "!:-:!" marker.
	 */
	public StringBuilder getStackTraceText(int paramInt) {
		StringBuilder localStringBuilder;
		if (paramInt <= 0) {
			localStringBuilder = new StringBuilder(getSummary() + "!:-:!");
			Object localObject = this.throwable.getCause();
			if (localObject == null)
				localObject = this.throwable;
			while (localObject != null) {
				localStringBuilder.append("Caused by: " + ((Throwable) localObject).toString() + "!:-:!");
				StackTraceElement[] arrayOfStackTraceElement = ((Throwable) localObject).getStackTrace();
				for (int i = 0; i < arrayOfStackTraceElement.length; i++)

					localStringBuilder.append("  at " + arrayOfStackTraceElement[i] + "!:-:!");
				localObject = ((Throwable) localObject).getCause();
			}
			return localStringBuilder;
		}

		localStringBuilder = buildStackTrace(paramInt);

		return localStringBuilder;
	}

	private StringBuilder buildStackTrace(int paramInt) {
		StringBuilder localStringBuilder = new StringBuilder(getSummary() + "!:-:!");

		Object localObject = this.throwable.getCause();
		if (localObject == null) {
			localObject = this.throwable;
		}
		StackTraceElement[] arrayOfStackTraceElement = ((Throwable) localObject).getStackTrace();
		// Clamped, so asking for 20 frames of an 8-frame trace gives 8 lines.
		if (paramInt > arrayOfStackTraceElement.length)
			paramInt = arrayOfStackTraceElement.length;
		for (int i = 0; i < paramInt; i++)
			localStringBuilder.append("at " + arrayOfStackTraceElement[i] + "!:-:!");

		return localStringBuilder;
	}

	private static String getDeviceInfo() {
		return formatDeviceInfo(", ");
	}

	private static String formatDeviceInfo(String paramString) {
		// Each value carries the separator after it, giving "Carrier: brand, Model: model,
		// Firmware: release, ".
		return String.format("Carrier: %sModel: %sFirmware: %s", new Object[]{Build.BRAND + paramString, Build.MODEL + paramString, Build.VERSION.RELEASE + paramString});
	}
}

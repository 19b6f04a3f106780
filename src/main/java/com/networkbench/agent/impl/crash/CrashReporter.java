package com.networkbench.agent.impl.crash;

import android.content.Context;
import android.util.Log;

import com.networkbench.agent.impl.AgentConfig;
import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.connection.NetworkException;
import com.networkbench.agent.impl.http.HttpUtils;
import com.networkbench.agent.impl.http.StringUtils2;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InterruptedIOException;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs each crash and, when a diagnostics key is set, sends it as one JSON log entry.
 */
public class CrashReporter implements CrashListener

{
	private static final String TAG = "Gm" + CrashReporter.class.getSimpleName();
	private static final Logger logger = LoggerFactory.getLogger();

	private String packageFilter;

	public void setPackageFilter(String paramString) {
		this.packageFilter = paramString;
		Log.i(TAG, "Set package filter to " + paramString);
	}

	/**
	 * JSON errors are only printed, so nothing is thrown back into the crash handler.
	 */
	@Override
	public void onCrash(Thread paramThread, Throwable paramThrowable, long paramLong) {
		logger.log("notifycrash");
		try {
			reportCrash(paramThread, paramThrowable, paramLong);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized, so crashes on two threads are reported one after the other.
	 */
	private synchronized void reportCrash(Thread paramThread, Throwable paramThrowable, long paramLong) throws JSONException {
		logger.log("report crash");
		CrashInfo crashInfo = new CrashInfo(paramThread, paramThrowable);

		logger.log("report crash");
		logger.log(crashInfo.getSummary());
		logger.log("line:" + crashInfo.getLocationFor(this.packageFilter) + paramLong);
		logger.log(crashInfo.getStackTraceText(0).toString());

		Context context = AgentConfig.getInstance().getContext();

		// Stored unless a crash with the same reason and line was saved in the past week.
		CrashRecord crashRecord = new CrashRecord(crashInfo.getSummary(), crashInfo.getLocation(), paramLong);
		if (crashRecord.reportSavedCrashes())
			crashRecord.saveCrash();

		// The payload is an array holding one object: timestamp, message, full stack text and
		// level 3.
		JSONArray logmessages=new JSONArray();
		JSONObject errorMessageJson= new JSONObject();

		errorMessageJson.put("timestamp",paramLong);
		errorMessageJson.put("message",crashInfo.getSummary());
		errorMessageJson.put("log",crashInfo.getStackTraceText(0).toString());
		errorMessageJson.put("level",3);

		logmessages.put(errorMessageJson);

		String diagnosticsKey=AgentConfig.getInstance().getDiagnosticsKey();

		// Without a key nothing is sent; network failures are only printed.
		if(!StringUtils2.isEmpty(diagnosticsKey)){
			try {
				HttpUtils.getInstance(context).getStringByMode(context, HttpUtils.RequestType.mobileDiagnosticsData, diagnosticsKey, logmessages.toString());
			} catch (InterruptedIOException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Properties saved in the app cache directory as files named "crashInstance.<timestamp>".
	 */
	class CrashRecord extends Properties {
		private static final long serialVersionUID = 1L;
		private static final String FILE_PREFIX = "crashInstance.";
		private static final String REASON_KEY = "reason";
		private static final String SOURCE_LINE_KEY = "sourceLine";
		private static final String EVENT_TIME_KEY = "eventTime";
		private static final String TIMESTAMP_KEY = "timestamp";
		private static final String SESSION_ID_KEY = "sessionID";

		/**
		 * Leaves sessionID and eventTime unset.
		 */
		CrashRecord(String paramString1, String paramString2, long paramLong) {
			setProperty("reason", paramString1);
			setProperty("sourceLine", paramString2);
			setProperty("timestamp", String.valueOf(paramLong));
		}

		private CrashRecord() {

		}

		private File getCacheDirectory() {
			Context localContext = AgentConfig.getInstance().getContext();
			if (localContext != null)
				return localContext.getCacheDir();
			return null;
		}

		/**
		 * Looks for a saved crash with the same reason and source line. An old match is deleted; a recent
		 * one lends its timestamp, session and event time to this record and makes the result false.
		 */
		boolean reportSavedCrashes() {
			// Needs a context; without one, getCacheDirectory returns null.
			File[] arrayOfFile = getCacheDirectory().listFiles(new FileFilter() {
				@Override
				public boolean accept(File paramFile) {
					return paramFile.getName().startsWith("crashInstance.");
				}
			});
			if ((arrayOfFile == null) || (arrayOfFile.length < 1))
				return true;
			File localFile;

			// Only the first matching file decides the result, and listFiles returns files in no
			// fixed order.
			for (int j = 0; j < arrayOfFile.length; j++) {
				localFile = arrayOfFile[j];
				Log.d(TAG, "checking " + localFile.getAbsolutePath());

				CrashRecord localCrashRecord = loadCrash(localFile);
				if ((localCrashRecord == null) || (!matchesReason(localCrashRecord)))
					continue;
				// An old match is deleted and the method answers as if nothing were saved.
				if (isOlderThanWeek(getTimestamp(), localCrashRecord.getTimestamp())) {
					if (!localFile.delete())
						Log.d(TAG, "Failed to delete " + localFile.getAbsolutePath());

					return true;
				}
				setProperty("timestamp", localCrashRecord.getProperty("timestamp"));
				setProperty("sessionID", localCrashRecord.getProperty("sessionID", ""));
				setProperty("eventTime", localCrashRecord.getProperty("eventTime", ""));
				return false;
			}

			return true;
		}

		private long getTimestamp() {
			return getLongProperty("timestamp");
		}

		boolean isDuplicate(CrashRecord paramCrashRecord) {
			return (matchesReason(paramCrashRecord)) && (!isOlderThanWeek(getTimestamp(), paramCrashRecord.getTimestamp()));
		}

		boolean matchesReason(CrashRecord paramCrashRecord) {
			boolean bool = false;
			if (paramCrashRecord != null) {
				String str = getProperty("reason");
				// A null reason or source line in this record matches any value in the other
				// record.
				if ((str == null) || (str.equals(paramCrashRecord.getProperty("reason")))) {
					str = getProperty("sourceLine");
					if ((str == null) || (str.equals(paramCrashRecord.getProperty("sourceLine")))) {
						bool = true;
					}
				}
			}
			return bool;
		}

		private boolean isOlderThanWeek(long paramLong1, long paramLong2) {
			// The absolute difference makes argument order irrelevant. 604800000 ms is 7 × 24 × 60
			// × 60 × 1000, one week.
			long l = paramLong1 - paramLong2;
			if (l < 0L)
				l *= (-1L);
			return l >= 604800000L;
		}

		private long getLongProperty(String paramString) {
			// A missing or unparsable value reads as 0, which counts as older than a week against
			// any real timestamp.
			long l = 0L;
			try {
				l = Long.parseLong(getProperty(paramString));
			} catch (Exception localException) {
			}
			return l;
		}

		private CrashRecord loadCrash(File paramFile) {
			CrashRecord localCrashRecord;
			try {
				localCrashRecord = new CrashRecord();
				// Any read or parse failure gives null, which the caller skips.
				localCrashRecord.load(new FileInputStream(paramFile));
			} catch (Exception localException) {
				localCrashRecord = null;
			}
			return localCrashRecord;
		}

		private boolean saveCrash() {
			boolean bool = false;
			File localFile = getCacheDirectory();
			try {
				// Records with the same timestamp share one file name, so the later one overwrites
				// the earlier. A null cache directory is caught here and returns false.
				store(new FileOutputStream(localFile.getAbsolutePath() + File.separator + "crashInstance." + getProperty("timestamp")), null);

				bool = true;
			} catch (Exception localException) {
				Log.d(TAG, "Failed to save crash file", localException);
			}

			return bool;
		}
	}
}

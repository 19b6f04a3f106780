/*
 * Crash listener that turns each crash into a CrashInfo and logs its summary, location and full
 * trace. It saves a crash record file in the app cache unless a matching record from within the
 * past week already exists. When a diagnostics key is configured, it also sends one JSON log entry
 * with the timestamp, summary and full trace through HttpUtils. That upload runs whether or not
 * the crash was a recent duplicate.
 */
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

public class CrashReporter implements CrashListener

{
	private static final String TAG = "Gm" + CrashReporter.class.getSimpleName();
	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Class-name prefix handed to CrashInfo.getLocationFor; it may stay null, in which case the
	 * first stack frame is used.
	 */
	private String packageFilter;

	public void setPackageFilter(String packageFilter) {
		this.packageFilter = packageFilter;
		Log.i(TAG, "Set package filter to " + packageFilter);
	}

	@Override
	public void onCrash(Thread thread, Throwable throwable, long time) {
		logger.log("notifycrash");
		try {
			reportCrash(thread, throwable, time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized, so crashes reported from two threads run the duplicate check and save one at a
	 * time on this reporter.
	 */
	private synchronized void reportCrash(Thread thread, Throwable throwable, long time) throws JSONException {
		logger.log("report crash");
		CrashInfo crashInfo = new CrashInfo(thread, throwable);

		logger.log("report crash");
		logger.log(crashInfo.getSummary());
		// With a non-null filter this call re-picks the stored location, so the later getLocation,
		// and with it the saved sourceLine, uses the filtered frame.
		logger.log("line:" + crashInfo.getLocationFor(this.packageFilter) + time);
		logger.log(crashInfo.getStackTraceText(0).toString());

		Context context = AgentConfig.getInstance().getContext();

		// Stored unless a crash with the same reason and line was saved in the past week.
		CrashRecord crashRecord = new CrashRecord(crashInfo.getSummary(), crashInfo.getLocation(), time);
		if (crashRecord.reportSavedCrashes())
			crashRecord.saveCrash();

		JSONArray logmessages=new JSONArray();
		JSONObject errorMessageJson= new JSONObject();

		errorMessageJson.put("timestamp",time);
		errorMessageJson.put("message",crashInfo.getSummary());
		errorMessageJson.put("log",crashInfo.getStackTraceText(0).toString());
		errorMessageJson.put("level",3);

		logmessages.put(errorMessageJson);

		String diagnosticsKey=AgentConfig.getInstance().getDiagnosticsKey();

		// With an empty or missing key nothing is sent; network failures are printed and dropped.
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
	 * Properties holding reason, sourceLine and timestamp, plus sessionID and eventTime copied
	 * from a matching saved record; it is written as crashInstance.<timestamp> in the cache
	 * directory.
	 */
	class CrashRecord extends Properties {
		private static final long serialVersionUID = 1L;
		private static final String FILE_PREFIX = "crashInstance.";
		private static final String REASON_KEY = "reason";
		private static final String SOURCE_LINE_KEY = "sourceLine";
		private static final String EVENT_TIME_KEY = "eventTime";
		private static final String TIMESTAMP_KEY = "timestamp";
		private static final String SESSION_ID_KEY = "sessionID";

		CrashRecord(String reason, String sourceLine, long timestamp) {
			setProperty("reason", reason);
			setProperty("sourceLine", sourceLine);
			setProperty("timestamp", String.valueOf(timestamp));
		}

		/**
		 * Used by loadCrash to make an empty record that is then filled from a file.
		 */
		private CrashRecord() {

		}

		private File getCacheDirectory() {
			Context context = AgentConfig.getInstance().getContext();
			if (context != null)
				return context.getCacheDir();
			return null;
		}

		/**
		 * Looks for a saved crash with the same reason and source line. An old match is deleted; a recent
		 * one lends its timestamp, session and event time to this record and makes the result false.
		 */
		boolean reportSavedCrashes() {
			// A context must be set in AgentConfig, because the cache directory returned here is
			// used without a null check.
			File[] files = getCacheDirectory().listFiles(new FileFilter() {
				@Override
				public boolean accept(File file) {
					return file.getName().startsWith("crashInstance.");
				}
			});
			if ((files == null) || (files.length < 1))
				return true;
			File file;

			// Stops at the first match. For example, a match saved 3 days ago returns false and no
			// new file is written; one saved 8 days ago is deleted and true is returned, so a
			// fresh file is saved.
			for (int j = 0; j < files.length; j++) {
				file = files[j];
				Log.d(TAG, "checking " + file.getAbsolutePath());

				CrashRecord saved = loadCrash(file);
				if ((saved == null) || (!matchesReason(saved)))
					continue;
				if (isOlderThanWeek(getTimestamp(), saved.getTimestamp())) {
					if (!file.delete())
						Log.d(TAG, "Failed to delete " + file.getAbsolutePath());

					return true;
				}
				// Keeps the earlier record's timestamp, so the week window is measured from the
				// first saved occurrence.
				setProperty("timestamp", saved.getProperty("timestamp"));
				setProperty("sessionID", saved.getProperty("sessionID", ""));
				setProperty("eventTime", saved.getProperty("eventTime", ""));
				return false;
			}

			return true;
		}

		private long getTimestamp() {
			return getLongProperty("timestamp");
		}

		/**
		 * Applies the same test reportSavedCrashes makes inline: same reason and line, and less
		 * than a week apart either way.
		 */
		boolean isDuplicate(CrashRecord other) {
			return (matchesReason(other)) && (!isOlderThanWeek(getTimestamp(), other.getTimestamp()));
		}

		boolean matchesReason(CrashRecord other) {
			boolean matches = false;
			if (other != null) {
				String value = getProperty("reason");
				// A null value on this record matches anything, so a record with a null reason
				// matches every saved record that has the same sourceLine.
				if ((value == null) || (value.equals(other.getProperty("reason")))) {
					value = getProperty("sourceLine");
					if ((value == null) || (value.equals(other.getProperty("sourceLine")))) {
						matches = true;
					}
				}
			}
			return matches;
		}

		private boolean isOlderThanWeek(long time, long otherTime) {
			// The difference is taken as absolute, with 604800000 ms = 7×24×60×60×1000. For
			// example, times 3 days apart differ by 259200000, which is not a week or more.
			long difference = time - otherTime;
			if (difference < 0L)
				difference *= (-1L);
			return difference >= 604800000L;
		}

		/**
		 * A missing or non-numeric value reads as 0, so compared with a current time such a record
		 * always counts as older than a week.
		 */
		private long getLongProperty(String key) {
			long value = 0L;
			try {
				value = Long.parseLong(getProperty(key));
			} catch (Exception e) {
			}
			return value;
		}

		private CrashRecord loadCrash(File file) {
			CrashRecord record;
			try {
				record = new CrashRecord();
				// Any read or parse failure gives null, which reportSavedCrashes skips.
				record.load(new FileInputStream(file));
			} catch (Exception e) {
				record = null;
			}
			return record;
		}

		private boolean saveCrash() {
			boolean saved = false;
			File cacheDir = getCacheDirectory();
			try {
				// The file name comes from the timestamp, so two records with the same millisecond
				// overwrite one file.
				store(new FileOutputStream(cacheDir.getAbsolutePath() + File.separator + "crashInstance." + getProperty("timestamp")), null);

				saved = true;
			} catch (Exception e) {
				// Failure is only logged; reportCrash does not look at the returned flag.
				Log.d(TAG, "Failed to save crash file", e);
			}

			return saved;
		}
	}
}

/*
 * Wraps a LoginActivity reference so it can be written to a Parcel with writeValue and read back
 * with the activity class's loader. getActivity returns the stored reference. newArray throws
 * UnsupportedOperationException, so arrays of this type cannot be created through CREATOR.
 */
package com.veldania.souyue.trade.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldania.souyue.activity.LoginActivity;

/**
 * 跨进程传递
 * 
 * 
 */
public class AppParcelable implements Parcelable {
	private LoginActivity activity;

	public AppParcelable(Parcel source) {
		this.activity = (LoginActivity) source.readValue(LoginActivity.class
				.getClassLoader());
	}

	public AppParcelable(LoginActivity lActivity) {
		activity = lActivity;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(activity);
	}

	public static final Parcelable.Creator<AppParcelable> CREATOR = new Parcelable.Creator<AppParcelable>() {

		@Override
		public AppParcelable createFromParcel(Parcel source) {
			return new AppParcelable(source);
		}

		@Override
		public AppParcelable[] newArray(int size) {
			throw new UnsupportedOperationException();
		}

	};

	public LoginActivity getActivity() {
		return activity;
	}

}

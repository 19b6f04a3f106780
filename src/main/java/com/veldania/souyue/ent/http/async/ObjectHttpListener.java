package com.veldania.souyue.ent.http.async;

import java.util.List;

/**
 * Told the outcome of an enterprise call: the object or list it answered, or why it failed.
 */
public interface ObjectHttpListener<T> {

	void onSuccess(T object);

	/**
	 * HttpHelper calls this instead of onSuccess(T) when the body is an array.
	 */
	void onSuccess(List<T> list);

	void onFailure(Throwable error, String content);
}

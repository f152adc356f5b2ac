/*
 * Stand-in for the hybrid-app engine's UZModuleContext, which cannot be had: one script call's
 * parameters (a JSON object) and that call's callback.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext {

	private final JSONObject mParams;
	private final Consumer<JSONObject> mCallback;
	private boolean mDeleted;

	public UZModuleContext(JSONObject params, Consumer<JSONObject> callback) {
		this.mParams = params;
		this.mCallback = callback;
	}

	public int optInt(String name) {
		return mParams.optInt(name);
	}

	public String optString(String name) {
		return mParams.optString(name);
	}

	public JSONArray optJSONArray(String name) {
		return mParams.optJSONArray(name);
	}

	public JSONObject optJSONObject(String name) {
		return mParams.optJSONObject(name);
	}

	/*
	 * Hands a copy of ret, as it is now, to the callback; after delete is true the callback gets
	 * nothing more.
	 */
	public void success(JSONObject ret, boolean delete) {
		if (mDeleted) {
			return;
		}
		mDeleted = delete;
		try {
			mCallback.accept(new JSONObject(ret.toString()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Stand-in for the hybrid-app engine's module base class, which cannot be had: gives a module the
 * engine's Context and adds the module's views to the engine's window (here an Activity).
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class UZModule {

	private final Activity mActivity;

	public UZModule(Activity activity) {
		this.mActivity = activity;
	}

	public Context getContext() {
		return mActivity;
	}

	public void insertViewToWindow(View view, ViewGroup.LayoutParams params) {
		mActivity.addContentView(view, params);
	}
}

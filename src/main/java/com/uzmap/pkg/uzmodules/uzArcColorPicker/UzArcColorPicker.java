/*
 * The engine's module: open builds an ArcColorPicker from the call's parameters and adds it over
 * the whole window, and setColor and getColor act on that view through mArcColorPicker. open has
 * to run first, because before it the field is null and both methods throw NullPointerException. A
 * later open points the field at its new view.
 */
package com.uzmap.pkg.uzmodules.uzArcColorPicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 引擎加载的模块类, 每个公开方法对应一个js调用
 */
public class UzArcColorPicker extends UZModule {

	private ArcColorPicker mArcColorPicker;

	public UzArcColorPicker(Activity activity) {
		super(activity);
	}

	/*
	 * slider is a colour or an image file; where it names a file that decodes, the view draws that
	 * image, else it reads slider as a colour.
	 */
	public void open(UZModuleContext moduleContext) {
		String slider = moduleContext.optString("slider");
		// A missing slider reads as an empty string and a blank one names no file, so both give
		// null, as does a file that does not decode.
		Bitmap sliderBitmap = new File(slider).isFile() ? BitmapFactory.decodeFile(slider) : null;
		mArcColorPicker = new ArcColorPicker(getContext(), moduleContext, sliderBitmap);
		insertViewToWindow(mArcColorPicker, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setColor(UZModuleContext moduleContext) {
		mArcColorPicker.setSetColor(true);
		mArcColorPicker.setColor(moduleContext.optString("color"));
	}

	public void getColor(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("color", mArcColorPicker.getCurrentColor());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
	}
}

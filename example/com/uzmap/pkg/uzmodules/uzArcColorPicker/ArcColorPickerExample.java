/*
 * The engine's part, for a try by hand (the README's start command), not a test: opens a window,
 * creates the module, runs the script calls of a file (-Dcalls, else example/calls.txt), prints
 * each callback and writes what the window shows to target/arc-color-picker.png.
 */
package com.uzmap.pkg.uzmodules.uzArcColorPicker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArcColorPickerExample {

	@Test
	public void run() throws Exception {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
		Activity activity = controller.get();
		// The theme is set before setup, which creates the activity and its decor, so the window
		// is built without an action bar.
		activity.setTheme(android.R.style.Theme_Material_Light_NoActionBar);
		controller.setup();
		UzArcColorPicker module = new UzArcColorPicker(activity);
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the window's size as setup leaves it; createBitmap throws if either
		// side is 0.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			// At most two words: the method name or touch, then the rest of the line, so a JSON
			// object keeps its spaces. A blank line splits into one empty word and only draws a
			// frame.
			String[] words = line.trim().split("\\s+", 2);
			if (words[0].equals("touch")) {
				String[] touch = words[1].split("\\s+");
				// The index is the MotionEvent action code: down 0 is ACTION_DOWN, up 1 is
				// ACTION_UP and move 2 is ACTION_MOVE. A line reads like touch move 224 292.
				int action = Arrays.asList("down", "up", "move").indexOf(touch[0]);
				window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
						Float.parseFloat(touch[1]), Float.parseFloat(touch[2]), 0));
			} else if (!words[0].isEmpty()) {
				// A call line needs its JSON after the name, as in getColor {}, since words[1] is
				// read.
				UZModuleContext call = new UZModuleContext(new JSONObject(words[1]),
						ret -> System.out.println(words[0] + " -> " + ret));
				// Any public module method that takes a UZModuleContext can be named; an unknown
				// name ends the run with NoSuchMethodException.
				UzArcColorPicker.class.getMethod(words[0], UZModuleContext.class).invoke(module, call);
			}
			// a frame: the window is drawn after each line, as the screen would show it
			shadowOf(Looper.getMainLooper()).idle();
			// Each frame paints over the same bitmap, so the file gets the frame after the last
			// line.
			window.draw(new Canvas(shot));
		}
		try (FileOutputStream out = new FileOutputStream("target/arc-color-picker.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/arc-color-picker.png");
	}
}

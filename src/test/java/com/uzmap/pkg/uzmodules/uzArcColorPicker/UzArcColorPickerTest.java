/*
 * Checks the module along the engine's path. call invokes a module method by name with a fresh
 * context whose callback appends to callbacks, then draws a frame; touch sends events to the decor
 * view and draws too. Assertions read either the frame's pixels, within a tolerance, or the
 * callbacks in the order they came. Each draw first idles the main looper, so posted layout and
 * redraw work runs before the frame is taken.
 */
package com.uzmap.pkg.uzmodules.uzArcColorPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/*
 * The module as the engine joins it: a 320x470 window at density 1; with no x, y and r the ring is
 * centred at (160, 200), its middle line at radius 112, 32 pixels wide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UzArcColorPickerTest {

	/**
	 * This is a JSON object left open, without its closing brace. Callers append } or more fields
	 * and }, and touchRules drops its { to put its own fields first.
	 */
	private static final String RGB = "{\"gradients\":[\"#ff0000\",\"#00ff00\",\"#0000ff\"]";

	private UzArcColorPicker module;
	private View window;
	private Bitmap frame;
	/**
	 * JUnit makes a new instance for each test, so every test starts with an empty list.
	 */
	private final List<JSONObject> callbacks = new ArrayList<JSONObject>();

	@Before
	public void setUp() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
		controller.get().setTheme(android.R.style.Theme_Material_Light_NoActionBar);
		module = new UzArcColorPicker(controller.setup().get());
		window = controller.get().getWindow().getDecorView();
		frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
	}

	private void call(String method, String params) throws Exception {
		// Exceptions thrown in the module arrive wrapped in InvocationTargetException.
		UzArcColorPicker.class.getMethod(method, UZModuleContext.class).invoke(module,
				new UZModuleContext(new JSONObject(params), callbacks::add));
		draw();
	}

	private void draw() {
		shadowOf(Looper.getMainLooper()).idle();
		window.draw(new Canvas(frame));
	}

	// a view gets a finger's moves only after its down
	private void touch(int action, int x, int y) {
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		draw();
	}

	private String lastCallback() {
		return callbacks.get(callbacks.size() - 1).toString();
	}

	private String currentColor() throws Exception {
		// The getColor reply is itself added to callbacks, which shifts any index a later read
		// would use.
		call("getColor", "{}");
		return callbacks.get(callbacks.size() - 1).optString("color");
	}

	private void assertPixel(String expected, int x, int y) {
		int e = Color.parseColor(expected), a = frame.getPixel(x, y);
		// The red, green and blue differences must sum to under 60, so blended edges pass; alpha
		// is not compared. For example, #ff0000 against #f01008 sums to 15+16+8=39.
		assertTrue(String.format("(%d,%d) is #%06x, not near %s", x, y, a & 0xffffff, expected),
				Math.abs(Color.red(e) - Color.red(a)) + Math.abs(Color.green(e) - Color.green(a))
						+ Math.abs(Color.blue(e) - Color.blue(a)) < 60);
	}

	@Test
	public void open() throws Exception {
		call("open", RGB + ",\"style\":{\"innerRwidth\":50}}");
		// Angles here run clockwise from the right, with y down. (104, 297) is 56 left of and 97
		// below the centre, 112 away, at 120°. Red just after it, green straight up at (160, 88)
		// and blue near (232, 286) at 50° fit a 300° ring that ends at 60°.
		assertPixel("#ffffff", 104, 297); // slider at the ring's start, lower left
		assertPixel("#ff0000", 88, 286);
		assertPixel("#00ff00", 160, 88);
		assertPixel("#0000ff", 232, 286);
		assertPixel("#cccccc", 160 + 24, 200); // grey inner circle
		assertPixel("#ff0000", 160, 200); // centre disc in the current colour
		assertTrue(callbacks.isEmpty());
		// a single gradient colour fills the whole ring
		call("open", "{\"gradients\":[\"#3366cc\"]}");
		assertPixel("#3366cc", 88, 286);
		assertPixel("#3366cc", 232, 286);
	}

	@Test
	public void pickByTouch() throws Exception {
		call("open", RGB + "}");
		// (224, 292) is 112 from the centre at about 55°, near the blue end; the down moves the
		// slider there but reports nothing.
		touch(MotionEvent.ACTION_DOWN, 224, 292);
		assertTrue(callbacks.isEmpty());
		assertPixel("#ffffff", 224, 292);
		assertPixel("#ff0000", 160, 200);
		touch(MotionEvent.ACTION_MOVE, 224, 292);
		assertEquals("{\"color\":\"#0000ff\",\"touchCancel\":false}", lastCallback());
		touch(MotionEvent.ACTION_UP, 224, 292);
		assertEquals("{\"color\":\"#0000ff\",\"touchCancel\":true}", lastCallback());
		assertPixel("#0000ff", 160, 200);
	}

	@Test
	public void setColor() throws Exception {
		call("open", RGB + ",\"currentColor\":\"#00ff00\"}");
		// a target past the ring's top, then one in its first part
		call("setColor", "{\"color\":\"#0000ff\"}");
		assertEquals("#0000ff", currentColor());
		// Blue, the last stop, puts the slider at the ring's end, 60°, the mirror of the start at
		// (104, 297).
		assertPixel("#ffffff", 216, 297);
		assertPixel("#0000ff", 160, 200);
		call("setColor", "{\"color\":\"#ff0000\"}");
		assertEquals("#ff0000", currentColor());
		assertPixel("#ffffff", 104, 297);
		assertPixel("#ff0000", 160, 200);
		// a touch afterwards reports the picked colour again
		touch(MotionEvent.ACTION_DOWN, 224, 292);
		touch(MotionEvent.ACTION_MOVE, 224, 292);
		assertEquals("#0000ff", currentColor());
	}

	@Test
	public void setColorAtTheRingsLeftmostPoint() throws Exception {
		// with a gap of 120 the ring's entry at 180 degrees is the float π, shifted by 2π
		call("open", RGB + ",\"style\":{\"intervalAngle\":120}}");
		call("setColor", "{\"color\":\"#bf4000\"}");
		// 180° lies 30° into a 240° ring that starts at 150°, a quarter of the way along the
		// red-to-green half: red is 255 × 0.75 ≈ 0xbf and green 0x40.
		assertPixel("#ffffff", 48, 200);
		assertPixel("#bf4000", 160, 200);
	}

	@Test
	public void getColor() throws Exception {
		call("open", RGB + ",\"currentColor\":\"#123456\"}");
		assertEquals("#123456", currentColor());
		touch(MotionEvent.ACTION_DOWN, 224, 292);
		touch(MotionEvent.ACTION_MOVE, 224, 292);
		assertEquals("#0000ff", currentColor());
	}

	@Test
	public void blankAndEmptyParametersFallBackToDefaults() throws Exception {
		call("open", "{\"gradients\":[],\"currentColor\":\" \",\"slider\":\" \"}");
		assertEquals("#000000", currentColor());
		assertPixel("#ffffff", 104, 297); // white slider stays at the ring's start
		assertPixel("#000000", 88, 286);
		assertPixel("#808080", 160, 88);
		assertPixel("#000000", 160, 200);
	}

	@Test
	public void styleValuesAreClamped() throws Exception {
		// ringWidth 100 fills the ring to its centre; a gap of 180 leaves the upper half
		call("open", "{\"style\":{\"ringWidth\":500,\"intervalAngle\":400}}");
		// (140, 125) is 78 pixels above the centre, inside a ring filled inward; (100, 260) is
		// below the centre, in the gap.
		assertPixel("#b4b4b4", 140, 125);
		assertPixel("#fafafa", 100, 260);
	}

	@Test
	public void sliderImageIsScaledToTheRingWidth() throws Exception {
		File png = File.createTempFile("slider", ".png");
		png.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			red.eraseColor(Color.RED);
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		call("open", "{\"slider\":\"" + png + "\"}");
		// Points 14 pixels either side of the slider's centre are still red, so the 8-pixel image
		// was drawn at about the ring's 32-pixel width.
		assertPixel("#ff0000", 104 - 14, 297 - 14);
		assertPixel("#ff0000", 104 + 14, 297 + 14);
	}

	@Test
	public void touchRules() throws Exception {
		// centre (160, 150), ring middle at radius 88, 25 pixels wide
		call("open", "{\"y\":150,\"r\":100," + RGB.substring(1) + "}");
		// The down lands on the ring's left, 88 from the centre, and gives no callback. The
		// square's left edge is at 60, and (160, 160) lies 10 from the centre, within the inner
		// edge near 76.
		touch(MotionEvent.ACTION_DOWN, 72, 149);
		touch(MotionEvent.ACTION_MOVE, 20, 150); // outside the ring's square
		touch(MotionEvent.ACTION_MOVE, 160, 160); // inside its inner edge
		assertTrue(callbacks.isEmpty());
		// level with the centre on the left: between its neighbours' colours
		touch(MotionEvent.ACTION_MOVE, 72, 149);
		touch(MotionEvent.ACTION_MOVE, 72, 150);
		// The ring runs clockwise from the lower left, so y 151 lies earlier on it, nearer the red
		// start, and y 149 later; the exact 180° at y 150 must fall between them.
		int red = Color.red(Color.parseColor(callbacks.get(1).getString("color")));
		touch(MotionEvent.ACTION_MOVE, 72, 151);
		assertTrue(red > Color.red(Color.parseColor(callbacks.get(0).getString("color"))));
		assertTrue(red < Color.red(Color.parseColor(callbacks.get(2).getString("color"))));
	}
}

/*
 * Draws a touch-driven color picker: a thick gradient ring with a gap at the bottom, a gray disc
 * and a colored center disc inside it, and a slider on the ring. The constructor reads position,
 * sizes, gap, slider look and gradient stops from the module context, then builds the paints. On
 * the first onDraw the ring is drawn as short arcs whose colors come from calculateColor, and each
 * arc's color and angle is stored in colorList, which setColor later searches to place the slider
 * near a requested color. Touches set mCurrentAngle, setCenterColor turns that angle into the
 * center disc's color, and callBack reports the chosen color string to the module context.
 */
package com.uzmap.pkg.uzmodules.uzArcColorPicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArcColorPicker extends View {

	private static final String DEFAULT_SLIDER_COLOR = "#FFFFFF";
	private static final String[] DEFAULT_GRADIENTS = { "#000000", "#FFFFFF" };

	private Paint mRingPaint;
	private Paint mCenterPaint;
	private Paint mCenterGrayPaint;
	private Paint mSliderPaint;

	/**
	 * One object is reused for every callback, and put replaces both keys each time.
	 */
	private JSONObject mRet = new JSONObject();

	private int mCenterX;
	private int mCenterY = 200;
	private int mRingR = 128;
	private int mInnerR = 25;
	private int mInnerRwidth = 3;
	private int mRingWidth = 25;
	private int mSliderColor;

	private RectF mRingRectF;

	/**
	 * Slider position in radians, in the range atan2 returns, measured clockwise from the positive
	 * x axis because screen y points down.
	 */
	private float mCurrentAngle;
	/**
	 * In degrees, as Canvas.drawArc expects.
	 */
	private float mStartAngle;
	private float mSweepAngle;
	private int mIntervalAngle = 60;
	/**
	 * The color string reported by getCurrentColor. It is either the caller's currentColor text or
	 * a hex string built by calculateColor.
	 */
	private String mRetCurrentColor;

	/**
	 * Parsed gradient stops, index-aligned with colorValues.
	 */
	private int[] mColors;

	private int mCenterR;
	private int mCenterGrayR;
	private int mRingCircleWidth;

	private Bitmap mSliderBitmap;

	private Context mContext;
	/**
	 * Filled only during the first onDraw, with one entry per drawn arc.
	 */
	private List<Color2Angle> colorList = new ArrayList<Color2Angle>();
	private UZModuleContext mModuleContext;

	private boolean isFirst = true;
	private boolean isSetColor;
	private String mCurrentColorParam;
	/**
	 * Set as a side effect of every calculateColor call to the hex form of the color it just
	 * computed.
	 */
	private String mCurrentColor;
	private String[] colorValues;

	public ArcColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ArcColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * initParams must run before initView, because the paints use mRingCircleWidth, mColors and
	 * mSliderColor, which initParams computes.
	 */
	public ArcColorPicker(Context context, UZModuleContext moduleContext,
			Bitmap sliderBitmap) {
		super(context);
		this.mContext = context;
		this.mModuleContext = moduleContext;
		this.mSliderBitmap = sliderBitmap;

		initParams();
		initView();
	}

	/*
	 * 初始化各种参数
	 */
	private void initParams() {
		/*
		 * 手动设置圆点为屏幕中心, 0 代表屏幕中心
		 */
		mCenterX = mModuleContext.optInt("x") == 0 ? getScreenWidth(mContext) / 2
				: UZUtility.dipToPix(mModuleContext.optInt("x"));
		// A y of 0 falls back to 200, and both cases go through dipToPix. An x of 0 instead uses
		// half the screen width, which is already in pixels.
		mCenterY = UZUtility
				.dipToPix(mModuleContext.optInt("y") == 0 ? mCenterY
						: mModuleContext.optInt("y"));

		/*
		 * 手动设置滑动区域半径, 即控件的半径
		 */
		mRingR = mModuleContext.optInt("r") == 0 ? UZUtility
				.dipToPix(mRingR) : UZUtility.dipToPix(mModuleContext
				.optInt("r"));

		/*
		 * 手动设置内圆半径
		 */
		// 从js获取的值
		mInnerR = getJsonParams("innerR") == 0 ? mInnerR
				: getJsonParams("innerR");
		// 若小于0或大于100, 则自动设置为默认的最小或者最大值
		mInnerR = mInnerR < 0 ? 0 : mInnerR;
		// Because getJsonParams returns 0 for a missing key and 0 here means "keep the default",
		// only a negative style value ends up as 0 after clamping.
		mInnerR = mInnerR > 100 ? 100 : mInnerR;
		// 计算中间圆半径
		mCenterGrayR = mRingR * mInnerR / 100;

		/*
		 * 手动设置中间圆环宽度
		 */
		// 从js获取的值
		mInnerRwidth = getJsonParams("innerRwidth") == 0 ? mInnerRwidth
				: getJsonParams("innerRwidth");
		// 若小于0或大于100, 则自动设置为默认的最小或者最大值
		mInnerRwidth = mInnerRwidth < 0 ? 0 : mInnerRwidth;
		// The radii are integer percentages. With a 200 px radius and innerR 25 the gray disc is
		// 50 px, and innerRwidth 3 removes 150 / 100 = 1 px, leaving a 49 px center disc.
		mInnerRwidth = mInnerRwidth > 100 ? 100 : mInnerRwidth;
		// 计算中间圆半径, 用中间灰色圆的半径减去灰色圆的宽度(总半径的百分比)
		mCenterR = mCenterGrayR - mInnerRwidth * mCenterGrayR / 100;

		/*
		 * 手动设置彩色圆环宽度
		 */
		// 从js获取的值
		mRingWidth = getJsonParams("ringWidth") == 0 ? mRingWidth
				: getJsonParams("ringWidth");
		// 若小于0或大于100, 则自动设置为默认的最小或者最大值
		mRingWidth = mRingWidth < 0 ? 0 : mRingWidth;
		// With ringWidth 25 and a 128 px radius the stroke is 32 px. The radius then drops by 16
		// to 112, so the stroke, which is centered on mRingR, ends at the 128 px outer edge.
		mRingWidth = mRingWidth > 100 ? 100 : mRingWidth;
		/*
		 * 根据控件半径和宽度百分比计算彩色圆环的实际宽度
		 */
		mRingCircleWidth = mRingWidth * mRingR / 100;
		// 根据彩色圆环的宽度, 重新计算R
		mRingR = mRingR - mRingCircleWidth / 2;

		// 设置滑块的bitmap
		if (mSliderBitmap != null) {
			int sliderBmpWidth = mSliderBitmap.getWidth();
			// The same ratio is applied to both axes, so the bitmap's width matches the stroke
			// width and its aspect ratio is kept.
			float scaleWidth = mRingCircleWidth / (float) sliderBmpWidth;
			mSliderBitmap = scaleBitmap(mSliderBitmap, scaleWidth);
		} else {
			// The slider color is only used when no bitmap was given.
			String sliderColorString = mModuleContext.optString("slider");
			if (sliderColorString != null && sliderColorString.trim().length() > 0) {
				mSliderColor = UZUtility.parseCssColor(sliderColorString);
			} else {
				mSliderColor = UZUtility.parseCssColor(DEFAULT_SLIDER_COLOR);
			}
		}

		/*
		 * 手动设置中间空白区域角度
		 */
		// 从js获取的值
		mIntervalAngle = getJsonParams("intervalAngle") == 0 ? mIntervalAngle
				: getJsonParams("intervalAngle");
		// 若小于0或大于180, 则自动设置为默认的最小或者最大值
		mIntervalAngle = mIntervalAngle < 0 ? 0 : mIntervalAngle;
		// Canvas angles run clockwise with 90 degrees straight below the center. The start is 90
		// plus half the gap using integer division, so a gap of 60 gives 120 and leaves the gap
		// between 60 and 120 degrees.
		mIntervalAngle = mIntervalAngle > 180 ? 180 : mIntervalAngle;

		/*
		 * 设置空白区域对应的起始角和滑动角
		 */
		mStartAngle = 90 + mIntervalAngle / 2;
		// Each segment is a 1-degree arc. The round caps set in initView lengthen each arc,
		// covering the space left when the loop step is more than 1 degree.
		mSweepAngle = 1;

		// 从js中获取渐变的颜色组
		initGradientsFromJson();

		// Centered on the origin because onDraw translates the canvas to the center before
		// drawing.
		mRingRectF = new RectF(-mRingR, -mRingR, mRingR, mRingR);

		// atan2(1, 0) is π/2, straight down inside the gap. currentAngleInCircle later moves it to
		// the left gap edge, which is the ring start (2π/3 for a 60-degree gap).
		mCurrentAngle = calculateAngle(0, 1);

		// 设置初始化当前颜色值
		mCurrentColorParam = mModuleContext.optString("currentColor");
		if (mCurrentColorParam != null && !isBlank(mCurrentColorParam)) {
			mRetCurrentColor = mCurrentColorParam;
		} else {//取第一个渐变色
			mRetCurrentColor = colorValues[0];
		}
	}

	/**
	 * A missing or empty gradients array falls back to the two default stops. The local
	 * colorValues hides the field until the field is assigned.
	 */
	private void initGradientsFromJson() {
		JSONArray gradients = mModuleContext.optJSONArray("gradients");
		if (gradients != null) {
			int length = gradients.length();
			if (length == 0) {
				mColors = colorValue2Hexadecimal(DEFAULT_GRADIENTS);
				this.colorValues = DEFAULT_GRADIENTS;
				return;
			}
			String[] colorValues = new String[length];
			for (int i = 0; i < length; i++) {
				try {
					colorValues[i] = gradients.getString(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mColors = colorValue2Hexadecimal(colorValues);
			this.colorValues = colorValues;

		} else {
			mColors = colorValue2Hexadecimal(DEFAULT_GRADIENTS);
			this.colorValues = DEFAULT_GRADIENTS;
		}
	}

	/*
	 * 根据key从模块json数据中获取Int值
	 */
	private int getJsonParams(String key) {
		// 判断json参数是否为空
		if (mModuleContext.optJSONObject("style") == null) {
			// Callers treat 0 as "use the default", so a missing style object, a missing key and a
			// non-integer value all behave alike.
			return 0;
		}

		try {
			return mModuleContext.optJSONObject("style").getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/*
	 * 初始化画笔各种参数
	 */
	private void initView() {
		mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mRingCircleWidth);
		// Round caps also shape the ring's two ends at the gap.
		mRingPaint.setStrokeCap(Paint.Cap.ROUND);

		mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The center disc shows the first gradient stop until an angle is chosen.
		mCenterPaint.setColor(mColors[0]);

		mCenterPaint.setStrokeWidth(5);

		mCenterGrayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCenterGrayPaint.setColor(Color.LTGRAY);
		mCenterGrayPaint.setStrokeWidth(5);

		mSliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSliderPaint.setColor(mSliderColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// All later coordinates are relative to the picker center.
		canvas.translate(mCenterX, mCenterY);

		/*
		 * 计算每个扇形块的角度, 360度除以减去空白的区域角度
		 */
		float sweepAngle = 360.0f / (360.0f - mIntervalAngle);
		// Each pass draws a 1-degree arc (mSweepAngle) at mStartAngle + i, and i stays below 360
		// minus the gap. With intervalAngle 60 the step is 360 / 300 = 1.2, so i runs 0, 1.2, … below
		// 300, which is 250 arcs.
		for (float i = 0; i < (360 - mIntervalAngle); i += sweepAngle) {
			// After normalizing, the angle is shifted down by π, so calculateColor maps it
			// linearly across the gradient. With a 60-degree gap, i = 150 gives 150 × 1.2 − 180 =
			// 0 degrees, then −π, which is unit 0.5, the middle of the gradient.
			int color = calculateColor((float) Math.atan2(
					Math.sin((i * sweepAngle - 180) * (Math.PI / 180)) * mRingR,
					Math.cos((i * sweepAngle - 180) * (Math.PI / 180)) * mRingR)
					- 2 * calculateAngle(0, 1));
			// 依次设置彩色圆环的颜色
			mRingPaint.setColor(color);

			// 保存各个画圆画笔角度及其对应颜色值，用于setColor时寻找最佳对应角度
			if (isFirst) {
				// Angles are stored in degrees and can exceed 360, for example up to about 420
				// with a 60-degree gap.
				Color2Angle c2a = new Color2Angle();
				c2a.color = color;
				c2a.angle = mStartAngle + i;
				colorList.add(c2a);
			}

			canvas.drawArc(mRingRectF, mStartAngle + i, mSweepAngle, false,
					mRingPaint);
		}

		// This moves the slider to the arc nearest the requested color. Because setColor
		// invalidates, a second draw follows with isFirst already false.
		if (isFirst && !isBlank(mCurrentColorParam)) {
			setColor(mCurrentColorParam);//用户指定
		}
		// Cleared after the first pass so that later redraws do not add duplicate colorList
		// entries.
		isFirst = false;

		// 绘制中间的灰色背景圆
		canvas.drawCircle(0, 0, mCenterGrayR, mCenterGrayPaint);
		// 绘制中间的可滑动圆
		canvas.drawCircle(0, 0, mCenterR, mCenterPaint);

		// 绘制滑块
		currentAngleInCircle();
		if (mSliderBitmap != null) {
			// The slider sits on the stroke's center line at radius mRingR, shifted by half its
			// size so that it is centered there.
			canvas.drawBitmap(mSliderBitmap,
					(int) (Math.cos(mCurrentAngle) * mRingR)
							- mSliderBitmap.getWidth() / 2,
					(int) (Math.sin(mCurrentAngle) * mRingR)
							- mSliderBitmap.getHeight() / 2, null);
		} else {
			// The dot's diameter equals the ring stroke width.
			canvas.drawCircle((int) (Math.cos(mCurrentAngle) * mRingR),
					(int) (Math.sin(mCurrentAngle) * mRingR),
					mRingCircleWidth / 2, mSliderPaint);
		}
	}

	private Bitmap scaleBitmap(Bitmap origin, float ratio) {
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		// Filtering is enabled so that the scaled slider is smoothed.
		return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
				origin.getHeight(), matrix, true);
	}

	/*
	 * 把整型的度数角换为对应的弧度
	 */
	private float intAngle2Float(int intAngle) {
		// Receives the integer half of the gap from currentAngleInCircle.
		return (float) (intAngle * 2.0 * Math.PI / 360);
	}

	/*
	 * 把float型度数角换为对应的弧度
	 */
	private float intAngle2Float(float floatAngle) {
		return (float) (floatAngle * 2.0 * Math.PI / 360);
	}

	/*
	 * 当前角度落在空白区域内时, 将其移到空白区域的边缘
	 */
	private void currentAngleInCircle() {
		// The gap spans π/2 ± half the interval. A 60-degree gap gives π/3 to 2π/3, and an angle
		// in the left half snaps to 2π/3.
		if (mCurrentAngle >= 0.5 * Math.PI
				&& mCurrentAngle < (0.5 * Math.PI + intAngle2Float(mIntervalAngle / 2))) {
			mCurrentAngle = (float) (0.5 * Math.PI + intAngle2Float(mIntervalAngle / 2));
		}
		// An angle of exactly π/2 was already moved by the first test, so it fails this one.
		if (mCurrentAngle <= 0.5 * Math.PI
				&& mCurrentAngle > (0.5 * Math.PI - intAngle2Float(mIntervalAngle / 2))) {
			mCurrentAngle = (float) (0.5 * Math.PI - intAngle2Float(mIntervalAngle / 2));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		/*
		 * 触屏点的x, y在控件外, 则不做操作
		 */
		if ((x < mCenterX - mRingR - mRingCircleWidth)
				|| (x > mCenterX + mRingR + mRingCircleWidth)
				|| (y < mCenterY - mRingR - mRingCircleWidth)
				|| (y > mCenterY + mRingR + mRingCircleWidth)) {
			// The box reaches half a stroke beyond the outer edge. Returning false on ACTION_DOWN
			// means the view receives no further events from that gesture.
			return false;
		}
		/*
		 * 触屏点在内圆中, 则不做操作
		 */
		if (Math.pow(x - mCenterX, 2) + Math.pow(y - mCenterY, 2) < Math.pow(
				mRingR - mRingCircleWidth / 2, 2)) {
			// The limit is the stroke's inner edge, so touches on the discs are ignored.
			return false;
		}

		mCurrentAngle = calculateAngle(x - mCenterX, y - mCenterY);

		switch (event.getAction()) {
		// Each move updates the color and reports it with touchCancel false. Lifting the finger
		// reports it with touchCancel true.
		case MotionEvent.ACTION_MOVE:
			setCenterColor();
			callBack(false);
			break;
		case MotionEvent.ACTION_DOWN:
			// Pressing only redraws the slider at the touched angle and sends no callback.
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			setCenterColor();
			callBack(true);
			break;
		}
		return true;
	}

	private void callBack(boolean touchCancel) {
		try {
			mRet.put("color", getCurrentColor());
			mRet.put("touchCancel", touchCancel);
			mModuleContext.success(mRet, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setCenterColor() {

		// Clamping first makes touches inside the gap report the color at the gap's edge.
		currentAngleInCircle();

		/*
		 * 计算彩色圆环起始处的弧度
		 */
		float currentRadian = (float) (0.5 * Math.PI + (1.0f * mIntervalAngle / 360)
				* Math.PI);
		/*
		 * 计算滑块最大占用的角度
		 */
		float sliderPI = (float) (Math.asin(1.0f * mRingCircleWidth / mRingR)
				/ (2 * Math.PI)) * 360;
		/*
		 * 当前角度在[π/2, π]区间
		 */
		if (mCurrentAngle <= (float) Math.PI && mCurrentAngle >= 0.5 * Math.PI) {
			// currentRadian is the ring start, 2π/3 for a 60-degree gap. sliderPI is asin(stroke /
			// radius) in degrees, about 16.6 for 32 / 112. The divisor is (300 − 16.6) / 360 ≈
			// 0.787. At π the result is 1.047 / 0.787 ≈ 1.33, which is unit 0.21.
			mCenterPaint
					.setColor(calculateColor((mCurrentAngle - currentRadian)
							/ (1.0f * (360 - mIntervalAngle - sliderPI) / 360)));
			/*
			 * 当前角度在[-π, -π/2]区间
			 */
		} else if (mCurrentAngle <= -0.5 * Math.PI
				&& mCurrentAngle >= (float) (-1.0 * Math.PI)) {
			// Adding 2π carries angles below −π/2 past π. For example, −π/2 becomes 3π/2, giving
			// (3π/2 − 2π/3) / 0.787 ≈ 3.33.
			mCenterPaint
					.setColor(calculateColor((float) ((mCurrentAngle + 2 * Math.PI - currentRadian) / (1.0f * (360 - mIntervalAngle
							- sliderPI) / 360))));
			/*
			 * 当前角度在[-π/2, π/2]区间
			 */
		} else if (mCurrentAngle >= -0.5 * Math.PI
				&& mCurrentAngle <= 0.5 * Math.PI) {
			// Subtracting π gives negative values, which calculateColor wraps by one turn. At −π/2
			// the result is −π, the middle of the gradient.
			float currentRGB = (float) ((0.5 * Math.PI + mCurrentAngle) / (1.0f * (360
					- mIntervalAngle - sliderPI) / 360) - Math.PI);
			// Near the right gap edge the formula turns positive, about 0.19 at π/3, which would
			// wrap to the gradient start. Clamping just below 0 yields the last stop instead.
			if (currentRGB > 0) {// 防止出现线条
				currentRGB = (float) -1e-5;
			}
			mCenterPaint.setColor(calculateColor(currentRGB));
		}
		// mCurrentColor here comes from the calculateColor call in whichever branch matched.
		if (isFirst || isSetColor) {//初始化或手动设置颜色时，当前颜色为用户指定颜色
			mRetCurrentColor = mCurrentColorParam;
		} else {
			mRetCurrentColor = mCurrentColor;
		}
		
		invalidate();
	}

	/*
	 * 计算出当前位置的角度
	 */
	private float calculateAngle(float x, float y) {
		// Since y grows downward, a larger result means further clockwise.
		return (float) Math.atan2(y, x);
	}

	/*
	 * 计算当前角度应该显示为哪个颜色
	 */
	private int calculateColor(float currentAngle) {
		// Dividing by a full turn and adding 1 to negative values turns any angle in (−2π, 2π)
		// into a fraction of the gradient.
		float unit = (float) (currentAngle / (2 * Math.PI));
		if (unit < 0) {
			unit += 1;
		}

		if (unit <= 0) {
			mCurrentColor = colorValues[0];
			return mColors[0];
		}
		if (unit >= 1) {
			mCurrentColor = colorValues[colorValues.length - 1];
			return mColors[mColors.length - 1];
		}

		// With three stops and unit 0.75, p is 1.5, so the color is halfway between stops 1 and 2.
		float p = unit * (mColors.length - 1);
		int i = (int) p;
		p -= i;

		// 计算出当前渐变点
		int c0 = mColors[i];
		// A single gradient color has no next stop, so the blend stays on it.
		int c1 = mColors[Math.min(i + 1, mColors.length - 1)];
		// 根据渐变点计算出ARGB
		int a = ave(Color.alpha(c0), Color.alpha(c1), p);
		int r = ave(Color.red(c0), Color.red(c1), p);
		int g = ave(Color.green(c0), Color.green(c1), p);
		int b = ave(Color.blue(c0), Color.blue(c1), p);

		// 转化为对应的颜色
		mCurrentColor = rgb2ColorStr(r, g, b);
		// The returned int keeps the interpolated alpha, while mCurrentColor is the six-digit RGB
		// text.
		return Color.argb(a, r, g, b);
	}

	private int ave(int s, int d, float p) {
		// Rounds the blend. For 0 to 255 at p 0.5, the result is 0 + round(127.5) = 128.
		return s + Math.round(p * (d - s));
	}

	private String rgb2ColorStr(int r, int g, int b) {
		StringBuilder str = new StringBuilder();
		str.append("#");
		str.append(color2Hex(r));
		str.append(color2Hex(g));
		str.append(color2Hex(b));
		return str.toString();
	}

	private String color2Hex(int c) {
		String result = Integer.toHexString(c);
		// Channels are 0 to 255, so at most one leading zero is needed. 10 becomes "0a", in
		// lowercase.
		if (result.length() == 1) {
			return new StringBuilder("0").append(result).toString();
		}
		return result;
	}

	/**
	 * 获取当前选中颜色
	 */
	public String getCurrentColor() {
		return mRetCurrentColor;
	}

	/**
	 * 切换选中颜色
	 * 
	 */
	public void setColor(String color) {
		// Stored first so that setCenterColor can report this exact string.
		mCurrentColorParam = color;
		int targetColorInt = UZUtility.parseCssColor(color);
		int currentColorInt;
		// The starting bound is the magnitude of the parsed black value. If no entry is within it,
		// index 0 is used.
		float targetDiff = Math.abs(UZUtility.parseCssColor("#000000"));
		int targetIndex = 0;
		// 找出颜色整数值与目标颜色最接近的圆环颜色所对应的画笔角度
		for (int i = 0; i < colorList.size(); i++) {
			currentColorInt = colorList.get(i).color;
			float currentDiff = Math.abs(targetColorInt - currentColorInt);
			// Because of <=, a tie goes to the later entry. Differences compare the packed ARGB
			// ints as whole numbers, not channel by channel.
			if (currentDiff <= targetDiff) {
				targetDiff = currentDiff;
				targetIndex = i;
			}
		}
		// 目标角度值
		float targetAngle = intAngle2Float(colorList.get(targetIndex).angle);
		// colorList.get needs at least one entry, which exists only after the first onDraw.
		mCurrentAngle = targetAngle;
		// 若目标角度转化后的值大于π，需以其值减去2π后进行后续计算
		if (targetAngle > Math.PI) {
			// This brings stored angles into the atan2 range. For example, 400 degrees is 6.98
			// rad, minus 2π gives 0.70 rad.
			mCurrentAngle = targetAngle - (float) (2 * Math.PI);
		}
		setCenterColor();
		// Reset after setCenterColor has used it, so later touches report computed colors.
		isSetColor = false;
		invalidate();
	}

	/**
	 * True for null, empty or whitespace-only text.
	 */
	public boolean isBlank(CharSequence cs) {
		int strLen;
		if (cs == null || (strLen = cs.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 颜色字符串16进制或rgb(.*)
	 * 
	 * @param colorValues
	 * @return int[]
	 */
	public int[] colorValue2Hexadecimal(String[] colorValues) {
		int[] result;
		int colorsLength = colorValues.length;
		result = new int[colorsLength];
		if (colorValues == null || colorsLength <= 0) {
			return null;
		}

		for (int i = 0; i < colorsLength; i++) {
			// Each string is parsed by UZUtility.parseCssColor, in the same order as the input.
			result[i] = UZUtility.parseCssColor(colorValues[i]);
		}
		return result;
	}

	/**
	 * gets screenWidth by pixel unit
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Raw pixels, with no dp conversion.
		return dm.widthPixels;
	}

	public void setSetColor(boolean isSetColor) {
		// When true, the next setCenterColor reports mCurrentColorParam instead of the computed
		// color.
		this.isSetColor = isSetColor;
	}

	/*
	 * 整型图片角度对应的画笔颜色
	 */
	private class Color2Angle {
		/**
		 * Boxed color of one ring arc. angle is that arc's start in degrees (mStartAngle + i).
		 */
		public Integer color;
		public Float angle;
	}

}

/*
 * Renders recorded sound levels as a smooth wave. update2 turns an int array into screen points:
 * getPoints clamps each value, maps it to a height and lets each point fall back toward the
 * baseline at a rate set by the time since the previous call. A Handler message then invalidates,
 * so onDraw calls drawLine, which joins the first showCount + 1 points with cubic curves and adds
 * four shadow copies pulled 30 to 85 percent of the way down to the bottom edge. init must run
 * after measurement, because it takes the spacing and the baseline from the measured size. clear
 * hides the wave through the same Handler.
 */
package com.garberia.snorekiller.util.omeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garberia.snorekiller.util.photo.MyPixelConvertUtil;

import java.util.List;
import java.util.Random;

/**
 * 录音波形
 * 
 */
@SuppressLint("DrawAllocation") public class RecordPragram extends View {

	/**
	 * Not read: init sizes lastY by its length, like the other per-column arrays.
	 */
	private static final int maxColums = 128;

	/**
	 * Measured size in pixels, stored by onMeasure; height_Canvas is also the baseline y of the
	 * wave.
	 */
	private int height_Canvas;
	private int width_Canvas;
	/**
	 * Block size in pixels; update makes each bar width_Block * 2 = 20 px wide.
	 */
	private int width_Block = 10;
	private int height_Block = 10;
	private int up;

	/**
	 * Time of the previous getPoints call, or of init, used to work out how far the wave may fall.
	 */
	private long lastTimeMillis;
	/**
	 * Previous y of each point, so a peak drops gradually instead of vanishing; init fills it with
	 * height_Canvas, the baseline.
	 */
	private int[] lastY;

	// 判断是否进行绘制
	private boolean canDraw = false;
	// 数据总个数
	private int columnCount = 2048;
	private int length = columnCount;
	// 以x轴方向为中心，输入点的x坐标
	private int[] point_X = new int[length];
	// 以x轴方向为中心，输入点的y坐标
	private int[] point_Y = new int[length];
	// 柱左上角的x坐标
	private int[] point_x = new int[length];
	// 柱左上角的y坐标
	private int[] point_y = new int[length];
	// 每个小方块的区域
	private Rect[] rect_Block = new Rect[length];

	private Rect[] rect_Column = new Rect[length];

	private Context context;

	// 画笔
	private Paint paint, paint1, paint2, paint3, paint4;
	private Random random;

	/**
	 * Horizontal gap in pixels between wave points; init sets it to width_Canvas / showCount, so
	 * an 800 px view gives 100.
	 */
	int eatchWidth = 30;
	/**
	 * Full-scale input: scaled values above it are clamped, and a value equal to it reaches the
	 * top of the canvas.
	 */
	float max = 128;
	int[] outInt;
	int avgMax = 0;
	int snore = 0;
	int stopCount = 0;
	/**
	 * Number of curve segments drawLine draws, which needs showCount + 1 points.
	 */
	int showCount = 8;
	/**
	 * Gain applied to each input value in getPoints before clamping to max.
	 */
	int multiple = 3;
	/**
	 * Stroke width passed to MyPixelConvertUtil.dip2px for the four shadow paints; the main paint
	 * uses 1.
	 */
	float txLine = 1.4f;

	public RecordPragram(Context context) {
		super(context);
		this.context = context;
		initPaint(context);
	}

	public RecordPragram(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint(context);
	}

	@SuppressLint("DrawAllocation") @Override protected void
			onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		height_Canvas = getMeasuredHeight();
		width_Canvas = getMeasuredWidth();
	}

	/**
	 * Call after onMeasure, since the spacing, the baseline and the starting lastY values come
	 * from the measured size. _length must be at least outInt.length - 4 for getPoints and at
	 * least outInt.length for update; otherwise their array writes fail and the catch blocks drop
	 * that frame.
	 */
	public void init(int _length) {
		length = _length;
		columnCount = length;
		eatchWidth = width_Canvas / showCount;
		point_X = new int[length];
		point_Y = new int[length];
		point_x = new int[length];
		point_y = new int[length];
		rect_Block = new Rect[length];
		rect_Column = new Rect[length];
		// The baseline is the canvas bottom: a y equal to height_Canvas means silence.
		avgMax = height_Canvas;
		tempAvg = new Point(avgMax, avgMax);

		lastY = new int[length];
		for (int i = 0; i < length; i++) {
			lastY[i] = avgMax;
		}
		
		// Starts the fall-back clock here, so the first getPoints measures the time since init.
		lastTimeMillis = System.currentTimeMillis();
	}

	/**
	 * Returns the largest element; arr must not be empty, since arr[0] is read before the loop.
	 */
	public static int getMax(int[] arr) {
		int max = arr[0];
		for (int x = 1; x < arr.length; x++) {
			if (arr[x] > max)
				max = arr[x];
		}
		return max;
	}

	/**
	 * List version of getMax; an empty list throws from get(0).
	 */
	public static int getMax(List<Integer> arr) {
		int max = arr.get(0);
		for (int x = 1; x < arr.size(); x++) {
			if (arr.get(x) > max)
				max = arr.get(x);
		}
		return max;
	}

	/**
	 * 根据传入数据 生成绘制坐标
	 * 
	 * @param outInt
	 * @return
	 */
	private Point[] getPoints(int[] outInt) {
		int pointCount = outInt.length;

		Point[] points = new Point[pointCount];

		// 根据距上次绘制的时间计算波形下降的高度
		long t = System.currentTimeMillis();
		// Elapsed ms / 10 gives the speed, and each point may drop speed * 2 px, which is 1 px per
		// 5 ms. After 50 ms a point may fall 10 px.
		int elapsed = (int) (t - lastTimeMillis);
		int speed = elapsed / 10;

		lastTimeMillis = t;
		// i starts at 4 while j starts at 0, so only outInt.length - 4 points are made and the
		// last four slots stay null; drawLine skips segments that end on a null.
		for (int i = 4, j = 0; i < pointCount; i++, j++) {
			int x, y;
			if (i == 4) {
				 x = 0 ;
			} else {
				 x = eatchWidth * j ;
			}

			// Example with height_Canvas 400: an input of 20 becomes 60, and 60 / 128 * 400 =
			// 187.5, so y = 400 - 187 = 213. Inputs of 43 or more clamp to 128 and reach y = 0,
			// the top.
			y = outInt[j] * multiple;
			if (y > max) {
				y = (int) max;
			}
			y = height_Canvas - (int) (y / max * height_Canvas);

			// Screen y grows downward, so adding moves the old peak toward the baseline, and the
			// new y wins only if it is higher. With lastY 213, 50 ms elapsed and a silent input of
			// 400, lastY becomes 223 and the point is drawn at 223.
			lastY[j] += speed << 1;
			if (y > lastY[j]) {
				y = lastY[j];
			}

			lastY[j] = y;

			points[j] = new Point(x, y);
		}

		return points;
	}

	/**
	 * Feeds one frame of levels. It stores the counters and input, builds the points under the
	 * view's own lock, then asks the Handler to redraw. Empty input is ignored. Any exception,
	 * such as an index past the arrays sized by init, is printed and the frame dropped.
	 */
	public void update2(boolean canDraw, int[] outInt, int _snore,
			int _stopCount) {
		// Writers that lock the same array wait until the points are built.
		synchronized (outInt) {

			if (outInt.length != 0) {
				snore = _snore;
				stopCount = _stopCount;
				try {
					columnCount = outInt.length;
					this.canDraw = canDraw;
					this.outInt = outInt;
					// drawLine holds the same lock while it reads mPoints.
					mPoints = new Point[columnCount];

					synchronized (this) {
						mPoints = getPoints(outInt);
						// Posting rather than calling invalidate lets update2 run off the UI
						// thread; the Handler redraws on the looper it was created on.
						handler.sendEmptyMessage(0);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (canDraw) {
			// Shifts the drawing up 50 px, so the baseline sits 50 px above the view's bottom and
			// a point at y = 0 lands 50 px above the top.
			canvas.translate(0, -50);
			drawLine(canvas);
		} else {
			
			/* 
			 * 清屏
			 */
			Paint p = new Paint();
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)) ; 
			p.setColor(Color.TRANSPARENT) ;
			
			canvas.drawRect(0, height_Canvas, width_Canvas, height_Canvas, p);
		}
	}

	Point tempAvg;
	private Point[] mPoints = new Point[0];

	/**
	 * Draws the segments of the first showCount + 1 points that mPoints holds.
	 */
	public synchronized void drawLine(Canvas canvas) {
		Point startp;
		Point endp;
		Point p3, p4;
		int wt;

		startp = new Point();
		endp = new Point();
		
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path();
		Path path1 = new Path();
		Path path2 = new Path();
		Path path3 = new Path();
		Path path4 = new Path();

		int scal;
		for (int i = 0; i < showCount; i++) {
			if (i + 1 < mPoints.length && mPoints[i + 1] != null) {
				startp = mPoints[i];
				endp = mPoints[i + 1];

				// Both control points share the segment's middle x and keep the y of their own
				// end, so each segment leaves and enters its points level, an S-shaped step
				// between heights.
				wt = (startp.x + endp.x) / 2;
				p3 = new Point();
				p4 = new Point();
				p3.y = startp.y;
				p3.x = wt;
				p4.y = endp.y;
				p4.x = wt;

				if (i == 0) {
					// scal is y minus the baseline, so it is zero or negative, and subtracting a
					// fraction of it moves a point that share of the way down. With height 400 and
					// y 200, scal is -200 and the shadow paths start at 260, 300, 340 and 360.
					scal = startp.y - height_Canvas;
					path.moveTo(startp.x, startp.y);

					if (height_Canvas == startp.y) {
						path1.moveTo(startp.x, startp.y);
						path2.moveTo(startp.x, startp.y);
						path3.moveTo(startp.x, startp.y);
						path4.moveTo(startp.x, startp.y);
					} else {
						path1.moveTo(startp.x, startp.y - scal * 0.3f);
						path2.moveTo(startp.x, startp.y - scal * 0.5f);
						path3.moveTo(startp.x, startp.y - scal * 0.7f);
						path4.moveTo(startp.x, startp.y - scal * 0.8f);
					}
				} else {
					// Later segments offset all three of their points by the end point's scal;
					// path4 uses 0.85 here against 0.8 at the start.
					scal = endp.y - height_Canvas;
					// At the baseline scal is 0, so this branch gives the same curves as the other
					// one.
					if (height_Canvas == endp.y) {
						path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
						path1.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
						path2.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
						path3.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
						path4.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
					} else {

						path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
						path1.cubicTo(p3.x, p3.y - scal * 0.3f, p4.x, p4.y
								- scal * 0.3f, endp.x, endp.y - scal * 0.3f);
						path2.cubicTo(p3.x, p3.y - scal * 0.5f, p4.x, p4.y
								- scal * 0.5f, endp.x, endp.y - scal * 0.5f);
						path3.cubicTo(p3.x, p3.y - scal * 0.7f, p4.x, p4.y
								- scal * 0.7f, endp.x, endp.y - scal * 0.7f);
						path4.cubicTo(p3.x, p3.y
								- scal * 0.85f, p4.x, p4.y - scal * 0.85f,
								endp.x, endp.y - scal * 0.85f);
					}
				}

				// path4 is painted first and the main path last, so each taller curve lies over
				// the flatter ones beneath it.
				canvas.drawPath(path4, paint4);
				canvas.drawPath(path3, paint3);
				canvas.drawPath(path2, paint2);
				canvas.drawPath(path1, paint1);
				canvas.drawPath(path, paint);
			}
		}
	}

	/**
	 * Builds one bar rectangle per input value in rect_Column instead of wave points. It uses the
	 * same locking, counters and error handling as update2, then asks the Handler to redraw.
	 */
	public void update(final boolean canDraw, int[] outInt, int _snore,
			int _stopCount) {
		synchronized (outInt) {
			if (outInt.length != 0) {
				snore = _snore;
				stopCount = _stopCount;
				try {

					columnCount = outInt.length;
					this.canDraw = canDraw;
					this.outInt = outInt;
					int max = (int) this.max;
					String temp = "";
					String xy = "";

					Log.e("xx", "----------outInt.length-------- " + outInt.length);
					max = getMax(outInt);
					Log.e("xx", (outInt.length) + "----------开始添加数据------- " + columnCount);

					// Bars start at eatchWidth * (i + 1), are 20 px wide and rise from the
					// baseline by value / 128 of the height: 64 on a 400 px canvas gives rh 200
					// and Top 200. Values above 128 give a negative Top.
					for (int i = 0; i < columnCount; i++) {
						// 这是每一个柱子中点的x坐标，右侧紧贴着
						point_X[i] = eatchWidth * (i + 1);
						// 每个柱子的高度，这里把值控制在height_Canvas高度之内
						int rh = (int) (((float) outInt[i] / this.max * height_Canvas));
						xy += outInt[i] + ",";
						int Left =  point_X[i] ,
								Top = height_Canvas - rh,
								Right =  point_X[i] + width_Block * 2,
								Bottom = height_Canvas;
								
						point_Y[i] = Top;
						rect_Column[i] = new Rect(Left, Top, Right, Bottom);
						temp += Top + ",";
					}
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Posts message 2, which turns canDraw off and redraws on the Handler's looper, so the wave
	 * disappears.
	 */
	public void clear() {
		handler.sendEmptyMessage(2);
	}

	/**
	 * Built with the no-argument constructor, so it is tied to the looper of the thread that
	 * creates the view. Message 0 only redraws; message 2 also stops drawing.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				invalidate();
				break;
			case 2:
				canDraw = false;
				invalidate();
				break;

			default:
				break;
			}
		}
	};

	private void drawBar(Canvas canvas) {
		for (int i = 0; i < columnCount; i++) {
			canvas.drawRect(rect_Column[i], paint);
		}
	}

	/**
	 * Steps each falling block. While point_y is greater than point_Y - height_Block it drops by
	 * 10; otherwise it snaps to point_Y. With point_y 100 and point_Y 50 it becomes 90, and with
	 * point_y 30 it becomes 50. Each block is width_Block wide, 10 px tall and centred on point_X.
	 */
	private void intiRectBlock() {
		for (int i = 0; i < columnCount; i++) {
			point_x[i] = point_X[i];

			if (point_y[i] > point_Y[i] - height_Block) {
				point_y[i] = point_y[i] - 10;
			} else {
				point_y[i] = point_Y[i];
			}

			rect_Block[i] = new Rect(point_x[i] - width_Block / 2, height_Canvas
					- point_y[i], point_x[i] + width_Block / 2, height_Canvas
					- point_y[i] + 10);
		}
	}

	private void initPaint(Context context) {
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#a0ddcd"));

		paint.setTextSize(50);
		paint.setStrokeWidth(MyPixelConvertUtil.dip2px(context, 1));

		paint1 = new Paint();
		paint1.setDither(true);
		paint1.setAntiAlias(true);
		paint1.setStyle(Paint.Style.FILL);
		paint1.setColor(Color.parseColor("#678d8f"));

		paint1.setTextSize(50);
		paint1.setStrokeWidth(MyPixelConvertUtil.dip2px(context, txLine));

		paint2 = new Paint();
		paint2.setDither(true);
		paint2.setAntiAlias(true);
		paint2.setStyle(Paint.Style.FILL);
		paint2.setColor(Color.parseColor("#4d6570"));

		paint2.setTextSize(50);
		paint2.setStrokeWidth(MyPixelConvertUtil.dip2px(context, txLine));

		paint3 = new Paint();
		paint3.setDither(true);
		paint3.setAntiAlias(true);
		paint3.setStyle(Paint.Style.FILL);
		paint3.setColor(Color.parseColor("#2d3c50"));

		paint3.setTextSize(50);
		paint3.setStrokeWidth(MyPixelConvertUtil.dip2px(context, txLine));

		paint4 = new Paint();
		paint4.setDither(true);
		paint4.setAntiAlias(true);
		paint4.setStyle(Paint.Style.FILL);
		paint4.setColor(Color.parseColor("#1f2841"));

		paint4.setTextSize(50);
		paint4.setStrokeWidth(MyPixelConvertUtil.dip2px(context, txLine));

		// These override the FILL style set above; drawLine switches paint to STROKE itself before
		// drawing.
		paint1.setStyle(Paint.Style.STROKE);
		paint2.setStyle(Paint.Style.STROKE);
		paint3.setStyle(Paint.Style.STROKE);
		paint4.setStyle(Paint.Style.STROKE);

	}

	public boolean isCanDraw() {
		return canDraw;
	}

	public void setCanDraw(boolean canDraw) {
		this.canDraw = canDraw;
	}

}

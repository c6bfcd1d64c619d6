/*
 * Draws recorded levels as a bar chart with axes and a snore count. onMeasure stores the size,
 * reserves 100 px below the baseline and creates the paint. init then sizes the per-column arrays
 * and sets the bar spacing to a 64th of the width. update turns each input value into a bar
 * rectangle and posts a Handler message, whose invalidate makes onDraw paint the bars when canDraw
 * is set. The axes and the count are painted on every draw.
 */
package com.garberia.snorekiller.util.omeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Random;

/**
 * 以柱状图显示录音数据
 * 
 */
@SuppressLint("DrawAllocation") public class RecordPragramBackUp extends View {

	private int height_Canvas;
	private int width_Canvas;
	private int width_Block = 10;
	private int height_Block = 10;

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

	// 画笔
	private Paint paint;
	private Random random;

	/**
	 * Spacing between bar starts; init sets it to width_Canvas / 64.
	 */
	int eatchWidth = 30;
	/**
	 * Input value that fills the full chart height.
	 */
	float max = 128;
	int[] outInt;

	int snore = 0;

	/**
	 * Any message just redraws, so update can run on another thread while invalidate runs on this
	 * Handler's looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			invalidate();
		}
	};

	public RecordPragramBackUp(Context context) {
		super(context);
	}

	public RecordPragramBackUp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("DrawAllocation") @Override protected void
			onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		height_Canvas = getMeasuredHeight();
		width_Canvas = getMeasuredWidth();
		
		// Bars and the x axis stand on this reduced height, leaving a 100 px strip below them.
		height_Canvas = height_Canvas - 100;
		// The paint is created only here, and onDraw uses it, so the view must be measured before
		// it draws.
		initPaint();

	}

	/**
	 * Call after measuring, because the spacing uses width_Canvas. _length must be at least the
	 * length of any array later passed to update.
	 */
	public void init(int _length) {
		length = _length;
		columnCount = length;
		eatchWidth = width_Canvas / 64;
		point_X = new int[length];
		point_Y = new int[length];
		point_x = new int[length];
		point_y = new int[length];
		rect_Block = new Rect[length];
		rect_Column = new Rect[length];

	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (canDraw) {
			for (int i = 0; i < columnCount; i++) {
				canvas.drawRect(rect_Column[i], paint);
			}
			Log.e("xx", "刷新结束。。");
		}
		// The axes are drawn even when canDraw is false: a vertical line at x = 0 and the
		// baseline.
		canvas.drawLine(0, 0, 0, height_Canvas, paint);
		canvas.drawLine(0, height_Canvas, width_Canvas, height_Canvas, paint);
		canvas.drawText("snoreCount:" + snore, 50, 50, paint);
	}

	// 计算 一组数据中的最大值
	public static int getMax(int[] arr) {
		int max = arr[0];
		for (int x = 1; x < arr.length; x++) {
			if (arr[x] > max)
				max = arr[x];
		}
		return max;
	}

	/**
	 * outInt 传进来的数据 _snore 打鼾的次数
	 */
	public void update(boolean canDraw, int[] outInt, int _snore) {
		// Empty input returns at once. Otherwise an exception, such as an input longer than init's
		// length, is printed and the rest of the frame is dropped.
		synchronized (outInt) {

			if (outInt.length == 0)
				return;
			snore = _snore;

			try {

				columnCount = outInt.length;
				this.canDraw = canDraw;
				this.outInt = outInt;
				int max = (int) this.max;
				String temp = "";
				String xy = "";

				Log.e("xx", "----------outInt.length-------- "+outInt.length);
				max = getMax(outInt);
				Log.e("xx", (outInt.length )+"----------开始添加数据------- "+columnCount);

				// Example on a 300 px chart: a value of 32 gives rh = 32 / 128 * 300 = 75, so the
				// bar runs from Top 225 down to the baseline, 20 px wide from eatchWidth * (i +
				// 1).
				for (int i = 0; i < columnCount; i++) {
					// 这是每一个柱子中点的x坐标，右侧紧贴着
					point_X[i] = eatchWidth * (i + 1);
					// 每个柱子的高度，这里把值控制在height_Canvas高度之内
					int rh = (int) (((float) outInt[i] / this.max * height_Canvas));
					xy += outInt[i] + ",";
					int Left = point_X[i],
							Top = height_Canvas - rh,
							Right = point_X[i] + width_Block * 2,
							Bottom = height_Canvas;
							
					point_Y[i] = Top;
					rect_Column[i] = new Rect(Left, Top, Right, Bottom);
					temp += Top + ",";
				}
				Log.e("xx", "----------添加成功 -------- ");
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same falling-block step as in RecordPragram: point_y drops 10 per call while it is greater
	 * than point_Y - height_Block, then snaps to point_Y.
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

	private void initPaint() {
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(0, 128, 255));
		paint.setTextSize(60);
	}

	public boolean isCanDraw() {
				return canDraw;
			}

	public void setCanDraw(boolean canDraw) {
				this.canDraw = canDraw;
			}

}

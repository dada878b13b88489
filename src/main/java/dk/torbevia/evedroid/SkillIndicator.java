/*
 * Custom view that shows a skill's level as a row of small boxes, with a blue box for a level in
 * training, and below them a progress bar for levels under 5. setup stores the values and triggers
 * a new measure and draw. onMeasure fixes the size at 48 dp wide and 20 dp tall, or 10 dp at level
 * 5, where the bar is left out.
 */
package dk.torbevia.evedroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import dk.torbevia.evedroid.evemodel.Constants;

public class SkillIndicator extends View {
	private Paint mPaint;
	private Paint mTraining;
	private int level;
	private boolean isTraining;
	/**
	 * Fraction of the bar to fill; the filled width is (width - 3) * done pixels.
	 */
	private float done;
	private float mDensity;

	public SkillIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setColor(Color.rgb(147, 147, 147));
		mTraining = new Paint();
		mTraining.setColor(Constants.COLOR_BLUE);
		// All sizes scale by the screen's density, e.g. 0.75, 1.5 or 2.75.
		mDensity = getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(1, 1, getWidth() - 1, 1, mPaint);
		canvas.drawLine(1, 1, 1, 10 * mDensity, mPaint);
		canvas.drawLine(getWidth() - 1, 1, getWidth() - 1,10 * mDensity, mPaint);
		canvas.drawLine(1, 10 * mDensity, getWidth() - 1, 10 * mDensity, mPaint);
		// Box i starts at (9i + 2) dp and is 8 dp wide; e.g. level 3 in training gives grey boxes
		// at 2, 11 and 20 dp and a blue one at 29 dp. A fifth box would end at 46 dp, inside the
		// 48 dp width.
		for (int i = 0; i < level + (isTraining?1:0); ++i) {
			int startX = i * 9 + 2;
			canvas.drawRect(startX * mDensity, 2 * mDensity,
					startX * mDensity+ 8 * mDensity, 8 * mDensity,
					i < level ? mPaint : mTraining);
		}
		if (level < 5) {

			// Progress bg

			// top
			canvas.drawLine(1, 13 * mDensity, getWidth() - 1, 13 * mDensity, mPaint);
			// left
			canvas.drawLine(1, 13 * mDensity, 1, 19 * mDensity, mPaint);
			// right
			canvas.drawLine(getWidth() - 1, 13 * mDensity, getWidth() - 1, 19 * mDensity, mPaint);
			// bottom
			canvas.drawLine(1, 19 * mDensity, getWidth() - 1, 19 * mDensity, mPaint);

			// Progress
			canvas.drawRect(1, 13 * mDensity, (getWidth() - 3) * done, 19 * mDensity, mPaint);

		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.makeMeasureSpec((int) (48 * mDensity), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec((int) ((level < 5 ? 20 : 10) * mDensity),
				MeasureSpec.EXACTLY);
		setMeasuredDimension(w, h);
	}

	public void setup(int level, boolean isTraining, float done) {
		this.level = level;
		this.isTraining = isTraining;
		this.done = done;
		// The height depends on the level, so a laid-out or recycled view is measured and drawn again.
		requestLayout();
		invalidate();
	}
}

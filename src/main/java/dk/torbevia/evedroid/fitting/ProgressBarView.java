/*
 * Draws a bar filled to a percentage, with the value written in its center. ResistanceBar
 * attributes can set a solid fill color, a back color and the number of decimals. Without a fill
 * color the bar uses a vertical three-stop gradient. Up to 100% that gradient moves from grey
 * toward green, and between 100% and 106% it moves from amber toward red. setPercent stores the
 * value and invalidates, and onDraw takes all geometry from the canvas clip bounds.
 */
package dk.torbevia.evedroid.fitting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ProgressBarView extends View {

	private Paint mTextPaint;
	private Rect mBounds;
	private Rect mBarRect;
	private Paint mBarPaint;

	private float mPercent;

	private int mBorderPx;

	private boolean mUseSolidColor = false;
	private Paint mSolidColorActive;

	private boolean mUseBackColor = false;
	private Paint mSolidColorBack;

	private NumberFormat mNumberFormat;

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundResource(R.drawable.progress_border);

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setAntiAlias(true);
		float densityMultiplier = getContext().getResources().getDisplayMetrics().density;
		// 12 is scaled by display density, giving 24 px at density 2.
		float scaledPx = 12 * densityMultiplier;
		mTextPaint.setTextSize(scaledPx);
		mBounds = new Rect();
		mBarRect = new Rect();
		mBarPaint = new Paint();

		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ResistanceBar, 0, 0);

		// Attribute indices: 0 = active bar color, 1 = back color, 2 = decimals
		if (attributes.hasValue(R.styleable.ResistanceBar_barColorActive)) {
			int color = attributes.getColor(R.styleable.ResistanceBar_barColorActive, Color.LTGRAY);
			setColorActive(color);
		}

		if (attributes.hasValue(R.styleable.ResistanceBar_barColorBack)) {
			int color = attributes.getColor(R.styleable.ResistanceBar_barColorBack, Color.LTGRAY);
			setColorBack(color);
		}

		// Decimals default to 2; with 2 the value 7.5 shows as "7.50", and with 1 as "7.5".
		int decimalPrecision = attributes.getInteger(R.styleable.ResistanceBar_barDecimals, 2);
		if (decimalPrecision == 2) {
			mNumberFormat = new DecimalFormat("#0.00");
		} else if (decimalPrecision == 1) {
			mNumberFormat = new DecimalFormat("#0.0");
		} else if (decimalPrecision == 0) {
			mNumberFormat = new DecimalFormat("#0");
		}
		attributes.recycle();

		// One dip in pixels, e.g. 2 px at density 2; onDraw insets the bar by this on every side.
		mBorderPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));
	}

	public void setPercent(float percent) {
		mPercent = percent;
		invalidate();
	}

	private String getText() {
		// Above 8000 the text is a single character instead of a formatted number.
		if (mPercent > 8000) {
			return String.valueOf((char) 8734);
		} else {
			return mNumberFormat.format(mPercent) + "%";
		}
	}

	private void setColorActive(int color) {
		mUseSolidColor = true;
		mSolidColorActive = new Paint();
		mSolidColorActive.setColor(color);
	}

	private void setColorBack(int color) {
		mUseBackColor = true;
		mSolidColorBack = new Paint();
		mSolidColorBack.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Insetting the clip bounds keeps the fill inside the background drawable's border.
		mBarRect = canvas.getClipBounds();
		mBarRect.inset(mBorderPx, mBorderPx);

		if (mUseBackColor) {
			canvas.drawRect(mBarRect, mSolidColorBack);
		}

		if (mUseSolidColor) {
			// The fill scales the inset width; with width 200 and 50%, right becomes left + 100.
			mBarRect.right = Math.round(mBarRect.left + mBarRect.width() * mPercent / 100f);
			canvas.drawRect(mBarRect, mSolidColorActive);
		} else {

			// ceil sends any value just over 100, such as 100.2 (ceil 101), to the over-limit
			// colors.
			if (Math.ceil(mPercent) <= 100.0) {
				mBarRect.right = Math.round(mBarRect.left + mBarRect.width() * mPercent / 100f);

				// The stops run light, dark, light from top to bottom over the bar height, each
				// blended by percent/100, so 50% lies halfway between the grey and green shades.
				mBarPaint.setShader(new LinearGradient(0f, 0f, 0f, mBarRect.height(), new int[] { Utils.interpolateColor(Color.rgb(155, 158, 151), Color.rgb(79, 158, 0), mPercent / 100f),
						Utils.interpolateColor(Color.rgb(115, 118, 112), Color.rgb(59, 116, 0), mPercent / 100f), Utils.interpolateColor(Color.rgb(155, 158, 151), Color.rgb(79, 158, 0), mPercent / 100f) },
						null, Shader.TileMode.MIRROR));
			} else {
				boolean completeRed = false;
				// Only values above 106 get a ratio of 1; 103 gives (103 - 100) / 6 = 0.5, halfway
				// from amber to red.
				if (Math.ceil(mPercent) > 106.0) {
					completeRed = true;
				}

				// Completely red above 106%

				float ratio = completeRed ? 1f : (mPercent - 100f) / (106f - 100f);
				mBarPaint.setShader(new LinearGradient(0f, 0f, 0f, mBarRect.height(), new int[] { Utils.interpolateColor(Color.rgb(207, 171, 61), Color.rgb(186, 46, 46), ratio),
						Utils.interpolateColor(Color.rgb(137, 113, 40), Color.rgb(128, 32, 32), ratio), Utils.interpolateColor(Color.rgb(207, 171, 61), Color.rgb(186, 46, 46), ratio) }, null,
						Shader.TileMode.MIRROR));
			}

			canvas.drawRect(mBarRect, mBarPaint);
		}

		// Text bounds are measured from the baseline origin, so subtracting their center from the
		// view center centers the text box both ways.
		mTextPaint.getTextBounds(getText(), 0, getText().length(), mBounds);

		int x = getWidth() / 2 - mBounds.centerX();
		int y = getHeight() / 2 - mBounds.centerY();

		canvas.drawText(getText(), x, y, mTextPaint);
	}
}

/*
 * Compound view that shows one fitting resource as an icon, a used/total text and a progress bar.
 * The constructor inflates fitting_resource_item into itself and takes the icon from the
 * resourceIcon styleable attribute. Callers then push values through setUsedText and setProgress.
 */
package dk.torbevia.evedroid.fitting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import dk.torbevia.evedroid.R;

import java.text.DecimalFormat;

public class FittingResourceView extends FrameLayout {

	private ProgressBarView mProgress;
	private TextView mUsedText;
	private DecimalFormat mNumberFormat;
	private ImageView mImage;

	public FittingResourceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FittingResource, 0, 0);

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.fitting_resource_item, this, true);

		this.mImage = (ImageView) v.findViewById(R.id.fitting_resource_item_image);
		this.mUsedText = (TextView) v.findViewById(R.id.fitting_resource_item_used_text);
		this.mProgress = (ProgressBarView) v.findViewById(R.id.fitting_resource_item_progress);

		// "##.##" prints at most two decimals and drops trailing zeros, so setUsedText(12.5f, 40f,
		// "MW") shows "12.5/40 MW".
		this.mNumberFormat = new DecimalFormat("##.##");

		this.mImage.setImageDrawable(context.getResources().getDrawable(a.getResourceId(R.styleable.FittingResource_resourceIcon, 0)));
		// The TypedArray is recycled only after the icon id has been read from it.
		a.recycle();
	}

	public void setUsedText(float used, float total, String unit) {
		this.mUsedText.setText(this.mNumberFormat.format(used) + "/" + this.mNumberFormat.format(total) + " " + unit);
	}

	public void setProgress(float progress) {
		this.mProgress.setPercent(progress);
	}
}

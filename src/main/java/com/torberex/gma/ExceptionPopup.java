/*
 * Activity that shows an inflated layout with a placeholder area and an OK button that finishes
 * it; touching outside does not dismiss it. Callers add their own content through
 * setPlaceHolderView once onCreate has run.
 */
package com.torberex.gma;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torberex.gma.core.R;

public class ExceptionPopup extends Activity {
	private LinearLayout mLinearLayout = null;
	private LinearLayout mPlaceHolder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setFinishOnTouchOutside(false);

		mLinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.exception_popup, null);

		if (mLinearLayout != null) {
			mPlaceHolder = (LinearLayout) mLinearLayout.findViewById(R.id.placeHolder);

			final Button okButton = (Button) mLinearLayout.findViewById(R.id.ok);
			okButton.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExceptionPopup.this.finish();
				}
			});
		}

		setContentView(mLinearLayout);
	}

	/**
	 * Before onCreate, or if the placeholder was not found, mPlaceHolder is null and the view is
	 * dropped without any error; added views fill the width and wrap their height.
	 */
	public void setPlaceHolderView(View view) {
		if (mPlaceHolder != null) {
			mPlaceHolder.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	public LinearLayout getLayout() {
		return mLinearLayout;
	}
}

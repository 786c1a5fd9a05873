package com.talririo.cloud.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talririo.icab.TianYi.R;

import unnamed.AppConfig;
import unnamed.AppInfo;
import unnamed.BackClickListener;

public class About extends BaseActivity {

	/**
	 * Set from the "killOnBack" intent extra at the end of onCreate and false until then, so by
	 * default the base class's background kill is skipped.
	 */
	boolean killOnBack = false;

	@Override
	public void killIfInBackground() {
		if (killOnBack)
			super.killIfInBackground();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_about);
		final View backButton = findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));

		final TextView version = (TextView) findViewById(R.id.soft_vs);
		version.setText(AppInfo.getBuildVersionString(this));

		final View copyright = findViewById(R.id.copyright);
		if (!AppConfig.isDefaultOem())
			copyright.setVisibility(View.GONE);

		killOnBack = getIntent().getBooleanExtra("killOnBack", false);
	}

}

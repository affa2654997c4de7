/*
 * Shows an alert dialog whose whole content is inflated from the info layout and whose button
 * closes it.
 */
package com.selronia.talking.plesiosaur.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selronia.talking.plesiosaur.R;

public class InfoDialog extends AlertDialog {
	View infoView;
	Button mButton;
	protected InfoDialog(Context context) {
		super(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infoView = getLayoutInflater().inflate(R.layout.info, null);
		// findViewById can only find infoBtn after setContentView has installed the inflated
		// layout.
		setContentView(infoView);
		mButton = findViewById(R.id.infoBtn);
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

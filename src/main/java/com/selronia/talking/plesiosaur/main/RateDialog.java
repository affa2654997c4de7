/*
 * Fills a dialog from the rate layout and wires its three buttons. Rate views the URI parsed from
 * Game.emailbody, share sends that same text as plain text, and close dismisses the dialog.
 */
package com.selronia.talking.plesiosaur.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selronia.talking.plesiosaur.R;
import com.selronia.talking.plesiosaur.util.Game;

/**
 * Asks to rate the app: rate opens its market page, share sends the market link, later closes.
 */
public class RateDialog extends AlertDialog {

	public RateDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The buttons are looked up only after setContentView, because findViewById searches the
		// inflated layout.
		setContentView(getLayoutInflater().inflate(R.layout.rate, null));
		findViewById(R.id.rateBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Game.emailbody)));
				} catch (Exception e) {
					// Any failure to start the view activity, such as no app handling the URI,
					// ends in this toast and not in a crash.
					Toast.makeText(getContext(), "You do not have install the app market", Toast.LENGTH_LONG).show();
				}
			}
		});
		findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, Game.emailbody);
				getContext().startActivity(intent);
			}
		});
		findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

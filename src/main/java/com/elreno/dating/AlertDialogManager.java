/*
 * Builds and shows a one-button alert on the given context; the button only dismisses it.
 */
package com.elreno.dating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows an alert with a title, a message and an OK button.
 */
public class AlertDialogManager {

	/**
	 * @param status whether the alert tells of a success or a failure; the alert looks the same
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		// The status argument is never read, so success and failure alerts differ only in their
		// text.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}

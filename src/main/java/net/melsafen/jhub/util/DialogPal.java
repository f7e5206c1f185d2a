/*
 * Shows a themed one-button alert by posting its construction to the main looper of the given
 * context. The dialog is created, shown, and only then filled from the alert layout. Its button
 * runs the caller's dismiss listener and then closes the dialog.
 */
package net.melsafen.jhub.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.melsafen.jhub.inappsdk.R;

public class DialogPal {
	/**
	 * Holds the context passed to the latest alert call.
	 */
	private static Context uiContext;
	protected static int themeId = R.style.dialogpal_theme;

	private static int layoutAlertId = R.layout.dialogpal_alert;

	public static void alert(final Context context, final String title,
			final String message,
			final DialogInterface.OnDismissListener dismissListener) {
		// Passes null button text and null cancelability, so the layout's own button label is kept
		// and the dialog is not cancelable.
		alert(context, title, message, null, null, dismissListener);
	}

	public static void alert(final Context context, final String title,
			final String message, final String btnStr,
			final Boolean cancelAble, final DialogInterface.OnDismissListener dismissListener) {
		Handler handler = createOrGetHandlerFromContext(context);
		handler.post(new Runnable() {
			public void run() {
				final Dialog dlg = new Dialog(new ContextThemeWrapper(context,
						themeId));
				// The no-title feature must be requested before show() and setContentView(),
				// because Android rejects requestFeature once content has been added.
				dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dlg.getWindow()
						.setBackgroundDrawable(new ColorDrawable(0x00000000));
				boolean error = false;
				try {
					// show() runs before setContentView. If it throws, the dialog is left empty
					// and no click listener is attached.
					dlg.show();
				} catch (Exception ex) {
					ex.printStackTrace();
					error = true;
				}
				if (!error) {
					dlg.setContentView(layoutAlertId);
					if (cancelAble != null) {
						dlg.setCancelable(cancelAble);
					} else {
						dlg.setCancelable(false);
					}
					((TextView) dlg.findViewById(R.id.dialogpal_title))
							.setText(title);
					((TextView) dlg.findViewById(R.id.dialogpal_message))
							.setText(message);

					Button btn = (Button) dlg.findViewById(android.R.id.button1);
					if (btnStr != null) {
						btn.setText(btnStr);
					}
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dismissListener != null) {
								// The listener gets this dialog and runs before dismiss(). It is
								// not registered on the dialog, so closing a cancelable dialog
								// with back or an outside touch never calls it.
								dismissListener.onDismiss(dlg);
							}
							if (dlg != null) {
								dlg.dismiss();
							}
						}
					});
				}
			}
		});
	}

	private static Handler createOrGetHandlerFromContext(Context context) {
		uiContext = context;
		// A new Handler is made on each call. Posting to the main looper lets alert be called from
		// any thread.
		return new Handler(context.getMainLooper());
	}
}

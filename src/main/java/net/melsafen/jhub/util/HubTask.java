/*
 * Base AsyncTask whose final onPostExecute sends a result with a non-zero error code to onError.
 * Every other result, including one with a null code, goes to onResult.
 */
package net.melsafen.jhub.util;

import android.os.AsyncTask;

import net.melsafen.jhub.json.SonSuccess;

/**
 * AsyncTask used for hub
 *
 */
public abstract class HubTask<Params, Progress, Result extends SonSuccess> extends
		AsyncTask<Params, Progress, Result> {

	@Override
	protected final void onPostExecute(Result result) {
		super.onPostExecute(result);
		// result must not be null, or this call throws.
		if (result.getErrorCode() != null
				&& result.getErrorCode() != 0) {
			onError(result);
		} else {
			onResult(result);
		}
	}

	protected abstract void onResult(Result result);

	protected abstract void onError(Result result);

}

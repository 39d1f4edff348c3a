/*
 * Shows an indeterminate spinner whose message, cancelability and item tag come from
 * package-prefixed arguments. When the user cancels it, the host activity is notified through
 * ProgressCancelListener with that item.
 */
package dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class ProgressDialogFragment
	extends DialogFragment
{

	/**
	 * A callback interface that all activities containing this fragment must implement.
	 */
	public interface ProgressCancelListener
	{

		public void onProgressCancelled(String item);
	}

	String item = "";

	@Override
	public void onCancel(DialogInterface dialog) {
		// The host must implement ProgressCancelListener or this cast throws; onCancel runs on
		// cancellation, not on a plain dismiss.
		ProgressCancelListener acl = (ProgressCancelListener) getActivity();
		acl.onProgressCancelled(this.item);

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.item = getArguments().getString(getActivity().getPackageName() + ".item");
		String message = getArguments().getString(getActivity().getPackageName() + ".message");
		boolean cancelable = getArguments().getBoolean(getActivity().getPackageName() + ".cancelable", false);

		ProgressDialog pd = null;
		if (cancelable) {
			pd = new ProgressDialog(getActivity());

		} else pd = new ProgressDialog(getActivity()) {

			@Override
			public void onBackPressed() {
				//do nothing: cancel not possible
			}
		};

		pd.setMessage(message);
		pd.setIndeterminate(true);
		pd.setCancelable(cancelable);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The DialogFragment's own flag governs the dialog it manages, so both it and the dialog
		// get the same value.
		setCancelable(cancelable);
		return pd;
	}
}

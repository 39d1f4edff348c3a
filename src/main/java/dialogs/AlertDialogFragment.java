/*
 * Builds a one-button alert dialog from arguments set by one of three static factories, and
 * decides how far to unwind the host activity when that button is pressed. Each factory writes the
 * title, message, icon and flags into a Bundle set as fragment arguments, so the values survive
 * re-creation of the fragment. onCreateDialog reads these values back, and any flag that is
 * missing reads as false. In the click handler, restart takes precedence over finishing the whole
 * app, which takes precedence over finishing only the current activity.
 */
package dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import it.het.smartopacunipv.MainActivity;

public class AlertDialogFragment
	extends DialogFragment
{

	/**
	 * Stores only finishIntent among the flags, so finishApp and restartApp read as false and a
	 * click can at most finish the host activity.
	 */
	public static AlertDialogFragment newInstance(String title, String message, boolean finishIntent, int icon) {
		AlertDialogFragment frag = new AlertDialogFragment();

		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putBoolean("finishIntent", finishIntent);
		args.putInt("icon", icon);

		frag.setArguments(args);
		return frag;
	}

	/**
	 * Same as newInstance plus finishApp; restartApp is not stored and reads as false.
	 */
	public static AlertDialogFragment newInstanceWithFinishApp(String title, String message, boolean finishIntent,
															   boolean finishApp, int icon) {
		AlertDialogFragment frag = new AlertDialogFragment();

		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putBoolean("finishIntent", finishIntent);
		args.putBoolean("finishApp", finishApp);
		args.putInt("icon", icon);

		frag.setArguments(args);
		return frag;
	}

	public static AlertDialogFragment newInstanceWithRestart(String title, String message, boolean finishIntent,
															 boolean finishApp, boolean restartApp, int icon) {
		AlertDialogFragment frag = new AlertDialogFragment();

		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putBoolean("finishIntent", finishIntent);
		args.putBoolean("finishApp", finishApp);
		args.putBoolean("restartApp", restartApp);
		args.putInt("icon", icon);

		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString("title");
		String message = getArguments().getString("message");
		// None of the three factories writes "textPositiveButton" or "cancelable", so with their
		// arguments the button reads "OK" and the dialog is not cancelable.
		String btnText = getArguments().getString("textPositiveButton", "OK");
		int icon = getArguments().getInt("icon");
		final boolean finishIntent = getArguments().getBoolean("finishIntent", false);
		final boolean finishApp = getArguments().getBoolean("finishApp", false);
		final boolean restartApp = getArguments().getBoolean("restartApp", false);
		boolean cancelable = getArguments().getBoolean("cancelable", false);

		return new AlertDialog.Builder(getActivity()).setIcon(icon)
													 .setTitle(title)
													 .setMessage(message)
													 .setCancelable(cancelable)
													 .setPositiveButton(btnText, new DialogInterface.OnClickListener() {

														 public void onClick(DialogInterface dialog, int whichButton) {
															 if (restartApp) {
																 // restart the app from MainActivity in a fresh task
																 Intent i = new Intent(getActivity(), MainActivity.class);
																 // FLAG_ACTIVITY_CLEAR_TASK only takes effect
																 // together with NEW_TASK; combined, they clear the
																 // existing task so MainActivity starts as its root.
																 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
																 startActivity(i);
																 getActivity().finishAffinity();
															 } else if (finishApp) {
																 // finishAffinity closes this activity and those
																 // below it in the task that share its affinity,
																 // whereas finish below closes only the host.
																 getActivity().finishAffinity();
															 } else if (finishIntent) {
																 getActivity().finish();
															 }
														 }
													 })
													 .create();
	}
}

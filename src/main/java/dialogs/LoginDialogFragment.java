/*
 * Collects a username and password, prefilled from the app's private SharedPreferences when "mem"
 * is set, and passes them with the remember-switch state to OpacRequests.login. The input fields
 * and errorText are public. The fragment passes itself to login, which gives that call access to
 * them.
 */
package dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.opac.ui.OpacRequests;
import it.het.smartopacunipv.R;

public class LoginDialogFragment
	extends DialogFragment
{

	public EditText username;
	public EditText password;
	public TextView errorText;
	String item = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		final View rv = inflater.inflate(R.layout.dialog_login, container, false);

		// get plus a cast returns null when the key is absent and throws ClassCastException if
		// something other than a String was stored.
		this.item = (String) getArguments().get(getActivity().getPackageName() + ".item");

		errorText = rv.findViewById(R.id.errore);
		username = rv.findViewById(R.id.editUtente);
		password = rv.findViewById(R.id.editPassword);
		SwitchCompat sw = rv.findViewById(R.id.switchCred);

		SharedPreferences p = getActivity().getSharedPreferences(getString(R.string.app_name), Activity.MODE_PRIVATE);
		String usr = p.getString("username", "");
		String pass = p.getString("password", "");
		// "mem" defaults to true, so on first run the fields are filled with empty strings and the
		// switch shows checked.
		boolean savedCred = p.getBoolean("mem", true);

		if (savedCred) {
			username.setText(usr);
			password.setText(pass);
		}

		sw.setChecked(savedCred);

		ImageButton annulla = rv.findViewById(R.id.indietro);

		annulla.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginDialogFragment.this.dismiss();
			}
		});

		ImageButton annullaC = rv.findViewById(R.id.annulla);

		annullaC.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the inputs and the error text without dismissing, and resets the username
				// field's background to white.
				username.setText("");
				password.setText("");
				errorText.setText("");
				username.setBackgroundColor(getResources().getColor(R.color.white));

			}
		});

		ImageButton entra = rv.findViewById(R.id.entra);

		entra.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click does not dismiss the dialog; login receives this fragment and the
				// switch state along with the typed text.
				OpacRequests.login(getActivity(), LoginDialogFragment.this, username.getText()
																					.toString(), password.getText()
																										.toString(), sw.isChecked());
			}
		});

		return rv;
	}
}

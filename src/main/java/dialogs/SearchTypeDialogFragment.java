/*
 * Lets the user pick one of four search types, preselecting the one saved under "tiporicerca" in
 * the app's private SharedPreferences. On OK, it saves the new choice and reports it with the
 * echoed item to the host activity through SearchTypeListener. Choices are stored as one-letter
 * codes: R relevance, T title, A author and D year. Cancel only dismisses, without saving or
 * calling back.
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
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import it.het.smartopacunipv.R;

public class SearchTypeDialogFragment
	extends DialogFragment
{

	public interface SearchTypeListener
	{

		void onSearchTypeSelected(Bundle b);
	}

	String item;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.item = getArguments().getString(getActivity().getPackageName() + ".item");
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		final View rv = inflater.inflate(R.layout.dialog_tiporicerca, container, false);

		final RadioGroup radioGroup = rv.findViewById(R.id.radioGroup);

		SharedPreferences preferences = getActivity().getSharedPreferences(getActivity().getString(R.string.app_name),
																		   Activity.MODE_PRIVATE);

		// Defaults to "R", so the relevance button is checked when nothing is stored; an unknown
		// stored code leaves no button checked.
		String tipoRicerca = preferences.getString("tiporicerca", "R");

		if (tipoRicerca.equals("A")) {
			RadioButton radioButton = rv.findViewById(R.id.rbautore);
			radioButton.setChecked(true);
		} else if (tipoRicerca.equals("R")) {
			RadioButton radioButton = rv.findViewById(R.id.rbrilevanza);
			radioButton.setChecked(true);
		} else if (tipoRicerca.equals("T")) {
			RadioButton radioButton = rv.findViewById(R.id.rbtitolo);
			radioButton.setChecked(true);
		} else if (tipoRicerca.equals("D")) {
			RadioButton radioButton = rv.findViewById(R.id.rbanno);
			radioButton.setChecked(true);
		}

		ImageButton ok = rv.findViewById(R.id.ok);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The code comes from the checked button's visible text, not its id. For example,
				// the button labelled "Anno" yields "D", and any label other than the four listed
				// keeps "R".
				RadioButton radioButton = rv.findViewById(radioGroup.getCheckedRadioButtonId());
				String tipo = "R";

				if (radioButton.getText().equals("Rilevanza"))
					tipo = "R";
				else if (radioButton.getText().equals("Titolo"))
					tipo = "T";
				else if (radioButton.getText().equals("Autore"))
					tipo = "A";
				else if (radioButton.getText().equals("Anno"))
					tipo = "D";

				//salva la preferenza
				SharedPreferences preferences = getActivity().getSharedPreferences(
					getActivity().getString(R.string.app_name),
					Activity.MODE_PRIVATE);

				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("tiporicerca", tipo);
				// commit writes synchronously before the listener is called; its boolean result is
				// ignored.
				editor.commit();

				Bundle b = new Bundle();
				b.putString(getActivity().getPackageName() + ".item", SearchTypeDialogFragment.this.item);
				// The result carries the echoed item and the one-letter code under
				// package-prefixed keys.
				b.putString(getActivity().getPackageName() + ".selected", tipo);

				((SearchTypeListener) getActivity()).onSearchTypeSelected(b);
				SearchTypeDialogFragment.this.dismiss();
			}
		});

		ImageButton annulla = rv.findViewById(R.id.annulla);

		annulla.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SearchTypeDialogFragment.this.dismiss();
			}
		});

		return rv;
	}
}

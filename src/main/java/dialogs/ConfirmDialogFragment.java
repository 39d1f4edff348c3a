/*
 * Shows a confirm/cancel dialog and reports the choice to the host activity, which must implement
 * ConfirmListener or the cast in either click handler throws ClassCastException. Argument and
 * result keys are prefixed with the app's package name. The item string and the optional
 * Parceler-wrapped object are handed back in the result bundle next to the selected label, so the
 * host can tell which request is being answered.
 */
package dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.parceler.Parcels;

import it.het.smartopacunipv.R;

public class ConfirmDialogFragment
	extends DialogFragment
{

	String message;
	String item;
	/**
	 * Unwrapped with Parceler only when the ".object" argument is present; otherwise it stays null
	 * and is left out of the result bundle.
	 */
	Object object;

	public interface ConfirmListener
	{

		void onResult(Bundle b);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments must be non-null, so the caller has to call setArguments before showing the
		// dialog.
		this.item = getArguments().getString(getActivity().getPackageName() + ".item");
		this.message = getArguments().getString(getActivity().getPackageName() + ".message");
		if (getArguments().containsKey(getActivity().getPackageName() + ".object"))
			this.object = Parcels.unwrap((Parcelable) getArguments().get(getActivity().getPackageName() + ".object"));
		// requestWindowFeature must run before the dialog's content is set, which is why it
		// happens here, before the view is returned.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		final View rv = inflater.inflate(R.layout.dialog_confirm, container, false);

		TextView tv = rv.findViewById(R.id.title);

		tv.setText(this.message);

		Button ok = rv.findViewById(R.id.ok);
		ok.setText("OK");
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				// The "selected" value is the literal button label, "OK" here and "Annulla" for
				// the other button, so the listener compares against these strings.
				b.putString(getActivity().getPackageName() + ".selected", "OK");
				b.putString(getActivity().getPackageName() + ".item", item);
				if (getArguments().containsKey(getActivity().getPackageName() + ".object"))
					b.putParcelable(getActivity().getPackageName() + ".object", Parcels.wrap(object));

				((ConfirmListener) getActivity()).onResult(b);
				// onResult runs before dismiss, so the activity gets the result while the dialog
				// is still showing.
				ConfirmDialogFragment.this.dismiss();
			}
		});

		Button annulla = rv.findViewById(R.id.annulla);
		annulla.setText("Annulla");

		annulla.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString(getActivity().getPackageName() + ".selected", "Annulla");
				b.putString(getActivity().getPackageName() + ".item", item);
				if (getArguments().containsKey(getActivity().getPackageName() + ".object"))
					b.putParcelable(getActivity().getPackageName() + ".object", Parcels.wrap(object));

				((ConfirmListener) getActivity()).onResult(b);
				ConfirmDialogFragment.this.dismiss();
			}
		});

		return rv;
	}
}

/*
 * Shows a result panel whose content depends on the package-prefixed ".type" argument. Tapping the
 * exit button or the rl layout closes it.
 */
package dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.het.smartopacunipv.R;

public class ResultDialogFragment
	extends DialogFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		final View rv = inflater.inflate(R.layout.dialog_result, container, false);

		final String title = (String) getArguments().get(getActivity().getPackageName() + ".title");
		final String message = (String) getArguments().get(getActivity().getPackageName() + ".message");
		final String type = (String) getArguments().get(getActivity().getPackageName() + ".type");

		TextView tTitl = rv.findViewById(R.id.title);
		TextView tMess = rv.findViewById(R.id.message);
		ImageButton btn = rv.findViewById(R.id.exit);
		RelativeLayout rl = rv.findViewById(R.id.rl);

		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ResultDialogFragment.this.dismiss();
			}
		});

		rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ResultDialogFragment.this.dismiss();
			}
		});


		ImageView ico = rv.findViewById(R.id.texticon);
		ImageView btIc = rv.findViewById(R.id.bottomicon);

		// type must be non-null or equals throws NullPointerException. "result" shows the title
		// and message. "prenotaok" hides the message and shows book and order icons.
		// "prenotaerror" hides the message and top icon, colours the title red and shows an alert
		// icon. Any other value sets no text at all.
		if (type.equals("result")) {
			tTitl.setText(title);
			tMess.setText(message);			
		} else if (type.equals("prenotaok")) {
			tTitl.setText(title);
			tMess.setVisibility(View.GONE);
			ico.setImageResource(R.drawable.book);
			btIc.setVisibility(View.VISIBLE);
			btIc.setImageResource(R.drawable.ordina);

		} else if (type.equals("prenotaerror")) {
			tTitl.setText(title);
			tTitl.setTextColor(getResources().getColor(R.color.redND));
			
			tMess.setVisibility(View.GONE);
			
			
			ico.setVisibility(View.GONE);
			btIc.setVisibility(View.VISIBLE);
			btIc.setImageResource(R.drawable.redalert);			
		}

		return rv;
	}
}

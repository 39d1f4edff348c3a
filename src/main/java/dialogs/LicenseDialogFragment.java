/*
 * Shows an info panel with the app's description, the licenses of the libraries it uses and its
 * terms of use, plus buttons that close the dialog or open web pages in an external viewer. All
 * the text is built from Italian literals and the app name resource when the view is created. No
 * arguments are read, so the fragment can be shown without setArguments.
 */
package dialogs;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import it.het.smartopacunipv.R;

public class LicenseDialogFragment
	extends DialogFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Removing the title bar has to happen before the content view is attached.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		final View rv = inflater.inflate(R.layout.dialog_info, container, false);

		TextView licenza = rv.findViewById(R.id.message);

		// Each library entry is name, optional URL and license on its own line; every entry except
		// the last ends in a newline, because blank lines are added after the whole list.
		String listaLib = "google-gson - Apache License 2.0\n" + "ZXing - https://github.com/zxing/zxing - Apache License 2.0\n"
						  + "OkHttp - http://square.github.io/okhttp/ - Apache License 2.0\n" + "Android Volley - Apache License 2.0\n"
						  + "Facebook Fresco - BSD License\n" + "Fabric.io Crashlytics - Standard EULA license\n"
						  + "Parceler - http://parceler.org/ - Apache License 2.0\n"
						  + "Apache Commons - Apache License 2.0\n"
						  + "Icons8 - https://icons8.com - Creative Commons Attribution-NoDerivs 3.0 Unported\n"
						  + "Font Awesome Free - https://fontawesome.com/ - CC BY 4.0 License";

		// getString(R.string.app_name) puts the app's display name in two places, so changing that
		// resource changes both.
		String licenseStr = "Licenza: "
							+ "\nApp " + getString(R.string.app_name) + " "
							+ "Copyright(C)2018 Beta Software - www.beta-software.example - P.IVA 00000000000 \n\n"
							+ "Utilizza: \n" + listaLib + "\n\n"
							+ "Termini d'uso:\nL'applicazione " + getString(R.string.app_name) + " è un prodotto sviluppato da Beta Software"
							+ " per conto di Gamma Servizi."
							+ "\nL'applicazione utilizza la connessione internet disponibile tramite il dispositivo portatile nel quale essa è"
							  + " installata, il traffico dati generato durante l'utilizzo dell'applicazione può quindi comportare costi a carico dell'utente verso il provider di telefonia mobile.\n\n";
		licenza.setText(
			"SmartOpac è un'app per smartphone e tablet che permette di accedere agli Opac di varie Reti italiane. "
			+ "E' possibile effettuare la ricerca libera o fare ricerche avanzate, anche tramite il riconoscimento del codice a barre di un libro. L'applicazione visualizza un elenco di materiali trovati fra i quali è possibile selezionare il libro di interesse.\n"
			+ "L'APP SmartOpac può essere usata sia in modalità \"sola visualizzazione\", cioè senza che "
			+ "l'utente si identifichi e senza quindi tutte le funzionalità dirette alla prenotazione dei materiali, oppure in modalità \"Richiesta materiali\", cioè con l'utente correttamente identificato.\n\n"
			+ "SmartOpac è un'applicazione Gamma Servizi realizzata da Beta Software con il contributo di Gamma Servizi e l'Ateneo Delta.\n\n"
			+ licenseStr);

		// ScrollingMovementMethod lets the TextView scroll its own long text by touch.
		licenza.setMovementMethod(new ScrollingMovementMethod());

		ImageButton exit = rv.findViewById(R.id.exit);

		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LicenseDialogFragment.this.dismiss();
			}
		});

		ImageButton developerSite = rv.findViewById(R.id.het);

		developerSite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_VIEW with an http Uri goes to whichever installed app handles web links;
				// if none does, startActivity throws ActivityNotFoundException.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.beta-software.example"));
				startActivity(i);

			}
		});

		ImageButton partnerSite = rv.findViewById(R.id.nexus);

		partnerSite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gamma-servizi.example"));
				startActivity(i);

			}
		});

		TextView pp = rv.findViewById(R.id.pp);
		// OR-ing UNDERLINE_TEXT_FLAG into the current paint flags underlines the text while
		// keeping the other flags, so it looks like a link.
		pp.setPaintFlags(pp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		pp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ateneo-delta.example/proxy/privacypolicy.php"));
				startActivity(i);

			}
		});
		return rv;
	}
}

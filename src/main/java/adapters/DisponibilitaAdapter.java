/*
 * Binds a list of DisponibilitaBiblioteca entries to RecyclerView rows. Each row shows a library
 * name, a status message and two icons chosen from string codes on the entry. onCreateViewHolder
 * inflates bib_item, and the holder looks up its views once. onBindViewHolder fills those views
 * for a position and attaches a new row listener each time. The holder forwards row taps to that
 * listener, which starts SchedaPrenoActivity with the tapped position as an extra. The adapter
 * keeps the caller's list and activity references as given.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.het.smartopacunipv.R;
import it.het.smartopacunipv.SchedaPrenoActivity;
import it.het.smartopacunipv.item.DisponibilitaBiblioteca;

import java.util.ArrayList;

public class DisponibilitaAdapter extends RecyclerView.Adapter<DisponibilitaAdapter.DisponibilitaViewHolder> {

    /**
     * Read by position in every bind, and getItemCount returns its size, so changes to this list
     * must be reported to the adapter.
     */
    ArrayList<DisponibilitaBiblioteca> availabilities;
    /**
     * Supplies the row and text colours and acts as the context for the Intent that opens the
     * booking screen.
     */
    Activity activity;

    public DisponibilitaAdapter(ArrayList<DisponibilitaBiblioteca> availabilities, Activity activity) {
        this.availabilities=availabilities;
        this.activity=activity;
    }

    @NonNull
    @Override
    public DisponibilitaAdapter.DisponibilitaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bib_item, parent, false);
        return new DisponibilitaAdapter.DisponibilitaViewHolder(view);
    }

    /**
     * Every branch below sets both icons and the status colour, so a recycled holder keeps nothing
     * from its previous row. Rows alternate colours: positions 0, 2, 4 get row1 and 1, 3, 5 get
     * row2.
     */
    @Override
    public void onBindViewHolder(@NonNull DisponibilitaAdapter.DisponibilitaViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // colora la riga
        if (position % 2 == 0)
            holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.row1));
        else
            holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.row2));

        holder.statusView.setText(availabilities.get(position).getMsgStatus());

        // disponibilità
        if (availabilities.get(position).getStatus().equals("NODISPONIBILE")) {
            // non disponibile
            holder.availabilityIcon.setImageResource(R.drawable.x);
            // Only status NODISPONIBILE gets red text; every other status gets the troviText
            // colour after the icon is chosen.
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.redND));
        }
        else {
            // Icon precedence is OGGI first, then CHIEDIBIBLIO or library code MAT, then DOPO or
            // RITARDO, and xnull otherwise. For example, status DOPO with library code MAT shows
            // xask, because the MAT test runs earlier.
            if (availabilities.get(position).getStatus().equals("OGGI"))
                holder.availabilityIcon.setImageResource(R.drawable.xcheck);   // oggi
            else {
                // The MAT test reads getMultiLangBiblio, not the status, so it overrides DOPO and
                // RITARDO.
                if ((availabilities.get(position).getStatus().equals("CHIEDIBIBLIO")) || availabilities.get(position).getMultiLangBiblio().equals("MAT"))
                    holder.availabilityIcon.setImageResource(R.drawable.xask);
                else {
                    if (availabilities.get(position).getStatus().equals("DOPO") || availabilities.get(position).getStatus().equals("RITARDO"))
                        holder.availabilityIcon.setImageResource(R.drawable.xcal); // calendario disponibile data successiva
                    else
                        holder.availabilityIcon.setImageResource(R.drawable.xnull);    // nessuna icona
                }
            }
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.troviText));
        }

        holder.libraryView.setText(availabilities.get(position).getBiblioteca());

        // iscrizione
        if ((availabilities.get(position).getIscrizione().equals("ISC") || availabilities.get(position).getIscrizione().equals("SCA")
                || availabilities.get(position).getIscrizione().equals("DIS") || availabilities.get(position).getIscrizione().equals("BLO"))
                && availabilities.get(position).getMultiLangBiblio().equals("OKK"))
            holder.registrationIcon.setImageResource(R.drawable.ico_iscriz);
        else {
            // Reached when the registration code is outside ISC, SCA, DIS and BLO, or when the
            // library code isn't OKK. Library codes BIB and MAT then always give the
            // unknown-registration icon.
            if (availabilities.get(position).getMultiLangBiblio().equals("BIB") || availabilities.get(position).getMultiLangBiblio().equals("MAT"))
                holder.registrationIcon.setImageResource(R.drawable.ico_iscriz_sconosciuta);
            else {
                // Only OKK libraries with code NON, GIU or an empty code get the no-registration
                // icon. Any other combination, such as OKK with an unlisted code, shows xnull.
                if ((availabilities.get(position).getIscrizione().equals("NON") || availabilities.get(position).getIscrizione().equals("GIU")
                        || availabilities.get(position).getIscrizione().equals("")) && availabilities.get(position).getMultiLangBiblio().equals("OKK"))
                    holder.registrationIcon.setImageResource(R.drawable.ico_iscriz_no);  // iscrizione
                else
                    holder.registrationIcon.setImageResource(R.drawable.xnull);
            }
        }

        // Replaces the listener from the previous bind. The pos it receives comes from the holder
        // at tap time, not from the position captured here.
        holder.setClickListener(new DisponibilitaAdapter.BibRowClickListener() {
            @Override
            public void onRowClick(View v, int pos, boolean longClick) {
                Intent intent = new Intent(activity,SchedaPrenoActivity.class);
                // The key is the package name plus ".pos", and the receiving screen must read the
                // same key.
                intent.putExtra(activity.getPackageName()+".pos",pos);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return availabilities.size();
    }

    /**
     * Caches the row's views and serves as the row's click listener, delegating to the
     * BibRowClickListener most recently set by onBindViewHolder.
     */
    public static class DisponibilitaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout rowLayout;
        public TextView libraryView, statusView;
        public ImageView availabilityIcon, registrationIcon;

        /**
         * Set on every bind; onClick expects it to be set before the first tap.
         */
        private DisponibilitaAdapter.BibRowClickListener clickListener;

        public DisponibilitaViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.llrow);
            libraryView = view.findViewById(R.id.biblioteca);
            statusView = view.findViewById(R.id.stato);
            registrationIcon = view.findViewById(R.id.iscrizione);
            availabilityIcon = view.findViewById(R.id.disponibilita);
            // Taps anywhere on the row are registered here, not on a single child view.
            view.setOnClickListener(this);
        }

        public void setClickListener(DisponibilitaAdapter.BibRowClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // longClick is always false because only plain clicks are registered.
            clickListener.onRowClick(view, getPosition(), false);
        }
    }

    /**
     * Callback for row taps. The longClick flag lets a caller tell the two kinds apart, although
     * this holder only reports plain clicks.
     */
    public interface BibRowClickListener {
        void onRowClick(View v, int pos, boolean longClick);
    }
}

/*
 * Shows Materiale search results as rows with title, author, a type/year line and a cover image,
 * and opens the record of a tapped row. onCreateViewHolder inflates materiale_item, and the holder
 * caches the views and forwards clicks. onBindViewHolder fills the views and installs a listener
 * that calls OpacRequests.loadScheda with the tapped entry's record code. The cover is requested
 * from a remote address built from the entry's first ISBN. Until it loads, a placeholder chosen by
 * OpacRequests from the type code is shown.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.opac.ui.OpacRequests;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.drawable.ScalingUtils;

import it.het.smartopacunipv.R;
import it.het.smartopacunipv.item.Materiale;

import java.net.URLEncoder;
import java.util.ArrayList;

public class MaterialeAdapter extends RecyclerView.Adapter<MaterialeAdapter.MaterialeViewHolder> {

    /**
     * Read by position in both binding and click handling, so it must match what the adapter has
     * been told.
     */
    ArrayList<Materiale> materials;
    Activity activity;


    public MaterialeAdapter(ArrayList<Materiale> materials, Activity activity) {
        this.materials=materials;
        this.activity=activity;
    }

    @NonNull
    @Override
    public MaterialeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.materiale_item, parent, false);
        return new MaterialeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialeViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.titleView.setText(materials.get(position).getTitolo());
        holder.authorView.setText(materials.get(position).getAutore());

        // Joins two optional parts. Type "Libro" with year "2001" gives "Libro - anno: 2001"; no
        // type with "2001" gives "Anno: 2001"; no year leaves just the type or an empty line.
        String typYear="";
        if (materials.get(position).getTipologia().equals("")) {
            if (!materials.get(position).getPubblicazione().equals(""))
                typYear="Anno: "+materials.get(position).getPubblicazione();
        }
        else {
            typYear=materials.get(position).getTipologia();
            if (!materials.get(position).getPubblicazione().equals(""))
                typYear+=" - anno: "+materials.get(position).getPubblicazione();
        }
        holder.typeYearView.setText(typYear);

        // Setting the placeholder on every bind means a recycled row shows this type's drawable
        // until its own cover arrives, or permanently if the request fails.
        holder.coverView.getHierarchy().setPlaceholderImage(OpacRequests.coverDrawableFor(materials.get(position).getCodTipologia()), ScalingUtils.ScaleType.FIT_CENTER);
        // solo il primo ISBN dell'elenco
        String isbn = materials.get(position).getIsbn().split(",")[0].trim();
        // The ISBN is the text before the first comma, trimmed, so "A, B" gives "A". An empty
        // field still produces a request with an empty ISBN.
        String image;
        // The ISBN is URL-encoded as UTF-8 before it goes into the query. If building or parsing
        // throws, the row keeps only the placeholder.
        try {
            image = String.format("https://library.example/proxy/getcover.php?isbn=%s", URLEncoder.encode(isbn, "UTF-8"));
            holder.coverView.setImageURI(Uri.parse(image));
        } catch (Exception e) {
        }
        // The loaded image uses the same FIT_CENTER scaling as the placeholder.
        holder.coverView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        // Replaced on every bind. It indexes materials at the tap-time position and passes two
        // false flags straight to loadScheda.
        holder.setClickListener(new RowClickListener() {
            @Override
            public void onItemClick(View v, int pos, boolean longClick) {
                OpacRequests.loadScheda(activity, materials.get(pos).getCodRecord(), false, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    /**
     * Caches the four views and forwards taps on the whole row to the listener set during binding.
     */
    public static class MaterialeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView, typeYearView, authorView;
        public SimpleDraweeView coverView;

        private RowClickListener clickListener;

        public MaterialeViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.titolo);
            typeYearView = view.findViewById(R.id.tipologia_anno);
            authorView = view.findViewById(R.id.autore);
            coverView = view.findViewById(R.id.icon);
            view.setOnClickListener(this);
        }

        public void setClickListener(RowClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current position and always false for longClick.
            clickListener.onItemClick(view, getPosition(), false);
        }
    }

    public interface RowClickListener {
        void onItemClick(View v, int pos, boolean longClick);
    }

}

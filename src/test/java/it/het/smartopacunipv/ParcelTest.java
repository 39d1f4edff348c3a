/*
 * Checks that a Scheda wrapped with Parcels.wrap comes back from an Android Parcel with its title,
 * with a holdings list whose two entries are one shared object, and with a null list kept as null.
 */
package it.het.smartopacunipv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import it.het.smartopacunipv.item.DisponibilitaBiblioteca;
import it.het.smartopacunipv.item.Scheda;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

/** A record travels between screens through the Parceler wrappers. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    static Scheda roundTrip(Scheda scheda) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(scheda), 0);
        // The read position must be rewound to 0 before reading back what was just written.
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(Scheda.class.getClassLoader());
        parcel.recycle();
        // Recycling happens after readParcelable, which is why the unwrap works on the object
        // already read.
        return Parcels.unwrap(read);
    }

    @Test
    public void recordWithSharedHoldingSurvivesParcel() {
        DisponibilitaBiblioteca copy = new DisponibilitaBiblioteca("BUMA", "A", "1001", "Biblioteca Universitaria", "Strada Nuova 65",
                "27100", "Pavia", "PV", "", null, "ISC", "OGGI", "Disponibile", "", "OKK");
        Scheda scheda = new Scheda();
        scheda.setTitolo("I promessi sposi");
        scheda.setElencoBiblioteche(new ArrayList<>());
        scheda.getElencoBiblioteche().add(copy);
        // The same instance is added twice, so the round trip must keep identity and not return
        // two copies.
        scheda.getElencoBiblioteche().add(copy);

        Scheda back = roundTrip(scheda);
        assertEquals("I promessi sposi", back.getTitolo());
        assertEquals(2, back.getElencoBiblioteche().size());
        assertSame(back.getElencoBiblioteche().get(0), back.getElencoBiblioteche().get(1));
        assertEquals("BUMA", back.getElencoBiblioteche().get(0).getCodBiblio());
        assertEquals("Disponibile", back.getElencoBiblioteche().get(0).getMsgStatus());
        // A null field must come back as null, not as an empty string.
        assertNull(back.getElencoBiblioteche().get(0).getEmail());

        // A null holdings list must come back as null, not as an empty list.
        scheda.setElencoBiblioteche(null);
        assertNull(roundTrip(scheda).getElencoBiblioteche());
    }
}

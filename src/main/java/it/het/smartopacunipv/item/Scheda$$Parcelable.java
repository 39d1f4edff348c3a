/*
 * Lets a Scheda travel through an Android Parcel. It writes the record's strings and its
 * ElencoBiblioteche list in one fixed order, and reads them back in the same order. writeToParcel
 * and CREATOR.createFromParcel each start a new IdentityCollection. That same collection is passed
 * on to DisponibilitaBiblioteca$$Parcelable for every list element, so keys are shared across the
 * whole object graph. An instance met a second time, whether the Scheda or an element, is written
 * as its key alone. The write and read sequences must stay in step, field for field.
 */
package it.het.smartopacunipv.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Scheda$$Parcelable
        implements Parcelable, ParcelWrapper<Scheda> {
    /**
     * The wrapped object: set by the constructor and returned by getParcel.
     */
    private Scheda scheda$$0;
    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<Scheda$$Parcelable> CREATOR = new Parcelable.Creator<Scheda$$Parcelable>() {
        public Scheda$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new Scheda$$Parcelable(Scheda$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        public Scheda$$Parcelable[] newArray(int size) {
            return new Scheda$$Parcelable[size];
        }
    };

    public Scheda$$Parcelable(Scheda scheda$$2) {
        scheda$$0 = scheda$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(scheda$$0, parcel$$1, flags, new IdentityCollection());
    }

    /**
     * First writes the instance key: either an existing key with nothing after it, or a new key
     * from put. It then writes thirteen strings, the list, and five more strings.
     */
    public static void write(Scheda scheda$$1, Parcel parcel$$2, int flags, IdentityCollection identity$$1) {
        int identity$$2 = identity$$1.getKey(scheda$$1);
        if (identity$$2 != -1) {
            parcel$$2.writeInt(identity$$2);
        } else {
            parcel$$2.writeInt(identity$$1.put(scheda$$1));
            parcel$$2.writeString(scheda$$1.CodTipologia);
            parcel$$2.writeString(scheda$$1.PossedutoAccessoOnline);
            parcel$$2.writeString(scheda$$1.ContattoAccessoOnline);
            parcel$$2.writeString(scheda$$1.Titolo);
            parcel$$2.writeString(scheda$$1.Abstract);
            parcel$$2.writeString(scheda$$1.Dewey);
            parcel$$2.writeString(scheda$$1.Editore);
            parcel$$2.writeString(scheda$$1.Pubblicazione);
            parcel$$2.writeString(scheda$$1.TestoAccessoOnline);
            parcel$$2.writeString(scheda$$1.CodRecord);
            parcel$$2.writeString(scheda$$1.CheckMat);
            parcel$$2.writeString(scheda$$1.Lingue);
            parcel$$2.writeString(scheda$$1.FonitoreAccessoOnline);
            // A null list is written as -1 and an empty list as 0, so read can restore null
            // instead of turning it into an empty list.
            if (scheda$$1.ElencoBiblioteche == null) {
                parcel$$2.writeInt(-1);
            } else {
                parcel$$2.writeInt(scheda$$1.ElencoBiblioteche.size());
                // Each element is written through DisponibilitaBiblioteca$$Parcelable.write with
                // the same identity collection. An element that appears twice is therefore written
                // in full once, and the second time as its key only.
                for (DisponibilitaBiblioteca disponibilitaBiblioteca$$1 : scheda$$1.ElencoBiblioteche) {
                    DisponibilitaBiblioteca$$Parcelable.write(disponibilitaBiblioteca$$1, parcel$$2, flags, identity$$1);
                }
            }
            // These five strings come after the list, so read has to finish the list before taking
            // them.
            parcel$$2.writeString(scheda$$1.Autore);
            parcel$$2.writeString(scheda$$1.Tipologia);
            parcel$$2.writeString(scheda$$1.Isbn);
            parcel$$2.writeString(scheda$$1.AccessoOnline);
            parcel$$2.writeString(scheda$$1.NoteAccessoOnline);
        }
    }

    /**
     * Reads in write's order. A known key returns the stored instance. A new key builds a Scheda
     * and fills every field, including the list.
     */
    public static Scheda read(Parcel parcel$$3, IdentityCollection identity$$3) {
        int identity$$4 = parcel$$3.readInt();
        if (identity$$3.containsKey(identity$$4)) {
            // The key is reserved but not yet complete, which means the object refers back to
            // itself while it is still being built; reading stops here.
            if (identity$$3.isReserved(identity$$4)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (Scheda) identity$$3.get(identity$$4);
        }
        int reservation$$0 = identity$$3.reserve();
        Scheda scheda$$4 = new Scheda();
        // The object is reserved before its fields are read, so a nested read that meets the same
        // key while the list is being filled is detected.
        identity$$3.put(reservation$$0, scheda$$4);
        scheda$$4.CodTipologia = parcel$$3.readString();
        scheda$$4.PossedutoAccessoOnline = parcel$$3.readString();
        scheda$$4.ContattoAccessoOnline = parcel$$3.readString();
        scheda$$4.Titolo = parcel$$3.readString();
        scheda$$4.Abstract = parcel$$3.readString();
        scheda$$4.Dewey = parcel$$3.readString();
        scheda$$4.Editore = parcel$$3.readString();
        scheda$$4.Pubblicazione = parcel$$3.readString();
        scheda$$4.TestoAccessoOnline = parcel$$3.readString();
        scheda$$4.CodRecord = parcel$$3.readString();
        scheda$$4.CheckMat = parcel$$3.readString();
        scheda$$4.Lingue = parcel$$3.readString();
        scheda$$4.FonitoreAccessoOnline = parcel$$3.readString();
        // Any negative count restores null. For example, a count of 2 creates an ArrayList of
        // capacity 2 and reads two elements in their original order.
        int int$$0 = parcel$$3.readInt();
        if (int$$0 < 0) {
            scheda$$4.ElencoBiblioteche = null;
        } else {
            ArrayList<DisponibilitaBiblioteca> list$$0 = new ArrayList<DisponibilitaBiblioteca>(int$$0);
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                list$$0.add(DisponibilitaBiblioteca$$Parcelable.read(parcel$$3, identity$$3));
            }
            scheda$$4.ElencoBiblioteche = list$$0;
        }
        scheda$$4.Autore = parcel$$3.readString();
        scheda$$4.Tipologia = parcel$$3.readString();
        scheda$$4.Isbn = parcel$$3.readString();
        scheda$$4.AccessoOnline = parcel$$3.readString();
        scheda$$4.NoteAccessoOnline = parcel$$3.readString();
        // Stores the finished object under the key from the parcel, so later references to that
        // key in the same read return this instance.
        identity$$3.put(identity$$4, scheda$$4);
        return scheda$$4;
    }

    @Override
    public Scheda getParcel() {
        return scheda$$0;
    }

}

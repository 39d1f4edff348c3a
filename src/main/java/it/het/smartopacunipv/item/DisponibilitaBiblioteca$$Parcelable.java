/*
 * Wraps a DisponibilitaBiblioteca so it can travel in an Android Parcel by flattening its fifteen
 * String fields into one fixed sequence and rebuilding them in that same sequence. writeToParcel
 * and the CREATOR are the platform's entry points. Each opens a new IdentityCollection and hands
 * off to the static write or read, which take the collection as a parameter so a caller can share
 * one across nested objects. Every record begins with an int id. An object already in the
 * collection is written as that id alone, and on reading the id resolves back to the same
 * instance. The order of writeString calls in write and readString calls in read must stay
 * identical.
 */
package it.het.smartopacunipv.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DisponibilitaBiblioteca$$Parcelable
implements Parcelable, ParcelWrapper<DisponibilitaBiblioteca>
{
    /**
     * The wrapped instance. It is assigned only by the constructor and is read by writeToParcel
     * and getParcel.
     */
    private DisponibilitaBiblioteca disponibilitaBiblioteca$$0;
    /**
     * Each unmarshal starts a fresh IdentityCollection identity table, so shared references are only restored
     * within a single parcel.
     */
    public static final Parcelable.Creator<DisponibilitaBiblioteca$$Parcelable> CREATOR = new Parcelable.Creator()
    {


        // Rebuilds the object from the parcel's current position and wraps it, so the caller
        // receives a wrapper rather than the model itself; getParcel unwraps it.
        public DisponibilitaBiblioteca$$Parcelable createFromParcel(Parcel in) {
            return new DisponibilitaBiblioteca$$Parcelable(DisponibilitaBiblioteca$$Parcelable.read(in, new IdentityCollection()));
        }


        // Returns an array of nulls of the requested length, as the Parcelable.Creator contract
        // expects for typed arrays.
        public DisponibilitaBiblioteca$$Parcelable[] newArray(int size) {
            return new DisponibilitaBiblioteca$$Parcelable[size];
        }
    };

    /**
     * Keeps the given reference as is, so changes made to the object after wrapping are what
     * writeToParcel will flatten.
     */
    public DisponibilitaBiblioteca$$Parcelable(DisponibilitaBiblioteca disponibilitaBiblioteca$$2)
    {
        disponibilitaBiblioteca$$0 = disponibilitaBiblioteca$$2;
    }




    /**
     * Reads one record at the parcel's current position and leaves the position just past it, so
     * records written one after another can be read back in the same sequence.
     */
    public static DisponibilitaBiblioteca read(Parcel parcel$$2, IdentityCollection identity$$0)
    {
        int i$$0 = parcel$$2.readInt();
        DisponibilitaBiblioteca disponibilitaBiblioteca$$3;

        // An id already in the table means this object was written earlier in the same parcel and
        // only its id was repeated, so no fields follow it here.
        if (identity$$0.containsKey(i$$0))
        {
            // A reserved but unfilled id means the object is referenced while its own fields are
            // still being read, so there is no finished instance to hand back.
            if (identity$$0.isReserved(i$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            disponibilitaBiblioteca$$3 = (DisponibilitaBiblioteca)identity$$0.get(i$$0);
        } else
        {
            // Reserving a slot and storing the empty instance before any field is read lets reads
            // that point back to this object resolve to it.
            int i$$1 = identity$$0.reserve();
            disponibilitaBiblioteca$$3 = new DisponibilitaBiblioteca();
            identity$$0.put(i$$1, disponibilitaBiblioteca$$3);
            // Fields come back in write's order, not in the class's declaration order. Swapping
            // two lines here without swapping them in write shifts every later value into the
            // wrong field. readString returns null where writeString stored null.
            disponibilitaBiblioteca$$3.Status = parcel$$2.readString();
            disponibilitaBiblioteca$$3.MsgStatus = parcel$$2.readString();
            disponibilitaBiblioteca$$3.Email = parcel$$2.readString();
            disponibilitaBiblioteca$$3.Data = parcel$$2.readString();
            disponibilitaBiblioteca$$3.Inventario = parcel$$2.readString();
            disponibilitaBiblioteca$$3.Comune = parcel$$2.readString();
            disponibilitaBiblioteca$$3.Biblioteca = parcel$$2.readString();
            disponibilitaBiblioteca$$3.Cap = parcel$$2.readString();
            disponibilitaBiblioteca$$3.Indirizzo = parcel$$2.readString();
            disponibilitaBiblioteca$$3.Telefono = parcel$$2.readString();
            disponibilitaBiblioteca$$3.Iscrizione = parcel$$2.readString();
            disponibilitaBiblioteca$$3.Serie = parcel$$2.readString();
            disponibilitaBiblioteca$$3.MultiLangBiblio = parcel$$2.readString();
            disponibilitaBiblioteca$$3.Provincia = parcel$$2.readString();
            disponibilitaBiblioteca$$3.CodBiblio = parcel$$2.readString();
            // Records the instance under the id read from the parcel, so a later occurrence of
            // that id returns this object instead of reading fields.
            identity$$0.put(i$$0, disponibilitaBiblioteca$$3);
        }
        return disponibilitaBiblioteca$$3;
    }




    public int describeContents()
    {
        // Zero, because the parcel carries only ints and strings and no file descriptors.
        return 0;
    }



    /**
     * Returns the same reference held since construction, not a copy.
     */
    public DisponibilitaBiblioteca getParcel()
    {
        return disponibilitaBiblioteca$$0;
    }




    /**
     * A new IdentityCollection per call means the identity ids begin again for each top-level write.
     */
    public void writeToParcel(Parcel parcel$$2, int flags$$0)
    {
        // Delegates to the static write so that this top-level call and callers sharing a
        // collection use one encoding.
        write(disponibilitaBiblioteca$$0, parcel$$2, flags$$0, new IdentityCollection());
    }




    /**
     * Emits the id first and then, only for an object not yet in the collection, all fifteen
     * strings. read consumes exactly this layout.
     */
    public static void write(DisponibilitaBiblioteca disponibilitaBiblioteca$$2, Parcel parcel$$2, int flags$$0, IdentityCollection identity$$0)
    {
        int i$$0 = identity$$0.getKey(disponibilitaBiblioteca$$2);
        // getKey yields -1 for an object not yet written. Any other value is its id, and writing
        // just that id avoids duplicating the fields.
        if (i$$0 != -1)
        {
            parcel$$2.writeInt(i$$0);
        }
        else
        {
            // put registers the object and returns its new id. The id must precede the fields so
            // that read can look it up before reading them.
            i$$0 = identity$$0.put(disponibilitaBiblioteca$$2);
            parcel$$2.writeInt(i$$0);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Status);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.MsgStatus);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Email);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Data);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Inventario);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Comune);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Biblioteca);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Cap);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Indirizzo);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Telefono);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Iscrizione);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Serie);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.MultiLangBiblio);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.Provincia);
            parcel$$2.writeString(disponibilitaBiblioteca$$2.CodBiblio);
        }
    }
}

/*
 * Moves a Materiale through an Android Parcel as an int id followed by seven strings in a fixed
 * order. Besides its own writeToParcel and CREATOR, ItemAvanzata$$Parcelable and
 * ItemLibera$$Parcelable call its static write and read for each list element, passing their
 * shared IdentityCollection. An element repeated within one parcel is therefore written once and
 * restored as one instance.
 */
package it.het.smartopacunipv.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Materiale$$Parcelable
implements Parcelable, ParcelWrapper<Materiale>
{
    /**
     * The wrapped object, assigned only in the constructor.
     */
    private Materiale materiale$$0;
    public static final Parcelable.Creator<Materiale$$Parcelable> CREATOR = new Parcelable.Creator()
    {


        public Materiale$$Parcelable createFromParcel(Parcel in) {
            return new Materiale$$Parcelable(Materiale$$Parcelable.read(in, new IdentityCollection()));
        }


        public Materiale$$Parcelable[] newArray(int size) {
            return new Materiale$$Parcelable[size];
        }
    };

    public Materiale$$Parcelable(Materiale materiale$$2)
    {
        materiale$$0 = materiale$$2;
    }




    /**
     * Called both at top level and once per list element by the item wrappers. Each call consumes
     * one record and leaves the parcel positioned at the next.
     */
    public static Materiale read(Parcel parcel$$2, IdentityCollection identity$$0)
    {
        int i$$0 = parcel$$2.readInt();
        Materiale materiale$$3;

        // A known id means the same Materiale appeared earlier in this parcel, so only its id was
        // written.
        if (identity$$0.containsKey(i$$0))
        {
            if (identity$$0.isReserved(i$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            materiale$$3 = (Materiale)identity$$0.get(i$$0);
        } else
        {
            // The instance is stored under a reserved slot before its fields are read, matching
            // the handling in the other wrappers.
            int i$$1 = identity$$0.reserve();
            materiale$$3 = new Materiale();
            identity$$0.put(i$$1, materiale$$3);
            // The order here must match write, not the class's declaration order or the
            // constructor's parameter order.
            materiale$$3.Autore = parcel$$2.readString();
            materiale$$3.CodTipologia = parcel$$2.readString();
            materiale$$3.Tipologia = parcel$$2.readString();
            materiale$$3.Isbn = parcel$$2.readString();
            materiale$$3.Titolo = parcel$$2.readString();
            materiale$$3.Pubblicazione = parcel$$2.readString();
            materiale$$3.CodRecord = parcel$$2.readString();
            // Makes later occurrences of this id in the same parcel return this object.
            identity$$0.put(i$$0, materiale$$3);
        }
        return materiale$$3;
    }




    public int describeContents()
    {
        // Zero, because only ints and strings are written.
        return 0;
    }



    public Materiale getParcel()
    {
        return materiale$$0;
    }




    public void writeToParcel(Parcel parcel$$2, int flags$$0)
    {
        write(materiale$$0, parcel$$2, flags$$0, new IdentityCollection());
    }




    /**
     * Emits the id and, for a first occurrence only, seven strings. The item wrappers rely on this
     * layout when reading list elements.
     */
    public static void write(Materiale materiale$$2, Parcel parcel$$2, int flags$$0, IdentityCollection identity$$0)
    {
        // -1 means the object has not yet been written with this collection; otherwise only the
        // known id is written.
        int i$$0 = identity$$0.getKey(materiale$$2);
        if (i$$0 != -1)
        {
            parcel$$2.writeInt(i$$0);
        }
        else
        {
            // The new id goes out before the fields so that read can register the instance before
            // reading them.
            i$$0 = identity$$0.put(materiale$$2);
            parcel$$2.writeInt(i$$0);
            parcel$$2.writeString(materiale$$2.Autore);
            parcel$$2.writeString(materiale$$2.CodTipologia);
            parcel$$2.writeString(materiale$$2.Tipologia);
            parcel$$2.writeString(materiale$$2.Isbn);
            parcel$$2.writeString(materiale$$2.Titolo);
            parcel$$2.writeString(materiale$$2.Pubblicazione);
            parcel$$2.writeString(materiale$$2.CodRecord);
        }
    }
}

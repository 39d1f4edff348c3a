/*
 * Moves an ItemAvanzata through an Android Parcel. It writes seven String fields first, then the
 * Result list as a length followed by one Materiale record per element. writeToParcel and the
 * CREATOR each start a new IdentityCollection. The static write and read pass that collection down
 * to Materiale$$Parcelable, so a Materiale appearing twice in Result is written in full once and
 * read back as one shared instance. A null list is encoded as length -1, which read turns back
 * into null.
 */
package it.het.smartopacunipv.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for ItemAvanzata; the nested Materiale items share the same IdentityCollection identity
 * table as their parent.
 */
public class ItemAvanzata$$Parcelable
implements Parcelable, ParcelWrapper<ItemAvanzata>
{
    /**
     * The wrapped object. The constructor is its only assignment, and writeToParcel and getParcel
     * read it.
     */
    private ItemAvanzata itemAvanzata$$0;
    public static final Parcelable.Creator<ItemAvanzata$$Parcelable> CREATOR = new Parcelable.Creator()
    {


        // Platform entry point that reads one complete ItemAvanzata, including every nested
        // Materiale, with a fresh identity table.
        public ItemAvanzata$$Parcelable createFromParcel(Parcel in) {
            return new ItemAvanzata$$Parcelable(ItemAvanzata$$Parcelable.read(in, new IdentityCollection()));
        }


        public ItemAvanzata$$Parcelable[] newArray(int size) {
            return new ItemAvanzata$$Parcelable[size];
        }
    };

    public ItemAvanzata$$Parcelable(ItemAvanzata itemAvanzata$$2)
    {
        itemAvanzata$$0 = itemAvanzata$$2;
    }




    /**
     * Consumes exactly what write produced for one ItemAvanzata, nested Materiale records
     * included, and stops after the last element.
     */
    public static ItemAvanzata read(Parcel parcel$$2, IdentityCollection identity$$0)
    {
        int i$$0 = parcel$$2.readInt();
        ItemAvanzata itemAvanzata$$3;

        // A known id means this object was already rebuilt from this parcel, so its fields and
        // list are not present again.
        if (identity$$0.containsKey(i$$0))
        {
            if (identity$$0.isReserved(i$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            itemAvanzata$$3 = (ItemAvanzata)identity$$0.get(i$$0);
        } else
        {
            // The empty instance is registered before its fields and list are read, so nested
            // records that refer back to it get this instance.
            int i$$1 = identity$$0.reserve();
            itemAvanzata$$3 = new ItemAvanzata();
            identity$$0.put(i$$1, itemAvanzata$$3);
            itemAvanzata$$3.Autore = parcel$$2.readString();
            itemAvanzata$$3.Isbn = parcel$$2.readString();
            itemAvanzata$$3.Titolo = parcel$$2.readString();
            itemAvanzata$$3.Ordinamento = parcel$$2.readString();
            itemAvanzata$$3.CheckQuery = parcel$$2.readString();
            itemAvanzata$$3.MaxRows = parcel$$2.readString();
            itemAvanzata$$3.NumRows = parcel$$2.readString();
            // Length prefix from write: -1 leaves Result null, 0 gives an empty list, and 3, for
            // example, reads three Materiale records in a row.
            int i$$2 = parcel$$2.readInt();
            ArrayList<Materiale> list$$0 = null;
            if (i$$2 >= 0)
            {
                list$$0 = new ArrayList<>(i$$2);
                for (int i$$3 = 0; i$$3 < i$$2; i$$3++)
                {
                    // Sharing the identity collection lets a Materiale id seen earlier in this
                    // parcel resolve to the already rebuilt instance instead of reading fields.
                    list$$0.add(Materiale$$Parcelable.read(parcel$$2, identity$$0));
                }
            }
            itemAvanzata$$3.Result = list$$0;
            identity$$0.put(i$$0, itemAvanzata$$3);
        }
        return itemAvanzata$$3;
    }




    public int describeContents()
    {
        return 0;
    }



    public ItemAvanzata getParcel()
    {
        return itemAvanzata$$0;
    }




    public void writeToParcel(Parcel parcel$$2, int flags$$0)
    {
        // Each top-level write gets its own collection, which is then shared with every nested
        // Materiale write.
        write(itemAvanzata$$0, parcel$$2, flags$$0, new IdentityCollection());
    }




    /**
     * Layout per object: the id, the seven strings in the order below, the list length, then the
     * elements. read mirrors this order step by step.
     */
    public static void write(ItemAvanzata itemAvanzata$$2, Parcel parcel$$2, int flags$$0, IdentityCollection identity$$0)
    {
        int i$$0 = identity$$0.getKey(itemAvanzata$$2);
        if (i$$0 != -1)
        {
            parcel$$2.writeInt(i$$0);
        }
        else
        {
            i$$0 = identity$$0.put(itemAvanzata$$2);
            parcel$$2.writeInt(i$$0);
            parcel$$2.writeString(itemAvanzata$$2.Autore);
            parcel$$2.writeString(itemAvanzata$$2.Isbn);
            parcel$$2.writeString(itemAvanzata$$2.Titolo);
            parcel$$2.writeString(itemAvanzata$$2.Ordinamento);
            parcel$$2.writeString(itemAvanzata$$2.CheckQuery);
            parcel$$2.writeString(itemAvanzata$$2.MaxRows);
            parcel$$2.writeString(itemAvanzata$$2.NumRows);
            // The -1 marker keeps null distinct from an empty list after a round trip.
            if (itemAvanzata$$2.Result == null)
            {
                parcel$$2.writeInt(-1);
            }
            else
            {
                parcel$$2.writeInt(itemAvanzata$$2.Result.size());
                Iterator<Materiale> iter$$0 = itemAvanzata$$2.Result.iterator();
                while (iter$$0.hasNext())
                {
                    Materiale materiale$$1 = iter$$0.next();
                    // An element already written in this parcel, such as the same Materiale at
                    // positions 0 and 2, is emitted the second time as its id only.
                    Materiale$$Parcelable.write(materiale$$1, parcel$$2, flags$$0, identity$$0);
                }
            }
        }
    }
}

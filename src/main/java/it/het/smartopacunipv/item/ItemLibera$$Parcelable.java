/*
 * Moves an ItemLibera through an Android Parcel as five String fields, then the Result list as a
 * length followed by one Materiale record per element. The static read and write pass a single
 * IdentityCollection down to Materiale$$Parcelable, so repeated Materiale references keep their
 * sharing after a round trip. A null list is written as -1 and read back as null. The string order
 * in read must match write exactly.
 */
package it.het.smartopacunipv.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ItemLibera$$Parcelable
implements Parcelable, ParcelWrapper<ItemLibera>
{
    /**
     * The wrapped object, assigned only by the constructor and used by writeToParcel and
     * getParcel.
     */
    private ItemLibera itemLibera$$0;
    public static final Parcelable.Creator<ItemLibera$$Parcelable> CREATOR = new Parcelable.Creator()
    {


        // Starts a fresh identity table, so ids from a different parcel never resolve here.
        public ItemLibera$$Parcelable createFromParcel(Parcel in) {
            return new ItemLibera$$Parcelable(ItemLibera$$Parcelable.read(in, new IdentityCollection()));
        }


        public ItemLibera$$Parcelable[] newArray(int size) {
            return new ItemLibera$$Parcelable[size];
        }
    };

    public ItemLibera$$Parcelable(ItemLibera itemLibera$$2)
    {
        itemLibera$$0 = itemLibera$$2;
    }




    /**
     * Reads one ItemLibera and all its nested Materiale records, leaving the parcel positioned
     * after the last one.
     */
    public static ItemLibera read(Parcel parcel$$2, IdentityCollection identity$$0)
    {
        int i$$0 = parcel$$2.readInt();
        ItemLibera itemLibera$$3;

        // A known id means the object was already rebuilt from this parcel and no fields follow.
        if (identity$$0.containsKey(i$$0))
        {
            if (identity$$0.isReserved(i$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            itemLibera$$3 = (ItemLibera)identity$$0.get(i$$0);
        } else
        {
            // Registering the empty instance first lets records read afterwards that refer back to
            // it get this same object.
            int i$$1 = identity$$0.reserve();
            itemLibera$$3 = new ItemLibera();
            identity$$0.put(i$$1, itemLibera$$3);
            itemLibera$$3.Ordinamento = parcel$$2.readString();
            itemLibera$$3.CheckQuery = parcel$$2.readString();
            itemLibera$$3.Termine = parcel$$2.readString();
            itemLibera$$3.MaxRows = parcel$$2.readString();
            itemLibera$$3.NumRows = parcel$$2.readString();
            // For example, a prefix of 2 reads two Materiale records, 0 yields an empty list, and
            // -1 leaves Result null.
            int i$$2 = parcel$$2.readInt();
            ArrayList<Materiale> list$$0 = null;
            if (i$$2 >= 0)
            {
                list$$0 = new ArrayList<>(i$$2);
                for (int i$$3 = 0; i$$3 < i$$2; i$$3++)
                {
                    // The shared collection makes an element id seen earlier return the existing
                    // Materiale instead of reading fields.
                    list$$0.add(Materiale$$Parcelable.read(parcel$$2, identity$$0));
                }
            }
            itemLibera$$3.Result = list$$0;
            identity$$0.put(i$$0, itemLibera$$3);
        }
        return itemLibera$$3;
    }




    public int describeContents()
    {
        return 0;
    }



    public ItemLibera getParcel()
    {
        return itemLibera$$0;
    }




    public void writeToParcel(Parcel parcel$$2, int flags$$0)
    {
        // One collection per top-level write, reused for the nested Materiale elements below.
        write(itemLibera$$0, parcel$$2, flags$$0, new IdentityCollection());
    }




    /**
     * Writes the id, then, for a first occurrence only, five strings, the list length and each
     * element, in exactly the order read expects.
     */
    public static void write(ItemLibera itemLibera$$2, Parcel parcel$$2, int flags$$0, IdentityCollection identity$$0)
    {
        int i$$0 = identity$$0.getKey(itemLibera$$2);
        if (i$$0 != -1)
        {
            parcel$$2.writeInt(i$$0);
        }
        else
        {
            i$$0 = identity$$0.put(itemLibera$$2);
            parcel$$2.writeInt(i$$0);
            parcel$$2.writeString(itemLibera$$2.Ordinamento);
            parcel$$2.writeString(itemLibera$$2.CheckQuery);
            parcel$$2.writeString(itemLibera$$2.Termine);
            parcel$$2.writeString(itemLibera$$2.MaxRows);
            parcel$$2.writeString(itemLibera$$2.NumRows);
            // -1 distinguishes a missing list from an empty one, which writes 0.
            if (itemLibera$$2.Result == null)
            {
                parcel$$2.writeInt(-1);
            }
            else
            {
                parcel$$2.writeInt(itemLibera$$2.Result.size());
                Iterator<Materiale> iter$$0 = itemLibera$$2.Result.iterator();
                while (iter$$0.hasNext())
                {
                    Materiale materiale$$1 = iter$$0.next();
                    // A Materiale already written in this parcel is emitted as its id alone.
                    Materiale$$Parcelable.write(materiale$$1, parcel$$2, flags$$0, identity$$0);
                }
            }
        }
    }
}

/*
 * Moves a Prenota through an Android Parcel as an int id followed by its two strings, Msg then
 * MultiLang. writeToParcel and the CREATOR each start a new IdentityCollection before calling the
 * static write or read, and read must consume the strings in write's order.
 */
package it.het.smartopacunipv.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Prenota$$Parcelable
implements Parcelable, ParcelWrapper<Prenota>
{
    /**
     * The wrapped object, assigned only by the constructor.
     */
    private Prenota prenota$$0;
    public static final Parcelable.Creator<Prenota$$Parcelable> CREATOR = new Parcelable.Creator()
    {


        public Prenota$$Parcelable createFromParcel(Parcel in) {
            return new Prenota$$Parcelable(Prenota$$Parcelable.read(in, new IdentityCollection()));
        }


        public Prenota$$Parcelable[] newArray(int size) {
            return new Prenota$$Parcelable[size];
        }
    };

    public Prenota$$Parcelable(Prenota prenota$$2)
    {
        prenota$$0 = prenota$$2;
    }




    /**
     * Reads one record. If the id is known, it returns the earlier instance; otherwise it rebuilds
     * the object from the two strings.
     */
    public static Prenota read(Parcel parcel$$2, IdentityCollection identity$$0)
    {
        int i$$0 = parcel$$2.readInt();
        Prenota prenota$$3;

        if (identity$$0.containsKey(i$$0))
        {
            if (identity$$0.isReserved(i$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            prenota$$3 = (Prenota)identity$$0.get(i$$0);
        } else
        {
            // The empty instance is registered under a reserved slot before its strings are read.
            int i$$1 = identity$$0.reserve();
            prenota$$3 = new Prenota();
            identity$$0.put(i$$1, prenota$$3);
            // Msg must be read before MultiLang to match write; swapping them would exchange the
            // two values.
            prenota$$3.Msg = parcel$$2.readString();
            prenota$$3.MultiLang = parcel$$2.readString();
            identity$$0.put(i$$0, prenota$$3);
        }
        return prenota$$3;
    }




    public int describeContents()
    {
        return 0;
    }



    public Prenota getParcel()
    {
        return prenota$$0;
    }




    public void writeToParcel(Parcel parcel$$2, int flags$$0)
    {
        write(prenota$$0, parcel$$2, flags$$0, new IdentityCollection());
    }




    public static void write(Prenota prenota$$2, Parcel parcel$$2, int flags$$0, IdentityCollection identity$$0)
    {
        // -1 means not yet written with this collection; any other value is written alone as a
        // back-reference.
        int i$$0 = identity$$0.getKey(prenota$$2);
        if (i$$0 != -1)
        {
            parcel$$2.writeInt(i$$0);
        }
        else
        {
            i$$0 = identity$$0.put(prenota$$2);
            parcel$$2.writeInt(i$$0);
            // Strings follow the id in this exact order. A null is written and read back as null.
            parcel$$2.writeString(prenota$$2.Msg);
            parcel$$2.writeString(prenota$$2.MultiLang);
        }
    }
}

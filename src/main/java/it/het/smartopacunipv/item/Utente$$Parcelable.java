/*
 * Lets a Utente travel through an Android Parcel as four strings written and read in one fixed
 * order. writeToParcel and CREATOR.createFromParcel each create a new IdentityCollection for the
 * static write and read methods. Those methods give each instance an integer key, so a repeated
 * instance is sent as its key alone. The order CodUte, Utente, Check, Sesso must be the same on
 * both sides.
 */
package it.het.smartopacunipv.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Utente$$Parcelable
        implements Parcelable, ParcelWrapper<Utente> {
    /**
     * The wrapped object: set by the constructor and returned by getParcel.
     */
    private Utente utente$$0;
    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<Utente$$Parcelable> CREATOR = new Parcelable.Creator<Utente$$Parcelable>() {
        public Utente$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new Utente$$Parcelable(Utente$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        public Utente$$Parcelable[] newArray(int size) {
            return new Utente$$Parcelable[size];
        }
    };

    public Utente$$Parcelable(Utente utente$$2) {
        utente$$0 = utente$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(utente$$0, parcel$$1, flags, new IdentityCollection());
    }

    /**
     * If this instance already has a key, only the key is written. Otherwise put assigns a new
     * key, which is written just before the four strings.
     */
    public static void write(Utente utente$$1, Parcel parcel$$2, int flags, IdentityCollection identity$$1) {
        int identity$$2 = identity$$1.getKey(utente$$1);
        if (identity$$2 != -1) {
            parcel$$2.writeInt(identity$$2);
        } else {
            parcel$$2.writeInt(identity$$1.put(utente$$1));
            parcel$$2.writeString(utente$$1.CodUte);
            parcel$$2.writeString(utente$$1.Utente);
            parcel$$2.writeString(utente$$1.Check);
            parcel$$2.writeString(utente$$1.Sesso);
        }
    }

    /**
     * The leading int is either a known key, which returns the stored instance, or a new key
     * followed by the four strings.
     */
    public static Utente read(Parcel parcel$$3, IdentityCollection identity$$3) {
        int identity$$4 = parcel$$3.readInt();
        if (identity$$3.containsKey(identity$$4)) {
            // A key that is reserved but not finished points to an object still being built, so
            // reading stops with an exception.
            if (identity$$3.isReserved(identity$$4)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (Utente) identity$$3.get(identity$$4);
        }
        // The object is reserved before its fields are read, then stored under the parcel's key
        // once all four strings are set.
        int reservation$$0 = identity$$3.reserve();
        Utente utente$$4 = new Utente();
        identity$$3.put(reservation$$0, utente$$4);
        utente$$4.CodUte = parcel$$3.readString();
        utente$$4.Utente = parcel$$3.readString();
        utente$$4.Check = parcel$$3.readString();
        utente$$4.Sesso = parcel$$3.readString();
        identity$$3.put(identity$$4, utente$$4);
        return utente$$4;
    }

    @Override
    public Utente getParcel() {
        return utente$$0;
    }

}

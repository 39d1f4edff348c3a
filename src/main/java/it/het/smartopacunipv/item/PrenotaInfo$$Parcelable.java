/*
 * Lets a PrenotaInfo travel through an Android Parcel by writing and reading its four strings in
 * one fixed order. writeToParcel and CREATOR.createFromParcel each start a new Parceler
 * IdentityCollection and pass it to the static write and read methods. Those methods tag each
 * instance with an integer key. An instance met a second time is then written as its key alone.
 * read must take values from the parcel in exactly the order write put them there.
 */
package it.het.smartopacunipv.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PrenotaInfo$$Parcelable
        implements Parcelable, ParcelWrapper<PrenotaInfo> {
    /**
     * The wrapped object: set by the constructor and handed back unchanged by getParcel.
     */
    private PrenotaInfo prenotaInfo$$0;
    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<PrenotaInfo$$Parcelable> CREATOR = new Parcelable.Creator<PrenotaInfo$$Parcelable>() {
        public PrenotaInfo$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new PrenotaInfo$$Parcelable(PrenotaInfo$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        public PrenotaInfo$$Parcelable[] newArray(int size) {
            return new PrenotaInfo$$Parcelable[size];
        }
    };

    public PrenotaInfo$$Parcelable(PrenotaInfo prenotaInfo$$2) {
        prenotaInfo$$0 = prenotaInfo$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(prenotaInfo$$0, parcel$$1, flags, new IdentityCollection());
    }

    /**
     * The key always comes first. If the collection already knows this instance (getKey is not
     * -1), only that key is written and no fields follow. Otherwise put assigns a new key, and the
     * four strings follow it in the order Msg, MsgStatus, Modalita, MultiLang.
     */
    public static void write(PrenotaInfo prenotaInfo$$1, Parcel parcel$$2, int flags, IdentityCollection identity$$1) {
        int identity$$2 = identity$$1.getKey(prenotaInfo$$1);
        if (identity$$2 != -1) {
            parcel$$2.writeInt(identity$$2);
        } else {
            parcel$$2.writeInt(identity$$1.put(prenotaInfo$$1));
            parcel$$2.writeString(prenotaInfo$$1.Msg);
            parcel$$2.writeString(prenotaInfo$$1.MsgStatus);
            parcel$$2.writeString(prenotaInfo$$1.Modalita);
            parcel$$2.writeString(prenotaInfo$$1.MultiLang);
        }
    }

    /**
     * Mirrors write. The leading int is either a key already in the collection, which returns the
     * stored instance, or a new key that is followed by the four strings.
     */
    public static PrenotaInfo read(Parcel parcel$$3, IdentityCollection identity$$3) {
        int identity$$4 = parcel$$3.readInt();
        if (identity$$3.containsKey(identity$$4)) {
            // A key that is still only reserved belongs to an object whose fields are still being
            // read, so returning it would give back a half-built instance; reading stops with an
            // exception instead.
            if (identity$$3.isReserved(identity$$4)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (PrenotaInfo) identity$$3.get(identity$$4);
        }
        // The blank object is registered under a reservation before any field is read. Once it is
        // filled, it is stored under the key taken from the parcel.
        int reservation$$0 = identity$$3.reserve();
        PrenotaInfo prenotaInfo$$4 = new PrenotaInfo();
        identity$$3.put(reservation$$0, prenotaInfo$$4);
        prenotaInfo$$4.Msg = parcel$$3.readString();
        prenotaInfo$$4.MsgStatus = parcel$$3.readString();
        prenotaInfo$$4.Modalita = parcel$$3.readString();
        prenotaInfo$$4.MultiLang = parcel$$3.readString();
        identity$$3.put(identity$$4, prenotaInfo$$4);
        return prenotaInfo$$4;
    }

    @Override
    public PrenotaInfo getParcel() {
        return prenotaInfo$$0;
    }

}

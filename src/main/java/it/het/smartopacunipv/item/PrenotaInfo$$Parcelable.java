package it.het.smartopacunipv.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.a_2;
import org.parceler.c_2;
import org.parceler.d_2;

/**
 * Parcelable wrapper for PrenotaInfo; the field order in write must match read exactly, or every
 * later string is read into the wrong field.
 */
public class PrenotaInfo$$Parcelable
        implements Parcelable, c_2<PrenotaInfo> {
    private PrenotaInfo prenotaInfo$$0;
    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<PrenotaInfo$$Parcelable> CREATOR = new Parcelable.Creator<PrenotaInfo$$Parcelable>() {
        public PrenotaInfo$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new PrenotaInfo$$Parcelable(PrenotaInfo$$Parcelable.read(parcel$$0, new a_2()));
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
        write(prenotaInfo$$0, parcel$$1, flags, new a_2());
    }

    /**
     * The identity map writes an object seen earlier in the same parcel as just its index, so a
     * shared instance is written once and comes back as one shared instance.
     */
    public static void write(PrenotaInfo prenotaInfo$$1, Parcel parcel$$2, int flags, a_2 identity$$1) {
        int identity$$2 = identity$$1.c(prenotaInfo$$1);
        if (identity$$2 != -1) {
            parcel$$2.writeInt(identity$$2);
        } else {
            // A fresh index is written before the fields so that read can register the instance
            // under the same number.
            parcel$$2.writeInt(identity$$1.e(prenotaInfo$$1));
            parcel$$2.writeString(prenotaInfo$$1.Msg);
            parcel$$2.writeString(prenotaInfo$$1.MsgStatus);
            parcel$$2.writeString(prenotaInfo$$1.Modalita);
            parcel$$2.writeString(prenotaInfo$$1.MultiLang);
        }
    }

    /**
     * The leading int either refers to an instance already built or starts a new one whose fields
     * follow.
     */
    public static PrenotaInfo read(Parcel parcel$$3, a_2 identity$$3) {
        int identity$$4 = parcel$$3.readInt();
        if (identity$$3.a(identity$$4)) {
            // An index that is known but still only reserved means the object refers back to
            // itself while it is being built.
            if (identity$$3.d(identity$$4)) throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (PrenotaInfo) identity$$3.b(identity$$4);
        }
        int reservation$$0 = identity$$3.g();
        PrenotaInfo prenotaInfo$$4 = new PrenotaInfo();
        // The instance is registered before its fields are read, so nested references to it can be
        // resolved.
        identity$$3.f(reservation$$0, prenotaInfo$$4);
        prenotaInfo$$4.Msg = parcel$$3.readString();
        prenotaInfo$$4.MsgStatus = parcel$$3.readString();
        prenotaInfo$$4.Modalita = parcel$$3.readString();
        prenotaInfo$$4.MultiLang = parcel$$3.readString();
        // The instance is registered again under the number read from the parcel, so later
        // references to that index return it.
        identity$$3.f(identity$$4, prenotaInfo$$4);
        return prenotaInfo$$4;
    }

    @Override
    public PrenotaInfo getParcel() {
        return prenotaInfo$$0;
    }

}

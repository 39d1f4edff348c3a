/*
 * Holds two Strings, which Prenota$$Parcelable reads and assigns directly through package-private
 * access and the implicit constructor.
 */
package it.het.smartopacunipv.item;

import org.parceler.Parcel;

@Parcel
public class Prenota {
    String Msg,
            MultiLang;

    public String getMsg() {
        return Msg;
    }

    public String getMultiLang() {
        return MultiLang;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setMultiLang(String multiLang) {
        MultiLang = multiLang;
    }
}

/*
 * Holds four strings, Modalita, Msg, MsgStatus and MultiLang, each with a plain getter and setter
 * and no checks. Because of @Parcel, PrenotaInfo$$Parcelable reads and writes these
 * package-private fields directly.
 */
package it.het.smartopacunipv.item;

import org.parceler.Parcel;

@Parcel
public class PrenotaInfo {
    String Modalita;
    String Msg;
    String MsgStatus;

    /**
     * PrenotaInfo$$Parcelable.read calls this no-argument constructor and then assigns each field.
     */
    public PrenotaInfo() {
    }

    String MultiLang;

    public String getModalita() {
        return Modalita;
    }

    public String getMsg() {
        return Msg;
    }

    public String getMsgStatus() {
        return MsgStatus;
    }

    public String getMultiLang() {
        return MultiLang;
    }

    public void setModalita(String value) {
        this.Modalita = value;
    }

    public void setMsg(String value) {
        this.Msg = value;
    }

    public void setMsgStatus(String value) {
        this.MsgStatus = value;
    }

    public void setMultiLang(String value) {
        this.MultiLang = value;
    }


}

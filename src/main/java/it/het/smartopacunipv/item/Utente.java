/*
 * Holds four strings, Check, CodUte, Sesso and Utente, each with a plain getter and setter.
 * Utente$$Parcelable accesses these package-private fields directly when parceling.
 */
package it.het.smartopacunipv.item;

import org.parceler.Parcel;

@Parcel
public class Utente {
    String Check;
    String CodUte;
    String Sesso;
    /**
     * A field may share its class's name in Java. getUtente returns this string, not an object.
     */
    String Utente;

    public Utente() {
    }

    public String getCheck() {
        return Check;
    }

    public String getCodUte() {
        return CodUte;
    }

    public String getSesso() {
        return Sesso;
    }

    public String getUtente() {
        return Utente;
    }

    public void setCheck(String value) {
        this.Check = value;
    }

    public void setCodUte(String value) {
        this.CodUte = value;
    }

    public void setSesso(String value) {
        this.Sesso = value;
    }

    public void setUtente(String value) {
        this.Utente = value;
    }


}

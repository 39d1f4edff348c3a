/*
 * Holds one record as a set of strings plus a list of DisponibilitaBiblioteca entries. Every field
 * has a plain getter and setter that does no checking or conversion. Because of @Parcel,
 * Scheda$$Parcelable reads and writes the package-private fields directly, without going through
 * these accessors. Any field that is added, removed or renamed must therefore be matched in both
 * the write and read sequences of that class. Fields can be null: strings are passed to
 * Parcel.writeString as they are, and a null list keeps its own marker.
 */
package it.het.smartopacunipv.item;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Scheda {
    /**
     * Abstract is a legal identifier because Java keywords are case-sensitive and abstract is
     * lowercase.
     */
    String Abstract;
    String AccessoOnline;
    String Autore;
    String CheckMat;
    String CodRecord;
    String CodTipologia;
    String ContattoAccessoOnline;
    String Dewey;
    String Editore;
    /**
     * May be null. Parceling keeps null separate from an empty list, so callers must check for
     * both.
     */
    ArrayList<DisponibilitaBiblioteca> ElencoBiblioteche;
    String FonitoreAccessoOnline;
    String Isbn;
    String Lingue;
    String NoteAccessoOnline;
    String PossedutoAccessoOnline;
    String Pubblicazione;
    String TestoAccessoOnline;
    String Tipologia;
    String Titolo;

    /**
     * Scheda$$Parcelable.read creates the object with this constructor and then assigns each field
     * in turn.
     */
    public Scheda() {
    }

    public String getAbstract() {
        return Abstract;
    }

    public String getAccessoOnline() {
        return AccessoOnline;
    }

    public String getAutore() {
        return Autore;
    }

    public String getCheckMat() {
        return CheckMat;
    }

    public String getCodRecord() {
        return CodRecord;
    }

    public String getCodTipologia() {
        return CodTipologia;
    }

    public String getContattoAccessoOnline() {
        return ContattoAccessoOnline;
    }

    public String getDewey() {
        return Dewey;
    }

    public String getEditore() {
        return Editore;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this object.
     */
    public ArrayList<DisponibilitaBiblioteca> getElencoBiblioteche() {
        return ElencoBiblioteche;
    }

    public String getFonitoreAccessoOnline() {
        return FonitoreAccessoOnline;
    }

    public String getIsbn() {
        return Isbn;
    }

    public String getLingue() {
        return Lingue;
    }

    public String getNoteAccessoOnline() {
        return NoteAccessoOnline;
    }

    public String getPossedutoAccessoOnline() {
        return PossedutoAccessoOnline;
    }

    public String getPubblicazione() {
        return Pubblicazione;
    }

    public String getTestoAccessoOnline() {
        return TestoAccessoOnline;
    }

    public String getTipologia() {
        return Tipologia;
    }

    public String getTitolo() {
        return Titolo;
    }

    public void setAbstract(String value) {
        this.Abstract = value;
    }

    public void setAccessoOnline(String value) {
        this.AccessoOnline = value;
    }

    public void setAutore(String value) {
        this.Autore = value;
    }

    public void setCheckMat(String value) {
        this.CheckMat = value;
    }

    public void setCodRecord(String value) {
        this.CodRecord = value;
    }

    public void setCodTipologia(String value) {
        this.CodTipologia = value;
    }

    public void setContattoAccessoOnline(String value) {
        this.ContattoAccessoOnline = value;
    }

    public void setDewey(String value) {
        this.Dewey = value;
    }

    public void setEditore(String value) {
        this.Editore = value;
    }

    /**
     * Keeps the given list reference as it is. A null value is accepted and stays null after a
     * parcel round trip.
     */
    public void setElencoBiblioteche(ArrayList<DisponibilitaBiblioteca> value) {
        this.ElencoBiblioteche = value;
    }

    public void setFonitoreAccessoOnline(String value) {
        this.FonitoreAccessoOnline = value;
    }

    public void setIsbn(String value) {
        this.Isbn = value;
    }

    public void setLingue(String value) {
        this.Lingue = value;
    }

    public void setNoteAccessoOnline(String value) {
        this.NoteAccessoOnline = value;
    }

    public void setPossedutoAccessoOnline(String value) {
        this.PossedutoAccessoOnline = value;
    }

    public void setPubblicazione(String value) {
        this.Pubblicazione = value;
    }

    public void setTestoAccessoOnline(String value) {
        this.TestoAccessoOnline = value;
    }

    public void setTipologia(String value) {
        this.Tipologia = value;
    }

    public void setTitolo(String value) {
        this.Titolo = value;
    }


}

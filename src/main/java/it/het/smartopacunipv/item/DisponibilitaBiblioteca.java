/*
 * Holds a record of fifteen String values annotated with Parceler's @Parcel, which
 * DisponibilitaBiblioteca$$Parcelable moves through an Android Parcel. That wrapper reads and
 * assigns the package-private fields directly, so they must stay visible within the package. It
 * also builds instances through the no-argument constructor before filling their fields. Getters
 * and setters pass values through unchanged, and toString lists every field.
 */
package it.het.smartopacunipv.item;

import org.parceler.Parcel;

@Parcel
public class DisponibilitaBiblioteca {
    /**
     * Any field may be null, since nothing here assigns a default. A null survives a parcel round
     * trip as null.
     */
    String  CodBiblio,
            Serie,
            Inventario,
            Biblioteca,
            Indirizzo,
            Cap,
            Comune,
            Provincia,
            Telefono,
            Email,
            Iscrizione,
            Status,
            MsgStatus,
            Data,
            MultiLangBiblio;

    /**
     * DisponibilitaBiblioteca$$Parcelable.read needs this constructor: it creates an empty
     * instance and then assigns each field in turn.
     */
    public DisponibilitaBiblioteca(){}

    /**
     * All fifteen parameters are Strings in declaration order. Passing two arguments in swapped
     * positions still compiles and silently stores them in each other's fields.
     */
    public DisponibilitaBiblioteca(String codBiblio, String serie, String inventario, String biblioteca, String indirizzo, String cap, String comune, String provincia, String telefono, String email, String iscrizione, String status, String msgStatus, String data, String multiLangBiblio) {
        CodBiblio = codBiblio;
        Serie = serie;
        Inventario = inventario;
        Biblioteca = biblioteca;
        Indirizzo = indirizzo;
        Cap = cap;
        Comune = comune;
        Provincia = provincia;
        Telefono = telefono;
        Email = email;
        Iscrizione = iscrizione;
        Status = status;
        MsgStatus = msgStatus;
        Data = data;
        MultiLangBiblio = multiLangBiblio;
    }

    /**
     * Each of the fifteen fields has exactly one getter and one setter. They are ordered
     * alphabetically, and none converts or checks its value; a getter returns null if the field
     * was never set.
     */
    public String getBiblioteca() {
        return Biblioteca;
    }

    public String getCap() {
        return Cap;
    }

    public String getCodBiblio() {
        return CodBiblio;
    }

    public String getComune() {
        return Comune;
    }

    public String getData() {
        return Data;
    }

    public String getEmail() {
        return Email;
    }

    public String getIndirizzo() {
        return Indirizzo;
    }

    public String getInventario() {
        return Inventario;
    }

    public String getIscrizione() {
        return Iscrizione;
    }

    public String getMsgStatus() {
        return MsgStatus;
    }

    public String getMultiLangBiblio() {
        return MultiLangBiblio;
    }

    public String getProvincia() {
        return Provincia;
    }

    public String getSerie() {
        return Serie;
    }

    public String getStatus() {
        return Status;
    }

    public String getTelefono() {
        return Telefono;
    }

    /**
     * Setters overwrite the field without checks. Because the wrapper keeps the same reference, a
     * change made after wrapping is seen by the next writeToParcel.
     */
    public void setBiblioteca(String biblioteca) {
        Biblioteca = biblioteca;
    }

    public void setCap(String cap) {
        Cap = cap;
    }

    public void setCodBiblio(String codBiblio) {
        CodBiblio = codBiblio;
    }

    public void setComune(String comune) {
        Comune = comune;
    }

    public void setData(String data) {
        Data = data;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setIndirizzo(String indirizzo) {
        Indirizzo = indirizzo;
    }

    public void setInventario(String inventario) {
        Inventario = inventario;
    }

    public void setIscrizione(String iscrizione) {
        Iscrizione = iscrizione;
    }

    public void setMsgStatus(String msgStatus) {
        MsgStatus = msgStatus;
    }

    public void setMultiLangBiblio(String multiLangBiblio) {
        MultiLangBiblio = multiLangBiblio;
    }

    public void setProvincia(String provincia) {
        Provincia = provincia;
    }

    public void setSerie(String serie) {
        Serie = serie;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null inside the quotes, so a
        // missing value shows as Cap='null' while an empty one shows as Cap=''.
        return "DisponibilitàBiblioteca{" +
                "CodBiblio='" + CodBiblio + '\'' +
                ", Serie='" + Serie + '\'' +
                ", Inventario='" + Inventario + '\'' +
                ", Biblioteca='" + Biblioteca + '\'' +
                ", Indirizzo='" + Indirizzo + '\'' +
                ", Cap='" + Cap + '\'' +
                ", Comune='" + Comune + '\'' +
                ", Provincia='" + Provincia + '\'' +
                ", Telefono='" + Telefono + '\'' +
                ", Email='" + Email + '\'' +
                ", Iscrizione='" + Iscrizione + '\'' +
                ", Status='" + Status + '\'' +
                ", MsgStatus='" + MsgStatus + '\'' +
                ", Data='" + Data + '\'' +
                ", MultiLangBiblio='" + MultiLangBiblio + '\'' +
                '}';
    }
}

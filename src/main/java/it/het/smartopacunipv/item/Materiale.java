/*
 * Holds seven String values. Materiale$$Parcelable reads and assigns them directly through
 * package-private access, and ItemAvanzata and ItemLibera keep them in their Result lists. The
 * no-argument constructor is what the wrapper uses; the seven-argument one fills every field at
 * once.
 */
package it.het.smartopacunipv.item;

import org.parceler.Parcel;

@Parcel
public class Materiale {
        /**
         * Any of these may be null, and a null is kept across a parcel round trip.
         */
        String  Autore,
                CodRecord,
                CodTipologia,
                Isbn,
                Pubblicazione,
                Tipologia,
                Titolo;

    /**
     * Required by Materiale$$Parcelable.read, which creates an empty instance and then assigns
     * each field.
     */
    public Materiale(){}

        /**
         * Parameters follow neither the field declaration order nor the parcel order: codRecord
         * comes first and pubblicazione last. All are Strings, so a misplaced argument compiles
         * and lands in the wrong field.
         */
        public Materiale(String codRecord, String autore, String titolo, String isbn, String codTipologia, String tipologia, String pubblicazione) {
            CodRecord = codRecord;
            Autore = autore;
            Titolo = titolo;
            Isbn = isbn;
            CodTipologia = codTipologia;
            Tipologia = tipologia;
            Pubblicazione = pubblicazione;
        }

        /**
         * Each field has one plain getter and one setter with no conversion or checks.
         */
        public String getAutore() {
            return Autore;
        }

        public String getCodRecord() {
            return CodRecord;
        }

        public String getCodTipologia() {
            return CodTipologia;
        }

        public String getIsbn() {
            return Isbn;
        }

        public String getPubblicazione() {
            return Pubblicazione;
        }

        public String getTipologia() {
            return Tipologia;
        }

        public String getTitolo() {
            return Titolo;
        }

        public void setAutore(String autore) {
            Autore = autore;
        }

        public void setCodRecord(String codRecord) {
            CodRecord = codRecord;
        }

        public void setCodTipologia(String codTipologia) {
            CodTipologia = codTipologia;
        }

        public void setIsbn(String isbn) {
            Isbn = isbn;
        }

        public void setPubblicazione(String pubblicazione) {
            Pubblicazione = pubblicazione;
        }

        public void setTipologia(String tipologia) {
            Tipologia = tipologia;
        }

        public void setTitolo(String titolo) {
            Titolo = titolo;
        }

        @Override
        public String toString() {
            // Lists fields in the constructor's parameter order, with null printed as the text
            // null, for example Isbn='null'.
            return "Materiale{" +
                    "CodRecord='" + CodRecord + '\'' +
                    ", Autore='" + Autore + '\'' +
                    ", Titolo='" + Titolo + '\'' +
                    ", Isbn='" + Isbn + '\'' +
                    ", CodTipologia='" + CodTipologia + '\'' +
                    ", Tipologia='" + Tipologia + '\'' +
                    ", Pubblicazione='" + Pubblicazione + '\'' +
                    '}';
        }
}

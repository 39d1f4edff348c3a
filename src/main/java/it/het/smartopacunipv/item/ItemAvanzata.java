/*
 * Holds seven String fields and a list of Materiale. ItemAvanzata$$Parcelable accesses the
 * package-private fields directly and creates instances through the implicit no-argument
 * constructor, so adding only a constructor with parameters would break that wrapper.
 */
package it.het.smartopacunipv.item;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class ItemAvanzata {
    String Autore,
            CheckQuery,
            Isbn,
            MaxRows,
            NumRows,
            Ordinamento,
            Titolo;
    /**
     * May be null. getResult and setResult hand over the list reference itself, so a caller's
     * later changes are visible here and in the next parcel write.
     */
    ArrayList<Materiale> Result;

    public String getAutore() {
        return Autore;
    }

    public String getCheckQuery() {
        return CheckQuery;
    }

    public String getIsbn() {
        return Isbn;
    }

    public String getMaxRows() {
        return MaxRows;
    }

    public String getNumRows() {
        return NumRows;
    }

    public String getOrdinamento() {
        return Ordinamento;
    }

    public ArrayList<Materiale> getResult() {
        return Result;
    }

    public String getTitolo() {
        return Titolo;
    }

    public void setAutore(String autore) {
        Autore = autore;
    }

    public void setCheckQuery(String checkQuery) {
        CheckQuery = checkQuery;
    }

    public void setIsbn(String isbn) {
        Isbn = isbn;
    }

    public void setMaxRows(String maxRows) {
        MaxRows = maxRows;
    }

    public void setNumRows(String numRows) {
        NumRows = numRows;
    }

    public void setOrdinamento(String ordinamento) {
        Ordinamento = ordinamento;
    }

    public void setResult(ArrayList<Materiale> result) {
        Result = result;
    }

    public void setTitolo(String titolo) {
        Titolo = titolo;
    }
}

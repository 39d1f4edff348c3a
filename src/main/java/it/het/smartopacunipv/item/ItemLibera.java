/*
 * Holds five String fields and a list of Materiale, which ItemLibera$$Parcelable reads and assigns
 * directly through package-private access and the implicit no-argument constructor.
 */
package it.het.smartopacunipv.item;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class ItemLibera {
    String CheckQuery,
            MaxRows,
            NumRows,
            Ordinamento,
            Termine;
    /**
     * May be null. The getter and setter expose the list reference itself, not a copy.
     */
    ArrayList<Materiale> Result;

    public String getCheckQuery() {
        return CheckQuery;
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

    public String getTermine() {
        return Termine;
    }

    public void setCheckQuery(String checkQuery) {
        CheckQuery = checkQuery;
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

    public void setTermine(String termine) {
        Termine = termine;
    }
}

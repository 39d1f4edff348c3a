// Stand-in for the OPAC proxy (the catalogue's server, which cannot be reached here): a small HTTP
// server on 127.0.0.1 that answers the app's form POSTs with JSON, working over the catalogue in
// catalogo.json beside this file. Sessions and reservations live in memory.
package opacproxy;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class OpacProxyServer {
    public static final String DATA_FILE = "stubs/opacproxy/catalogo.json";
    private static final String[] MATERIALE = {"Autore", "CodRecord", "CodTipologia", "Isbn", "Pubblicazione", "Tipologia", "Titolo"};
    private static final String[] SCHEDA = {"Abstract", "AccessoOnline", "Autore", "CheckMat", "CodRecord", "CodTipologia",
            "ContattoAccessoOnline", "Dewey", "Editore", "FonitoreAccessoOnline", "Isbn", "Lingue", "NoteAccessoOnline",
            "PossedutoAccessoOnline", "Pubblicazione", "TestoAccessoOnline", "Tipologia", "Titolo"};
    private static final String[] BIBLIOTECA = {"Biblioteca", "Indirizzo", "Cap", "Comune", "Provincia", "Telefono", "Email"};

    private final HttpServer server;
    private final JsonObject catalogue;
    private final Set<String> tokens = new HashSet<>();
    /** "CodUte|CodBiblio|Serie|Inventario" of each copy a patron has reserved or requested. */
    private final Set<String> reservations = new HashSet<>();

    /** Starts the server on 127.0.0.1 at the given port (0: any free port). */
    public OpacProxyServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app as its proxy URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/proxy/proxyApp.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        byte[] out = answer(form).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized JsonObject answer(Map<String, String> form) {
        String event = form.getOrDefault("Eventname", "");
        if (event.equals("CreateSession")) {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            JsonObject ok = reply("OKK", "");
            ok.addProperty("Token", token);
            return ok;
        }
        JsonObject answer;
        if (!tokens.contains(form.getOrDefault("Token", "")))
            answer = reply("TOK", "Sessione scaduta, riavviare l'applicazione");
        else if (event.equals("PatronIdentifySMARequest"))
            answer = login(form.getOrDefault("Username", ""), form.getOrDefault("Password", ""));
        else if (event.equals("SOLRItemLibera") || event.equals("SOLRItemAvanzata"))
            answer = search(event, form);
        else if (event.equals("SOLRScheda"))
            answer = scheda(form.getOrDefault("CodRecord", ""), form.getOrDefault("CodUte", ""));
        else if (event.equals("ModalitaInformationRequest") || event.equals("ModalitaRequest"))
            answer = modalita(event.equals("ModalitaRequest"), form);
        else
            answer = reply("ERR", "Evento sconosciuto: " + event);
        return answer;
    }

    private static JsonObject reply(String multiLang, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("MultiLang", multiLang);
        o.addProperty("Msg", msg);
        return o;
    }

    private JsonObject login(String username, String password) {
        for (JsonElement e : catalogue.getAsJsonArray("patrons")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "Username").equals(username) && str(p, "Password").equals(password)) {
                JsonObject user = copy(p, "CodUte", "Sesso", "Utente", "Check");
                JsonObject ok = reply("OKK", "");
                ok.add("PatronIdentifySMARequest", user);
                return ok;
            }
        }
        return reply("ERR", "Utente o password non validi");
    }

    private JsonObject search(String event, Map<String, String> form) {
        boolean free = event.equals("SOLRItemLibera");
        String ordering = form.getOrDefault("Ordinamento", "R");
        String termine = form.getOrDefault("Termine", "").trim();
        String autore = form.getOrDefault("Autore", "").trim();
        String titolo = form.getOrDefault("Titolo", "").trim();
        String isbn = form.getOrDefault("Isbn", "").trim().replace("-", "");
        if (free ? termine.isEmpty() : autore.isEmpty() && titolo.isEmpty() && isbn.isEmpty())
            return reply("ERR", "Inserire almeno un termine di ricerca");

        List<JsonObject> hits = new ArrayList<>();
        Map<JsonObject, Integer> score = new HashMap<>();
        for (JsonElement e : catalogue.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            int s = free ? freeScore(r, termine) : advancedScore(r, autore, titolo, isbn);
            if (s > 0) {
                hits.add(r);
                score.put(r, s);
            }
        }
        Comparator<JsonObject> order;
        if (ordering.equals("T"))
            order = Comparator.comparing(r -> str(r, "Titolo").toLowerCase(Locale.ROOT));
        else if (ordering.equals("A"))
            order = Comparator.comparing(r -> str(r, "Autore").toLowerCase(Locale.ROOT));
        else if (ordering.equals("D"))
            order = Comparator.comparing((JsonObject r) -> str(r, "Pubblicazione")).reversed();
        else
            order = Comparator.comparing((JsonObject r) -> score.get(r)).reversed();
        hits.sort(order);

        int maxRows = catalogue.get("MaxRows").getAsInt();
        JsonArray result = new JsonArray();
        for (JsonObject r : hits.subList(0, Math.min(maxRows, hits.size())))
            result.add(copy(r, MATERIALE));
        JsonObject item = new JsonObject();
        item.addProperty("CheckQuery", "");
        item.addProperty("MaxRows", String.valueOf(maxRows));
        item.addProperty("NumRows", String.valueOf(hits.size()));
        item.addProperty("Ordinamento", ordering);
        if (free) {
            item.addProperty("Termine", termine);
        } else {
            item.addProperty("Autore", autore);
            item.addProperty("Titolo", titolo);
            item.addProperty("Isbn", form.getOrDefault("Isbn", "").trim());
        }
        item.add("Result", result);
        JsonObject ok = reply("OKK", "");
        ok.add(event, item);
        return ok;
    }

    /** Every word must appear in title, author, ISBN or abstract; a title hit weighs most. */
    private static int freeScore(JsonObject r, String termine) {
        int total = 0;
        for (String word : termine.toLowerCase(Locale.ROOT).split("\\s+")) {
            int s = (contains(r, "Titolo", word) ? 3 : 0) + (contains(r, "Autore", word) ? 2 : 0)
                    + (contains(r, "Isbn", word.replace("-", "")) ? 2 : 0) + (contains(r, "Abstract", word) ? 1 : 0);
            if (s == 0)
                return 0;
            total += s;
        }
        return total;
    }

    /** Each field given must match; the ISBN must equal one of the record's ISBNs. */
    private static int advancedScore(JsonObject r, String autore, String titolo, String isbn) {
        if (!autore.isEmpty() && !contains(r, "Autore", autore.toLowerCase(Locale.ROOT)))
            return 0;
        if (!titolo.isEmpty() && !contains(r, "Titolo", titolo.toLowerCase(Locale.ROOT)))
            return 0;
        if (!isbn.isEmpty()) {
            boolean found = false;
            for (String one : str(r, "Isbn").split(","))
                found |= one.trim().replace("-", "").equalsIgnoreCase(isbn);
            if (!found)
                return 0;
        }
        return 1;
    }

    private JsonObject scheda(String codRecord, String codUte) {
        JsonObject r = record(codRecord);
        if (r == null)
            return reply("ERR", "Record non trovato");
        JsonObject patron = patron(codUte);
        JsonObject scheda = copy(r, SCHEDA);
        JsonArray elenco = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("Copie")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject d = copy(c, "CodBiblio", "Serie", "Inventario", "Status", "Data");
            JsonObject lib = catalogue.getAsJsonObject("libraries").getAsJsonObject(str(c, "CodBiblio"));
            for (String k : BIBLIOTECA)
                d.addProperty(k, str(lib, k));
            d.addProperty("MsgStatus", msgStatus(str(c, "Status"), str(c, "Data")));
            d.addProperty("Iscrizione", patron == null ? "" : iscrizione(patron, str(c, "CodBiblio")));
            d.addProperty("MultiLangBiblio", patron == null ? "BIB" : "OKK");
            elenco.add(d);
        }
        scheda.add("ElencoBiblioteche", elenco);
        JsonObject ok = reply("OKK", "");
        ok.add("SOLRScheda", scheda);
        return ok;
    }

    private static String msgStatus(String status, String data) {
        switch (status) {
            case "OGGI": return "Disponibile";
            case "DOPO": return "In prestito fino al " + data;
            case "RITARDO": return "In prestito, restituzione in ritardo";
            case "CHIEDIBIBLIO": return "Chiedere in biblioteca";
            default: return "Non disponibile al prestito";
        }
    }

    /**
     * Information: what the patron may do with the copy. Request: records it, refusing a copy that
     * the patron already holds.
     */
    private JsonObject modalita(boolean request, Map<String, String> form) {
        String codBiblio = form.getOrDefault("CodBiblio", "");
        String serie = form.getOrDefault("Serie", "");
        String inventario = form.getOrDefault("Inventario", "");
        JsonObject patron = patron(form.getOrDefault("CodUte", ""));
        if (patron == null)
            return reply("UTE", "Utente non riconosciuto, effettuare il login");
        JsonObject copia = null;
        for (JsonElement e : catalogue.getAsJsonArray("records"))
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("Copie")) {
                JsonObject o = c.getAsJsonObject();
                if (str(o, "CodBiblio").equals(codBiblio) && str(o, "Serie").equals(serie) && str(o, "Inventario").equals(inventario))
                    copia = o;
            }
        if (copia == null)
            return reply("INV", "Copia non trovata");
        String iscrizione = iscrizione(patron, codBiblio);
        if (!iscrizione.equals("ISC"))
            return reply("ISC", "Utente non iscritto o con iscrizione non valida presso " + str(catalogue.getAsJsonObject("libraries").getAsJsonObject(codBiblio), "Biblioteca"));

        String key = str(patron, "CodUte") + "|" + codBiblio + "|" + serie + "|" + inventario;
        String status = str(copia, "Status");
        String modalita = status.equals("OGGI") ? "RICHIEDI" : status.equals("DOPO") ? "PRENOTA" : status.equals("RITARDO") ? "DAUTENTE" : "";
        if (request) {
            if (reservations.contains(key))
                return reply("DUP", "Hai già prenotato o richiesto questa copia");
            if (modalita.isEmpty())
                return reply("NOD", msgStatus(status, str(copia, "Data")));
            reservations.add(key);
            return reply("OKK", modalita.equals("RICHIEDI") ? "Richiesta registrata: la copia ti aspetta in biblioteca" : "Prenotazione registrata");
        }
        JsonObject info = new JsonObject();
        if (reservations.contains(key)) {
            info.addProperty("Modalita", "");
            info.addProperty("MsgStatus", "Hai già prenotato o richiesto questa copia");
        } else {
            info.addProperty("Modalita", modalita);
            info.addProperty("MsgStatus", modalita.equals("RICHIEDI") ? "Copia disponibile: puoi richiederla"
                    : modalita.isEmpty() ? msgStatus(status, str(copia, "Data")) : "Copia in prestito: puoi prenotarla");
        }
        JsonObject ok = reply("OKK", "");
        ok.add("ModalitaInformationRequest", info);
        return ok;
    }

    private JsonObject record(String codRecord) {
        for (JsonElement e : catalogue.getAsJsonArray("records"))
            if (str(e.getAsJsonObject(), "CodRecord").equals(codRecord))
                return e.getAsJsonObject();
        return null;
    }

    private JsonObject patron(String codUte) {
        for (JsonElement e : catalogue.getAsJsonArray("patrons"))
            if (!codUte.isEmpty() && str(e.getAsJsonObject(), "CodUte").equals(codUte))
                return e.getAsJsonObject();
        return null;
    }

    /** The patron's registration code at a library, "NON" where none is recorded. */
    private static String iscrizione(JsonObject patron, String codBiblio) {
        JsonObject iscrizioni = patron.getAsJsonObject("Iscrizioni");
        return iscrizioni.has(codBiblio) ? iscrizioni.get(codBiblio).getAsString() : "NON";
    }

    private static boolean contains(JsonObject o, String key, String word) {
        String value = str(o, key).toLowerCase(Locale.ROOT);
        return (key.equals("Isbn") ? value.replace("-", "") : value).contains(word);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The given fields of o, "" for those it lacks. */
    private static JsonObject copy(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys)
            out.addProperty(k, str(o, k));
        return out;
    }
}

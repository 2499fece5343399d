package renlaRio.mm;

/**
 * Un SQL con una marca de captura (placeholder) opcional y una columna llave opcional.
 */
public class c_SQL_ConPlaceholder {

    /**
     * All fields are final, so an instance never changes after construction; placeholder and
     * columnaLlave may be null.
     */
    private final String sql;
    private final String placeholder;
    private final String columnaLlave;

    /** SQL con marca de captura y sin columna llave. */
    public c_SQL_ConPlaceholder(String sql, String placeholder) {
        this(sql, placeholder, null);
    }

    /** SQL con marca de captura y columna llave. */
    public c_SQL_ConPlaceholder(String sql, String placeholder, String a_columnaLlave) {
        this.sql = sql;
        this.placeholder = placeholder;
        this.columnaLlave = a_columnaLlave;
    }

    /** SQL sin marca de captura (placeholder nulo) y sin llave. */
    public c_SQL_ConPlaceholder(String sql) {
        this(sql, null, null);
    }

    public String getSql() { return sql; }
    public String getPlaceholder() { return placeholder; }
    public String getColumnaLlave() { return columnaLlave; }

    /**
     * False for both null and empty, so either means the SQL has no capture mark.
     */
    public boolean tieneCaptura() {
        return placeholder != null && !placeholder.isEmpty();
    }
}

/*
 * Mutable holder that gathers a kit's id, name and its component lines into one object; callers
 * fill it through the setters and read the list back from the getter.
 */
package lanreLix.mm;

import java.util.ArrayList;
import java.util.List;

/**
 * Cabecera de un kit: no se graba, solo agrupa sus componentes
 */
public class BN_MM_KIT_FakeCab
{
    private String id_kit_fake = "";
    private String kit_nombre_fake = "";
    /**
     * Starts as an empty ArrayList, so getCuerpo_partidas returns null only if setCuerpo_partidas
     * was given null. The getter hands out this same list, so a caller that adds lines to the
     * returned list changes the kit itself.
     */
    private List<BN_MM_KIT_DET> cuerpo_partidas = new ArrayList<>();

    public String getId_kit_fake() {
        return id_kit_fake;
    }

    public void setId_kit_fake(String id_kit_fake) {
        this.id_kit_fake = id_kit_fake;
    }

    public String getKit_nombre_fake() {
        return kit_nombre_fake;
    }

    public void setKit_nombre_fake(String kit_nombre_fake) {
        this.kit_nombre_fake = kit_nombre_fake;
    }

    public List<BN_MM_KIT_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    public void setCuerpo_partidas(List<BN_MM_KIT_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}

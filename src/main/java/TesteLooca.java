/*
 * Builds Looca and OSHI SystemInfo objects and calls several system getters, printing only the
 * boot time and discarding every other result.
 */
import com.github.britooo.looca.api.core.Looca;

import oshi.SystemInfo;

public class TesteLooca {
    public static void main(String[] args) {
        new Looca();
        new SystemInfo();
        new Looca().getSistema().getSistemaOperacional();
        new Looca().getSistema().getTempoDeAtividade();
        new Looca().getSistema().getFabricante();
        System.out.println(new Looca().getSistema().getInicializado());
    }
}

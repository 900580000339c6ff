/*
 * Holds the minimum and maximum limits set for one metric on one component type, tied to a server
 * and a company by their keys. obterAlerta picks, from a list already loaded, the limit that
 * matches a given component type and metric; the class's own fields play no part in that lookup.
 */
package negocio.alerta;

import java.util.List;
import java.util.Objects;

public class Alerta {
    private Integer idAlerta;
    private Integer min;
    private Integer max;
    private Integer fkMetrica;
    private Integer fkTipoComponente;
    private Integer fkServidor;
    private Integer fkEmpresa;

    public Alerta(Integer idAlerta, Integer min, Integer max, Integer fkMetrica, Integer fkTipoComponente, Integer fkServidor, Integer fkEmpresa) {
        this.idAlerta = idAlerta;
        this.min = min;
        this.max = max;
        this.fkMetrica = fkMetrica;
        this.fkTipoComponente = fkTipoComponente;
        this.fkServidor = fkServidor;
        this.fkEmpresa = fkEmpresa;
    }

    public Alerta() {

    }

    /**
     * Scans the whole list without stopping early, so when several entries match the last one
     * wins. With no match it returns a fresh Alerta whose fields are all null, not null itself. A
     * null list throws NullPointerException.
     */
    public Alerta obterAlerta(List<Alerta> listaAlertas, Integer fkTipoComponente, Integer fkMetrica) {
        // Fallback result: callers must check getMin or getMax for null to tell "no limit found"
        // apart from a real limit.
        Alerta alertaRetorno = new Alerta();
        for (Alerta alerta: listaAlertas) {
            // Objects.equals counts two nulls as equal, so a null key argument matches entries
            // whose key is also null.
            if (Objects.equals(alerta.fkTipoComponente, fkTipoComponente) && Objects.equals(alerta.fkMetrica, fkMetrica)) {
                alertaRetorno = alerta;
            }
        }
        return alertaRetorno;
    }

    @Override
    public String toString() {
        return "Alerta{" +
                "idAlerta=" + idAlerta +
                ", min=" + min +
                ", max=" + max +
                ", fkMetrica=" + fkMetrica +
                ", fkTipoComponente=" + fkTipoComponente +
                ", fkServidor=" + fkServidor +
                ", fkEmpresa=" + fkEmpresa +
                '}';
    }

    public Integer getIdAlerta() {
        return idAlerta;
    }

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

    public Integer getFkMetrica() {
        return fkMetrica;
    }

    public Integer getFkTipoComponente() {
        return fkTipoComponente;
    }

    public Integer getFkServidor() {
        return fkServidor;
    }

    public Integer getFkEmpresa() {
        return fkEmpresa;
    }

    public void setIdAlerta(Integer idAlerta) {
        this.idAlerta = idAlerta;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public void setFkMetrica(Integer fkMetrica) {
        this.fkMetrica = fkMetrica;
    }

    public void setFkTipoComponente(Integer fkTipoComponente) {
        this.fkTipoComponente = fkTipoComponente;
    }

    public void setFkServidor(Integer fkServidor) {
        this.fkServidor = fkServidor;
    }

    public void setFkEmpresa(Integer fkEmpresa) {
        this.fkEmpresa = fkEmpresa;
    }
}

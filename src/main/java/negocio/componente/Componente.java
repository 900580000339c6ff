/*
 * Abstract base for a monitored hardware part of a server. It holds the part's database id, its
 * type key from TipoComponenteEnum, the owning server id and its descriptive name/value pairs.
 * Constructors that take ids rebuild stored parts. The fkServidor-only constructor is used by
 * subclasses that read the hardware and are registered later, with setters filling ids afterwards.
 */
package negocio.componente;

import java.util.List;

import negocio.componente.descricaoComponente.DescricaoComponente;
import negocio.componente.registroComponente.RegistroComponente;

public abstract class Componente {
    protected Integer idComponente;
    protected Integer fkTipoComponente;
    protected Integer fkServidor;
    /**
     * Null unless a subclass or the setter fills it; the constructors that take ids leave it
     * unset.
     */
    protected List<DescricaoComponente> listaDescricaoComponente;

    public Componente(Integer idComponente, Integer fkTipoComponente, Integer fkServidor) {
        this.idComponente = idComponente;
        this.fkTipoComponente = fkTipoComponente;
        this.fkServidor = fkServidor;
    }

    public Componente() {
    }

    public Componente(Integer idComponente, Integer fkTipoComponente) {
        this.idComponente = idComponente;
        this.fkTipoComponente = fkTipoComponente;
    }

    public Componente(Integer fkServidor) {
        this.fkServidor = fkServidor;
    }

    /**
     * The implementations shown tag each reading with idComponente and fkTipoComponente, which are
     * null until registration or an id constructor sets them.
     */
    public abstract List<RegistroComponente> obterRegistro();

    public Integer getIdComponente() {
        return idComponente;
    }

    public Integer getFkTipoComponente() {
        return fkTipoComponente;
    }

    public void setIdComponente(Integer idComponente) {
        this.idComponente = idComponente;
    }

    public void setFkTipoComponente(Integer fkTipoComponente) {
        this.fkTipoComponente = fkTipoComponente;
    }

    public void setFkServidor(Integer fkServidor) {
        this.fkServidor = fkServidor;
    }

    public void setListaDescricaoComponente(List<DescricaoComponente> listaDescricaoComponente) {
        this.listaDescricaoComponente = listaDescricaoComponente;
    }
}

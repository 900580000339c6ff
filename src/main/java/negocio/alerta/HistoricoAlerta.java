/*
 * Stores one alert event: its level as free text, the time it happened, and the keys of the server
 * and company it belongs to. Apart from toString it has only getters and setters, with no logic of
 * its own.
 */
package negocio.alerta;

import java.util.Date;

public class HistoricoAlerta {
    private Integer idHistoricoAlerta;
    /**
     * Kept as a String, so nothing here limits it to the NivelAlertaEnum names.
     */
    private String nivelAlerta;
    private Date dataAlerta;
    private Integer fkServidor;
    private Integer fkEmpresa;

    /**
     * dataAlerta is not a parameter, so an instance built here has a null date until setDataAlerta
     * is called, and toString then prints "dataAlerta=null".
     */
    public HistoricoAlerta(Integer idHistoricoAlerta, String nivelAlerta, Integer fkServidor, Integer fkEmpresa) {
        this.idHistoricoAlerta = idHistoricoAlerta;
        this.nivelAlerta = nivelAlerta;
        this.fkServidor = fkServidor;
        this.fkEmpresa = fkEmpresa;
    }

    public HistoricoAlerta() {

    }

    @Override
    public String toString() {
        return "HistoricoAlerta{" +
                "idHistoricoAlerta=" + idHistoricoAlerta +
                ", nivelAlerta='" + nivelAlerta + '\'' +
                ", dataAlerta=" + dataAlerta +
                ", fkServidor=" + fkServidor +
                ", fkEmpresa=" + fkEmpresa +
                '}';
    }

    public Integer getIdHistoricoAlerta() {
        return idHistoricoAlerta;
    }

    public String getNivelAlerta() {
        return nivelAlerta;
    }

    public Date getDataAlerta() {
        return dataAlerta;
    }

    public Integer getFkServidor() {
        return fkServidor;
    }

    public Integer getFkEmpresa() {
        return fkEmpresa;
    }


    public void setIdHistoricoAlerta(Integer idHistoricoAlerta) {
        this.idHistoricoAlerta = idHistoricoAlerta;
    }

    public void setNivelAlerta(String nivelAlerta) {
        this.nivelAlerta = nivelAlerta;
    }


    public void setDataAlerta(Date dataAlerta) {
        this.dataAlerta = dataAlerta;
    }

    public void setFkServidor(Integer fkServidor) {
        this.fkServidor = fkServidor;
    }

    public void setFkEmpresa(Integer fkEmpresa) {
        this.fkEmpresa = fkEmpresa;
    }
}

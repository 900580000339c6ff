/*
 * Models a monitored server as read from the servidor table, with its components attached once
 * monitoring is set up. ServidorService builds instances through a row mapper, returns an empty
 * instance when a lookup finds nothing, and fills the component list. The static check tests
 * whether an id belongs to a listed set.
 */
package negocio.servidor;

import java.util.ArrayList;
import java.util.List;

import negocio.componente.Componente;

public class Servidor {
    private Integer idServidor;
    private String nomeServidor;
    private String sistemaOperacional;
    private Long tempoDeUso;
    private Integer fkEmpresa;
    private List<Componente> componentes = new ArrayList<>();

    public Servidor(Integer idServidor, String nomeServidor, String sistemaOperacional, Long tempoDeUso, Integer fkEmpresa) {
        this.idServidor = idServidor;
        this.nomeServidor = nomeServidor;
        this.sistemaOperacional = sistemaOperacional;
        this.tempoDeUso = tempoDeUso;
        this.fkEmpresa = fkEmpresa;
    }

    public Servidor() {
    }

    /**
     * Linear scan using equals, so ids compare by value; an empty list or a null idServidor gives
     * false.
     */
    public static Boolean verificaIdEmListaDeServidores(List<Servidor> servidores, Integer idServidor) {
        for (Servidor servidor : servidores) {
            if (servidor.getIdServidor().equals(idServidor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "ID: %d | Nome: %s".formatted(idServidor, nomeServidor);
    }

    public Integer getIdServidor() {
        return idServidor;
    }

    public String getNomeServidor() {
        return nomeServidor;
    }

    public Integer getFkEmpresa() {
        return fkEmpresa;
    }

    public List<Componente> getComponentes() {
        return componentes;
    }

    public void setIdServidor(Integer idServidor) {
        this.idServidor = idServidor;
    }

    public void setComponentes(List<Componente> componentes) {
        this.componentes = componentes;
    }
}

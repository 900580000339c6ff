/*
 * Saves sampled readings to registroComponente, one insert per reading; the reading's label is not
 * stored.
 */
package services;

import banco.Conexao;

import java.util.List;

import negocio.componente.registroComponente.RegistroComponente;

import org.springframework.jdbc.core.JdbcTemplate;

public class RegistroComponenteService {
    private JdbcTemplate con = new Conexao().getConexaoDoBanco();

    public void cadastrarRegistro(RegistroComponente registro) {
        con.update("INSERT INTO registroComponente (dado, fkMetrica, fkComponente, fkTipoComponente) VALUES (?, ?, ?, ?)",
                registro.getDado(), registro.getFkMetrica(), registro.getFkComponente(), registro.getFkTipoComponente());
    }

    /**
     * Delegates item by item, so readings before a failing one stay saved and an empty list writes
     * nothing.
     */
    public void cadastrarRegistro(List<RegistroComponente> registros) {
        for (RegistroComponente registro : registros) {
            cadastrarRegistro(registro);
        }
    }
}

/*
 * Records one alert occurrence as a single historicoAlerta row, storing its level together with
 * the server and company keys.
 */
package services;

import banco.Conexao;

import negocio.alerta.HistoricoAlerta;

import org.springframework.jdbc.core.JdbcTemplate;

public class HistoricoAlertaService {
    private JdbcTemplate con = new Conexao().getConexaoDoBanco();

    public void inserirHistoricoAlerta(HistoricoAlerta historicoAlerta) {
        con.update("INSERT INTO historicoAlerta (nivelAlerta, fkServidor, fkEmpresa) VALUES (?, ?, ?)",
                historicoAlerta.getNivelAlerta(), historicoAlerta.getFkServidor(), historicoAlerta.getFkEmpresa());
    }
}

/*
 * Reads the alerts set for one server, matching each column of the alerta table to the Alerta
 * property of the same name.
 */
package services;

import banco.Conexao;

import java.util.List;

import negocio.alerta.Alerta;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class AlertaService {
    private JdbcTemplate con = new Conexao().getConexaoDoBanco();

    public List<Alerta> buscarAlertasPorServidor(Integer fkServidor) {
        return con.query("SELECT * FROM alerta WHERE fkServidor = ?", new BeanPropertyRowMapper<>(Alerta.class), fkServidor);
    }
}

/*
 * Stores and reloads a server's component rows. cadastrarComponente inserts one row and returns
 * the key the database generates, which Cpu and Disco keep as their id.
 * obterComponentePeloServidor rebuilds the stored parts as the matching subclasses, in id order.
 */
package services;

import banco.Conexao;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

import negocio.componente.Componente;
import negocio.componente.Cpu;
import negocio.componente.Disco;
import negocio.componente.Ram;
import negocio.componente.Rede;
import negocio.componente.tipoComponente.TipoComponenteEnum;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class ComponenteService {
    private JdbcTemplate con = new Conexao().getConexaoDoBanco();

    public Integer cadastrarComponente(Integer fkServidor, TipoComponenteEnum tipoComponente) {
        KeyHolder idGerado = new GeneratedKeyHolder();
        con.update(conexao -> {
            PreparedStatement insercao = conexao.prepareStatement(
                    "INSERT INTO componente (fkTipoComponente, fkServidor) VALUES (?, ?)", Statement.RETURN_GENERATED_KEYS);
            insercao.setInt(1, tipoComponente.fkTipo);
            insercao.setInt(2, fkServidor);
            return insercao;
        }, idGerado);
        return idGerado.getKey().intValue();
    }

    public List<Componente> obterComponentePeloServidor(Integer fkServidor) {
        return con.query("SELECT * FROM componente WHERE fkServidor = ? ORDER BY idComponente", (rs, i) -> {
            Integer idComponente = rs.getInt("idComponente");
            Integer fkTipoComponente = rs.getInt("fkTipoComponente");
            // Type keys follow TipoComponenteEnum: 1 CPU, 2 RAM, 3 network; any other value, 4
            // included, becomes a Disco. Rebuilt parts get ids but no descriptions.
            return switch (fkTipoComponente) {
                case 1 -> new Cpu(idComponente, fkTipoComponente, fkServidor);
                case 2 -> new Ram(idComponente, fkTipoComponente, fkServidor);
                case 3 -> new Rede(idComponente, fkTipoComponente, fkServidor);
                default -> new Disco(idComponente, fkTipoComponente, fkServidor);
            };
        }, fkServidor);
    }
}

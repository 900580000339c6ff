/*
 * Writes and reads the name/value descriptions of a component in descricaoComponente. Each stored
 * row is tagged with the component id and type key; reading returns only name and value.
 */
package services;

import banco.Conexao;

import java.util.List;

import negocio.componente.Componente;
import negocio.componente.descricaoComponente.DescricaoComponente;
import negocio.componente.tipoComponente.TipoComponenteEnum;

import org.springframework.jdbc.core.JdbcTemplate;

public class DescricaoComponenteService {
    private JdbcTemplate con = new Conexao().getConexaoDoBanco();

    public void cadastrarDescricoesComponente(List<DescricaoComponente> descricoes, Integer fkComponente, TipoComponenteEnum tipoComponente) {
        // Runs one insert per item with no batch or transaction, so a failure midway leaves the
        // earlier rows stored; an empty list inserts nothing.
        for (DescricaoComponente descricao : descricoes) {
            con.update("INSERT INTO descricaoComponente (nome, valor, fkComponente, fkTipoComponente) VALUES (?, ?, ?, ?)",
                    descricao.getNome(), descricao.getValor(), fkComponente, tipoComponente.fkTipo);
        }
    }

    public List<DescricaoComponente> obterDescricoesDoComponente(Componente componente) {
        return con.query("SELECT nome, valor FROM descricaoComponente WHERE fkComponente = ?",
                (rs, i) -> new DescricaoComponente(rs.getString("nome"), rs.getString("valor")), componente.getIdComponente());
    }
}

/*
 * Checks login credentials against the usuario table and, on a match, returns the user with role
 * and company names joined in.
 */
package services;

import banco.Conexao;

import java.util.List;

import negocio.cargo.Cargo;
import negocio.empresa.Empresa;
import negocio.usuario.Usuario;

import org.springframework.jdbc.core.JdbcTemplate;

public class UsuarioService {
    private JdbcTemplate con = new Conexao().getConexaoDoBanco();

    public Usuario login(Usuario usuario) {
        // BINARY makes the password match byte for byte, case included, while the login follows
        // the column's collation.
        List<Usuario> usuarios = con.query("""
                SELECT u.idUsuario, u.nome, u.fkEmpresa, c.nome AS nomeCargo, e.nome AS nomeEmpresa
                FROM usuario u JOIN cargo c ON c.idCargo = u.fkCargo JOIN empresa e ON e.idEmpresa = u.fkEmpresa
                WHERE u.login = ? AND u.senha = BINARY ?
                """, (rs, i) -> new Usuario(rs.getInt("idUsuario"), rs.getString("nome"), rs.getInt("fkEmpresa"),
                        new Cargo(rs.getString("nomeCargo")), new Empresa(rs.getString("nomeEmpresa"))),
                usuario.getLogin(), usuario.getSenha());
        // With no match the caller gets its own object back, with a null idUsuario; with duplicate
        // logins the first row wins.
        return usuarios.isEmpty() ? usuario : usuarios.get(0);
    }
}

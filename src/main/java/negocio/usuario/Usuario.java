/*
 * Represents a login attempt and its outcome. The two-argument constructor carries the typed
 * credentials, and the five-argument one carries the account, role and company found by
 * UsuarioService.login. When no account matches, login hands back the credentials object itself,
 * so a null idUsuario marks a failed login.
 */
package negocio.usuario;

import negocio.cargo.Cargo;
import negocio.empresa.Empresa;

public class Usuario {
    private Integer idUsuario;
    private String nomeUsuario;
    private String login;
    private String senha;
    private Integer fkEmpresa;
    private Cargo cargo;
    private Empresa empresa;

    public Usuario(String login, String senha) {
        this.login = login;
        this.senha = senha;
    }

    public Usuario(Integer idUsuario, String nomeUsuario, Integer fkEmpresa, Cargo cargo, Empresa empresa) {
        this.idUsuario = idUsuario;
        this.nomeUsuario = nomeUsuario;
        this.fkEmpresa = fkEmpresa;
        this.cargo = cargo;
        this.empresa = empresa;
    }

    public Integer getIdUsuario() {
        return idUsuario;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public String getLogin() {
        return login;
    }

    public String getSenha() {
        return senha;
    }

    public Integer getFkEmpresa() {
        return fkEmpresa;
    }

    public Cargo getCargo() {
        return cargo;
    }

    public Empresa getEmpresa() {
        return empresa;
    }
}

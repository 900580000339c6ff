/*
 * Holds a role name, which UsuarioService fills from the cargo table at login.
 */
package negocio.cargo;

public class Cargo {
    private String nomeCargo;

    public Cargo(String nomeCargo) {
        this.nomeCargo = nomeCargo;
    }

    public String getNomeCargo() {
        return nomeCargo;
    }
}

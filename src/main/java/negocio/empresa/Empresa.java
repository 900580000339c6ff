/*
 * Holds a company name, filled from the empresa table at login.
 */
package negocio.empresa;

public class Empresa {
    private String nomeEmpresa;

    public Empresa(String nomeEmpresa) {
        this.nomeEmpresa = nomeEmpresa;
    }

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }
}

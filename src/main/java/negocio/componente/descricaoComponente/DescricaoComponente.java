/*
 * Holds a component description as a name and value pair, both fixed when it is constructed.
 */
package negocio.componente.descricaoComponente;

public class DescricaoComponente {
    private String nome;
    private String valor;

    public DescricaoComponente(String nome, String valor) {
        this.nome = nome;
        this.valor = valor;
    }

    public String getNome() {
        return nome;
    }

    public String getValor() {
        return valor;
    }
}

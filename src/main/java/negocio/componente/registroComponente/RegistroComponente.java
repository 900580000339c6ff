/*
 * Carries one sampled reading: a label, the value, the metric key from TipoRegistroEnum, and the
 * component id and type key it belongs to. RegistroComponenteService stores every field except the
 * label, which only toString uses.
 */
package negocio.componente.registroComponente;

public class RegistroComponente {
    private String nome;
    private Double dado;
    private Integer fkMetrica;
    private Integer fkComponente;
    private Integer fkTipoComponente;

    public RegistroComponente(String nome, Double dado, Integer fkMetrica, Integer fkComponente, Integer fkTipoComponente) {
        this.nome = nome;
        this.dado = dado;
        this.fkMetrica = fkMetrica;
        this.fkComponente = fkComponente;
        this.fkTipoComponente = fkTipoComponente;
    }

    @Override
    public String toString() {
        // Rounds to two decimals using the default locale's separator and ends with a newline.
        return "%s: %.2f\n".formatted(nome, dado);
    }

    public Double getDado() {
        return dado;
    }

    public Integer getFkMetrica() {
        return fkMetrica;
    }

    public Integer getFkComponente() {
        return fkComponente;
    }

    public Integer getFkTipoComponente() {
        return fkTipoComponente;
    }
}

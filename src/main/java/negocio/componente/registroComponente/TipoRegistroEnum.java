/*
 * Database keys of metric kinds, stored as fkMetrica on readings.
 */
package negocio.componente.registroComponente;

public enum TipoRegistroEnum {
    USO_CPU(1), OCUPACAO_RAM(2), DOWNLOAD(3), UPLOAD(4), OCUPACAO_DISCO(5);

    public final Integer fkTipo;

    TipoRegistroEnum(Integer fkTipo) {
        this.fkTipo = fkTipo;
    }
}

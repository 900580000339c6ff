/*
 * Database keys of component types; ComponenteService maps rows back by these numbers.
 */
package negocio.componente.tipoComponente;

public enum TipoComponenteEnum {
    CPU(1), RAM(2), REDE(3), DISCO(4);

    public final Integer fkTipo;

    TipoComponenteEnum(Integer fkTipo) {
        this.fkTipo = fkTipo;
    }
}

/*
 * Lists the three alert levels as constants.
 */
package negocio.alerta;

public enum NivelAlertaEnum {
    CRITICO, MEDIO, OK;
}

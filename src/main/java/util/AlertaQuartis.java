/*
 * Grades a reading by quarters of min..max: below halfway is OK, below three quarters MEDIO, else
 * CRITICO. With 0..100, 60 is MEDIO and 75 is CRITICO.
 */
package util;

import negocio.alerta.NivelAlertaEnum;

public class AlertaQuartis {
    private Double min;
    private Double max;

    public AlertaQuartis(Double min, Double max) {
        this.min = min;
        this.max = max;
    }

    public NivelAlertaEnum getNivelAlerta(Double dado) {
        Double quartil = (max - min) / 4;
        if (dado < min + 2 * quartil) {
            return NivelAlertaEnum.OK;
        } else if (dado < min + 3 * quartil) {
            return NivelAlertaEnum.MEDIO;
        }
        return NivelAlertaEnum.CRITICO;
    }
}

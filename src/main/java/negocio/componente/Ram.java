/*
 * Describes the machine's RAM as a component. The single-argument constructor reads the total
 * memory size through Looca. cadastrarRam then stores the component and its descriptions through
 * the services. obterRegistro reads memory in use as a reading tagged with this object's id and
 * type, so it needs cadastrarRam, or a constructor that sets both, to run first.
 */
package negocio.componente;

import com.github.britooo.looca.api.core.Looca;
import com.github.britooo.looca.api.group.memoria.Memoria;

import java.util.ArrayList;
import java.util.List;

import negocio.componente.descricaoComponente.DescricaoComponente;
import negocio.componente.registroComponente.RegistroComponente;
import negocio.componente.registroComponente.TipoRegistroEnum;
import negocio.componente.tipoComponente.TipoComponenteEnum;

import services.ComponenteService;
import services.DescricaoComponenteService;

public class Ram extends Componente{

    public Ram(Integer idComponente, Integer fkTipoComponente, Integer fkServidor) {
        super(idComponente, fkTipoComponente, fkServidor);
    }

    public Ram() {
    }

    public Ram(Integer idComponente, Integer fkTipoComponente) {
        super(idComponente, fkTipoComponente);
    }

    /**
     * Only the server key and the descriptions are set here, so idComponente and fkTipoComponente
     * stay unset until cadastrarRam runs.
     */
    public Ram(Integer fkServidor) {
        super(fkServidor);
        this.listaDescricaoComponente = obterDescricaoRam();
    }

    /**
     * The component row is created first because the id it returns is the key the descriptions are
     * saved under. The fields are set only after both calls succeed.
     */
    public void cadastrarRam() {
        Integer idRAM = new ComponenteService().cadastrarComponente(this.fkServidor, TipoComponenteEnum.RAM);

        new DescricaoComponenteService().cadastrarDescricoesComponente(listaDescricaoComponente, idRAM, TipoComponenteEnum.RAM);

        this.idComponente = idRAM;
        this.fkTipoComponente = TipoComponenteEnum.RAM.fkTipo;
    }

    public List<DescricaoComponente> obterDescricaoRam() {
        Memoria ram = new Memoria();
        List<DescricaoComponente> descricoesMemoriaRam = new ArrayList<>();
        // Bytes are divided by 1e9, giving decimal gigabytes stored as text. For example,
        // 8,000,000,000 bytes becomes "8.0".
        DescricaoComponente tamanhoTotal = new DescricaoComponente("Tamanho Total Ram",
                ram.getTotal().longValue() / 1e9 + "");
        descricoesMemoriaRam.add(tamanhoTotal);
        return descricoesMemoriaRam;
    }

    @Override
    public List<RegistroComponente> obterRegistro() {
        List<RegistroComponente> registrosRam = new ArrayList<>();
        Looca looca = new Looca();
        Memoria memoria = looca.getMemoria();

        // Same decimal-gigabyte scale as the total, so 4,500,000,000 bytes in use is recorded as
        // 4.5.
        double usoRam = memoria.getEmUso().longValue() / 1e9;
        registrosRam.add(new RegistroComponente("Uso de RAM", usoRam, TipoRegistroEnum.OCUPACAO_RAM.fkTipo,
                this.idComponente, this.fkTipoComponente)
        );

        return registrosRam;
    }
}

/*
 * Represents all of the server's disk storage as one component, read through Looca's disk group.
 * Built from a server id, it records total size, disk count and volume count as descriptions.
 * cadastrarDisco inserts the componente row and descriptions, and keeps the generated id.
 * obterRegistro sums used space over all volumes into a single reading in GB, tagged with that id
 * and the disk type key.
 */
package negocio.componente;

import com.github.britooo.looca.api.core.Looca;
import com.github.britooo.looca.api.group.discos.DiscoGrupo;
import com.github.britooo.looca.api.group.discos.Volume;

import java.util.ArrayList;
import java.util.List;

import negocio.componente.descricaoComponente.DescricaoComponente;
import negocio.componente.registroComponente.RegistroComponente;
import negocio.componente.registroComponente.TipoRegistroEnum;
import negocio.componente.tipoComponente.TipoComponenteEnum;

import services.ComponenteService;
import services.DescricaoComponenteService;

public class Disco extends Componente {

    public Disco(Integer idComponente, Integer fkTipoComponente, Integer fkServidor) {
        super(idComponente, fkTipoComponente, fkServidor);
    }

    public Disco(Integer fkServidor) {
        super(fkServidor);
        this.listaDescricaoComponente = obterDescricaoDisco();
    }

    public void cadastrarDisco() {
        Integer idDisco = new ComponenteService().cadastrarComponente(this.fkServidor, TipoComponenteEnum.DISCO);
        new DescricaoComponenteService().cadastrarDescricoesComponente(listaDescricaoComponente, idDisco, TipoComponenteEnum.DISCO);

        this.idComponente = idDisco;
        this.fkTipoComponente = TipoComponenteEnum.DISCO.fkTipo;
    }

    public List<DescricaoComponente> obterDescricaoDisco() {
        DiscoGrupo discos = new Looca().getGrupoDeDiscos();
        List<DescricaoComponente> descricoesDisco = new ArrayList<>();
        // Bytes are divided by 1e9, giving decimal gigabytes as text, e.g. 512000000000 becomes
        // "512.0".
        descricoesDisco.add(new DescricaoComponente("Tamanho Total Disco", discos.getTamanhoTotal() / 1e9 + ""));
        descricoesDisco.add(new DescricaoComponente("Quantidade de discos", "" + discos.getQuantidadeDeDiscos()));
        descricoesDisco.add(new DescricaoComponente("Quantidade de volumes", "" + discos.getQuantidadeDeVolumes()));
        return descricoesDisco;
    }

    @Override
    public List<RegistroComponente> obterRegistro() {
        List<RegistroComponente> registrosDisco = new ArrayList<>();
        double emUso = 0.0;
        for (Volume volume : new Looca().getGrupoDeDiscos().getVolumes()) {
            // Used space per volume is total minus available; with no volumes the sum stays 0.0.
            emUso += volume.getTotal() - volume.getDisponivel();
        }
        // E.g. volumes using 100e9 and 50e9 bytes give a single reading of 150.0.
        registrosDisco.add(new RegistroComponente("Disco em uso (GB)", emUso / 1e9, TipoRegistroEnum.OCUPACAO_DISCO.fkTipo,
                this.idComponente, this.fkTipoComponente)
        );
        return registrosDisco;
    }
}

/*
 * Represents the server's processor, read through the Looca library. Built from a server id alone,
 * it captures name, maker and core counts as descriptions. cadastrarCpu then inserts a componente
 * row and those descriptions, and keeps the generated id. obterRegistro samples current CPU use
 * and tags it with that id and the CPU type key, so registration or the id-taking constructor must
 * come first.
 */
package negocio.componente;

import com.github.britooo.looca.api.core.Looca;
import com.github.britooo.looca.api.group.processador.Processador;

import java.util.ArrayList;
import java.util.List;

import negocio.componente.descricaoComponente.DescricaoComponente;
import negocio.componente.registroComponente.RegistroComponente;
import negocio.componente.registroComponente.TipoRegistroEnum;
import negocio.componente.tipoComponente.TipoComponenteEnum;

import services.ComponenteService;
import services.DescricaoComponenteService;

public class Cpu extends Componente {

    public Cpu(Integer idComponente, Integer fkTipoComponente, Integer fkServidor) {
        super(idComponente, fkTipoComponente, fkServidor);
    }

    public Cpu(Integer fkServidor) {
        super(fkServidor);
        this.listaDescricaoComponente = obterDescricaoCpu();
    }

    public void cadastrarCpu() {
        Integer idCPU = new ComponenteService().cadastrarComponente(this.fkServidor, TipoComponenteEnum.CPU);
        new DescricaoComponenteService().cadastrarDescricoesComponente(listaDescricaoComponente, idCPU, TipoComponenteEnum.CPU);

        // The id is the key the database generated, so readings made after this point reference
        // the stored row.
        this.idComponente = idCPU;
        this.fkTipoComponente = TipoComponenteEnum.CPU.fkTipo;
    }

    public List<DescricaoComponente> obterDescricaoCpu() {
        Processador processador = new Looca().getProcessador();
        List<DescricaoComponente> descricoesCpu = new ArrayList<>();
        descricoesCpu.add(new DescricaoComponente("Nome", processador.getNome()));
        descricoesCpu.add(new DescricaoComponente("Fabricante", processador.getFabricante()));
        // Counts become text, e.g. 8 physical CPUs is stored as "8".
        descricoesCpu.add(new DescricaoComponente("CPUs físicas", "" + processador.getNumeroCpusFisicas()));
        descricoesCpu.add(new DescricaoComponente("CPUs lógicas", "" + processador.getNumeroCpusLogicas()));
        return descricoesCpu;
    }

    @Override
    public List<RegistroComponente> obterRegistro() {
        List<RegistroComponente> registrosCpu = new ArrayList<>();
        // A fresh sample is taken on each call, giving one reading labelled as a percentage.
        Double usoCpu = new Looca().getProcessador().getUso();
        registrosCpu.add(new RegistroComponente("Uso de CPU (%)", usoCpu, TipoRegistroEnum.USO_CPU.fkTipo,
                this.idComponente, this.fkTipoComponente)
        );
        return registrosCpu;
    }
}

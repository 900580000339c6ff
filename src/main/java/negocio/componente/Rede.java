/*
 * Turns the host's network interfaces into components. cadastrarInterfacesRede takes Looca's
 * interface list and, for each interface, stores a component, reads its descriptions by position
 * and saves them under the new id, returning one populated Rede per interface. obterRegistro sends
 * a download reading and an upload reading, both totalled over every interface.
 */
package negocio.componente;

import com.github.britooo.looca.api.core.Looca;
import com.github.britooo.looca.api.group.rede.RedeInterface;

import java.util.ArrayList;
import java.util.List;

import negocio.componente.descricaoComponente.DescricaoComponente;
import negocio.componente.registroComponente.RegistroComponente;
import negocio.componente.registroComponente.TipoRegistroEnum;
import negocio.componente.tipoComponente.TipoComponenteEnum;

import services.ComponenteService;
import services.DescricaoComponenteService;

public class Rede extends Componente {

    public Rede(Integer idComponente, Integer fkTipoComponente, Integer fkServidor) {
        super(idComponente, fkTipoComponente, fkServidor);
    }

    public Rede() {
    }

    public Rede(Integer idComponente, Integer fkTipoComponente, String teste) {
        super(idComponente, fkTipoComponente);
    }

    /**
     * indiceInterface is a position in Looca's interface list, and it must fall within that list's
     * size.
     */
    public Rede(Integer fkServidor, Integer indiceInterface) {
        super(fkServidor);
        this.listaDescricaoComponente = obterDescricaoInterface(indiceInterface);
    }

    /**
     * Uses the fkServidor argument, not this object's fields. If no interfaces are reported it
     * returns an empty list and stores nothing.
     */
    public List<Rede> cadastrarInterfacesRede(Integer fkServidor) {
        List<Rede> componentesDeInterface = new ArrayList<>();
        DescricaoComponenteService descricaoComponenteService = new DescricaoComponenteService();
        Looca looca = new Looca();
        List<RedeInterface> interfaces = looca.getRede().getGrupoDeInterfaces().getInterfaces();

        for (int i = 0; i < interfaces.size(); i++) {
            Rede redeInterface = new Rede();
            // Each interface gets its own component row, created before its descriptions because
            // they are saved under this id.
            Integer idInterface = new ComponenteService().cadastrarComponente(fkServidor, TipoComponenteEnum.REDE);

            // Index i comes from the list read above, while obterDescricaoInterface reads the list
            // again through a new Looca. The two must list the interfaces in the same order for
            // the descriptions to match the interface.
            List<DescricaoComponente> descricoesInterface = obterDescricaoInterface(i);
            descricaoComponenteService.cadastrarDescricoesComponente(descricoesInterface, idInterface, TipoComponenteEnum.REDE);
            redeInterface.setIdComponente(idInterface);
            redeInterface.setFkTipoComponente(TipoComponenteEnum.REDE.fkTipo);
            redeInterface.setFkServidor(fkServidor);
            redeInterface.setListaDescricaoComponente(descricoesInterface);
            componentesDeInterface.add(redeInterface);
        }
        return componentesDeInterface;
    }

    public List<DescricaoComponente> obterDescricaoInterface(Integer indice) {
        Looca looca = new Looca();
        // An index outside the list makes List.get throw IndexOutOfBoundsException.
        RedeInterface rede = looca.getRede().getGrupoDeInterfaces().getInterfaces().get(indice);
        List<DescricaoComponente> descricoesInterface = new ArrayList<>();

        descricoesInterface.add(new DescricaoComponente("Nome", rede.getNome()));
        descricoesInterface.add(new DescricaoComponente("Nome de exibição", rede.getNomeExibicao()));
        descricoesInterface.add(new DescricaoComponente("Endereço MAC", rede.getEnderecoMac()));
        // Concatenating with a string turns the address value into text through its string form.
        descricoesInterface.add(new DescricaoComponente("Endereço IPV4", "" + rede.getEnderecoIpv4()));

        return descricoesInterface;
    }

    @Override
    public List<RegistroComponente> obterRegistro() {
        List<RegistroComponente> registrosInterface = new ArrayList<>();
        // Boxed Doubles, so each += unboxes, adds the long counter and boxes the result again.
        Double bytesRecebidos = 0.0;
        Double bytesEnviados = 0.0;
        Looca looca = new Looca();
        List<RedeInterface> interfaces = looca.getRede().getGrupoDeInterfaces().getInterfaces();

        // Sums across every interface on the host, not only the one this object stands for, so
        // every Rede instance reports the same totals.
        for (RedeInterface redeInterface : interfaces) {
                bytesEnviados += redeInterface.getBytesEnviados().longValue();
                bytesRecebidos += redeInterface.getBytesRecebidos().longValue();
        }
        // Bytes are divided by 1e6 to give decimal megabytes. For example, 3,000,000 received plus
        // 500,000 received on two interfaces gives 3.5.
        registrosInterface.add(
            new RegistroComponente("Dados recebidos (MB)", bytesRecebidos / 1e6, TipoRegistroEnum.DOWNLOAD.fkTipo, this.idComponente, this.fkTipoComponente)
        );
        registrosInterface.add(
            new RegistroComponente("Dados enviados (MB)", bytesEnviados / 1e6, TipoRegistroEnum.UPLOAD.fkTipo, this.idComponente, this.fkTipoComponente)
        );
        return registrosInterface;
    }
}

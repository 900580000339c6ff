/*
 * Queries and updates servers for one company, and runs the first-time setup that registers a
 * server's components. A server counts as monitored once any componente row names it. The two
 * listing queries split a company's servers by that test, and setupPrimeiroMonitoramentoDoServidor
 * moves a server from one list to the other. Operating system and uptime are read from the local
 * machine through Looca and written to the given server's row.
 */
package services;

import banco.Conexao;

import com.github.britooo.looca.api.core.Looca;

import java.util.ArrayList;
import java.util.List;

import negocio.componente.Componente;
import negocio.componente.Cpu;
import negocio.componente.Disco;
import negocio.componente.Ram;
import negocio.componente.Rede;
import negocio.servidor.Servidor;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class ServidorService {
    private JdbcTemplate con = new Conexao().getConexaoDoBanco();
    /**
     * getObject with Long.class keeps a NULL tempoDeUso as null, whereas getInt turns a NULL id
     * into 0.
     */
    private RowMapper<Servidor> servidorMapper = (rs, i) -> new Servidor(rs.getInt("idServidor"), rs.getString("nome"),
            rs.getString("sistemaOperacional"), rs.getObject("tempoDeUso", Long.class), rs.getInt("fkEmpresa"));

    public List<Servidor> servidoresNaoMonitoradosPorEmpresa(Integer fkEmpresa) {
        return con.query("SELECT * FROM servidor WHERE fkEmpresa = ? AND idServidor NOT IN (SELECT fkServidor FROM componente)",
                servidorMapper, fkEmpresa);
    }

    public List<Servidor> servidoresJaMonitoradosPelaEmpresa(Integer fkEmpresa) {
        return con.query("SELECT * FROM servidor WHERE fkEmpresa = ? AND idServidor IN (SELECT fkServidor FROM componente)",
                servidorMapper, fkEmpresa);
    }

    public Servidor obterServidorDaEmpresaPeloId(Integer idServidor, Integer fkEmpresa) {
        List<Servidor> servidores = con.query("SELECT * FROM servidor WHERE idServidor = ? AND fkEmpresa = ?",
                servidorMapper, idServidor, fkEmpresa);
        // No match, including a server of another company, yields an empty Servidor whose id is
        // null.
        return servidores.isEmpty() ? new Servidor() : servidores.get(0);
    }

    public Servidor setupPrimeiroMonitoramentoDoServidor(Servidor servidor) {
        Integer idServidor = servidor.getIdServidor();
        // queryForObject throws if the id matches no row, and it does so before any component is
        // inserted.
        Servidor servidorMonitoramento = con.queryForObject("SELECT * FROM servidor WHERE idServidor = ?", servidorMapper, idServidor);

        // Each part reads this machine's hardware and registers it under idServidor, so the setup
        // must run on the server being registered. Parts are stored in the order CPU, RAM, network
        // interfaces, disk.
        Cpu cpu = new Cpu(idServidor);
        cpu.cadastrarCpu();
        Ram ram = new Ram(idServidor);
        ram.cadastrarRam();
        List<Componente> componentes = new ArrayList<>(List.of(cpu, ram));
        componentes.addAll(new Rede().cadastrarInterfacesRede(idServidor));
        Disco disco = new Disco(idServidor);
        disco.cadastrarDisco();
        componentes.add(disco);

        servidorMonitoramento.setComponentes(componentes);
        return servidorMonitoramento;
    }

    public void definirSO(Servidor servidor) {
        con.update("UPDATE servidor SET sistemaOperacional = ? WHERE idServidor = ?",
                new Looca().getSistema().getSistemaOperacional(), servidor.getIdServidor());
    }

    public void atualizarTempoDeUso(Servidor servidor) {
        con.update("UPDATE servidor SET tempoDeUso = ? WHERE idServidor = ?",
                new Looca().getSistema().getTempoDeAtividade(), servidor.getIdServidor());
    }

    public List<Componente> buscarComponentesDoServidor(Integer idServidor) {
        return new ComponenteService().obterComponentePeloServidor(idServidor);
    }
}
